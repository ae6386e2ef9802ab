/*
 * Shows cash withdrawal options as a single-selection list keyed by amount, not by position. Each
 * bind paints a row blue when its money equals the adapter's money field, and gray otherwise. A
 * tap stores the tapped amount, grays every row currently attached to the RecyclerView captured in
 * onCreateViewHolder, then paints the tapped row blue. setMoney presets the choice before binding,
 * and getMoney2 returns the current amount.
 */
package com.zallalio.fbagame.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.model.CashListBean;

import java.util.ArrayList;

public class CashAdapter extends RecyclerView.Adapter<CashAdapter.ViewHolder> {

    private Activity activity;
    private ArrayList<CashListBean.DataBean> dataList;
    /**
     * Selected amount, 0 until setMoney or a tap sets it; any option whose money is 0 is drawn
     * selected until then.
     */
    private int money;
    /**
     * Set in onCreateViewHolder to the RecyclerView, so a click can reach every attached row;
     * clicks only happen after a holder exists.
     */
    private ViewGroup parentView;

    public CashAdapter(Activity activity, ArrayList<CashListBean.DataBean> dataList) {
        this.activity = activity;
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        return this.dataList.size();
    }

    public int getMoney2() {
        return this.money;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.nameView.setText(this.dataList.get(position).getName());
        viewHolder.hintView.setText(this.dataList.get(position).getRemarks());
        // Chosen on every bind from money, so rows scrolled back into view show the current
        // selection.
        viewHolder.container.setBackground(activity.getResources().getDrawable(
                this.dataList.get(position).getMoney() == this.money ? R.drawable.cash_blue : R.drawable.cash_gray));
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                money = dataList.get(position).getMoney();
                // Only attached children are reset here; detached rows get the right color from
                // money when they are bound again.
                resetBackgrounds(parentView);
                viewHolder.container.setBackground(activity.getResources().getDrawable(R.drawable.cash_blue));
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        parentView = viewGroup;
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cash_list_item, viewGroup, false));
    }

    public void setMoney(int i) {
        this.money = i;
    }

    //重置背景
    public void resetBackgrounds(View view) {
        // Walks child indexes 0 to count−1 and grays each child's own background; the argument
        // must be a ViewGroup, and with no children the method returns at once.
        int i = 0;
        while (true) {
            ViewGroup viewGroup = (ViewGroup) view;
            if (i < viewGroup.getChildCount()) {
                viewGroup.getChildAt(i).setBackground(activity.getResources().getDrawable(R.drawable.cash_gray));
                i++;
            } else {
                return;
            }
        }
    }

    //view holder类
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView hintView, nameView;

        public ViewHolder(View view) {
            super(view);
            this.container = view.findViewById(R.id.ll_cash);
            this.hintView = view.findViewById(R.id.tv_cash_hint);
            this.nameView = view.findViewById(R.id.tv_cash_name);
        }
    }
}
