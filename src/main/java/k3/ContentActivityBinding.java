/*
 * Holds the views of activity_content: root LinearLayout, back button image and page title text.
 * getRoot returns the root.
 */
package k3;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/** View binding of activity_content. */
public final class ContentActivityBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView back;
    public final TextView pageTitle;

    public ContentActivityBinding(LinearLayout root, ImageView back, TextView pageTitle) {
        this.root = root;
        this.back = back;
        this.pageTitle = pageTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
