/*
 * Shows a two-column wallpaper grid built locally from six fixed titles, needing no config.
 * bindListeners creates the adapter that initData then fills, so bindListeners must run first.
 */
package n3;

import androidx.recyclerview.widget.GridLayoutManager;

import com.telsafen.cartoon.model.Wallpaper;

import java.util.ArrayList;
import java.util.List;

import p3.Constants;

/** Tab 0, always open: the wallpaper grid. */
public final class HomePage extends Page {
    private static final String[] TITLES = {"星空", "海边", "森林", "雪山", "城市夜景", "花田"};
    private WallpaperAdapter adapter;

    @Override
    public final void bindListeners() {
        getBinding().header.setText("壁纸");
        adapter = new WallpaperAdapter(this);
        getBinding().list.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        getBinding().list.setAdapter(adapter);
    }

    @Override
    public final void initData() {
        List<Wallpaper> wallpapers = new ArrayList<>();
        for (int i = 0; i < TITLES.length; i++) {
            // Ids and image numbers start at 1: TITLES[0] becomes wallpaper 1 with image BASE_URL
            // + "wallpaper/1.jpg".
            wallpapers.add(new Wallpaper(i + 1, TITLES[i], Constants.BASE_URL + "wallpaper/" + (i + 1) + ".jpg"));
        }
        adapter.submitList(wallpapers);
    }
}
