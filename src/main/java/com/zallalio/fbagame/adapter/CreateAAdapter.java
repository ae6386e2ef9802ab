/*
 * Shows participant avatars for a game. Element 0 of gameList is skipped, and each later element
 * gets a row with its user name and a Glide-loaded head image. With zero or one element, a single
 * placeholder row shows the wait_for_add image and hides the name. setGameList swaps the list
 * reference without notifying the adapter, so callers must refresh afterwards.
 */
package com.zallalio.fbagame.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.model.GameNetBean;

import java.util.ArrayList;
import java.util.List;

public class CreateAAdapter extends RecyclerView.Adapter<CreateAAdapter.ViewHolder> {
    private Activity activity;
    /**
     * Starts empty, so the placeholder row shows until a list is set.
     */
    private List<GameNetBean> gameList = new ArrayList<>();

    public CreateAAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // Row count is size − 1 with a minimum of 1: 4 entries give 3 rows, and 0 or 1 entries
        // give one placeholder row.
        if (this.gameList.size() <= 1) {
            return 1;
        }
        return this.gameList.size() - 1;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        if (this.gameList.size() <= 1) {
            // Invisible, so the name keeps its space while hidden.
            viewHolder.userNameView.setVisibility(View.INVISIBLE);
            viewHolder.headImageView.setImageResource(R.drawable.wait_for_add);
            return;
        }
        viewHolder.userNameView.setVisibility(View.VISIBLE);
        // Row i reads element i + 1 because element 0 is skipped.
        viewHolder.userNameView.setText(this.gameList.get(i + 1).getData().getUserNama());
        // Uses the application context, so the load is not tied to the activity's lifecycle.
        RequestManager with = Glide.with(App.getContext());
        // Concatenating with "" turns a null head into the string "null", which falls through to
        // the error image.
        RequestBuilder<Drawable> load = with.load("" + this.gameList.get(i + 1).getData().getHead());
        // Disk caching is off, so each bind fetches the avatar again; game_icon is shown while
        // loading and on error.
        load.apply(new RequestOptions().transform(new CenterCrop()).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.game_icon).error(R.drawable.game_icon)).into(viewHolder.headImageView);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.create_aa_items, viewGroup, false));
    }

    /**
     * Replaces the reference without calling notify.
     */
    public void setGameList(List<GameNetBean> list) {
        this.gameList = list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView headImageView;
        private TextView userNameView;

        public ViewHolder(View view) {
            super(view);
            this.userNameView = view.findViewById(R.id.user_tv);
            this.headImageView = view.findViewById(R.id.head_iv);
        }
    }
}
