/*
 * Shows one row per category with its name, and attaches to each row layout a BeanClickListener
 * that holds that row's category entry. ButterKnife fills the ViewHolder's fields when the holder
 * is created.
 */
package com.zallalio.fbagame.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.model.ClassfyBean;

import java.util.List;

public class GameRecAdapter extends RecyclerView.Adapter<GameRecAdapter.ViewHolder> {

    private List<ClassfyBean.ListsBean> items;
    private ItemClickListener itemClickListener;
    private Context context;

    public GameRecAdapter(Context context, List<ClassfyBean.ListsBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ClassfyBean.ListsBean item = items.get(position);
        holder.tvItemAppName.setText(item.getCategoryname());
        // A new listener is made on every bind, so a reused holder always carries the entry it is
        // currently showing.
        holder.softItemLayout.setOnClickListener(new BeanClickListener(item));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rec_game, viewGroup, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_item_app_name)
        TextView tvItemAppName;
        @BindView(R.id.soft_item_layout)
        LinearLayout softItemLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from this row; they are package-private because
            // ButterKnife's binding class in the same package writes them directly.
            ButterKnife.bind(this, itemView);
        }
    }

    public class BeanClickListener implements View.OnClickListener {

        private  ClassfyBean.ListsBean item;
        public BeanClickListener(ClassfyBean.ListsBean item){
            this.item = item;
        }

        @Override
        public void onClick(View v) {
        }
    }

    public interface ItemClickListener {
        void onItemClick(View v, int position);
    }

}
