package unnamed;

import androidx.viewbinding.ViewBinding;

/** The binding classes' name for androidx.viewbinding.ViewBinding. */
public interface ViewBindingContract extends ViewBinding {
}
