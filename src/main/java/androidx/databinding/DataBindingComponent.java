package androidx.databinding;

/**
 * The app's data-binding component, which the data-binding compiler generates. It declares a getter for each class
 * whose binding adapters are instance methods; there is none so far.
 */
public interface DataBindingComponent {
}
