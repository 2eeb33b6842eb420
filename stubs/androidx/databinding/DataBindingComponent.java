/*
 * Stand-in for the androidx data-binding runtime (not served by the registry here): only the
 * members that the project's binding classes call.
 */
package androidx.databinding;

/** Passed through to the binding classes; this project's bindings use no binding adapters. */
public interface DataBindingComponent {
}
