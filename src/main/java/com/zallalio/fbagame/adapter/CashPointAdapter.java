/*
 * Shows withdrawal point options as buttons, with at most one highlighted as selected. The chosen
 * DataBean is kept in dataBean and reported through OnPointSelectListener with its money string. A
 * tap first restyles every button in the captured RecyclerView as unselected, then styles the
 * tapped button, stores its item and notifies the listener. getSelectedItem returns the current
 * choice, which is null until position 0 has been bound.
 */
package com.zallalio.fbagame.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.model.CashPointListBean;

import java.util.ArrayList;

public class CashPointAdapter extends RecyclerView.Adapter<CashPointAdapter.ViewHolder> {

    private Activity activity;
    /**
     * Bind compares list items to this by reference (==), so a list rebuilt with new objects loses
     * the highlight.
     */
    private CashPointListBean.DataBean dataBean;
    private ArrayList<CashPointListBean.DataBean> dataList;
    private OnPointSelectListener listener;
    /**
     * Captured in onCreateViewHolder so resetButtons can walk every attached row.
     */
    private ViewGroup parentView;

    /**
     * Receives the money string of whichever option became selected, including the automatic first
     * choice.
     */
    public interface OnPointSelectListener {
        void onPointSelected(String money);
    }

    public CashPointAdapter(Activity activity, ArrayList<CashPointListBean.DataBean> dataList, OnPointSelectListener listener) {
        this.activity = activity;
        this.dataList = dataList;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.dataList.size();
    }

    public CashPointListBean.DataBean getSelectedItem() {
        return this.dataBean;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.pointButton.setText(this.dataList.get(position).getName());
        // Position 0 is reported as selected on its first bind, before any option is chosen. The
        // selected option is highlighted whenever it is bound, so a rebind after scrolling keeps
        // the user's choice. Other positions get no style on bind.
        if (position == 0 && this.dataBean == null) {
            this.dataBean = this.dataList.get(position);
            // The listener fires from inside onBindViewHolder here, not only from a tap.
            this.listener.onPointSelected(this.dataList.get(position).getMoney());
        }
        if (this.dataList.get(position) == this.dataBean) {
            viewHolder.pointButton.setBackground(this.activity.getResources().getDrawable(R.drawable.cash_point_sel));
            viewHolder.pointButton.setTextColor(this.activity.getResources().getColor(R.color.white));
        }
        viewHolder.pointButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restyles every attached row as unselected before this one is styled, so exactly
                // one visible button looks selected.
                resetButtons(parentView);
                viewHolder.pointButton.setBackground(activity.getResources().getDrawable(R.drawable.cash_point_sel));
                viewHolder.pointButton.setTextColor(activity.getResources().getColor(R.color.white));
                // Stored so rows bound later, after scrolling, know which item to highlight.
                dataBean = dataList.get(position);
                listener.onPointSelected(dataList.get(position).getMoney());
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is the RecyclerView, whose children resetButtons expects in the
        // cash_point_item layout.
        parentView = viewGroup;
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cash_point_item, viewGroup, false));
    }

    //重置按钮状态
    public void resetButtons(View view) {
        // Each child must be a LinearLayout whose first child is the Button; any other row layout
        // makes the casts throw ClassCastException. Unselected buttons get the cash_point_unsel
        // background and the tag_indicator text color.
        int i = 0;
        while (true) {
            ViewGroup viewGroup = (ViewGroup) view;
            if (i < viewGroup.getChildCount()) {
                Button button = (Button) ((LinearLayout) viewGroup.getChildAt(i)).getChildAt(0);
                button.setBackground(activity.getResources().getDrawable(R.drawable.cash_point_unsel));
                button.setTextColor(activity.getResources().getColor(R.color.tag_indicator));
                i++;
            } else {
                return;
            }
        }
    }

    //view holder类
    public class ViewHolder extends RecyclerView.ViewHolder {
        Button pointButton;

        public ViewHolder(View view) {
            super(view);
            this.pointButton = view.findViewById(R.id.tv_cash_point);
        }
    }
}
