/*
 * Binds a list of square posts into RecyclerView rows, choosing a banner ad layout or a post
 * layout from each item's description value. onCreateViewHolder inflates the layout for the view
 * type and wires click handlers once per holder. Those handlers look the item up again from the
 * holder's adapter position minus headerNum, while onBindViewHolder reads the list at the raw
 * position. Post rows show an avatar, name, HTML-stripped title, an image, GIF or video block
 * picked by action type, a topic tag from the category id and a like count. Tapping the like count
 * posts a record to the server and, on a status of "1", updates that row in place.
 */
package com.zallalio.fbagame.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JzvdStd;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.ad.AdDispatcher;
import com.zallalio.fbagame.activity.PostDetailActivity;
import com.zallalio.fbagame.activity.TopicDetailActivity;
import com.zallalio.fbagame.common.Constants;
import com.zallalio.fbagame.model.BaseBean;
import com.zallalio.fbagame.model.SquareListBean;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.ImageLoader2;
import com.zallalio.fbagame.util.ScreenUtil;
import com.zallalio.fbagame.util.StatReporter;
import com.zallalio.fbagame.view.AdvertisementViewHolder;
import com.zallalio.fbagame.view.ReportDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared Glide options for the single-GIF case: the default icon while loading and on error,
     * all data cached on disk, and high request priority.
     */
    private final RequestOptions requestOptions = RequestOptions.placeholderOf(R.drawable.icon_default).error(R.drawable.icon_default)
            .diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);
    private final Activity activity;
    private final List<SquareListBean.Data> data;
    /**
     * Offset subtracted from the adapter position in every click handler before indexing data.
     */
    private final int headerNum;
    private final int itemWidth;

    public PostAdapter(Activity activity, List<SquareListBean.Data> data, int headerNum) {
        this.activity = activity;
        this.data = data;
        this.headerNum = headerNum;
        // A quarter of the screen width after taking off 24. A 1080-wide screen gives (1080 - 24)
        // / 4 = 264. Ad banners use this value as their height and four times it as their width.
        itemWidth = (int) ((ScreenUtil.getScreenWidth(activity) - 6 * 4) / 4f);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The description value itself is the view type, so onCreateViewHolder sees the same
        // number; only the ad value selects a different layout.
        return data.get(position).getDescription();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final SquareListBean.Data data = this.data.get(position);
        // description 291 marks an advertisement item
        if (291 == data.getDescription()) {
            // The cast holds because onCreateViewHolder built an AdvertisementViewHolder for this
            // same view type.
            final AdvertisementViewHolder holder = (AdvertisementViewHolder) viewHolder;
            // The banner is requested at 4 × itemWidth by itemWidth, for example 1056 by 264 on a
            // 1080-wide screen.
            AdDispatcher.showBannerAd(activity, holder.adContainer, 4 * itemWidth, itemWidth);
        } else {
            PostViewHolder holder = (PostViewHolder) viewHolder;
            ImageLoader2.loadPlainImage(data.getAvatar(), holder.headerImage);
            holder.nameText.setText(data.getUsername());
            if (!TextUtils.isEmpty(data.getTitle())) {
                // Html.fromHtml drops the markup and decodes entities, and trimming removes
                // leading and trailing whitespace left by block tags.
                holder.contentText.setText(String.valueOf(Html.fromHtml(data.getTitle())).trim());
            } else {
                // Cleared explicitly so a recycled row does not keep the previous post's text.
                holder.contentText.setText("");
            }
            // Action type "1" shows the image block and "2" shows the video player. Other values
            // hide both.
            switch (data.getActiontype()) {
                case "1":
                    holder.videoPlayer.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(data.getImages())) {
                        holder.imageContainer.setVisibility(View.GONE);
                    } else {
                        holder.imageContainer.setVisibility(View.VISIBLE);
                        // Images arrive as one comma-separated string, so "a.jpg,b.jpg,c.jpg"
                        // yields three entries, and only the first two are ever shown. A string of
                        // only commas splits to an empty list, and then neither branch below runs.
                        List<String> images = new ArrayList<>(Arrays.asList(data.getImages().split(",")));
                        if (images.size() == 1) {
                            // The suffix test is case sensitive, so only a lower-case ".gif" takes
                            // the animated path.
                            if (images.get(0).endsWith(".gif")) {
                                holder.image1.setVisibility(View.GONE);
                                holder.image2.setVisibility(View.GONE);
                                holder.gifImage.setVisibility(View.VISIBLE);
                                ViewGroup.LayoutParams layoutParams = holder.gifImage.getLayoutParams();
                                // A lone GIF gets two thirds of the display width, for example 720
                                // px on a 1080 px display. It is loaded through Glide as a GIF
                                // rather than through ImageLoader2.
                                layoutParams.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 2 / 3f);
                                holder.gifImage.setLayoutParams(layoutParams);
                                Glide.with(activity).asGif().load(images.get(0)).apply(requestOptions).into(holder.gifImage);
                            } else {
                                holder.image1.setVisibility(View.VISIBLE);
                                // INVISIBLE rather than GONE keeps the second slot's space, so a
                                // single picture takes the same width as one of a pair.
                                holder.image2.setVisibility(View.INVISIBLE);
                                holder.gifImage.setVisibility(View.GONE);
                                ImageLoader2.loadPlainImage(images.get(0), holder.image1);
                            }
                        } else if (images.size() > 1) {
                            holder.image1.setVisibility(View.VISIBLE);
                            holder.image2.setVisibility(View.VISIBLE);
                            holder.gifImage.setVisibility(View.GONE);
                            ImageLoader2.loadPlainImage(images.get(0), holder.image1);
                            ImageLoader2.loadPlainImage(images.get(1), holder.image2);
                        }
                    }
                    break;
                case "2":
                    holder.imageContainer.setVisibility(View.GONE);
                    holder.videoPlayer.setVisibility(View.VISIBLE);
                    // The thumbnail comes from the logo URL, and the player is given the video URL
                    // with an empty title.
                    ImageLoader2.loadPlainImage(data.getLogo(), holder.videoPlayer.thumbImageView);
                    holder.videoPlayer.setUp(data.getVideo_url(), "");
                    break;
                default:
                    holder.imageContainer.setVisibility(View.GONE);
                    holder.videoPlayer.setVisibility(View.GONE);
                    break;
            }
            // When the lookup returns null the tag row is hidden; otherwise tapping it opens the
            // topic, as wired in onCreateViewHolder.
            String tag = Constants.getTagByCatId(data.getCatid());
            if (tag == null) {
                holder.strategyLayout.setVisibility(View.GONE);
            } else {
                holder.strategyLayout.setVisibility(View.VISIBLE);
                holder.strategyText.setText(tag);
            }
            // An empty dig count is shown as "0". The like icon and colour start unliked, so a
            // recycled row does not keep another post's like.
            holder.praiseText.setCompoundDrawablesRelativeWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.icon_ding), null, null, null);
            holder.praiseText.setTextColor(activity.getResources().getColor(R.color.gray_91));
            if (!TextUtils.isEmpty(data.getDignum())) {
                holder.praiseText.setText(data.getDignum());
            } else {
                holder.praiseText.setText("0");
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Any view type other than the ad value gets the post layout.
        if (291 == viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_advertisement, viewGroup, false);
            return new AdvertisementViewHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_post, viewGroup, false);
            final PostViewHolder holder = new PostViewHolder(view);
            // Listeners are attached once per holder rather than on each bind, so each handler
            // re-reads the current item from the holder's adapter position at click time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatReporter.reportItemView(85, "", "", "", "");
                    // Requires the row's adapter position minus headerNum to be a valid index into
                    // data.
                    SquareListBean.Data data = PostAdapter.this.data.get(holder.getAdapterPosition() - headerNum);
                    Intent intent = new Intent(activity, PostDetailActivity.class);
                    // The detail screen receives the post id and its game id as the extras "id"
                    // and "game_id".
                    intent.putExtra("id", data.getId());
                    intent.putExtra("game_id", data.getGame_id());
                    activity.startActivity(intent);
                }
            });
            holder.strategyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SquareListBean.Data data = PostAdapter.this.data.get(holder.getAdapterPosition() - headerNum);
                    // Opens the topic screen keyed by this post's category id.
                    activity.startActivity(new Intent(activity, TopicDetailActivity.class).putExtra("catid", data.getCatid()));
                }
            });
            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The more button only opens a report dialog and passes it nothing about the
                    // post.
                    new ReportDialog(activity).show();
                }
            });
            holder.praiseText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item is captured before the request, so the count shown on success is
                    // based on the dig count at click time.
                    final SquareListBean.Data data = PostAdapter.this.data.get(holder.getAdapterPosition() - headerNum);
                    // The request carries a token built from the activity, the post id and the
                    // literal "1" as its last argument.
                    ApiClient.getInstance(activity).submitRecord(new ResponseCallback<BaseBean>() {
                        @Override
                        public void onFailure(String errorResponse) {
                            // A failed request shows a network-error toast and leaves the row
                            // unchanged.
                            BottomToast.showShort(activity, "点赞失败，网络错误");
                        }

                        @Override
                        public void onSuccess(BaseBean response) {
                            // Only a status of "1" counts as a successful like; any other status
                            // shows the server's message instead.
                            if ("1".equals(response.getStatus())) {
                                BottomToast.showShort(activity, "点赞成功");
                                // The highlighted icon is set only on API 17 and above, where the
                                // relative compound-drawable call exists. The count and colour
                                // change on all versions.
                                if (Build.VERSION.SDK_INT >= 17) {
                                    holder.praiseText.setCompoundDrawablesRelativeWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.icon_ding_select), null, null, null);
                                }
                                // Shows the stored count plus one, so "12" becomes "13". The
                                // item's dignum is not written back, so a later rebind shows the
                                // stored value with the unliked icon.
                                holder.praiseText.setText(String.valueOf(GameUtils.parseIntSafe(data.getDignum()) + 1));
                                holder.praiseText.setTextColor(activity.getResources().getColor(R.color.tag_indicator));
                            } else {
                                BottomToast.showShort(activity, response.getMsg());
                            }
                        }
                    }, GameUtils.buildRequestToken(activity), data.getId(), "1");
                }
            });
            return holder;
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        // For a row whose layout lacks this id the lookup returns null, and the check below skips
        // it.
        JzvdStd jzvdStd = holder.itemView.findViewById(R.id.item_post_video);
        if (jzvdStd != null && jzvdStd.getVisibility() == View.VISIBLE) {
            // Resetting a visible player when its row leaves the window stops playback for a row
            // that is no longer on screen.
            jzvdStd.reset();
        }
    }

    /**
     * Holds the post row's views, looked up once when the holder is created. The outer adapter
     * reads these private fields directly.
     */
    public static class PostViewHolder extends RecyclerView.ViewHolder {
        private final ImageView headerImage;
        private final TextView nameText;
        private final ImageView moreButton;
        private final TextView contentText;
        private final View imageContainer;
        private final ImageView image1;
        private final ImageView image2;
        private final JzvdStd videoPlayer;
        private final View strategyLayout;
        private final TextView strategyText;
        private final ImageView gifImage;
        private final TextView praiseText;

        public PostViewHolder(@NonNull View itemView) {
            super(itemView);
            headerImage = itemView.findViewById(R.id.item_post_header);
            nameText = itemView.findViewById(R.id.item_post_name);
            moreButton = itemView.findViewById(R.id.item_post_more);
            contentText = itemView.findViewById(R.id.item_post_text);
            imageContainer = itemView.findViewById(R.id.item_post_image);
            image1 = itemView.findViewById(R.id.item_post_image1);
            image2 = itemView.findViewById(R.id.item_post_image2);
            videoPlayer = itemView.findViewById(R.id.item_post_video);
            strategyLayout = itemView.findViewById(R.id.item_post_strategy);
            strategyText = itemView.findViewById(R.id.item_post_strategy_text);
            gifImage = itemView.findViewById(R.id.item_post_gif);
            praiseText = itemView.findViewById(R.id.item_post_praise);
        }
    }
}
