/*
 * Binds the item_template_preview_info layout: a RelativeLayout root with two LinearLayouts and
 * two TextViews, exposed as public final fields. bind resolves layout_item, ll_content,
 * text_content and text_title in that order. It constructs the binding only when all four are
 * present; otherwise it throws a NullPointerException naming the first id that came back null.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

public final class ItemTemplatePreviewInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layoutItem;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView textContent;

  @NonNull
  public final TextView textTitle;

  private ItemTemplatePreviewInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layoutItem, @NonNull LinearLayout llContent,
      @NonNull TextView textContent, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.layoutItem = layoutItem;
    this.llContent = llContent;
    this.textContent = textContent;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTemplatePreviewInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTemplatePreviewInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the optional parent without attaching, then attaches below only when asked,
    // so the same returned root serves both cases.
    View root = inflater.inflate(R.layout.item_template_preview_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTemplatePreviewInfoBinding bind(@NonNull View rootView) {
    int id;
    // Worked case: if ll_content and text_title are both missing, the search stops at ll_content,
    // the later lookups never run and the error names ll_content.
    missingId: {
      id = R.id.layout_item;
      LinearLayout layoutItem = ViewBindings.findChildViewById(rootView, id);
      if (layoutItem == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.text_content;
      TextView textContent = ViewBindings.findChildViewById(rootView, id);
      if (textContent == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Only reached after all four checks pass, so no field of the new binding can be null.
      return new ItemTemplatePreviewInfoBinding((RelativeLayout) rootView, layoutItem, llContent,
          textContent, textTitle);
    }
    // getResourceName resolves the int id through the root's Resources, giving a readable name for
    // the exception rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
