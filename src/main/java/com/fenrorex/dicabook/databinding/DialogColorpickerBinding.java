/*
 * Binds the dialog_colorpicker layout, rooted in a RelativeLayout, to ten child views, three of
 * them of the app's own GradientView and LockButton types. bind checks the children one at a time
 * in declaration order and, at the first id that yields nothing, leaves the labelled block and
 * throws with that id's resource name. The holder keeps the root and every child in final fields,
 * so a binding stays tied to the tree it was built from.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.view.GradientView;
import com.fenrorex.dicabook.view.LockButton;

public final class DialogColorpickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GradientView bottom;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final ImageButton btnKeyboard;

  @NonNull
  public final LockButton btnOk;

  @NonNull
  public final EditText editHexcode;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final RecyclerView recyclerColor;

  /**
   * A child RelativeLayout found by the id rootview, distinct from the private rootView field that
   * holds the layout root.
   */
  @NonNull
  public final RelativeLayout rootview;

  @NonNull
  public final GradientView top;

  /**
   * Typed only as View, so any view class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View viewPriv;

  private DialogColorpickerBinding(@NonNull RelativeLayout rootView, @NonNull GradientView bottom,
      @NonNull ImageButton btnClose, @NonNull ImageButton btnKeyboard, @NonNull LockButton btnOk,
      @NonNull EditText editHexcode, @NonNull LinearLayout llContent,
      @NonNull RecyclerView recyclerColor, @NonNull RelativeLayout rootview,
      @NonNull GradientView top, @NonNull View viewPriv) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.btnClose = btnClose;
    this.btnKeyboard = btnKeyboard;
    this.btnOk = btnOk;
    this.editHexcode = editHexcode;
    this.llContent = llContent;
    this.recyclerColor = recyclerColor;
    this.rootview = rootview;
    this.top = top;
    this.viewPriv = viewPriv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogColorpickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogColorpickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root because attachToRoot is false; attaching is left to the
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_colorpicker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogColorpickerBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a break it names the missing child for the
    // message.
    int id;
    // Any missing child breaks out; id then holds the view that was not found.
    missingId: {
      id = R.id.bottom;
      GradientView bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_keyboard;
      ImageButton btnKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (btnKeyboard == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      LockButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.edit_hexcode;
      EditText editHexcode = ViewBindings.findChildViewById(rootView, id);
      if (editHexcode == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.recycler_color;
      RecyclerView recyclerColor = ViewBindings.findChildViewById(rootView, id);
      if (recyclerColor == null) {
        break missingId;
      }

      id = R.id.rootview;
      // Searches below the root, so the layout root does not satisfy this lookup even though its
      // field is named rootView.
      RelativeLayout rootview = ViewBindings.findChildViewById(rootView, id);
      if (rootview == null) {
        break missingId;
      }

      id = R.id.top;
      GradientView top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.view_priv;
      View viewPriv = ViewBindings.findChildViewById(rootView, id);
      if (viewPriv == null) {
        break missingId;
      }

      // Runs only after all ten lookups return non-null views, so none of the public fields is
      // ever null.
      return new DialogColorpickerBinding((RelativeLayout) rootView, bottom, btnClose, btnKeyboard,
          btnOk, editHexcode, llContent, recyclerColor, rootview, top, viewPriv);
    }
    // Example: a layout lacking R.id.top makes the ninth lookup break out, so view_priv is never
    // searched and the message carries the resource name for top.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
