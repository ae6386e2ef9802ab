/*
 * Binds a list of comments to rows showing author, time, text, a like count, a rating bar and an
 * avatar. The caller owns the list: addComment appends to it and redraws every row. Tapping a
 * row's like button sends that comment's id and unionid through ApiClient. When the reply status
 * is "1", the shown count goes up by one.
 */
package com.zallalio.fbagame.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.model.BaseBean;
import com.zallalio.fbagame.model.CommentBean;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.DensityUtil;
import com.zallalio.fbagame.util.ImageLoader2;
import com.zallalio.fbagame.view.SimpleRatingBar;

import java.util.List;

public class DetailCommentAdapter extends RecyclerView.Adapter<DetailCommentAdapter.ViewHolder> {
    private final Activity activity;
    /**
     * Kept as the caller's reference, so changes the caller makes appear only after a notify call.
     */
    private final List<CommentBean> comments;

    public DetailCommentAdapter(Activity activity, List<CommentBean> data) {
        this.activity = activity;
        comments = data;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Appends at the end and redraws the whole list rather than announcing a single inserted row.
     */
    public void addComment(CommentBean commentBean){
        comments.add(commentBean);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final CommentBean comment = comments.get(position);
        holder.timeView.setText(comment.getAddtime());
        // Falls back to the unionid when no username is set.
        holder.nameView.setText((comment.getUsername() == null) ? comment.getUnionid() : comment.getUsername());
        holder.dingCountView.setText("" + comment.getDignum());
        holder.msgView.setText(comment.getMsg());
        // A null logo URL shows the bundled default avatar; setting it in both branches also
        // replaces any image left over from a recycled row.
        if (comment.getLogo() != null) {
            ImageLoader2.loadRoundedDefaultImage(comment.getLogo(), holder.logo);
        } else {
            holder.logo.setImageResource(R.drawable.default_header);
        }
        holder.dingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiClient.getInstance(activity).submitPid(new ResponseCallback<BaseBean>() {
                    @Override
                    public void onFailure(String errorResponse) {
                        BottomToast.showShort(activity, errorResponse);
                    }

                    @Override
                    public void onSuccess(BaseBean response) {
                        BottomToast.showShort(activity, response.getMsg());
                        // Status is compared as text, so only "1" counts as success, while the
                        // reply message is shown either way. Only the view text changes and the
                        // comment's stored dignum is left as is, so the count is always stored
                        // plus one. For example, 4 shows 5 however often success arrives, and a
                        // later rebind shows 4 again.
                        if (response.getStatus().equals("1")){
                            holder.dingCountView.setText(""+(comment.getDignum() + 1));
                        }
                    }
                }, ""+comment.getId(), ""+comment.getUnionid());
            }
        });
        // The bar is display only; tapping it cannot change the rating.
        holder.ratingBar.setClickable(false);
        holder.ratingBar.setImageLength(DensityUtil.dipToPx(activity, 10.0F));
        // The stored score is halved for the bar, so 8 shows as 4.
        holder.ratingBar.setRating(comment.getPingfen()/2, false);
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout params on the item's root XML element are not
        // applied.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_detail_comment, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public long getItemId(int position) {
        // Each row's id is simply its position.
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView msgView;
        TextView nameView;
        TextView dingCountView;
        RadioButton dingButton;
        ImageView logo;
        TextView timeView;
        SimpleRatingBar ratingBar;

        public ViewHolder(View view) {
            super(view);
            logo = (ImageView) view.findViewById(R.id.item_detail_comment_logo);
            msgView = (TextView) view.findViewById(R.id.tv_item_detail_comment_msg);
            dingButton = (RadioButton) view.findViewById(R.id.iv_detail_comment_ding);
            dingCountView = (TextView) view.findViewById(R.id.tv_item_detail_comment_ding);
            nameView = (TextView) view.findViewById(R.id.tv_item_comment_name);
            timeView = (TextView) view.findViewById(R.id.tv_item_detail_comment_time);
            ratingBar = (SimpleRatingBar) view.findViewById(R.id.item_ratingbar);
        }
    }
}
