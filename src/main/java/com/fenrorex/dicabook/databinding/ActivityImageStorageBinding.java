/*
 * Provides typed references to the image storage screen's views: the folder list, its fast
 * scroller, the new-folder controls, the storage size text and the navigation bar as a nested
 * binding. inflate builds the layout and passes its root to bind, which can also wrap a tree built
 * elsewhere. bind looks up eight children in a fixed order and throws a NullPointerException with
 * the resource name of the first absent one. Nothing here wires the scroller, list or buttons
 * together; the binding only stores the found views.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pluscubed.recyclerfastscroll.RecyclerFastScroller;
import com.fenrorex.dicabook.R;

public final class ActivityImageStorageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout btnNewFolder;

  @NonNull
  public final ImageView ivCloudPlus;

  /**
   * Held as a nested binding built in bind from the view found under layout_navi.
   */
  @NonNull
  public final ViewActionbarTitleBinding layoutNavi;

  /**
   * Only found here; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerFolder;

  /**
   * A scroller from the recyclerfastscroll library. This class does not attach it to
   * recyclerFolder; a caller has to link them.
   */
  @NonNull
  public final RecyclerFastScroller rvFastScroller;

  @NonNull
  public final TextView tvAddFolder;

  @NonNull
  public final TextView tvStorageLimitTotalSize;

  @NonNull
  public final RelativeLayout viewBottom;

  private ActivityImageStorageBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout btnNewFolder, @NonNull ImageView ivCloudPlus,
      @NonNull ViewActionbarTitleBinding layoutNavi, @NonNull RecyclerView recyclerFolder,
      @NonNull RecyclerFastScroller rvFastScroller, @NonNull TextView tvAddFolder,
      @NonNull TextView tvStorageLimitTotalSize, @NonNull RelativeLayout viewBottom) {
    this.rootView = rootView;
    this.btnNewFolder = btnNewFolder;
    this.ivCloudPlus = ivCloudPlus;
    this.layoutNavi = layoutNavi;
    this.recyclerFolder = recyclerFolder;
    this.rvFastScroller = rvFastScroller;
    this.tvAddFolder = tvAddFolder;
    this.tvStorageLimitTotalSize = tvStorageLimitTotalSize;
    this.viewBottom = viewBottom;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageStorageBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the caller must attach getRoot() somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageStorageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false regardless of attachToParent, so attaching happens only through
    // addView. With attachToParent true, parent must be non-null or that call throws.
    View root = inflater.inflate(R.layout.activity_image_storage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageStorageBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id for the error below.
    int id;
    // The order of the lookups decides which id is reported. For example, with recycler_folder and
    // viewBottom both missing, the error names recycler_folder because it is checked fourth and
    // viewBottom last.
    missingId: {
      id = R.id.btn_new_folder;
      RelativeLayout btnNewFolder = ViewBindings.findChildViewById(rootView, id);
      if (btnNewFolder == null) {
        break missingId;
      }

      id = R.id.iv_cloud_plus;
      ImageView ivCloudPlus = ViewBindings.findChildViewById(rootView, id);
      if (ivCloudPlus == null) {
        break missingId;
      }

      id = R.id.layout_navi;
      View layoutNavi = ViewBindings.findChildViewById(rootView, id);
      if (layoutNavi == null) {
        break missingId;
      }
      // Any failure inside the nested bind surfaces from that call, not from this block's error
      // path.
      ViewActionbarTitleBinding binding_layoutNavi = ViewActionbarTitleBinding.bind(layoutNavi);

      id = R.id.recycler_folder;
      RecyclerView recyclerFolder = ViewBindings.findChildViewById(rootView, id);
      if (recyclerFolder == null) {
        break missingId;
      }

      id = R.id.rv_fast_scroller;
      RecyclerFastScroller rvFastScroller = ViewBindings.findChildViewById(rootView, id);
      if (rvFastScroller == null) {
        break missingId;
      }

      id = R.id.tv_add_folder;
      TextView tvAddFolder = ViewBindings.findChildViewById(rootView, id);
      if (tvAddFolder == null) {
        break missingId;
      }

      id = R.id.tv_storage_limit_total_size;
      TextView tvStorageLimitTotalSize = ViewBindings.findChildViewById(rootView, id);
      if (tvStorageLimitTotalSize == null) {
        break missingId;
      }

      id = R.id.viewBottom;
      RelativeLayout viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails here with a ClassCastException even after every
      // lookup succeeded.
      return new ActivityImageStorageBinding((RelativeLayout) rootView, btnNewFolder, ivCloudPlus,
          binding_layoutNavi, recyclerFolder, rvFastScroller, tvAddFolder, tvStorageLimitTotalSize,
          viewBottom);
    }
    // getResourceName turns the stored id into a package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
