/*
 * View binding for btn_pic_select_bottom2. The layout is inflated straight into a caller's parent,
 * and the parent itself serves as the binding's root. bind requires two children, a TextView and a
 * RelativeLayout, and looks them up in that order. It throws a NullPointerException naming the
 * first id it cannot find.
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

public final class BtnPicSelectBottom2Binding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView btnPicSelectBottomLeft;

  @NonNull
  public final RelativeLayout viewParentBottomBtnSelect;

  private BtnPicSelectBottom2Binding(@NonNull View rootView,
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
  public static BtnPicSelectBottom2Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is mandatory because the layout is added directly to it, so a null parent is
    // rejected before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This form of inflate attaches the layout to parent, and bind then searches the parent. The
    // root is therefore the parent, not the inflated layout.
    inflater.inflate(R.layout.btn_pic_select_bottom2, parent);
    return bind(parent);
  }

  @NonNull
  public static BtnPicSelectBottom2Binding bind(@NonNull View rootView) {
    int id;
    // Ids are checked in declaration order, so only the first missing one is reported.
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

      // The root is kept as a plain View with no cast, so any view type can serve as root.
      return new BtnPicSelectBottom2Binding(rootView, btnPicSelectBottomLeft,
          viewParentBottomBtnSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
