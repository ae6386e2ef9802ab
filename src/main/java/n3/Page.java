/*
 * Base for the main screen's tabs. It inflates fragment_page into a FragmentPageBinding and gives
 * subclasses two helpers: addRow appends a tappable text row to the rows container, and open
 * starts an activity with string extras. Subclasses fill the header, banner, rows and list from
 * their bindListeners and initData.
 */
package n3;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.BaseFragment;

import com.zallalio.jieji.emu.R;

import databinding.FragmentPageBinding;

/**
 * A page of the main screen: a header, an optional banner, rows of entries and a list (fragment_page).
 */
public abstract class Page extends BaseFragment<FragmentPageBinding> {

    @Override
    public final ViewBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_page, container, false);
        // i always holds the id being looked up, so the exception names the first missing view. If
        // rows is absent, for example, i is R.id.rows when the checks fall through.
        int i = R.id.header;
        TextView header = ViewBindings.findChildViewById(view, R.id.header);
        if (header != null) {
            i = R.id.banner;
            ImageView banner = ViewBindings.findChildViewById(view, R.id.banner);
            if (banner != null) {
                i = R.id.rows;
                LinearLayout rows = ViewBindings.findChildViewById(view, R.id.rows);
                if (rows != null) {
                    i = R.id.list;
                    RecyclerView list = ViewBindings.findChildViewById(view, R.id.list);
                    if (list != null) {
                        return new FragmentPageBinding((LinearLayout) view, header, banner, rows, list);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /** Adds an entry row; listener may be null for a row that only informs. */
    protected final TextView addRow(CharSequence text, View.OnClickListener listener) {
        LinearLayout rows = getBinding().rows;
        // Inflating with attachToRoot false returns the row itself for the cast. addView then
        // appends it, so rows pile up on each call until a caller clears the container.
        TextView row = (TextView) LayoutInflater.from(rows.getContext()).inflate(R.layout.item_row, rows, false);
        row.setText(text);
        row.setOnClickListener(listener);
        rows.addView(row);
        return row;
    }

    /** Starts activity with the given extras, as key, value pairs. */
    protected final void open(Class<?> activity, String... extras) {
        Intent intent = new Intent(requireContext(), activity);
        // The i + 1 bound drops an unpaired trailing key. For ("a", "b", "c") only a=b is put,
        // since at i = 2 the test 3 < 3 fails.
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        startActivity(intent);
    }
}
