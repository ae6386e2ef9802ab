/*
 * Binds a list of activity entries into message-center rows of a RecyclerView, showing a
 * Glide-loaded logo, title, description, a start–end date range and either an ongoing or an ended
 * label. onCreateViewHolder inflates a row and ActivityViewHolder looks up its child views once.
 * onBindViewHolder fills those views for a position and makes the row open MessageActivityActivity
 * with the entry's id. getItemCount reads the same list reference the constructor stored, so
 * changes to that list show after the caller notifies the adapter.
 */
package com.zallalio.fbagame.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.MessageActivityActivity;
import com.zallalio.fbagame.model.NewsListBean;
import com.zallalio.fbagame.util.GameUtils;

import java.util.List;

public class ActivityFragmentAdapter extends RecyclerView.Adapter<ActivityFragmentAdapter.ActivityViewHolder> {
    /**
     * Held by reference, not copied; each bind and the item count read it directly.
     */
    private List<NewsListBean.DataBase> dataList;
    private Context context;

    public ActivityFragmentAdapter(Context context, List<NewsListBean.DataBase> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public ActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_recycleview_message_center, parent, false);

        return new ActivityViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ActivityViewHolder viewHolder, int position) {
        final NewsListBean.DataBase item = dataList.get(position);

        // Glide request tied to the adapter's context; the logo URL is loaded straight into the
        // row's image.
        RequestManager with = Glide.with(context);
        RequestBuilder<Drawable> load = with.load(item.getLogo());
        load.into(viewHolder.imageView);

        viewHolder.titleView.setText(item.getTitle());
        viewHolder.descriptionView.setText(item.getDescription());


        // Start and end are strings of seconds. End is scaled to milliseconds here so it can be
        // compared with the clock, while start is scaled only when formatted; e.g. "120" becomes
        // 120000 ms. A non-numeric string makes parseLong throw and the bind fails.
        long startTime = Long.parseLong(item.getStartime());
        long endTime = Long.parseLong(item.getEndtime())*1000;
        // An end time equal to the current millisecond counts as ended, not ongoing.
        boolean ongoing = endTime > System.currentTimeMillis();
        // Both labels are set in each branch because recycled holders keep the previous row's
        // visibility.
        if(ongoing){
            viewHolder.ongoingStatusView.setVisibility(View.VISIBLE);
            viewHolder.endedStatusView.setVisibility(View.GONE);
        }else{
            viewHolder.ongoingStatusView.setVisibility(View.GONE);
            viewHolder.endedStatusView.setVisibility(View.VISIBLE);
        }

        // Both ends are formatted from milliseconds and joined with a full-width tilde.
        String startEndTime = GameUtils.formatDate(startTime*1000)+"～"+GameUtils.formatDate(endTime);
        viewHolder.startEndTimeView.setText(startEndTime);

        // A new listener is made on every bind and captures this bind's item, so a recycled row
        // always opens the entry it currently shows.
        viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MessageActivityActivity.class);
                intent.putExtra("id", item.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class ActivityViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout;
        ImageView imageView;
        TextView titleView;
        TextView descriptionView;
        TextView ongoingStatusView;
        TextView endedStatusView;
        TextView startEndTimeView;

        ActivityViewHolder(View itemView) {
            super(itemView);

            rootLayout = itemView.findViewById(R.id.activity_root);
            imageView = itemView.findViewById(R.id.activity_image);
            titleView = itemView.findViewById(R.id.activity_title);
            descriptionView = itemView.findViewById(R.id.activity_description);
            ongoingStatusView = itemView.findViewById(R.id.activity_status_ongoing);
            endedStatusView = itemView.findViewById(R.id.activity_status_ended);
            startEndTimeView = itemView.findViewById(R.id.activity_start_end_time);
        }
    }
}
