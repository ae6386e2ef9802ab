/*
 * Shows a list of label titles, one text row per HomeLabelBean. A tap on a row sends a stat report
 * and then opens ModelListActivity for that label. Rows are bound from the data list, which comes
 * either from the four-argument constructor or later from setData. The click handler reads the
 * same list at tap time, using the holder's current adapter position.
 */
package com.zallalio.fbagame.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.ModelListActivity;
import com.zallalio.fbagame.model.HomeLabelBean;
import com.zallalio.fbagame.util.StatReporter;

import java.util.List;

public class HomeItemLabelAdapter extends RecyclerView.Adapter<HomeItemLabelAdapter.ViewHolder> {
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        public ViewHolder(View view) {
            super(view);
            this.title = view.findViewById(R.id.itemNewHomeFragmentLabel);
        }
    }

    private final Activity activity;
    private List<HomeLabelBean> data;
    private final int locationId;
    private final String mid;

   public HomeItemLabelAdapter(Activity activity, List<HomeLabelBean> data, String mid, int locationId) {
        this.activity = activity;
        this.data = data;
        this.mid = mid;
        this.locationId = locationId;
    }

    @Override
    public int getItemCount() {
        // Reads data directly, so with the three-argument constructor setData must run before the
        // adapter is attached to a RecyclerView, or the size call has no list to read.
        return this.data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.title.setText(this.data.get(position).getTitle());
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_new_home_fragment_label, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position is read at tap time rather than captured at creation, because one
                // holder is reused for many rows. The last value sent to StatReporter is
                // one-based, so the first row reports "w1" and the fifth "w5".
                int position = holder.getAdapterPosition();
                StatReporter.reportItemView(HomeItemLabelAdapter.this.locationId, "", data.get(position).getId() + "", mid, "w" + (position + 1));
                Intent intent = new Intent(HomeItemLabelAdapter.this.activity, ModelListActivity.class);
                intent.putExtra("location","700");
                intent.putExtra("list_id",data.get(position).getId()+"");
                intent.putExtra("title", data.get(position).getTitle());
                activity.startActivity(intent);
            }
        });
        return holder;
    }

    /**
     * Only swaps the reference; the caller has to notify the adapter so the RecyclerView rebinds
     * with the new list.
     */
    public void setData(List<HomeLabelBean> data) {
        this.data = data;

    }

    public HomeItemLabelAdapter(Activity activity, String mid, int locationId) {
        this.activity = activity;
        this.mid = mid;
        this.locationId = locationId;
    }
}
