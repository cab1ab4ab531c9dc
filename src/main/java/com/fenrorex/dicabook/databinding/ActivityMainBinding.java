/*
 * Binds the main screen layout, exposing buttons, icons, labels and two included layouts as typed
 * fields. inflate builds the tree and defers to bind. bind looks the children up in a fixed order,
 * wraps the two included layouts in their own bindings, and throws on the first id that cannot be
 * found. The root itself doubles as the drawerLayout field, so getRoot and drawerLayout return the
 * same RelativeLayout.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * The same object as drawerLayout; both are set from the root passed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout btnCart;

  @NonNull
  public final RelativeLayout btnMenu;

  @NonNull
  public final RelativeLayout btnNotification;

  /**
   * Not found by a child lookup: bind fills this by casting the root, so it is always identical to
   * the value getRoot returns.
   */
  @NonNull
  public final RelativeLayout drawerLayout;

  /**
   * Nested bindings for the two included layouts; their children are reached through these objects
   * rather than through fields of this class.
   */
  @NonNull
  public final MainContentBinding includeLayoutContent;

  @NonNull
  public final ViewErrorNetworkBinding includeViewErrorNetwork;

  @NonNull
  public final ImageView ivCart;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final ImageView ivNotification;

  @NonNull
  public final RelativeLayout navi;

  @NonNull
  public final ImageView new1;

  @NonNull
  public final TextView tvCart;

  @NonNull
  public final TextView tvNotification;

  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout btnCart,
      @NonNull RelativeLayout btnMenu, @NonNull RelativeLayout btnNotification,
      @NonNull RelativeLayout drawerLayout, @NonNull MainContentBinding includeLayoutContent,
      @NonNull ViewErrorNetworkBinding includeViewErrorNetwork, @NonNull ImageView ivCart,
      @NonNull ImageView ivLogo, @NonNull ImageView ivMenu, @NonNull ImageView ivNotification,
      @NonNull RelativeLayout navi, @NonNull ImageView new1, @NonNull TextView tvCart,
      @NonNull TextView tvNotification) {
    this.rootView = rootView;
    this.btnCart = btnCart;
    this.btnMenu = btnMenu;
    this.btnNotification = btnNotification;
    this.drawerLayout = drawerLayout;
    this.includeLayoutContent = includeLayoutContent;
    this.includeViewErrorNetwork = includeViewErrorNetwork;
    this.ivCart = ivCart;
    this.ivLogo = ivLogo;
    this.ivMenu = ivMenu;
    this.ivNotification = ivNotification;
    this.navi = navi;
    this.new1 = new1;
    this.tvCart = tvCart;
    this.tvNotification = tvNotification;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, leaving attachment and layout parameters to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and then added manually, so bind receives this layout's root and not the
    // parent. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Tracks the id currently being resolved; a break out of the labeled block leaves it holding
    // the id that was not found.
    int id;
    missingId: {
      id = R.id.btnCart;
      RelativeLayout btnCart = ViewBindings.findChildViewById(rootView, id);
      if (btnCart == null) {
        break missingId;
      }

      id = R.id.btnMenu;
      RelativeLayout btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      id = R.id.btnNotification;
      RelativeLayout btnNotification = ViewBindings.findChildViewById(rootView, id);
      if (btnNotification == null) {
        break missingId;
      }

      // The root is taken by cast rather than searched for among its children. Because this runs
      // after the first three lookups, a root that is not a RelativeLayout surfaces as
      // ClassCastException only once btnCart, btnMenu and btnNotification have been found.
      RelativeLayout drawerLayout = (RelativeLayout) rootView;

      id = R.id.includeLayoutContent;
      View includeLayoutContent = ViewBindings.findChildViewById(rootView, id);
      if (includeLayoutContent == null) {
        break missingId;
      }
      // The included content view is bound as a whole. Its own bind can throw for children missing
      // inside it, before the remaining lookups here run.
      MainContentBinding binding_includeLayoutContent = MainContentBinding.bind(includeLayoutContent);

      id = R.id.includeViewErrorNetwork;
      View includeViewErrorNetwork = ViewBindings.findChildViewById(rootView, id);
      if (includeViewErrorNetwork == null) {
        break missingId;
      }
      ViewErrorNetworkBinding binding_includeViewErrorNetwork = ViewErrorNetworkBinding.bind(includeViewErrorNetwork);

      id = R.id.ivCart;
      ImageView ivCart = ViewBindings.findChildViewById(rootView, id);
      if (ivCart == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ivMenu;
      ImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.ivNotification;
      ImageView ivNotification = ViewBindings.findChildViewById(rootView, id);
      if (ivNotification == null) {
        break missingId;
      }

      id = R.id.navi;
      RelativeLayout navi = ViewBindings.findChildViewById(rootView, id);
      if (navi == null) {
        break missingId;
      }

      id = R.id.new1;
      ImageView new1 = ViewBindings.findChildViewById(rootView, id);
      if (new1 == null) {
        break missingId;
      }

      id = R.id.tvCart;
      TextView tvCart = ViewBindings.findChildViewById(rootView, id);
      if (tvCart == null) {
        break missingId;
      }

      id = R.id.tvNotification;
      TextView tvNotification = ViewBindings.findChildViewById(rootView, id);
      if (tvNotification == null) {
        break missingId;
      }

      // drawerLayout is passed twice: once as the root and once as the drawerLayout field.
      return new ActivityMainBinding(drawerLayout, btnCart, btnMenu, btnNotification, drawerLayout,
          binding_includeLayoutContent, binding_includeViewErrorNetwork, ivCart, ivLogo, ivMenu,
          ivNotification, navi, new1, tvCart, tvNotification);
    }
    // The name comes from the resources; for example, a missing ivLogo gives a message ending in
    // com.fenrorex.dicabook:id/ivLogo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
