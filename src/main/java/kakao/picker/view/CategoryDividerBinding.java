/*
 * View binding for the category divider layout, whose LinearLayout root is returned by both
 * getRoot and getRootLayout.
 */
package kakao.picker.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.kakao.sdk.friend.R;

public final class CategoryDividerBinding implements ViewBinding {
  public final LinearLayout rootView;

  public static CategoryDividerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view itself; the view is added to the parent only when
    // attachToParent is true, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.kakao_sdk_category_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    if (root == null) {
      throw new NullPointerException("rootView");
    }
    return new CategoryDividerBinding((LinearLayout) root);
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public CategoryDividerBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  public LinearLayout getRootLayout() {
    return rootView;
  }
}
