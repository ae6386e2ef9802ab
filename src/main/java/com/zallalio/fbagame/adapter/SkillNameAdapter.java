/*
 * Lists skill sets by title, one clickable text per SkillBean, and reports a tapped row's index to
 * the IndexListener so the caller can pick the matching bean from its own list.
 */
package com.zallalio.fbagame.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.callback.IndexListener;
import com.zallalio.fbagame.model.SkillBean;

import java.util.List;

public class SkillNameAdapter extends RecyclerView.Adapter<SkillNameAdapter.ViewHolder> {

    private Context context;

    private List<SkillBean> beans;

    /**
     * Called with the tapped row index; must be non-null because the click handler calls it
     * unchecked.
     */
    private IndexListener listener;

    public SkillNameAdapter(Context context, List<SkillBean> beans,  IndexListener listener) {
        this.context = context;
        this.beans = beans;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final SkillBean skillBean = beans.get(position);
        holder.nameText.setText(skillBean.getTitle());
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time, not the holder's current adapter
                // position.
                listener.onIndex(position);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, as RecyclerView requires; RecyclerView
        // attaches the row itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_skill_name, parent, false);
        return new ViewHolder(inflate);
    }

    public  class ViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_skill_name);
        }
    }
}
