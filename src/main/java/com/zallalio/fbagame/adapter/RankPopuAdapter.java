/*
 * Shows category names in a popup list and hands the tapped category's id and name to the listener
 * given at construction.
 */
package com.zallalio.fbagame.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.callback.OnTextPairListener;
import com.zallalio.fbagame.model.EmuClassifyInfo;

import java.util.List;

public class RankPopuAdapter extends RecyclerView.Adapter<RankPopuAdapter.ViewHolder> {
    /**
     * Public, and read by the click handler at click time, so replacing it without notifying the
     * adapter makes clicks read the new list.
     */
    public List<EmuClassifyInfo> datas = null;
    public OnTextPairListener listener;
    private Context context;
    public RankPopuAdapter(List<EmuClassifyInfo> datas, Context context , OnTextPairListener onClassflyItemListener) {
        this.datas = datas;
        this.context = context;
        this.listener=onClassflyItemListener;
    }
    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.nameText.setText(datas.get(position).getCatname());
        // A new listener is set on each bind and reads the list by the position captured now, so
        // the id and name come from whatever item sits at that index when tapped.
        viewHolder.nameText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The listener must be non-null; it receives the category id first, then the name.
                listener.onTextPair(datas.get(position).getCatid(),datas.get(position).getCatname());

            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rank_popuwindow_item, viewGroup, false);
        return new RankPopuAdapter.ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        public ViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_rank_popuwindow_item);
        }
    }
}
