// Stand-in for androidx.databinding:databinding-runtime (not served here): the base of generated
// data-binding classes. Views are mapped by id into the bindings array, and a binding class is found
// by the layout's name (<app package>.databinding.<CamelName>BindingImpl), as the generated mapper would.
package androidx.databinding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

/**
 * Keeps the root and component and, after requestRebind, runs pending bindings from the root's
 * message queue; localFieldCount is ignored, so no field observers exist, unlike the library.
 */
public abstract class ViewDataBinding implements ViewBinding {
    private final View mRoot;
    protected final DataBindingComponent mBindingComponent;
    private boolean mPendingRebind;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mBindingComponent = (DataBindingComponent) bindingComponent;
        mRoot = root;
    }

    public static class IncludedLayouts {
    }

    @Override
    public View getRoot() {
        return mRoot;
    }

    /**
     * Plain tag here, replacing any existing one; the library stores it under a dedicated tag id.
     */
    protected void setRootTag(View view) {
        view.setTag(this);
    }

    protected void requestRebind() {
        if (mPendingRebind) return;
        mPendingRebind = true;
        mRoot.post(this::executePendingBindings);
    }

    public void executePendingBindings() {
        mPendingRebind = false;
        if (hasPendingBindings()) executeBindings();
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        bindings[0] = root;
        // Only id lookups fill bindings here; the library also maps tagged views and included
        // layouts.
        if (viewsWithIds != null) {
            for (int i = 0; i < viewsWithIds.size(); i++) {
                View view = root.findViewById(viewsWithIds.keyAt(i));
                if (view != null) bindings[viewsWithIds.valueAt(i)] = view;
            }
        }
        return bindings;
    }

    @SuppressWarnings("unchecked")
    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
                                                                  ViewGroup parent, boolean attachToParent, Object component) {
        View root = inflater.inflate(layoutId, parent, false);
        if (parent != null && attachToParent) parent.addView(root);
        return (T) bind(component, root, layoutId);
    }

    protected static ViewDataBinding bind(Object component, View root, int layoutId) {
        Resources res = root.getResources();
        String name = res.getResourceEntryName(layoutId);
        StringBuilder camel = new StringBuilder();
        for (String part : name.split("_")) {
            if (!part.isEmpty()) camel.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        String className = res.getResourcePackageName(layoutId) + ".databinding." + camel + "BindingImpl";
        try {
            return (ViewDataBinding) Class.forName(className)
                    .getConstructor(DataBindingComponent.class, View.class)
                    .newInstance((DataBindingComponent) component, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no data binding for layout " + name, e);
        }
    }
}
