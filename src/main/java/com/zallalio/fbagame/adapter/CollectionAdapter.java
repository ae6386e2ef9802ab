/*
 * Lists home subject rows and advertisement rows, using each item's description value as the view
 * type. Type 256 builds an AdvertisementViewHolder that shows a banner ad; any other type builds a
 * SubjectViewHolder. A subject row shows its title, summary and cover, plus a grid of up to four
 * games fetched by getSubjectInfo on every bind. refreshItems replaces the items and appendItems
 * adds to them; headerCount only shifts the insertion notification. Tapping a subject row opens
 * SubjectContentActivity with the id of the item one index below the holder's adapter position.
 */
package com.zallalio.fbagame.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.SubjectContentActivity;
import com.zallalio.fbagame.ad.AdDispatcher;
import com.zallalio.fbagame.model.HomeSubjectInfo;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.ImageLoader2;
import com.zallalio.fbagame.util.DensityUtil;
import com.zallalio.fbagame.util.ScreenUtil;
import com.zallalio.fbagame.view.AdvertisementViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    /**
     * 4dp in pixels, passed as the corner radius when game icons load.
     */
    private final int gridMargin;
    private final LayoutInflater inflater;
    /**
     * 10dp in pixels, passed as the corner radius when subject covers load.
     */
    private final int imageMargin;
    private final List<HomeSubjectInfo.ListBean> items;
    /**
     * (screen width − 24) / 4 in pixels. A 1080 px screen gives 264, so showBannerAd gets 1056 and
     * 264.
     */
    private final int itemSize;
    /**
     * 12dp in pixels, used as the cover's top margin in the first row only.
     */
    private final int topMargin;

    /**
     * Backs one subject's GridView; item ids are simply positions.
     */
    private class GameGridAdapter extends BaseAdapter {

        private class GameViewHolder {

            private ImageView iconView;
            private TextView nameView;
        }

        private final List<HomeSubjectInfo.ListBean> items;

        private GameGridAdapter(@NonNull List<HomeSubjectInfo.ListBean> list) {
            this.items = list;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int i) {
            return this.items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            GameViewHolder gameViewHolder;
            // New views get a GameViewHolder stored as their tag; recycled views reuse that tag
            // instead of new lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_collection_game, viewGroup, false);
                gameViewHolder = new GameViewHolder();
                gameViewHolder.iconView = convertView.findViewById(R.id.item_collection_game_icon);
                gameViewHolder.nameView = convertView.findViewById(R.id.item_collection_game_name);
                convertView.setTag(gameViewHolder);
            } else {
                gameViewHolder = (GameViewHolder) convertView.getTag();
            }
            ImageLoader2.loadRoundedRadius(items.get(position).getLogo(), gameViewHolder.iconView, gridMargin);
            gameViewHolder.nameView.setText(this.items.get(position).getName());
            return convertView;
        }
    }

    /**
     * Offset added to the start index in appendItems notifications: the refresh header and
     * extraHeaderCount, so the one-argument constructor leaves it at 1.
     */
    private int headerCount;

    private static class SubjectViewHolder extends RecyclerView.ViewHolder {

        private final GridView gridView;
        private final TextView titleView;
        private final ImageView imageView;
        private final View titleBar;
        private final TextView descView;

        private SubjectViewHolder(@NonNull View view) {
            super(view);
            this.titleBar = view.findViewById(R.id.item_collection_title_bar);
            this.titleView = view.findViewById(R.id.item_collection_title);
            this.imageView = view.findViewById(R.id.item_collection_image);
            this.gridView = view.findViewById(R.id.item_collection_grid_view);
            this.descView = view.findViewById(R.id.item_collection_desc);
        }
    }

    public CollectionAdapter(Activity activity) {
        this(activity, 0);
    }

    private void loadGames(String subjectId, final SubjectViewHolder subjectViewHolder) {
        // A fresh token object is set as the grid's tag, and a response is dropped unless the tag
        // is still that token. This stops a reply for an earlier bind from filling a reused
        // holder. The grid's adapter and click listener are cleared first, so the old subject's
        // games don't show while loading.
        final Object requestToken = new Object();
        subjectViewHolder.gridView.setTag(requestToken);
        subjectViewHolder.gridView.setAdapter(null);
        subjectViewHolder.gridView.setOnItemClickListener(null);
        ApiClient.getInstance(this.activity).getSubjectInfo(new ResponseCallback<HomeSubjectInfo>() {
            @Override
            public void onSuccess(HomeSubjectInfo ext) {
                if (subjectViewHolder.gridView.getTag() != requestToken) {
                    return;
                }
                HomeSubjectInfo homeSubjectInfo = ext;
                if (null != homeSubjectInfo) {
                    final List<HomeSubjectInfo.ListBean> list = homeSubjectInfo.getList();
                    if (null != list && !list.isEmpty()) {
                        // At most the first four games are shown; subList is a view of the
                        // response list, not a copy.
                        if (list.size() >= 4) {
                            subjectViewHolder.gridView.setAdapter(new GameGridAdapter(list.subList(0, 4)));
                        } else {
                            subjectViewHolder.gridView.setAdapter(new GameGridAdapter(list));
                        }
                        subjectViewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int position, long j) {
                                // The position indexes the full response list, whose first four
                                // entries match the capped grid.
                                GameUtils.openSoftDetail(CollectionAdapter.this.activity, list.get(position).getId());
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(String s) {

            }
        }, subjectId, 1);
    }


    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int i) {
        // The description value is used directly as the view type, and 256 selects the
        // advertisement layout.
        return this.items.get(i).getDescription();
    }

    public void appendItems(List<HomeSubjectInfo.ListBean> list) {
        // Insertion starts after the header rows and existing items. With headerCount 1 and 10
        // items, appending 5 notifies 5 rows starting at 11.
        int size = this.headerCount + this.items.size();
        this.items.addAll(list);
        notifyItemRangeInserted(size, list.size());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof SubjectViewHolder) {
            final SubjectViewHolder subjectViewHolder = (SubjectViewHolder) viewHolder;
            final HomeSubjectInfo.ListBean item = this.items.get(position);
            // The first row hides its title bar and uses a 12dp top margin. Other rows show the
            // title with a 16dp margin. Both branches set the margin because holders are reused.
            if (position == 0) {
                subjectViewHolder.titleBar.setVisibility(View.GONE);
                ((ViewGroup.MarginLayoutParams) subjectViewHolder.imageView.getLayoutParams()).topMargin = this.topMargin;
            } else {
                subjectViewHolder.titleBar.setVisibility(View.VISIBLE);
                subjectViewHolder.titleView.setText(item.getName());
                ((ViewGroup.MarginLayoutParams) subjectViewHolder.imageView.getLayoutParams()).topMargin = DensityUtil.dipToPx(this.activity, 16.0f);
            }
            subjectViewHolder.descView.setText(item.getSummary());
            ImageLoader2.loadRoundedRadius(item.getLogo(), subjectViewHolder.imageView, this.imageMargin);
            // A request is sent on every bind, including rebinds after scrolling.
            loadGames(item.getId(), subjectViewHolder);
        } else if (viewHolder instanceof AdvertisementViewHolder) {
            AdvertisementViewHolder advertisementViewHolder = (AdvertisementViewHolder) viewHolder;
            int i = this.itemSize;
            AdDispatcher.showBannerAd(this.activity, advertisementViewHolder.adContainer, i * 4, i);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        //广告位
        if (i == 256) {
            // 256 is the view type used for advertisement rows.
            return new AdvertisementViewHolder(this.inflater.inflate(R.layout.item_advertisement, viewGroup, false));
        }
        View inflate = this.inflater.inflate(R.layout.item_collection, viewGroup, false);
        final SubjectViewHolder subjectViewHolder = new SubjectViewHolder(inflate);
        subjectViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One is subtracted from the adapter position before indexing items, e.g. adapter
                // position 3 reads items index 2.
                int adapterPosition = subjectViewHolder.getAdapterPosition() - 1;
                Intent intent = new Intent();
                intent.setClass(CollectionAdapter.this.activity, SubjectContentActivity.class);
                StringBuilder sb = new StringBuilder();
                sb.append("");
                // The id is turned into a string before being put under "appid".
                sb.append(CollectionAdapter.this.items.get(adapterPosition).getId());
                intent.putExtra("appid", sb.toString());
                CollectionAdapter.this.activity.startActivity(intent);
            }
        });
        return subjectViewHolder;
    }

    public void refreshItems(List<HomeSubjectInfo.ListBean> list) {
        // Clears then copies, so later changes to the caller's list do not reach the adapter; the
        // full notify rebinds every row.
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    public CollectionAdapter(Activity activity, int extraHeaderCount) {
        this.items = new ArrayList<>();
        // Starts at 1 for the refresh header, and extraHeaderCount is added at the end.
        this.headerCount = 1;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        // The float division is truncated to whole pixels by the int cast.
        this.itemSize = (int) ((((float) ScreenUtil.getScreenWidth(activity)) - 24.0f) / 4.0f);
        this.topMargin = DensityUtil.dipToPx(activity, 12.0f);
        this.imageMargin = DensityUtil.dipToPx(activity, 10.0f);
        this.gridMargin = DensityUtil.dipToPx(activity, 4.0f);
        this.headerCount += extraHeaderCount;
    }
}
