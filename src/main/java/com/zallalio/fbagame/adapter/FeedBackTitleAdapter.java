/*
 * Binds feedback entries to rows that show the time, message, game name, up to four thumbnails
 * taken from a semicolon-separated image string, and a nested list of replies drawn by
 * FeedBackItemAdapter. Tapping a thumbnail opens ImageBrowseActivity at that thumbnail's index,
 * and addReply appends a locally built reply to an entry's sub-list. The reply icon and the
 * confirmed delete action both report back through the ProgressCallback given to the constructor.
 * The delete reports back only after an ApiClient request carrying the union id and entry id
 * succeeds. Every row position has its own view type, so a holder is only rebound to the position
 * it was made for.
 */
package com.zallalio.fbagame.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.callback.ProgressCallback;
import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.model.UserMsgListBean;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.DialogUtil;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.ImageLoader2;
import com.zallalio.fbagame.view.imagebrowse.activity.ImageBrowseActivity;

import java.util.ArrayList;

public class FeedBackTitleAdapter extends RecyclerView.Adapter<FeedBackTitleAdapter.ViewHolder> {

    /**
     * Held by reference, not copied: addReply changes entries of this same list, and the caller's
     * later changes to it show up here once a notify call triggers a rebind.
     */
    private final ArrayList<UserMsgListBean> items;
    private final Context context;
    /**
     * Receives updateProgress on a reply tap and updateStatus after a successful delete request,
     * both with the row position captured at bind time.
     */
    private final ProgressCallback listener;

    public FeedBackTitleAdapter(Context context, ArrayList<UserMsgListBean> items, ProgressCallback listener) {
        super();
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Returns null for a null or empty string, which onBindViewHolder treats as "no images".
     * Otherwise it splits on ';', so "a.jpg;b.jpg" gives two names, and String.split drops a
     * trailing empty piece such as the one after "a.jpg;".
     */
    private String[] splitImages(String images) {
        if (images != null && images.length() > 0) {
            return images.split(";");
        }
        return null;
    }

    /**
     * Marks the slots after the last image INVISIBLE so they keep their space; with 2 images,
     * slots 3 and 4 are hidden. Lengths other than 1 to 3 match no case and change nothing.
     */
    private void hideExtraImages(String[] images, ViewHolder holder) {
        switch (images.length) {
            case 1:
                holder.image2.setVisibility(View.INVISIBLE);
                holder.image3.setVisibility(View.INVISIBLE);
                holder.image4.setVisibility(View.INVISIBLE);
                break;
            case 2:
                holder.image3.setVisibility(View.INVISIBLE);
                holder.image4.setVisibility(View.INVISIBLE);
                break;
            case 3:
                holder.image4.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Installs a fresh vertical layout manager and a new FeedBackItemAdapter on every call. The
     * context is cast to Activity here, so the adapter must be built with an Activity context or
     * this throws ClassCastException.
     */
    private void setupSubList(ArrayList<UserMsgListBean> subdata, ViewHolder holder) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.subList.setLayoutManager(layoutManager);
        holder.subList.setHasFixedSize(true);
        holder.subList.setItemViewCacheSize(20);
        FeedBackItemAdapter subAdapter = new FeedBackItemAdapter((Activity) context, subdata);
        holder.subList.setAdapter(subAdapter);
    }

    /**
     * Opens the full-screen browser at currentPage and does nothing when the row has no images.
     * Stored image names are turned into full URLs with GameUtils.toFullUrl before they are
     * passed on.
     */
    private void openImageBrowser(String[] images, int currentPage) {
        if (images != null) {
            String cacheFilePath = null;
            try {
                cacheFilePath = GameUtils.buildExternalFilePath("OEM_jieji_game", "img");
            } catch (Exception e) {
                // without a cache path the browser still opens
            }

            ArrayList<String> imageUrls = new ArrayList<>();
            for (String image : images) {
                imageUrls.add(GameUtils.toFullUrl(image));
            }

            Intent intent = new Intent(context, ImageBrowseActivity.class);
            intent.putStringArrayListExtra("image_urls", imageUrls);
            intent.putExtra("cache_file_path", cacheFilePath);
            intent.putExtra("current_page", currentPage);
            context.startActivity(intent);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Builds a reply with isadmin "0" and the given text, then appends it to the entry at index,
     * which must exist. A null or empty sub-list is replaced by a new one holding only this reply,
     * so the entry always ends with a non-empty sub-list.
     */
    public void addReply(String content, int index){
        UserMsgListBean bean = new UserMsgListBean();
        bean.setIsadmin("0");
        bean.setMsg(content);
        if(items.get(index).getSubdata()!=null&&items.get(index).getSubdata().size()>0){
            items.get(index).getSubdata().add(bean);
        }else{
            ArrayList<UserMsgListBean> subdata = new ArrayList<>();
            subdata.add(bean);
            items.get(index).setSubdata(subdata);
        }
        notifyItemChanged(index+1);
    }
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // A null field leaves the view's existing text, which is either the layout default or what
        // this same position last showed, since getItemViewType ties each holder to one position.
        if (items.get(position).getAddtime() != null) {
            holder.timeText.setText(items.get(position).getAddtime());
        }

        if (items.get(position).getMsg() != null) {
            holder.titleText.setText(items.get(position).getMsg());
        }

        if (items.get(position).getGamename() != null) {
            holder.nameText.setText(items.get(position).getGamename());
        }

        // Declared final so the four click listeners below all capture this array; it stays null
        // when the entry has no images.
        final String[] images = splitImages(items.get(position).getImages());

        if (images != null) {
            // Each image index up to 3 makes its slot VISIBLE and loads the name into it; indices
            // 4 and above match no case and are not shown. For "a;b;c", slots 1 to 3 load, and
            // hideExtraImages, which runs on every pass with the same result, leaves slot 4
            // INVISIBLE.
            for (int i = 0; i < images.length; i++) {
                switch (i) {
                    case 0:
                        holder.image1.setVisibility(View.VISIBLE);
                        ImageLoader2.loadDefaultImage(images[i],holder.image1);
                        break;
                    case 1:
                        holder.image2.setVisibility(View.VISIBLE);
                        ImageLoader2.loadDefaultImage(images[i],holder.image2);
                        break;
                    case 2:
                        holder.image3.setVisibility(View.VISIBLE);
                        ImageLoader2.loadDefaultImage(images[i],holder.image3);
                        break;
                    case 3:
                        holder.image4.setVisibility(View.VISIBLE);
                        ImageLoader2.loadDefaultImage(images[i],holder.image4);
                        break;
                }
                hideExtraImages(images, holder);
            }
        } else {
            // With no images, all four slots are GONE and the thumbnail area collapses, unlike the
            // INVISIBLE used for unused slots next to real images.
            holder.image1.setVisibility(View.GONE);
            holder.image2.setVisibility(View.GONE);
            holder.image3.setVisibility(View.GONE);
            holder.image4.setVisibility(View.GONE);
        }

        // These listeners are set even when images is null; openImageBrowser then returns without
        // doing anything. Each listener passes its own fixed slot index as the starting page.
        holder.image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImageBrowser(images, 0);
            }
        });

        holder.image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImageBrowser(images, 1);
            }
        });

        holder.image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImageBrowser(images, 2);
            }
        });

        holder.image4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImageBrowser(images, 3);
            }
        });

        holder.subList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // A non-empty sub-list is shown. Otherwise an empty adapter is installed before the list
        // is hidden, so the inner list never keeps replies from an earlier bind.
        if (items.get(position).getSubdata() != null&&items.get(position).getSubdata().size()>0) {
            setupSubList(items.get(position).getSubdata(), holder);

            holder.subList.setVisibility(View.VISIBLE);
        } else {

            setupSubList(new ArrayList<UserMsgListBean>(), holder);

            holder.subList.setVisibility(View.GONE);
        }

        // position is the value captured at bind time, so updateProgress receives it even if
        // entries shift before the tap.
        holder.replyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.updateProgress(items.get(position).getId(), position);
            }
        });

        // Deletion runs only after the user confirms. The dialog is dismissed on both success and
        // failure, but only success reaches listener.updateStatus.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showConfirmDialog(context,
                        "确定删除",
                        String.format("确定删除%s吗？", "这条反馈"),
                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(final SweetAlertDialog tDialog) {

                                // The request carries the stored union id and this entry's id;
                                // each callback shows a short bottom toast before dismissing the
                                // dialog.
                                ApiClient.getInstance(context)
                                        .getPidInfo(new ResponseCallback<String>() {
                                            @Override
                                            public void onSuccess(String response) {

                                                listener.updateStatus(position);

                                                BottomToast.showShort(context, "删除成功");

                                                tDialog.dismiss();
                                            }

                                            @Override
                                            public void onFailure(String errorResponse) {
                                                BottomToast.showShort(context, "删除失败");

                                                tDialog.dismiss();
                                            }
                                        }, AppPrefs.getUnionId(context), items.get(position).getId());

                            }
                        });
            }
        });
    }

    @Override
    @NonNull
    public FeedBackTitleAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed so layout parameters resolve, with attach set to false because
        // RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.feedback_title, parent, false);

        return new ViewHolder(view);
    }

    /**
     * The id is just the position, so it changes whenever entries are inserted or removed above a
     * row.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView never hands a
     * holder made for one position to another, and each position needs at least one holder of its
     * own.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Looks up each child view once by id when the row is created, so later binds reuse the
     * references.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView deleteIcon;
        private final TextView timeText;
        private final TextView titleText;
        private final ImageView image1;
        private final ImageView image2;
        private final ImageView image3;
        private final TextView nameText;
        private final ImageView image4;
        private final ImageView replyIcon;
        private final RecyclerView subList;

        public ViewHolder(View itemView) {
            super(itemView);

            deleteIcon = (ImageView) itemView.findViewById(R.id.iv_delete);
            timeText = (TextView) itemView.findViewById(R.id.tv_feedback_time);
            titleText = (TextView) itemView.findViewById(R.id.tv_feedback_title);
            image1 = (ImageView) itemView.findViewById(R.id.img_feedback1);
            image2 = (ImageView) itemView.findViewById(R.id.img_feedback2);
            image3 = (ImageView) itemView.findViewById(R.id.img_feedback3);
            nameText = (TextView) itemView.findViewById(R.id.tv_feedback_name);
            image4 = (ImageView) itemView.findViewById(R.id.img_feedback4);
            replyIcon = (ImageView) itemView.findViewById(R.id.iv_huifu);
            subList = (RecyclerView) itemView.findViewById(R.id.rv_item);
        }
    }
}
