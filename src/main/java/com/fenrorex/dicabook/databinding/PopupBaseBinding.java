/*
 * Gives typed access to the sixteen required views of the popup_base layout, whose root is a
 * LinearLayout. A caller inflates through one of the inflate overloads, or calls bind on an
 * already inflated tree, and then reads the public final fields directly. bind resolves the
 * children one by one in a fixed order. It either returns a fully populated binding or throws, so
 * no field is null once an instance exists.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.view.CharacterIndentTextView;

public final class PopupBaseBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. It is not looked up by id, unlike the
   * CardView published as viewParent, which is found below it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnBottomVertical;

  @NonNull
  public final RelativeLayout btnClose;

  @NonNull
  public final TextView btnLeft;

  @NonNull
  public final TextView btnRight;

  @NonNull
  public final TextView btnTopVertical;

  @NonNull
  public final CardView cvBottomTop;

  @NonNull
  public final CardView cvBottomVertical;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvBody;

  @NonNull
  public final CharacterIndentTextView tvBodyTruncate;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RelativeLayout viewBody;

  @NonNull
  public final LinearLayout viewBottomHorizontal;

  @NonNull
  public final LinearLayout viewBottomVertical;

  @NonNull
  public final CardView viewParent;

  @NonNull
  public final RelativeLayout viewTop;

  private PopupBaseBinding(@NonNull LinearLayout rootView, @NonNull TextView btnBottomVertical,
      @NonNull RelativeLayout btnClose, @NonNull TextView btnLeft, @NonNull TextView btnRight,
      @NonNull TextView btnTopVertical, @NonNull CardView cvBottomTop,
      @NonNull CardView cvBottomVertical, @NonNull ImageView ivClose, @NonNull TextView tvBody,
      @NonNull CharacterIndentTextView tvBodyTruncate, @NonNull TextView tvTitle,
      @NonNull RelativeLayout viewBody, @NonNull LinearLayout viewBottomHorizontal,
      @NonNull LinearLayout viewBottomVertical, @NonNull CardView viewParent,
      @NonNull RelativeLayout viewTop) {
    this.rootView = rootView;
    this.btnBottomVertical = btnBottomVertical;
    this.btnClose = btnClose;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.btnTopVertical = btnTopVertical;
    this.cvBottomTop = cvBottomTop;
    this.cvBottomVertical = cvBottomVertical;
    this.ivClose = ivClose;
    this.tvBody = tvBody;
    this.tvBodyTruncate = tvBodyTruncate;
    this.tvTitle = tvTitle;
    this.viewBody = viewBody;
    this.viewBottomHorizontal = viewBottomHorizontal;
    this.viewBottomVertical = viewBottomVertical;
    this.viewParent = viewParent;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout_ attributes from the XML are not turned into
    // layout params for the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the returned View is the layout root. When
    // attachToParent is true the root is added afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.popup_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupBaseBinding bind(@NonNull View rootView) {
    // id is written before every lookup so that, on any break out of the labeled block, it names
    // the view that was not found.
    int id;
    // Each failed lookup breaks out of this labeled block to the shared error path below, skipping
    // every later lookup. For example, if tvBody is absent, tvBodyTruncate through viewTop are
    // never searched.
    missingId: {
      id = R.id.btnBottomVertical;
      // findChildViewById is generic, so this assignment casts its result. A view with this id
      // that is not a TextView throws ClassCastException instead of reaching the error path.
      TextView btnBottomVertical = ViewBindings.findChildViewById(rootView, id);
      if (btnBottomVertical == null) {
        break missingId;
      }

      id = R.id.btnClose;
      RelativeLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnLeft;
      TextView btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btnRight;
      TextView btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.btnTopVertical;
      TextView btnTopVertical = ViewBindings.findChildViewById(rootView, id);
      if (btnTopVertical == null) {
        break missingId;
      }

      id = R.id.cvBottomTop;
      CardView cvBottomTop = ViewBindings.findChildViewById(rootView, id);
      if (cvBottomTop == null) {
        break missingId;
      }

      id = R.id.cvBottomVertical;
      CardView cvBottomVertical = ViewBindings.findChildViewById(rootView, id);
      if (cvBottomVertical == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tvBody;
      TextView tvBody = ViewBindings.findChildViewById(rootView, id);
      if (tvBody == null) {
        break missingId;
      }

      id = R.id.tvBodyTruncate;
      CharacterIndentTextView tvBodyTruncate = ViewBindings.findChildViewById(rootView, id);
      if (tvBodyTruncate == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewBody;
      RelativeLayout viewBody = ViewBindings.findChildViewById(rootView, id);
      if (viewBody == null) {
        break missingId;
      }

      id = R.id.viewBottomHorizontal;
      LinearLayout viewBottomHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomHorizontal == null) {
        break missingId;
      }

      id = R.id.viewBottomVertical;
      LinearLayout viewBottomVertical = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomVertical == null) {
        break missingId;
      }

      // viewParent is searched for below the root, so it must be a descendant CardView; the
      // LinearLayout root itself is not what this lookup returns.
      id = R.id.viewParent;
      CardView viewParent = ViewBindings.findChildViewById(rootView, id);
      if (viewParent == null) {
        break missingId;
      }

      id = R.id.viewTop;
      RelativeLayout viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      // The cast requires popup_base's root to be a LinearLayout. Any other root type throws
      // ClassCastException here, after all lookups have succeeded.
      return new PopupBaseBinding((LinearLayout) rootView, btnBottomVertical, btnClose, btnLeft,
          btnRight, btnTopVertical, cvBottomTop, cvBottomVertical, ivClose, tvBody, tvBodyTruncate,
          tvTitle, viewBody, viewBottomHorizontal, viewBottomVertical, viewParent, viewTop);
    }
    // getResourceName turns the numeric id into its full name, for example
    // com.fenrorex.dicabook:id/tvBody when tvBody was missing. The NullPointerException then
    // carries that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
