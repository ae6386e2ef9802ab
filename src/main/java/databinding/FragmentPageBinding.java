/*
 * Holds the views of fragment_page as passed to the constructor: the root, a header text, a banner
 * image, a rows container and a RecyclerView list. getRoot returns the root LinearLayout.
 */
package databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** View binding of fragment_page, the layout of the main screen's pages. */
public final class FragmentPageBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView header;
    public final ImageView banner;
    public final LinearLayout rows;
    public final RecyclerView list;

    public FragmentPageBinding(LinearLayout root, TextView header, ImageView banner, LinearLayout rows, RecyclerView list) {
        this.root = root;
        this.header = header;
        this.banner = banner;
        this.rows = rows;
        this.list = list;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
