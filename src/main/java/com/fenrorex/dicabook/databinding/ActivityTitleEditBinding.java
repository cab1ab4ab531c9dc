/*
 * Wraps the view tree of the activity_title_edit layout in an object with one typed field per
 * required view, so callers reach each view without their own id lookups. A caller starts at one
 * of the inflate methods, which inflate the layout and pass its root to bind. bind looks up each
 * id under that root in a fixed order, turns the four included layouts into their own binding
 * objects, and only then calls the private constructor. If any view is missing, no object is built
 * and bind throws instead. Once built, every field is final, so each keeps pointing at the view
 * found at bind time.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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
 * Implements ViewBinding so code that only knows that interface can still reach the root through
 * getRoot; instances come only from the static factories, because the constructor is private.
 */
public final class ActivityTitleEditBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind casts the view it receives to RelativeLayout
   * before it is stored here.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View blockTouchView;

  @NonNull
  public final ImageView bottomLine;

  @NonNull
  public final ImageButton btnAlignCenter;

  @NonNull
  public final ImageButton btnAlignLeft;

  @NonNull
  public final ImageButton btnAlignRight;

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

  /**
   * Typed as BackPressEditText rather than a plain EditText, so the view under this id must be of
   * that class for bind to succeed.
   */
  @NonNull
  public final BackPressEditText editText;

  /**
   * This field and the three include fields after it hold binding objects built by each class's
   * own bind, not raw views.
   */
  @NonNull
  public final EditTopInfoBinding includeEditTopInfo;

  @NonNull
  public final LayoutBookBinding includeLayoutBook;

  @NonNull
  public final ViewActionbarTitleBinding includeLayoutNavi;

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
  public final RelativeLayout rlContentTop;

  @NonNull
  public final SeekBar sbSize;

  @NonNull
  public final Spinner spSize;

  @NonNull
  public final TextView tvCaptionLoading;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvSort;

  @NonNull
  public final RelativeLayout viewBottom;

  @NonNull
  public final RelativeLayout viewBottomLayout;

  @NonNull
  public final RelativeLayout viewCaptionAI;

  @NonNull
  public final RelativeLayout viewCaptionLoading;

  @NonNull
  public final RelativeLayout viewEditText;

  @NonNull
  public final RelativeLayout viewLayoutBook;

  @NonNull
  public final LinearLayout viewSize;

  @NonNull
  public final LinearLayout viewSort;

  /**
   * Only stores its arguments and does no lookups or checks of its own, so all validation lives in
   * bind; the argument order must match the order bind passes them in.
   */
  private ActivityTitleEditBinding(@NonNull RelativeLayout rootView, @NonNull View blockTouchView,
      @NonNull ImageView bottomLine, @NonNull ImageButton btnAlignCenter,
      @NonNull ImageButton btnAlignLeft, @NonNull ImageButton btnAlignRight,
      @NonNull ImageView btnCheck, @NonNull TextView btnColor, @NonNull TextView btnFont,
      @NonNull ImageView btnIvDelete, @NonNull TextView btnSize,
      @NonNull BackPressEditText editText, @NonNull EditTopInfoBinding includeEditTopInfo,
      @NonNull LayoutBookBinding includeLayoutBook,
      @NonNull ViewActionbarTitleBinding includeLayoutNavi,
      @NonNull LayoutColorPicBinding includeViewColor, @NonNull ImageView ivAIHightLight,
      @NonNull ScrollView layoutAdj, @NonNull RelativeLayout layoutEdit,
      @NonNull ConstraintLayout layoutMenu, @NonNull RelativeLayout layoutMenuParent,
      @NonNull ProgressBar pbCaptionLoading, @NonNull RecyclerView recyclerCaption,
      @NonNull RecyclerView recyclerFont, @NonNull RelativeLayout rlContentTop,
      @NonNull SeekBar sbSize, @NonNull Spinner spSize, @NonNull TextView tvCaptionLoading,
      @NonNull TextView tvSize, @NonNull TextView tvSort, @NonNull RelativeLayout viewBottom,
      @NonNull RelativeLayout viewBottomLayout, @NonNull RelativeLayout viewCaptionAI,
      @NonNull RelativeLayout viewCaptionLoading, @NonNull RelativeLayout viewEditText,
      @NonNull RelativeLayout viewLayoutBook, @NonNull LinearLayout viewSize,
      @NonNull LinearLayout viewSort) {
    this.rootView = rootView;
    this.blockTouchView = blockTouchView;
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
    this.includeEditTopInfo = includeEditTopInfo;
    this.includeLayoutBook = includeLayoutBook;
    this.includeLayoutNavi = includeLayoutNavi;
    this.includeViewColor = includeViewColor;
    this.ivAIHightLight = ivAIHightLight;
    this.layoutAdj = layoutAdj;
    this.layoutEdit = layoutEdit;
    this.layoutMenu = layoutMenu;
    this.layoutMenuParent = layoutMenuParent;
    this.pbCaptionLoading = pbCaptionLoading;
    this.recyclerCaption = recyclerCaption;
    this.recyclerFont = recyclerFont;
    this.rlContentTop = rlContentTop;
    this.sbSize = sbSize;
    this.spSize = spSize;
    this.tvCaptionLoading = tvCaptionLoading;
    this.tvSize = tvSize;
    this.tvSort = tvSort;
    this.viewBottom = viewBottom;
    this.viewBottomLayout = viewBottomLayout;
    this.viewCaptionAI = viewCaptionAI;
    this.viewCaptionLoading = viewCaptionLoading;
    this.viewEditText = viewEditText;
    this.viewLayoutBook = viewLayoutBook;
    this.viewSize = viewSize;
    this.viewSort = viewSort;
  }

  /**
   * Returns the view that bind received, under which every other field was found.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false, so the attach branch never runs and the
   * root gets no layout params from a parent.
   */
  @NonNull
  public static ActivityTitleEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * with no check.
   */
  @NonNull
  public static ActivityTitleEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards keeps root pointing at the
    // layout's own top view; inflating with true would return parent instead, and bind would then
    // search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_title_edit, parent, false);
    // Even without attaching during inflation, a non-null parent still lets LayoutInflater give
    // the root layout params suited to that parent, so adding it here keeps the sizes from the
    // layout.
    if (attachToParent) {
      parent.addView(root);
    }
    // When attached, the root is already inside parent before bind runs, so a missing-view
    // exception here leaves it added.
    return bind(root);
  }

  /**
   * Checks, in field order, that each required id exists under rootView and returns a binding
   * holding them all. rootView must be a RelativeLayout, or the cast at the end throws
   * ClassCastException after every lookup has succeeded.
   */
  @NonNull
  public static ActivityTitleEditBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The block ends by returning, so code after it runs only through a break, with id still
    // naming the view that was not found.
    missingId: {
      id = R.id.blockTouchView;
      View blockTouchView = ViewBindings.findChildViewById(rootView, id);
      if (blockTouchView == null) {
        break missingId;
      }

      id = R.id.bottomLine;
      // The lookup is generic, so a view found under this id but of another class than ImageView
      // fails here with ClassCastException rather than with the missing-view message.
      ImageView bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.btnAlignCenter;
      ImageButton btnAlignCenter = ViewBindings.findChildViewById(rootView, id);
      if (btnAlignCenter == null) {
        break missingId;
      }

      id = R.id.btnAlignLeft;
      ImageButton btnAlignLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnAlignLeft == null) {
        break missingId;
      }

      id = R.id.btnAlignRight;
      ImageButton btnAlignRight = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.includeEditTopInfo;
      View includeEditTopInfo = ViewBindings.findChildViewById(rootView, id);
      if (includeEditTopInfo == null) {
        break missingId;
      }
      // For an include, only the included root is found under rootView; it is then handed to
      // EditTopInfoBinding.bind, and that binding object is what the field keeps.
      EditTopInfoBinding binding_includeEditTopInfo = EditTopInfoBinding.bind(includeEditTopInfo);

      id = R.id.includeLayoutBook;
      View includeLayoutBook = ViewBindings.findChildViewById(rootView, id);
      if (includeLayoutBook == null) {
        break missingId;
      }
      // Same pattern as the include above: the found view is wrapped by LayoutBookBinding.bind
      // before being stored.
      LayoutBookBinding binding_includeLayoutBook = LayoutBookBinding.bind(includeLayoutBook);

      id = R.id.includeLayoutNavi;
      View includeLayoutNavi = ViewBindings.findChildViewById(rootView, id);
      if (includeLayoutNavi == null) {
        break missingId;
      }
      ViewActionbarTitleBinding binding_includeLayoutNavi = ViewActionbarTitleBinding.bind(includeLayoutNavi);

      id = R.id.includeViewColor;
      View includeViewColor = ViewBindings.findChildViewById(rootView, id);
      if (includeViewColor == null) {
        break missingId;
      }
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

      id = R.id.rlContentTop;
      RelativeLayout rlContentTop = ViewBindings.findChildViewById(rootView, id);
      if (rlContentTop == null) {
        break missingId;
      }

      id = R.id.sbSize;
      SeekBar sbSize = ViewBindings.findChildViewById(rootView, id);
      if (sbSize == null) {
        break missingId;
      }

      id = R.id.spSize;
      Spinner spSize = ViewBindings.findChildViewById(rootView, id);
      if (spSize == null) {
        break missingId;
      }

      id = R.id.tvCaptionLoading;
      TextView tvCaptionLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvCaptionLoading == null) {
        break missingId;
      }

      id = R.id.tvSize;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.tvSort;
      TextView tvSort = ViewBindings.findChildViewById(rootView, id);
      if (tvSort == null) {
        break missingId;
      }

      id = R.id.viewBottom;
      RelativeLayout viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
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

      id = R.id.viewLayoutBook;
      RelativeLayout viewLayoutBook = ViewBindings.findChildViewById(rootView, id);
      if (viewLayoutBook == null) {
        break missingId;
      }

      id = R.id.viewSize;
      LinearLayout viewSize = ViewBindings.findChildViewById(rootView, id);
      if (viewSize == null) {
        break missingId;
      }

      // The last of the 37 lookups; passing it means every required view was found.
      id = R.id.viewSort;
      LinearLayout viewSort = ViewBindings.findChildViewById(rootView, id);
      if (viewSort == null) {
        break missingId;
      }

      // Reached only after all 37 lookups succeed; the arguments follow the constructor's
      // parameter order exactly.
      return new ActivityTitleEditBinding((RelativeLayout) rootView, blockTouchView, bottomLine,
          btnAlignCenter, btnAlignLeft, btnAlignRight, btnCheck, btnColor, btnFont, btnIvDelete,
          btnSize, editText, binding_includeEditTopInfo, binding_includeLayoutBook,
          binding_includeLayoutNavi, binding_includeViewColor, ivAIHightLight, layoutAdj,
          layoutEdit, layoutMenu, layoutMenuParent, pbCaptionLoading, recyclerCaption,
          recyclerFont, rlContentTop, sbSize, spSize, tvCaptionLoading, tvSize, tvSort,
          viewBottom, viewBottomLayout, viewCaptionAI, viewCaptionLoading, viewEditText,
          viewLayoutBook, viewSize, viewSort);
    }
    // Runs only after a break, with id holding the last id assigned. For example, if btnCheck is
    // absent, the first five lookups pass, the sixth breaks, and getResourceName turns
    // R.id.btnCheck into a name of the form package:id/btnCheck.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name, so the failure names the missing view at bind time
    // rather than surfacing later as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
