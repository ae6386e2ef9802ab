/*
 * Holds the views of activity_h5: a root LinearLayout, a back image and the WebView. getRoot
 * returns that root.
 */
package k3;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/** View binding of activity_h5. */
public final class H5ActivityBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView back;
    public final WebView webView;

    public H5ActivityBinding(LinearLayout root, ImageView back, WebView webView) {
        this.root = root;
        this.back = back;
        this.webView = webView;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
