// Stand-in for androidx.databinding.ViewDataBinding (databinding-runtime, not served here).
// Holds only what the app's bindings use.
package androidx.databinding;

import android.view.View;

/**
 * The base of a generated binding: it holds the root view of the bound layout.
 */
public abstract class ViewDataBinding {
    private final View root;

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root,
            int localFieldCount) {
        this.root = root;
    }

    /** The outermost view of the bound layout. */
    public View getRoot() {
        return root;
    }
}
