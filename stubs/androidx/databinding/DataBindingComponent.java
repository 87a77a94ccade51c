// Stand-in for androidx.databinding.DataBindingComponent (databinding-runtime, not served here).
package androidx.databinding;

/**
 * Holds the binding adapters of a binding; this app has none.
 */
public interface DataBindingComponent {
}
