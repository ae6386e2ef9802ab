/*
 * Lists VIP exchange offers, splitting each offer name into a number and a unit and labelling a
 * button with the coin price. Tapping that button opens an ExchangeVIPDialog that cannot be
 * cancelled, built with the offer name and the price text. Rows reuse their StoreItemHolder
 * through the view tag.
 */
package com.zallalio.fbagame.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.model.VIPExchangeInfo;
import com.zallalio.fbagame.view.ExchangeVIPDialog;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VipExchangeAdapter extends BaseAdapter {
    private Context context;
    private List<VIPExchangeInfo.VIPListData> dataList;

    public VipExchangeAdapter(Context context, @NonNull List<VIPExchangeInfo.VIPListData> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * Returns the first run of non-digit characters, or an empty string when the name is empty or
     * all digits. For "30天" it gives "天", and for "VIP30天" it gives "VIP".
     */
    private String extractUnit(String str) {
        Matcher matcher = Pattern.compile("\\D+").matcher(str);
        if (matcher.find()) {
            String group = matcher.group(0);
            return group;
        }
        return "";
    }

    /**
     * 提取vipName字符串中的数字
     *
     * @param str
     * @return
     */
    private String extractDays(String str) {
        // Works like extractUnit but returns the first run of digits: "30天" and "VIP30天" both give
        // "30", and a name without digits gives "".
        Matcher matcher = Pattern.compile("\\d+").matcher(str);
        if (matcher.find()) {
            String group = matcher.group(0);
            return group;
        }
        return "";
    }

    /**
     * 兑换弹窗
     *
     * @param vipName  vip名称
     * @param coinText 所需金币
     * @param v
     */
    private void showExchangeDialog(final String vipName, final String coinText, View v) {

        Dialog dialog = new ExchangeVIPDialog(context, "point", vipName, coinText);
        // Not cancellable, so the back key and taps outside the dialog do not dismiss it.
        dialog.setCancelable(false);
        dialog.show();

    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not stay with an offer when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final VIPExchangeInfo.VIPListData data = dataList.get(i);
        StoreItemHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.listitem_store, viewGroup, false);
            holder = new StoreItemHolder(view);
            view.setTag(holder);
        } else {
            holder = (StoreItemHolder) view.getTag();
        }

        final String vipName = data.getName();
        final String needMoney = data.getMoney() + "元";
        // Prices are numbers with a suffix appended, so a point value of 100 gives "100金币".
        final String needCoin = data.getPoint() + "金币";

        holder.daysView.setText(extractDays(vipName));
        holder.unitView.setText(extractUnit(vipName));
        holder.coinButton.setText(needCoin);

        // The lambda captures this row's name and price, so a recycled view gets a new listener
        // for the offer it now shows.
        holder.coinButton.setOnClickListener((v) -> showExchangeDialog(vipName, needCoin, v));

        return view;
    }

    class StoreItemHolder {
        TextView daysView;
        TextView unitView;
        Button moneyButton;
        Button coinButton;

        public StoreItemHolder(View view) {
            daysView = (TextView) view.findViewById(R.id.store_vip_days);
            unitView = (TextView) view.findViewById(R.id.store_vip_unit);
            moneyButton = (Button) view.findViewById(R.id.exchange_money);
            coinButton = (Button) view.findViewById(R.id.exchange_coin);
        }

    }

}
