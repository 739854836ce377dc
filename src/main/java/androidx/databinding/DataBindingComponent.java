package androidx.databinding;

/**
 * The component that data binding hands to bindings. No binding adapter of this app is an instance
 * method, so it has no getters.
 */
public interface DataBindingComponent {
}
