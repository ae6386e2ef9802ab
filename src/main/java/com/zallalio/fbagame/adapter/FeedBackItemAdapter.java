/*
 * Renders a feedback thread as rows with a speaker label and a message. An isadmin of "1" marks an
 * author reply, shown in red; any other value marks the user's own message, shown in blue.
 */
package com.zallalio.fbagame.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.model.UserMsgListBean;

import java.util.ArrayList;

public class FeedBackItemAdapter extends RecyclerView.Adapter<FeedBackItemAdapter.ViewHolder> {
    private ArrayList<UserMsgListBean> items;
    private Activity activity;

    public FeedBackItemAdapter(Activity activity, ArrayList<UserMsgListBean> data) {
        this.items = data;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Compared as text, so only exactly "1" counts as an author reply, and any other value,
        // including "0", shows as the user's.
        if (items.get(position).getIsadmin().equals("1")) {
            holder.titleView.setText("作者回复:");
            holder.titleView.setTextColor(activity.getResources().getColor(R.color.huifu_red));
        } else {
            holder.titleView.setText("我:");
            holder.titleView.setTextColor(activity.getResources().getColor(R.color.blue));
        }
        holder.contentView.setText(items.get(position).getMsg());

    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.feedback_item, parent, false);

        return new ViewHolder(view);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView contentView;

        public ViewHolder(View view) {
            super(view);
            // ButterKnife binding runs first, then both views are looked up with findViewById, so
            // the fields end up with the findViewById results.
            ButterKnife.bind(this, view);
            titleView =  (TextView) view.findViewById(R.id.tv_huifu_title);
            contentView = (TextView) view.findViewById(R.id.tv_huifu_content);
        }
    }
}
