/*
 * Binds the layout_bottom_text_merge resource, whose views are inflated straight into a caller's
 * container rather than under a root of their own. inflate adds them to parent and then binds
 * against parent, so getRoot returns that container. Both required children must be found beneath
 * it, or a NullPointerException names the first missing id.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

public final class LayoutBottomTextMergeBinding implements ViewBinding {
  /**
   * The container the views were inflated into, not a view from the layout itself; hence typed as
   * plain View.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView btnPicSelectBottomLeft;

  @NonNull
  public final RelativeLayout viewParentBottomBtnSelect;

  private LayoutBottomTextMergeBinding(@NonNull View rootView,
      @NonNull TextView btnPicSelectBottomLeft,
      @NonNull RelativeLayout viewParentBottomBtnSelect) {
    this.rootView = rootView;
    this.btnPicSelectBottomLeft = btnPicSelectBottomLeft;
    this.viewParentBottomBtnSelect = viewParentBottomBtnSelect;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomTextMergeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at run time, so this explicit check fails fast with
    // a named message before the inflater is reached.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent at once; this class offers no
    // overload without a parent.
    inflater.inflate(R.layout.layout_bottom_text_merge, parent);
    // Binding against parent works because the newly inflated views are now its descendants.
    return bind(parent);
  }

  @NonNull
  public static LayoutBottomTextMergeBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing; id then names that view.
    int id;
    missingId: {
      id = R.id.btn_pic_select_bottom_left;
      TextView btnPicSelectBottomLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnPicSelectBottomLeft == null) {
        break missingId;
      }

      id = R.id.view_parent_bottom_btn_select;
      RelativeLayout viewParentBottomBtnSelect = ViewBindings.findChildViewById(rootView, id);
      if (viewParentBottomBtnSelect == null) {
        break missingId;
      }

      // rootView here is whatever was passed to bind, so after inflate getRoot hands back the
      // caller's own parent.
      return new LayoutBottomTextMergeBinding(rootView, btnPicSelectBottomLeft,
          viewParentBottomBtnSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
