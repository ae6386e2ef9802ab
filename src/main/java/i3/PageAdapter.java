/*
 * Feeds the given Page array to a ViewPager2, one fragment per array element.
 */
package i3;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import n3.Page;

/** The main screen's pages, in navigation-bar order. */
public final class PageAdapter extends FragmentStateAdapter {
    private final Page[] pages;

    public PageAdapter(Page[] pages, FragmentActivity host) {
        super(host);
        this.pages = pages;
    }

    @Override
    public final int getItemCount() {
        return pages.length;
    }

    @Override
    public final Fragment createFragment(int position) {
        // Returns the array's own Page instance rather than a new fragment, so position must be
        // below pages.length.
        return pages[position];
    }
}
