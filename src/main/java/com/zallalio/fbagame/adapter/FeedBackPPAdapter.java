/*
 * Lists game names in a popup; tapping a name passes that game's name and id to the
 * PublishListener.
 */
package com.zallalio.fbagame.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.callback.PublishListener;
import com.zallalio.fbagame.model.GameNameBean;

import java.util.ArrayList;

public class FeedBackPPAdapter extends RecyclerView.Adapter<FeedBackPPAdapter.ViewHolder> {

    ArrayList<GameNameBean> items;
    Activity activity;
    PublishListener listener;
    public FeedBackPPAdapter(Activity activity, ArrayList<GameNameBean> data, PublishListener onFeedBackPPItemClickListener) {
        this.activity = activity;
        this.items = data;
        this.listener=onFeedBackPPItemClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.nameView.setText(items.get(position).getName());
        // The id is also kept as the view tag, though the click handler reads it from the list
        // again.
        holder.nameView.setTag(items.get(position).getId());
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the entry at the position captured at bind time, so the list has to stay
                // in step with what is shown, through notify calls, for a tap to report the right
                // game.
                listener.publish(items.get(position).getName(), items.get(position).getId());
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout params on the item's root XML element are not
        // applied.
        View view = LayoutInflater.from(activity).inflate(R.layout.popuwindow_feedback_item, null);

        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
