/*
 * Gives typed access to the views of the fragment_edit_write layout so callers do not look each
 * one up by id. Either inflate method builds the view tree and passes its root to bind. bind finds
 * each required child in a fixed order, binds the nested color-picker layout through its own
 * binding class, and hands every reference to the private constructor. If any id is not found,
 * nothing is returned and a NullPointerException names the first missing id. The root must be a
 * RelativeLayout, since bind casts it for both rootView and viewParent.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.view.BackPressEditText;

/**
 * Immutable holder: every field is assigned once in the constructor and is non-null, because bind
 * only calls the constructor after every lookup has succeeded.
 */
public final class FragmentEditWriteBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot; it is the same object as viewParent.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bottomLine;

  @NonNull
  public final ImageView btnAlignCenter;

  @NonNull
  public final ImageView btnAlignLeft;

  @NonNull
  public final ImageView btnAlignRight;

  @NonNull
  public final ImageView btnCheck;

  @NonNull
  public final TextView btnColor;

  @NonNull
  public final TextView btnFont;

  @NonNull
  public final ImageView btnIvDelete;

  @NonNull
  public final TextView btnSize;

  @NonNull
  public final BackPressEditText editText;

  /**
   * Holds a binding object for the included color-picker layout rather than a plain View, so its
   * children are reached as includeViewColor's own fields.
   */
  @NonNull
  public final LayoutColorPicBinding includeViewColor;

  @NonNull
  public final ImageView ivAIHightLight;

  @NonNull
  public final ScrollView layoutAdj;

  @NonNull
  public final RelativeLayout layoutEdit;

  @NonNull
  public final ConstraintLayout layoutMenu;

  @NonNull
  public final RelativeLayout layoutMenuParent;

  @NonNull
  public final ProgressBar pbCaptionLoading;

  @NonNull
  public final RecyclerView recyclerCaption;

  @NonNull
  public final RecyclerView recyclerFont;

  @NonNull
  public final SeekBar sbRotate;

  @NonNull
  public final SeekBar sbSize;

  @NonNull
  public final Spinner spRotate;

  @NonNull
  public final Spinner spSize;

  @NonNull
  public final TextView tvCaptionLoading;

  @NonNull
  public final TextView tvRotate;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvSort;

  @NonNull
  public final RelativeLayout viewBottomLayout;

  @NonNull
  public final RelativeLayout viewCaptionAI;

  @NonNull
  public final RelativeLayout viewCaptionLoading;

  @NonNull
  public final RelativeLayout viewEditText;

  /**
   * Not found by id: bind fills it with the cast root view, so it always equals rootView.
   */
  @NonNull
  public final RelativeLayout viewParent;

  @NonNull
  public final LinearLayout viewRotate;

  @NonNull
  public final LinearLayout viewSize;

  @NonNull
  public final LinearLayout viewSort;

  /**
   * Private so that bind is the only way to get an instance; it stores the references as given and
   * checks none of them, relying on bind's null checks.
   */
  private FragmentEditWriteBinding(@NonNull RelativeLayout rootView, @NonNull ImageView bottomLine,
      @NonNull ImageView btnAlignCenter, @NonNull ImageView btnAlignLeft,
      @NonNull ImageView btnAlignRight, @NonNull ImageView btnCheck, @NonNull TextView btnColor,
      @NonNull TextView btnFont, @NonNull ImageView btnIvDelete, @NonNull TextView btnSize,
      @NonNull BackPressEditText editText, @NonNull LayoutColorPicBinding includeViewColor,
      @NonNull ImageView ivAIHightLight, @NonNull ScrollView layoutAdj,
      @NonNull RelativeLayout layoutEdit, @NonNull ConstraintLayout layoutMenu,
      @NonNull RelativeLayout layoutMenuParent, @NonNull ProgressBar pbCaptionLoading,
      @NonNull RecyclerView recyclerCaption, @NonNull RecyclerView recyclerFont,
      @NonNull SeekBar sbRotate, @NonNull SeekBar sbSize, @NonNull Spinner spRotate,
      @NonNull Spinner spSize, @NonNull TextView tvCaptionLoading, @NonNull TextView tvRotate,
      @NonNull TextView tvSize, @NonNull TextView tvSort,
      @NonNull RelativeLayout viewBottomLayout, @NonNull RelativeLayout viewCaptionAI,
      @NonNull RelativeLayout viewCaptionLoading, @NonNull RelativeLayout viewEditText,
      @NonNull RelativeLayout viewParent, @NonNull LinearLayout viewRotate,
      @NonNull LinearLayout viewSize, @NonNull LinearLayout viewSort) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.btnAlignCenter = btnAlignCenter;
    this.btnAlignLeft = btnAlignLeft;
    this.btnAlignRight = btnAlignRight;
    this.btnCheck = btnCheck;
    this.btnColor = btnColor;
    this.btnFont = btnFont;
    this.btnIvDelete = btnIvDelete;
    this.btnSize = btnSize;
    this.editText = editText;
    this.includeViewColor = includeViewColor;
    this.ivAIHightLight = ivAIHightLight;
    this.layoutAdj = layoutAdj;
    this.layoutEdit = layoutEdit;
    this.layoutMenu = layoutMenu;
    this.layoutMenuParent = layoutMenuParent;
    this.pbCaptionLoading = pbCaptionLoading;
    this.recyclerCaption = recyclerCaption;
    this.recyclerFont = recyclerFont;
    this.sbRotate = sbRotate;
    this.sbSize = sbSize;
    this.spRotate = spRotate;
    this.spSize = spSize;
    this.tvCaptionLoading = tvCaptionLoading;
    this.tvRotate = tvRotate;
    this.tvSize = tvSize;
    this.tvSort = tvSort;
    this.viewBottomLayout = viewBottomLayout;
    this.viewCaptionAI = viewCaptionAI;
    this.viewCaptionLoading = viewCaptionLoading;
    this.viewEditText = viewEditText;
    this.viewParent = viewParent;
    this.viewRotate = viewRotate;
    this.viewSize = viewSize;
    this.viewSort = viewSort;
  }

  /**
   * Satisfies ViewBinding, narrowing the return type to RelativeLayout so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching, for callers that add the root themselves.
   */
  @NonNull
  public static FragmentEditWriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is used directly for addView.
   */
  @NonNull
  public static FragmentEditWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so its layout parameters can apply to the root, but always with attach false;
    // attaching is done by the addView below so that bind always receives the layout root itself.
    View root = inflater.inflate(R.layout.fragment_edit_write, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing required view makes bind throw here, so a failed inflate returns no binding.
    return bind(root);
  }

  /**
   * Works on a view tree from inflate or one the caller already inflated; rootView must be the
   * layout's root RelativeLayout, or the casts below throw ClassCastException.
   */
  @NonNull
  public static FragmentEditWriteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and reaching the
    // throw below with id still set to the failing resource.
    missingId: {
      // id is set before every lookup so that, on a break, it names exactly the view that was not
      // found.
      id = R.id.bottomLine;
      // Searches the descendants of rootView for the id; a null result means the layout lacks this
      // view.
      ImageView bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.btn_align_center;
      ImageView btnAlignCenter = ViewBindings.findChildViewById(rootView, id);
      if (btnAlignCenter == null) {
        break missingId;
      }

      id = R.id.btn_align_left;
      ImageView btnAlignLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnAlignLeft == null) {
        break missingId;
      }

      id = R.id.btn_align_right;
      ImageView btnAlignRight = ViewBindings.findChildViewById(rootView, id);
      if (btnAlignRight == null) {
        break missingId;
      }

      id = R.id.btnCheck;
      ImageView btnCheck = ViewBindings.findChildViewById(rootView, id);
      if (btnCheck == null) {
        break missingId;
      }

      id = R.id.btnColor;
      TextView btnColor = ViewBindings.findChildViewById(rootView, id);
      if (btnColor == null) {
        break missingId;
      }

      id = R.id.btnFont;
      TextView btnFont = ViewBindings.findChildViewById(rootView, id);
      if (btnFont == null) {
        break missingId;
      }

      id = R.id.btnIvDelete;
      ImageView btnIvDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnIvDelete == null) {
        break missingId;
      }

      id = R.id.btnSize;
      TextView btnSize = ViewBindings.findChildViewById(rootView, id);
      if (btnSize == null) {
        break missingId;
      }

      id = R.id.editText;
      BackPressEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.includeViewColor;
      View includeViewColor = ViewBindings.findChildViewById(rootView, id);
      if (includeViewColor == null) {
        break missingId;
      }
      // The included view is bound by its own binding class, which checks its own children and can
      // itself throw if one is missing.
      LayoutColorPicBinding binding_includeViewColor = LayoutColorPicBinding.bind(includeViewColor);

      id = R.id.ivAIHightLight;
      ImageView ivAIHightLight = ViewBindings.findChildViewById(rootView, id);
      if (ivAIHightLight == null) {
        break missingId;
      }

      id = R.id.layoutAdj;
      ScrollView layoutAdj = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdj == null) {
        break missingId;
      }

      id = R.id.layoutEdit;
      RelativeLayout layoutEdit = ViewBindings.findChildViewById(rootView, id);
      if (layoutEdit == null) {
        break missingId;
      }

      id = R.id.layoutMenu;
      ConstraintLayout layoutMenu = ViewBindings.findChildViewById(rootView, id);
      if (layoutMenu == null) {
        break missingId;
      }

      id = R.id.layoutMenuParent;
      RelativeLayout layoutMenuParent = ViewBindings.findChildViewById(rootView, id);
      if (layoutMenuParent == null) {
        break missingId;
      }

      id = R.id.pbCaptionLoading;
      ProgressBar pbCaptionLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbCaptionLoading == null) {
        break missingId;
      }

      id = R.id.recyclerCaption;
      RecyclerView recyclerCaption = ViewBindings.findChildViewById(rootView, id);
      if (recyclerCaption == null) {
        break missingId;
      }

      id = R.id.recyclerFont;
      RecyclerView recyclerFont = ViewBindings.findChildViewById(rootView, id);
      if (recyclerFont == null) {
        break missingId;
      }

      id = R.id.sb_rotate;
      SeekBar sbRotate = ViewBindings.findChildViewById(rootView, id);
      if (sbRotate == null) {
        break missingId;
      }

      id = R.id.sb_size;
      SeekBar sbSize = ViewBindings.findChildViewById(rootView, id);
      if (sbSize == null) {
        break missingId;
      }

      id = R.id.sp_rotate;
      Spinner spRotate = ViewBindings.findChildViewById(rootView, id);
      if (spRotate == null) {
        break missingId;
      }

      id = R.id.sp_size;
      Spinner spSize = ViewBindings.findChildViewById(rootView, id);
      if (spSize == null) {
        break missingId;
      }

      id = R.id.tvCaptionLoading;
      TextView tvCaptionLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvCaptionLoading == null) {
        break missingId;
      }

      id = R.id.tv_rotate;
      TextView tvRotate = ViewBindings.findChildViewById(rootView, id);
      if (tvRotate == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.tv_sort;
      TextView tvSort = ViewBindings.findChildViewById(rootView, id);
      if (tvSort == null) {
        break missingId;
      }

      id = R.id.viewBottomLayout;
      RelativeLayout viewBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomLayout == null) {
        break missingId;
      }

      id = R.id.viewCaptionAI;
      RelativeLayout viewCaptionAI = ViewBindings.findChildViewById(rootView, id);
      if (viewCaptionAI == null) {
        break missingId;
      }

      id = R.id.viewCaptionLoading;
      RelativeLayout viewCaptionLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewCaptionLoading == null) {
        break missingId;
      }

      id = R.id.viewEditText;
      RelativeLayout viewEditText = ViewBindings.findChildViewById(rootView, id);
      if (viewEditText == null) {
        break missingId;
      }

      // No lookup or null check is needed, because the root itself fills this field; the cast
      // fails only if the root is not a RelativeLayout.
      RelativeLayout viewParent = (RelativeLayout) rootView;

      // Lookups continue in the same fixed order, so when several views are missing only the first
      // one checked is reported.
      id = R.id.viewRotate;
      LinearLayout viewRotate = ViewBindings.findChildViewById(rootView, id);
      if (viewRotate == null) {
        break missingId;
      }

      id = R.id.viewSize;
      LinearLayout viewSize = ViewBindings.findChildViewById(rootView, id);
      if (viewSize == null) {
        break missingId;
      }

      id = R.id.viewSort;
      LinearLayout viewSort = ViewBindings.findChildViewById(rootView, id);
      if (viewSort == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; argument order must match the constructor's
      // parameter list exactly, since many neighbours share a type and a swap would still compile.
      return new FragmentEditWriteBinding((RelativeLayout) rootView, bottomLine, btnAlignCenter,
          btnAlignLeft, btnAlignRight, btnCheck, btnColor, btnFont, btnIvDelete, btnSize, editText,
          binding_includeViewColor, ivAIHightLight, layoutAdj, layoutEdit, layoutMenu,
          layoutMenuParent, pbCaptionLoading, recyclerCaption, recyclerFont, sbRotate, sbSize,
          spRotate, spSize, tvCaptionLoading, tvRotate, tvSize, tvSort, viewBottomLayout,
          viewCaptionAI, viewCaptionLoading, viewEditText, viewParent, viewRotate, viewSize,
          viewSort);
    }
    // Turns the numeric id left by the last lookup into its resource name, so the message shows
    // which view was missing rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
