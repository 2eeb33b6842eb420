/*
 * Stand-in for the androidx data-binding runtime (not served by the registry here): only the
 * members that the project's binding classes call.
 */
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import com.model.x.launcher.R;

/** Base of the generated binding classes: keeps the root and finds the bound views. */
public abstract class ViewDataBinding {

    /** Layouts included with a binding of their own; the project's bindings declare none. */
    protected static class IncludedLayouts {
    }

    private final View mRoot;

    /**
     * androidx keeps bindingComponent and a listener per local field; this stub drops both.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    protected abstract void executeBindings();

    /** The bindings here evaluate no expressions, so a rebind runs at once. */
    protected void requestRebind() {
        // androidx posts this to the next frame instead of running it now.
        executePendingBindings();
    }

    public void executePendingBindings() {
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    /** Marks each root of a multi-root layout as belonging to this binding. */
    protected void setRootTag(View[] roots) {
        for (View root : roots) {
            root.setTag(R.id.dataBinding, this);
        }
    }

    /**
     * Fills slot 0 with the root, slot N with the view tagged "binding_N" (a root tagged
     * "layout/name_N" takes slot N) and the slots that viewsWithIds gives by view id.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        // includes is ignored; androidx binds included layouts through it.
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View[] roots, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        for (View root : roots) {
            mapBindings(root, bindings, viewsWithIds, true);
        }
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        if (view.getTag(R.id.dataBinding) instanceof ViewDataBinding) {
            return;
        }
        int index = -1;
        Object tag = view.getTag();
        if (tag instanceof String) {
            String text = (String) tag;
            if (isRoot && text.startsWith("layout")) {
                index = tagIndex(text, text.lastIndexOf('_') + 1);
            } else if (text.startsWith("binding_")) {
                index = tagIndex(text, "binding_".length());
            }
        }
        if (index < 0 && viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && index < bindings.length && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    private static int tagIndex(String tag, int start) {
        try {
            return Integer.parseInt(tag.substring(start));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
