/*
 * Shows search record strings in a RecyclerView. Tapping a name reports its position to the
 * ItemClickCallback, and tapping the delete icon removes that record from records and redraws the
 * list. The ViewHolder's views are filled through ButterKnife.
 */
package com.zallalio.fbagame.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallalio.fbagame.R;

import java.util.List;

public class SearchRecomAdapter extends RecyclerView.Adapter<SearchRecomAdapter.ViewHolder> {
    /**
     * Holds the list passed to the constructor, so deletions here change the caller's list too.
     */
    public List<String> records = null;
    private Context context;
    private ItemClickCallback clickCallback;

    public SearchRecomAdapter(List<String> datas, Context context) {
        this.records = datas;
        this.context = context;
    }

    @Override
    public SearchRecomAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tingwan_search_recom_item_recycleview, viewGroup, false);
        return new SearchRecomAdapter.ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    public void setClickCallBack(ItemClickCallback clickCallBack) {
        this.clickCallback = clickCallBack;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // position is captured at bind time; because delete calls notifyDataSetChanged, every row
        // rebinds with its new position. For records [a, b, c], deleting b leaves [a, c], and c is
        // rebound at position 1.
        String name = records.get(position);
        viewHolder.tvRecordName.setText(name);
        viewHolder.tvRecordName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no callback set, taps on a name do nothing.
                if (clickCallback != null) {
                    clickCallback.onRecordClick(position);
                }
            }
        });
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                records.remove(position);
                notifyDataSetChanged();
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_record_name)
        TextView tvRecordName;
        @BindView(R.id.iv_delete)
        ImageView delete;

        public ViewHolder(View itemView) {
            super(itemView);
            // Assigns the @BindView fields through the matching view binding class.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the adapter position; the caller looks the record up in records.
     */
    public interface ItemClickCallback {
        public void onRecordClick(int position);
    }
}
