// Stand-in for androidx.databinding:databinding-runtime (not served here): the binding component type.
package androidx.databinding;

public interface DataBindingComponent {
}
