/*
 * Shows a bottom-anchored dialog with two balance labels and a list of VIP exchange items fetched
 * from the server. The constructor only stores the two balance strings. onCreate binds the views,
 * hands the shared vipList to the adapter and then starts loadVipList. The network callback
 * appends into that same list and notifies the adapter, so the adapter must exist before the
 * request is sent. A network failure or an empty item list shows a toast and closes the dialog.
 */
package com.zallalio.fbagame.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.adapter.VipExchangeAdapter;
import com.zallalio.fbagame.model.VIPExchangeInfo;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.BottomToast;

import java.util.ArrayList;
import java.util.List;

public class StoreBottomAlertDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ImageView closeButton;
    private TextView totalMoneyView;
    private TextView totalCoinView;

    private ListView listView;
    private VipExchangeAdapter adapter;
    /**
     * Owned by this dialog and shared with the adapter by reference; it only grows, since each
     * successful load appends to it.
     */
    private List<VIPExchangeInfo.VIPListData> vipList = new ArrayList<>();

    private String fillMoney;
    private String cash;



    public StoreBottomAlertDialog(@NonNull Context context, String fillMoney,String cash) {
        super(context, R.style.alert_dialog);
        this.context = context;
        this.fillMoney = fillMoney;
        this.cash = cash;
    }

    /**
     * 加载 VIP 商城商品列表
     */
    private void loadVipList() {
        ApiClient.getInstance(context).getVipExchangeInfo(new ResponseCallback<VIPExchangeInfo>() {
            @Override
            public void onSuccess(VIPExchangeInfo response) {

                // A status other than "1" shows the error toast but leaves the dialog open, unlike
                // the empty-list and failure paths below, which also dismiss it.
                if (response == null || !"1".equals(response.getStatus())) {
                    BottomToast.showShort(context, "网络错误!");
                    return;
                }

                List<VIPExchangeInfo.VIPListData> data = response.getData();
                if (data.size() > 0) {
                    vipList.addAll(data);
                    adapter.notifyDataSetChanged();
                } else {
                    BottomToast.showShort(context, "网络错误!");
                    dismiss();
                }
            }

            @Override
            public void onFailure(String errorResponse) {
                BottomToast.showShort(context, "网络错误!");
                dismiss();
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.store_dialog_close) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert_store);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setWindowAnimations(R.style.share_animation);

        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the dialog spans the screen width and
        // takes only the height its content needs.
        window.setLayout(-1, -2);

        closeButton = (ImageView) findViewById(R.id.store_dialog_close);
        totalMoneyView = (TextView) findViewById(R.id.store_dialog_total_money);
        totalCoinView = (TextView) findViewById(R.id.store_dialog_total_coin);

        listView = (ListView) findViewById(R.id.store_dialog_list_view);

        closeButton.setOnClickListener(this);
        // The money label shows cash and the coin label shows fillMoney.
        totalMoneyView.setText(cash);
        totalCoinView.setText(fillMoney);

        adapter = new VipExchangeAdapter(context, vipList);
        listView.setAdapter(adapter);

        loadVipList();
    }


}
