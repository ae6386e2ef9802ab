/*
 * Holds the root LinearLayout of fragment_loading and its refresh TextView, both passed in by the
 * caller; getRoot returns that root.
 */
package databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/** View binding of fragment_loading. */
public final class FragmentLoadingBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView refresh;

    public FragmentLoadingBinding(LinearLayout root, TextView refresh) {
        this.root = root;
        this.refresh = refresh;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
