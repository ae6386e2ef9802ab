/*
 * Binds Wallpaper items to grid cells holding a title and an image loaded through Glide. When a
 * new list is submitted, ListAdapter uses Wallpaper's diff callback to work out which cells
 * change. Clicks go back through the owning Page's open, which passes the title and image to
 * WallpaperDetailActivity.
 */
package n3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telsafen.cartoon.activity.WallpaperDetailActivity;
import com.telsafen.cartoon.model.Wallpaper;
import com.zallalio.jieji.emu.R;

/** The wallpaper grid: a click opens the wallpaper's detail screen. */
public final class WallpaperAdapter extends ListAdapter<Wallpaper, WallpaperAdapter.Holder> {
    private final Page page;

    public WallpaperAdapter(Page page) {
        super(Wallpaper.getDiffCallback());
        this.page = page;
    }

    @Override
    public final Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallpaper, parent, false));
    }

    @Override
    public final void onBindViewHolder(Holder holder, int position) {
        final Wallpaper wallpaper = getItem(position);
        holder.title.setText(wallpaper.getTitle());
        Glide.with(holder.image).load(wallpaper.getImage()).into(holder.image);
        // A new listener is set on every bind and captures the item bound now, so a recycled cell
        // opens the wallpaper it currently shows rather than an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                page.open(WallpaperDetailActivity.class, "title", wallpaper.getTitle(), "image", wallpaper.getImage());
            }
        });
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        /**
         * The child views are looked up once per holder, not on each bind.
         */
        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
        }
    }
}
