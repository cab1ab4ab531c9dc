/*
 * Holds typed references to the views of the fragment_preview layout, including two included
 * sub-layouts that are wrapped in their own binding classes. inflate builds the tree and passes
 * its root to bind. bind finds each included root by id and binds it with LayoutBookBinding or
 * PbProgressBinding, then looks up the remaining views. rlParent is the root itself rather than a
 * looked-up child.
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

public final class FragmentPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding, not a view; its root is the view found under includeLayoutBook.
   */
  @NonNull
  public final LayoutBookBinding includeLayoutBook;

  @NonNull
  public final PbProgressBinding includePb;

  @NonNull
  public final LinearLayout llBottom;

  /**
   * Refers to the same object as rootView, because bind assigns it from the root rather than by
   * id.
   */
  @NonNull
  public final RelativeLayout rlParent;

  @NonNull
  public final TextView textItemFirst;

  @NonNull
  public final TextView textItemSec;

  /**
   * Private so only bind creates instances, after every view and nested binding exists.
   */
  private FragmentPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutBookBinding includeLayoutBook, @NonNull PbProgressBinding includePb,
      @NonNull LinearLayout llBottom, @NonNull RelativeLayout rlParent,
      @NonNull TextView textItemFirst, @NonNull TextView textItemSec) {
    this.rootView = rootView;
    this.includeLayoutBook = includeLayoutBook;
    this.includePb = includePb;
    this.llBottom = llBottom;
    this.rlParent = rlParent;
    this.textItemFirst = textItemFirst;
    this.textItemSec = textItemSec;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without container layout params and detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the layout root; a true attachToParent requires a
    // non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreviewBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.includeLayoutBook;
      // Fetched as a plain View because only its existence is checked here; its own children are
      // resolved by the nested bind on the next step.
      View includeLayoutBook = ViewBindings.findChildViewById(rootView, id);
      if (includeLayoutBook == null) {
        break missingId;
      }
      // Binds the included subtree right after its root is found, so it runs before the lookups
      // that follow it.
      LayoutBookBinding binding_includeLayoutBook = LayoutBookBinding.bind(includeLayoutBook);

      id = R.id.includePb;
      View includePb = ViewBindings.findChildViewById(rootView, id);
      if (includePb == null) {
        break missingId;
      }
      PbProgressBinding binding_includePb = PbProgressBinding.bind(includePb);

      id = R.id.llBottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      // Taken from the root by a cast instead of a lookup, because findChildViewById searches only
      // below the root and would not find an id set on the root itself.
      RelativeLayout rlParent = (RelativeLayout) rootView;

      id = R.id.textItemFirst;
      TextView textItemFirst = ViewBindings.findChildViewById(rootView, id);
      if (textItemFirst == null) {
        break missingId;
      }

      id = R.id.textItemSec;
      TextView textItemSec = ViewBindings.findChildViewById(rootView, id);
      if (textItemSec == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; rlParent and rootView end up as the
      // same object.
      return new FragmentPreviewBinding((RelativeLayout) rootView, binding_includeLayoutBook,
          binding_includePb, llBottom, rlParent, textItemFirst, textItemSec);
    }
    // Names the first missing id in the exception text via its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
