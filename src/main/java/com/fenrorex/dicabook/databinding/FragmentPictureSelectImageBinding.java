/*
 * Holds typed references to the views of the fragment_picture_select_image layout, whose root is a
 * RelativeLayout. The two inflate overloads create the tree and pass its root to bind, which looks
 * up eleven child views by id, stops at the first one absent, and otherwise passes them all to the
 * private constructor. Several fields differ in spelling from the ids they are read from, such as
 * caTopVh from ca_top_vh and recyclerView from recycler_view, so the lookups in bind, not the
 * field names, tie this class to the layout. An instance exists only when every field was found.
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

import com.pluscubed.recyclerfastscroll.RecyclerFastScroller;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.view.AnimatingRecyclerFileListView;
import com.fenrorex.dicabook.view.CheckableImageView;

public final class FragmentPictureSelectImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout btnSelectAll;

  /**
   * Three fields share the CheckableImageView type; they are told apart only by the id each was
   * read from in bind.
   */
  @NonNull
  public final CheckableImageView caTopSort;

  @NonNull
  public final CheckableImageView caTopVh;

  @NonNull
  public final CheckableImageView cbSelect;

  /**
   * Typed as the project's AnimatingRecyclerFileListView, so the view under recycler_view must be
   * that class or a subclass.
   */
  @NonNull
  public final AnimatingRecyclerFileListView recyclerView;

  @NonNull
  public final RecyclerFastScroller rvFastScroller;

  @NonNull
  public final TextView tvSelect;

  @NonNull
  public final RelativeLayout viewGridAnim;

  /**
   * Typed as plain View, so any view class under view_line2 satisfies the lookup.
   */
  @NonNull
  public final View viewLine2;

  @NonNull
  public final RelativeLayout viewPictureOption;

  @NonNull
  public final LinearLayout viewTopRight;

  /**
   * Private so that only bind can construct an instance, after every argument has passed its null
   * check.
   */
  private FragmentPictureSelectImageBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout btnSelectAll, @NonNull CheckableImageView caTopSort,
      @NonNull CheckableImageView caTopVh, @NonNull CheckableImageView cbSelect,
      @NonNull AnimatingRecyclerFileListView recyclerView,
      @NonNull RecyclerFastScroller rvFastScroller, @NonNull TextView tvSelect,
      @NonNull RelativeLayout viewGridAnim, @NonNull View viewLine2,
      @NonNull RelativeLayout viewPictureOption, @NonNull LinearLayout viewTopRight) {
    this.rootView = rootView;
    this.btnSelectAll = btnSelectAll;
    this.caTopSort = caTopSort;
    this.caTopVh = caTopVh;
    this.cbSelect = cbSelect;
    this.recyclerView = recyclerView;
    this.rvFastScroller = rvFastScroller;
    this.tvSelect = tvSelect;
    this.viewGridAnim = viewGridAnim;
    this.viewLine2 = viewLine2;
    this.viewPictureOption = viewPictureOption;
    this.viewTopRight = viewTopRight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPictureSelectImageBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root receives no parent layout params and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPictureSelectImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root itself; a true
    // attachToParent needs a non-null parent because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_picture_select_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPictureSelectImageBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id for the error message.
    int id;
    // The id variable is updated before each search, so when a check breaks out it still holds the
    // id of the first missing view; for example, if cbSelect is absent, btnSelectAll, caTopSort
    // and caTopVh were found and the error reports cbSelect.
    missingId: {
      id = R.id.btnSelectAll;
      LinearLayout btnSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectAll == null) {
        break missingId;
      }

      id = R.id.caTopSort;
      CheckableImageView caTopSort = ViewBindings.findChildViewById(rootView, id);
      if (caTopSort == null) {
        break missingId;
      }

      // The id is ca_top_vh while the field is caTopVh; renaming the layout id means changing this
      // line, not the field.
      id = R.id.ca_top_vh;
      CheckableImageView caTopVh = ViewBindings.findChildViewById(rootView, id);
      if (caTopVh == null) {
        break missingId;
      }

      id = R.id.cbSelect;
      CheckableImageView cbSelect = ViewBindings.findChildViewById(rootView, id);
      if (cbSelect == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // The result is cast to AnimatingRecyclerFileListView at this assignment, so a plain
      // RecyclerView under this id throws ClassCastException rather than reaching the null check.
      AnimatingRecyclerFileListView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rv_fast_scroller;
      RecyclerFastScroller rvFastScroller = ViewBindings.findChildViewById(rootView, id);
      if (rvFastScroller == null) {
        break missingId;
      }

      id = R.id.tvSelect;
      TextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      id = R.id.view_grid_anim;
      RelativeLayout viewGridAnim = ViewBindings.findChildViewById(rootView, id);
      if (viewGridAnim == null) {
        break missingId;
      }

      id = R.id.view_line2;
      View viewLine2 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine2 == null) {
        break missingId;
      }

      id = R.id.viewPictureOption;
      RelativeLayout viewPictureOption = ViewBindings.findChildViewById(rootView, id);
      if (viewPictureOption == null) {
        break missingId;
      }

      id = R.id.viewTopRight;
      LinearLayout viewTopRight = ViewBindings.findChildViewById(rootView, id);
      if (viewTopRight == null) {
        break missingId;
      }

      // Reached only after all eleven views were found; the cast requires the layout root to be a
      // RelativeLayout.
      return new FragmentPictureSelectImageBinding((RelativeLayout) rootView, btnSelectAll,
          caTopSort, caTopVh, cbSelect, recyclerView, rvFastScroller, tvSelect, viewGridAnim,
          viewLine2, viewPictureOption, viewTopRight);
    }
    // Converts the failing numeric id into its full resource name so the exception text identifies
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
