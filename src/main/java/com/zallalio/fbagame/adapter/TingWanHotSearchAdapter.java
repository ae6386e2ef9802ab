/*
 * Shows recommended hot-search words as a list of tappable labels. Once a listener is set through
 * setOnItemClickListener, a tap logs a stat event for the word's app and hands the word text to
 * OnHotSearchClickListener; without a listener the tap does nothing.
 */
package com.zallalio.fbagame.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.model.TingwanSearchRecomInfo;
import com.zallalio.fbagame.util.StatReporter;

import java.util.List;

public class TingWanHotSearchAdapter extends RecyclerView.Adapter<TingWanHotSearchAdapter.ViewHolder> {

    private Context context;

    private List<TingwanSearchRecomInfo.SearcBean> beans;

    /**
     * Stays null until setOnItemClickListener is called; the click handler checks it on each tap,
     * so it may be set after rows are bound.
     */
    private OnHotSearchClickListener listener;

    public TingWanHotSearchAdapter(Context context, List<TingwanSearchRecomInfo.SearcBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.search_title_name)
        TextView tvHotSearchName;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills tvHotSearchName through the matching ViewBinding class.
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final TingwanSearchRecomInfo.SearcBean bean = beans.get(position);
        viewHolder.tvHotSearchName.setText(bean.getWord());
        viewHolder.tvHotSearchName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The reported slot is 1-based: position 0 sends "w1" and position 4 sends
                    // "w5".
                    StatReporter.reportItemView(950, bean.getAppid(), "rmgjz","", "w" + (position + 1));
                    listener.onWordClick(bean.getWord());
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent, so layout_ attributes on the item's root view are not resolved
        // against the RecyclerView.
        View view = View.inflate(context, R.layout.tingwan_search_hot_item_recycleview, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public interface OnHotSearchClickListener {
        void onWordClick(String word);
    }

    public void setOnItemClickListener(OnHotSearchClickListener listener) {
        this.listener = listener;
    }
}
