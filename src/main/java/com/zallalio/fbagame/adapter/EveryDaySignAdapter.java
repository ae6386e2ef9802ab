/*
 * Shows a row of daily sign-in cells, one per entry. Each cell is labelled with its day number or
 * as already signed, and shows its reward and an optional prize tag. Binding also records which
 * cell is flagged as today, and getTodayPositionText returns that as text.
 */
package com.zallalio.fbagame.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.model.InfoIxInfo;

import java.util.ArrayList;

public class EveryDaySignAdapter extends RecyclerView.Adapter<EveryDaySignAdapter.ViewHolder> {


    private final ArrayList<InfoIxInfo.InfoLxBean> signItems;
    private final Activity activity;
    /**
     * One-based position of the most recently bound entry flagged as today. It stays 0 until such
     * a row is bound and is set only while rows bind, so its value depends on which rows have been
     * laid out.
     */
    private int todayPosition;

    public EveryDaySignAdapter(Activity activity, ArrayList<InfoIxInfo.InfoLxBean> infoLxBeans) {
        this.activity = activity;
        this.signItems = infoLxBeans;
    }

    @Override
    public int getItemCount() {
        return signItems.size();
    }

    public String getTodayPositionText() {
        return todayPosition + "";
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The last cell hides its background strip; every other cell shows it.
        if (position == signItems.size() - 1) {
            holder.signInBackground.setVisibility(View.GONE);
        } else {
            holder.signInBackground.setVisibility(View.VISIBLE);
        }
        if (signItems.get(position).getIs_today() == 1) {
            todayPosition = position + 1;
        }

        // The label is "Day N" with N one-based; signed entries then overwrite it with "signed".
        holder.dayView.setText("第" + (position + 1) + "天");
        // isdo 1 means signed and gets a transparent strip and the signed icon; any other value
        // gets a gray strip and the unsigned icon.
        if (signItems.get(position).getIsdo() == 1) {
            holder.dayView.setText("已签");
            holder.signInBackground.setBackgroundColor(activity.getResources().
                    getColor(R.color.transparent));
            holder.signInView.setText(signItems.get(position).getReward());
            holder.signInView.setBackground(activity.getResources().
                    getDrawable(R.mipmap.icon_signed));
        } else {
            holder.signInBackground.setBackgroundColor(activity.getResources().
                    getColor(R.color.gray_6C));
            holder.signInView.setText(signItems.get(position).getReward());
            holder.signInView.setBackground(activity.getResources().
                    getDrawable(R.mipmap.icon_unsign));
        }

        if (!TextUtils.isEmpty(signItems.get(position).getPrize())) {
            holder.titleLayout.setVisibility(View.VISIBLE);
            // A prize of five or more characters is parsed as a number and shown in whole yuan by
            // integer division by 10000, so "50000" gives "+5元" and "15000" gives "+1元". Shorter
            // values are shown as given, and non-digit text of five or more characters makes
            // parseInt throw.
            if (signItems.get(position).getPrize().length() >= 5) {
                holder.titleView.setText("+" + (Integer.parseInt(signItems.get(position).getPrize()) / 10000) + "元");
            } else {
                holder.titleView.setText(signItems.get(position).getPrize());
            }

        } else {
            // INVISIBLE keeps the tag's space, so cells with and without a prize still line up.
            holder.titleLayout.setVisibility(View.INVISIBLE);
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_everyday_sign, parent, false);

        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView dayView;
        TextView titleView;
        TextView signInView;
        View signInBackground;
        FrameLayout titleLayout;

        public ViewHolder(View view) {
            super(view);
            titleLayout = (FrameLayout) view.findViewById(R.id.fl_item_sign_title);
            titleView = (TextView) view.findViewById(R.id.tv_item_sign_title);
            signInView = (TextView) view.findViewById(R.id.tv_item_sign_in);
            signInBackground = view.findViewById(R.id.view_sign_in);
            dayView = (TextView) view.findViewById(R.id.tv_item_day);
        }
    }
}
