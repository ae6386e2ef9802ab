/*
 * Shows the user's reward records in a pull-to-refresh, load-more list that is filled one page at
 * a time from the server. The page field drives the paging: refresh resets it to 1 and load-more
 * increments it. Each call to loadRecords replaces the list on page 1 and appends to it on later
 * pages. The adapter reads the shared rewardRecords list directly, so the list is updated before
 * the adapter is notified. The back button finishes the activity.
 */
package com.zallalio.fbagame.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.model.RecordResponse;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.StatusBarUtils;
import com.zallalio.fbagame.util.BottomToast;

import java.util.ArrayList;
import java.util.List;

public class GettingRewardUI extends Activity implements View.OnClickListener {
    private ImageView backButton;
    private XRecyclerView rewardList;
    /**
     * Page last requested; it starts at 1 because onCreate loads page 1 before any scrolling.
     */
    private int page = 1;
    /**
     * Shared by loadRecords and the adapter. Page 1 replaces this reference with the response's
     * list, and later pages append to it.
     */
    private List<RecordResponse.RecordData> rewardRecords = new ArrayList<RecordResponse.RecordData>();
    private RewardAdapter adapter;

    /**
     * The argument is the page number, sent as a string with a request token. Page 1 replaces the
     * list and greater values append to it; values below 1 change nothing after a successful
     * reply.
     */
    private void loadRecords(final int a) {
        ApiClient.getInstance(this).getRecords(new ResponseCallback<RecordResponse>() {
            @Override
            public void onSuccess(RecordResponse response) {
                // A missing response or a status other than "1" shows a toast and ends the load;
                // the current list is left unchanged.
                if (response == null || (!"1".equals(response.getStatus()))) {
                    BottomToast.showShort(GettingRewardUI.this, "网络错误!");
                    rewardList.loadMoreComplete();
                    return;
                }
                // Page 1 builds a new adapter instead of notifying the old one, so a refresh
                // rebuilds the list from scratch.
                if (a == 1) {
                    rewardRecords = response.getData();
                    // An empty first page marks the list as finished and returns before any
                    // adapter is attached; an adapter from an earlier page is told the list emptied.
                    if(rewardRecords.size()==0){
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        rewardList.setNoMore(true);
                        return;
                    }
                    adapter = new RewardAdapter();
                    rewardList.setAdapter(adapter);
                } else if (a > 1) {
                    List<RecordResponse.RecordData> data = response.getData();
                    // An empty later page marks the end of the list and leaves the adapter
                    // un-notified.
                    if (data.size() == 0) {
                        rewardList.setNoMore(true);
                    } else {
                        // Records are appended in server order after the ones already shown.
                        rewardRecords.addAll(data);
                        adapter.notifyDataSetChanged();
                        rewardList.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onFailure(String errorResponse) {
                // A request failure on any page marks the list as having no more items.
                rewardList.setNoMore(true);
            }
        }, GameUtils.buildRequestToken(this), "" + a);
    }

    private void setBackClickListener() {
        backButton.setOnClickListener(this);
    }

    private void initRefreshList() {
        rewardList.setLayoutManager(new LinearLayoutManager(this));
        rewardList.setPullRefreshEnabled(true);
        rewardList.setLoadingMoreEnabled(true);
        rewardList.setRefreshProgressStyle(15);
        // Footer texts shown while loading and once the list is exhausted.
        rewardList.setFootViewText("— 加载中 —", "— 没有更多内容 —");
        rewardList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh goes back to page 1; refreshComplete is called right after the request
                // starts, not when its reply arrives.
                page = 1;
                loadRecords(page);
                rewardList.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // Example: after pages 1 and 2 have loaded, page is 2, and the next load-more asks
                // for page 3.
                page = page + 1;
                loadRecords(page);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getting_reward_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setTranslucentStatusBar(this);
        setContentView(R.layout.activity_getting_reawrd);
        StatusBarUtils.setChildFitsSystemWindows(this, true);

        backButton = (ImageView) findViewById(R.id.getting_reward_back);
        rewardList = (XRecyclerView) findViewById(R.id.getting_reward_body);

        // The list is set up before the first load, so its layout manager and loading listener are
        // in place when data arrives.
        initRefreshList();

        loadRecords(1);

        setBackClickListener();
    }


    private class RewardAdapter extends RecyclerView.Adapter<ItemHolder> {
        @Override
        public int getItemCount() {
            // Reads the field on every call, so the list reassigned on page 1 is what the new
            // adapter reports.
            return rewardRecords.size();
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            RecordResponse.RecordData recordData = rewardRecords.get(position);
            holder.coinText.setText(recordData.getRemarks());
            // addtime is in seconds, and multiplying by 1000L gives milliseconds in long
            // arithmetic; for example, 90 becomes 90000.
            holder.timeText.setText(GameUtils.formatDateTime(recordData.getAddtime() * 1000L));
            // Every record is shown as issued, and the status is not read from the record data.
            holder.stateText.setText("已发放");
            // 列表带有刷新头，最后一项的位置等于数据条数
            if (holder.getAdapterPosition() == rewardRecords.size()) {
                holder.rootView.setVisibility(View.GONE);
            }
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(GettingRewardUI.this).inflate(R.layout.item_getting_reward, parent, false);
            ItemHolder itemHolder = new ItemHolder(view);
            return itemHolder;
        }

    }

    /**
     * Looks up the row's views once at creation, so binding only sets text and visibility.
     */
    private class ItemHolder extends RecyclerView.ViewHolder {
        TextView coinText;
        TextView timeText;
        TextView stateText;
        View rootView;

        ItemHolder(View itemView) {
            super(itemView);
            coinText = (TextView) itemView.findViewById(R.id.item_getting_reward_coin);
            timeText = (TextView) itemView.findViewById(R.id.item_getting_reward_time);
            stateText = (TextView) itemView.findViewById(R.id.item_getting_reward_state);
            rootView = itemView.findViewById(R.id.item_getting_reward_view);
        }
    }
}
