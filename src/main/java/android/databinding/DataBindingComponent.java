package android.databinding;

/** Binding component: every binding adapter of this app is static, so it has no getters. */
public interface DataBindingComponent {
}
