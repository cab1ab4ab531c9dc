/*
 * Gives typed access to the views of the fragment_edit_layout_size layout: buttons, images, seek
 * bars, spinners, recycler views and layout groups. The two inflate methods build the view tree
 * and pass its root to bind. bind resolves thirty-four child views by ID in one fixed sequence
 * before calling the private constructor. If any lookup returns null, construction is skipped and
 * a NullPointerException names the first missing ID, so a half-filled binding cannot exist. The
 * fields are final and public, and the root is reachable only through getRoot.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

public final class FragmentEditLayoutSizeBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts it to RelativeLayout, so this layout's top-level
   * element must be that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * All public fields are non-null once the object exists, since bind checks each one before
   * construction; callers need no null checks.
   */
  @NonNull
  public final RelativeLayout btnMaskFrame;

  @NonNull
  public final RelativeLayout btnMaskShape;

  @NonNull
  public final ImageView ivFrame;

  @NonNull
  public final ImageView ivMask;

  @NonNull
  public final ImageView ivMaskFlipHori;

  @NonNull
  public final ImageView ivMaskFlipVerti;

  @NonNull
  public final ImageView ivMaskRotate;

  @NonNull
  public final ImageView ivRotate;

  @NonNull
  public final ImageView ivSize;

  /**
   * Typed as RelativeLayout, like llSize below, so the element under ll_rotate must be a
   * RelativeLayout or a subclass, or bind fails with a ClassCastException.
   */
  @NonNull
  public final RelativeLayout llRotate;

  @NonNull
  public final RelativeLayout llSize;

  @NonNull
  public final RelativeLayout rlFrame;

  @NonNull
  public final RelativeLayout rlMask;

  @NonNull
  public final RelativeLayout rlTvRatio;

  @NonNull
  public final RelativeLayout rlTvRotate;

  @NonNull
  public final RecyclerView rvFrameRatio;

  @NonNull
  public final RecyclerView rvMask;

  /**
   * A framework SeekBar, like sbSizeRatio below, so callers read and set progress through the
   * standard SeekBar API.
   */
  @NonNull
  public final SeekBar sbRotateRatio;

  @NonNull
  public final SeekBar sbSizeRatio;

  @NonNull
  public final Spinner spRotate;

  @NonNull
  public final Spinner spSize;

  /**
   * Views nested inside a ScrollView or any other group are still found by bind, because each
   * lookup searches the whole subtree beneath rootView.
   */
  @NonNull
  public final ScrollView sv;

  @NonNull
  public final TextView tvBlockMask;

  @NonNull
  public final TextView tvFrame;

  @NonNull
  public final TextView tvMask;

  @NonNull
  public final TextView tvMaskFrame;

  @NonNull
  public final TextView tvMaskShape;

  @NonNull
  public final TextView tvRatioSize;

  @NonNull
  public final TextView tvRotate;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final RelativeLayout viewBlockMask;

  @NonNull
  public final LinearLayout viewFrame;

  @NonNull
  public final RelativeLayout viewMaskBtn;

  @NonNull
  public final RelativeLayout viewMaskParent;

  /**
   * Private, so the only way to obtain an instance is bind, which supplies the arguments in
   * exactly this order.
   */
  private FragmentEditLayoutSizeBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout btnMaskFrame, @NonNull RelativeLayout btnMaskShape,
      @NonNull ImageView ivFrame, @NonNull ImageView ivMask, @NonNull ImageView ivMaskFlipHori,
      @NonNull ImageView ivMaskFlipVerti, @NonNull ImageView ivMaskRotate,
      @NonNull ImageView ivRotate, @NonNull ImageView ivSize, @NonNull RelativeLayout llRotate,
      @NonNull RelativeLayout llSize, @NonNull RelativeLayout rlFrame,
      @NonNull RelativeLayout rlMask, @NonNull RelativeLayout rlTvRatio,
      @NonNull RelativeLayout rlTvRotate, @NonNull RecyclerView rvFrameRatio,
      @NonNull RecyclerView rvMask, @NonNull SeekBar sbRotateRatio, @NonNull SeekBar sbSizeRatio,
      @NonNull Spinner spRotate, @NonNull Spinner spSize, @NonNull ScrollView sv,
      @NonNull TextView tvBlockMask, @NonNull TextView tvFrame, @NonNull TextView tvMask,
      @NonNull TextView tvMaskFrame, @NonNull TextView tvMaskShape, @NonNull TextView tvRatioSize,
      @NonNull TextView tvRotate, @NonNull TextView tvSize, @NonNull RelativeLayout viewBlockMask,
      @NonNull LinearLayout viewFrame, @NonNull RelativeLayout viewMaskBtn,
      @NonNull RelativeLayout viewMaskParent) {
    this.rootView = rootView;
    this.btnMaskFrame = btnMaskFrame;
    this.btnMaskShape = btnMaskShape;
    this.ivFrame = ivFrame;
    this.ivMask = ivMask;
    this.ivMaskFlipHori = ivMaskFlipHori;
    this.ivMaskFlipVerti = ivMaskFlipVerti;
    this.ivMaskRotate = ivMaskRotate;
    this.ivRotate = ivRotate;
    this.ivSize = ivSize;
    this.llRotate = llRotate;
    this.llSize = llSize;
    this.rlFrame = rlFrame;
    this.rlMask = rlMask;
    this.rlTvRatio = rlTvRatio;
    this.rlTvRotate = rlTvRotate;
    this.rvFrameRatio = rvFrameRatio;
    this.rvMask = rvMask;
    this.sbRotateRatio = sbRotateRatio;
    this.sbSizeRatio = sbSizeRatio;
    this.spRotate = spRotate;
    this.spSize = spSize;
    this.sv = sv;
    this.tvBlockMask = tvBlockMask;
    this.tvFrame = tvFrame;
    this.tvMask = tvMask;
    this.tvMaskFrame = tvMaskFrame;
    this.tvMaskShape = tvMaskShape;
    this.tvRatioSize = tvRatioSize;
    this.tvRotate = tvRotate;
    this.tvSize = tvSize;
    this.viewBlockMask = viewBlockMask;
    this.viewFrame = viewFrame;
    this.viewMaskBtn = viewMaskBtn;
    this.viewMaskParent = viewMaskParent;
  }

  /**
   * Returns the root passed to bind, already typed as RelativeLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching; the caller must place getRoot into a
   * hierarchy, and the root gets no parent-derived layout params.
   */
  @NonNull
  public static FragmentEditLayoutSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditLayoutSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so root is the layout's own top view, not parent; the
    // optional addView below does the attaching instead.
    View root = inflater.inflate(R.layout.fragment_edit_layout_size, parent, false);
    // Requires a non-null parent whenever attachToParent is true, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditLayoutSizeBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup; because it is set before each search, after a break it
    // names precisely the view that was not found.
    int id;
    // Labeled block acting as a single exit for failures: every null result jumps past the return
    // to the error code below.
    missingId: {
      // Field names follow the IDs in camel case however the ID is written, for example
      // btnMaskFrame here and tvRatioSize from tv_ratio_size further down.
      id = R.id.btnMaskFrame;
      RelativeLayout btnMaskFrame = ViewBindings.findChildViewById(rootView, id);
      if (btnMaskFrame == null) {
        break missingId;
      }

      id = R.id.btnMaskShape;
      RelativeLayout btnMaskShape = ViewBindings.findChildViewById(rootView, id);
      if (btnMaskShape == null) {
        break missingId;
      }

      id = R.id.ivFrame;
      ImageView ivFrame = ViewBindings.findChildViewById(rootView, id);
      if (ivFrame == null) {
        break missingId;
      }

      id = R.id.ivMask;
      ImageView ivMask = ViewBindings.findChildViewById(rootView, id);
      if (ivMask == null) {
        break missingId;
      }

      id = R.id.ivMaskFlipHori;
      ImageView ivMaskFlipHori = ViewBindings.findChildViewById(rootView, id);
      if (ivMaskFlipHori == null) {
        break missingId;
      }

      id = R.id.ivMaskFlipVerti;
      ImageView ivMaskFlipVerti = ViewBindings.findChildViewById(rootView, id);
      if (ivMaskFlipVerti == null) {
        break missingId;
      }

      id = R.id.ivMaskRotate;
      ImageView ivMaskRotate = ViewBindings.findChildViewById(rootView, id);
      if (ivMaskRotate == null) {
        break missingId;
      }

      id = R.id.ivRotate;
      ImageView ivRotate = ViewBindings.findChildViewById(rootView, id);
      if (ivRotate == null) {
        break missingId;
      }

      id = R.id.ivSize;
      ImageView ivSize = ViewBindings.findChildViewById(rootView, id);
      if (ivSize == null) {
        break missingId;
      }

      // Underscore IDs such as ll_rotate and ll_size still map to the camel-case fields llRotate
      // and llSize; renaming either ID in the layout means changing the R.id reference on this
      // line, or the build breaks.
      id = R.id.ll_rotate;
      RelativeLayout llRotate = ViewBindings.findChildViewById(rootView, id);
      if (llRotate == null) {
        break missingId;
      }

      id = R.id.ll_size;
      RelativeLayout llSize = ViewBindings.findChildViewById(rootView, id);
      if (llSize == null) {
        break missingId;
      }

      id = R.id.rlFrame;
      RelativeLayout rlFrame = ViewBindings.findChildViewById(rootView, id);
      if (rlFrame == null) {
        break missingId;
      }

      id = R.id.rlMask;
      RelativeLayout rlMask = ViewBindings.findChildViewById(rootView, id);
      if (rlMask == null) {
        break missingId;
      }

      id = R.id.rlTvRatio;
      RelativeLayout rlTvRatio = ViewBindings.findChildViewById(rootView, id);
      if (rlTvRatio == null) {
        break missingId;
      }

      id = R.id.rlTvRotate;
      RelativeLayout rlTvRotate = ViewBindings.findChildViewById(rootView, id);
      if (rlTvRotate == null) {
        break missingId;
      }

      id = R.id.rvFrameRatio;
      RecyclerView rvFrameRatio = ViewBindings.findChildViewById(rootView, id);
      if (rvFrameRatio == null) {
        break missingId;
      }

      id = R.id.rvMask;
      RecyclerView rvMask = ViewBindings.findChildViewById(rootView, id);
      if (rvMask == null) {
        break missingId;
      }

      id = R.id.sbRotateRatio;
      SeekBar sbRotateRatio = ViewBindings.findChildViewById(rootView, id);
      if (sbRotateRatio == null) {
        break missingId;
      }

      id = R.id.sbSizeRatio;
      SeekBar sbSizeRatio = ViewBindings.findChildViewById(rootView, id);
      if (sbSizeRatio == null) {
        break missingId;
      }

      id = R.id.spRotate;
      Spinner spRotate = ViewBindings.findChildViewById(rootView, id);
      if (spRotate == null) {
        break missingId;
      }

      id = R.id.spSize;
      Spinner spSize = ViewBindings.findChildViewById(rootView, id);
      if (spSize == null) {
        break missingId;
      }

      // The lookups run in field order, so if both sv and viewMaskParent were missing, the error
      // would name sv because it is checked first.
      id = R.id.sv;
      ScrollView sv = ViewBindings.findChildViewById(rootView, id);
      if (sv == null) {
        break missingId;
      }

      id = R.id.tvBlockMask;
      TextView tvBlockMask = ViewBindings.findChildViewById(rootView, id);
      if (tvBlockMask == null) {
        break missingId;
      }

      id = R.id.tvFrame;
      TextView tvFrame = ViewBindings.findChildViewById(rootView, id);
      if (tvFrame == null) {
        break missingId;
      }

      id = R.id.tvMask;
      TextView tvMask = ViewBindings.findChildViewById(rootView, id);
      if (tvMask == null) {
        break missingId;
      }

      id = R.id.tvMaskFrame;
      TextView tvMaskFrame = ViewBindings.findChildViewById(rootView, id);
      if (tvMaskFrame == null) {
        break missingId;
      }

      id = R.id.tvMaskShape;
      TextView tvMaskShape = ViewBindings.findChildViewById(rootView, id);
      if (tvMaskShape == null) {
        break missingId;
      }

      id = R.id.tv_ratio_size;
      TextView tvRatioSize = ViewBindings.findChildViewById(rootView, id);
      if (tvRatioSize == null) {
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

      // The last four lookups are layout groups, three RelativeLayout and one LinearLayout; a
      // missing viewMaskParent, checked last, is reported only after all thirty-three earlier
      // lookups succeed.
      id = R.id.viewBlockMask;
      RelativeLayout viewBlockMask = ViewBindings.findChildViewById(rootView, id);
      if (viewBlockMask == null) {
        break missingId;
      }

      id = R.id.viewFrame;
      LinearLayout viewFrame = ViewBindings.findChildViewById(rootView, id);
      if (viewFrame == null) {
        break missingId;
      }

      id = R.id.viewMaskBtn;
      RelativeLayout viewMaskBtn = ViewBindings.findChildViewById(rootView, id);
      if (viewMaskBtn == null) {
        break missingId;
      }

      id = R.id.viewMaskParent;
      RelativeLayout viewMaskParent = ViewBindings.findChildViewById(rootView, id);
      if (viewMaskParent == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a RelativeLayout. The argument
      // order must match the constructor exactly, since neighbouring parameters share a type and a
      // swap would still compile.
      return new FragmentEditLayoutSizeBinding((RelativeLayout) rootView, btnMaskFrame,
          btnMaskShape, ivFrame, ivMask, ivMaskFlipHori, ivMaskFlipVerti, ivMaskRotate, ivRotate,
          ivSize, llRotate, llSize, rlFrame, rlMask, rlTvRatio, rlTvRotate, rvFrameRatio, rvMask,
          sbRotateRatio, sbSizeRatio, spRotate, spSize, sv, tvBlockMask, tvFrame, tvMask, tvMaskFrame,
          tvMaskShape, tvRatioSize, tvRotate, tvSize, viewBlockMask, viewFrame, viewMaskBtn,
          viewMaskParent);
    }
    // Turns the numeric ID into its package:type/entry name, so a missing tv_rotate yields a
    // message ending in id/tv_rotate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
