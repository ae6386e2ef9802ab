/*
 * Lists treasure records in a RecyclerView, one row per DataBean showing its remarks and add time.
 * onCreateViewHolder inflates treasure_user_list_item, and the ViewHolder looks up its two text
 * views once, so onBindViewHolder only sets text.
 */
package com.zallalio.fbagame.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.model.TreasureUserList;

import java.util.ArrayList;

public class TreasureUserAdapter extends RecyclerView.Adapter<TreasureUserAdapter.ViewHolder> {

    private Activity activity;
    private ArrayList<TreasureUserList.DataBean> datas;

    public TreasureUserAdapter(Activity activity, ArrayList<TreasureUserList.DataBean> datas) {
        this.activity = activity;
        this.datas = datas;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TreasureUserList.DataBean bean = datas.get(position);
        // Remarks are shown with a leading plus sign, so "50" becomes "+50"; a null value would
        // show "+null".
        holder.remarksView.setText("+" + bean.getRemarks());
        holder.timeView.setText(bean.getAddtime());
    }

    @Override
    public TreasureUserAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.treasure_user_list_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * Non-static, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView remarksView;
        TextView timeView;

        public ViewHolder(View itemView) {
            super(itemView);
            remarksView = (TextView) itemView.findViewById(R.id.tv_treasure_num);
            timeView = (TextView) itemView.findViewById(R.id.tv_treasure_time);
        }
    }
}
