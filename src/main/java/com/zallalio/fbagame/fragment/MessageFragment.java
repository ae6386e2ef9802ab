/*
 * Shows a paged message list with pull-to-refresh and load-more. A tap opens a message, and a long
 * press deletes it after confirmation. A single page counter is shared by the refresh, load-more
 * and delete paths. loadMessages captures that counter for each request, so a response for a page
 * that is no longer current is dropped. A successful delete reloads the list from page 1.
 */
package com.zallalio.fbagame.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.MessageActivityActivity;
import com.zallalio.fbagame.model.BaseBean;
import com.zallalio.fbagame.model.NewsListBean;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.GameUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment {

    private XRecyclerView messageList;
    private MessageAdapter messageAdapter;
    /**
     * The list the adapter shows. Page 1 responses replace its contents, and later pages append to
     * it.
     */
    private List<NewsListBean.DataBase> messages = new ArrayList<>();
    private LinearLayout emptyView;
    /**
     * The page number of the latest request, starting at 1. Load-more increments it, and refresh,
     * delete and view creation reset it. A failed later page moves it back by one.
     */
    private int page = 1;

    /**
     * Captures page before the request so the callbacks can tell whether the response is still
     * current. For example, the user scrolls to request page 2, then pulls to refresh, which sets
     * page to 1. When the page 2 response arrives, its load-more spinner is stopped but its data
     * is ignored.
     */
    private void loadMessages() {
        final int requestPage = page;
        ApiClient.getInstance(getActivity()).getNewsList(new ResponseCallback<NewsListBean>() {
            @Override
            public void onSuccess(NewsListBean newsListBean) {
                // The matching spinner is stopped before the staleness check, so a dropped
                // response still ends its own loading indicator.
                if (requestPage == 1) {
                    messageList.refreshComplete();
                } else {
                    messageList.loadMoreComplete();
                }
                if (requestPage != page) {
                    return;
                }
                if (newsListBean.getStatus().equals("1")) {
                    // Page 1 clears the list first. If the response is empty, the empty view is
                    // shown and load-more is switched off.
                    if (page == 1) {
                        messages.clear();
                        if (newsListBean.getData() != null && newsListBean.getData().size() > 0) {
                            messages.addAll(newsListBean.getData());
                            emptyView.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            messageList.setNoMore(true);
                        }
                        messageAdapter.notifyDataSetChanged();
                    } else {
                        // A later page only appends. An empty later page marks the end of the list
                        // and leaves the current rows in place.
                        if (newsListBean.getData() != null && newsListBean.getData().size() > 0) {
                            messages.addAll(newsListBean.getData());
                            messageAdapter.notifyDataSetChanged();
                        } else {
                            messageList.setNoMore(true);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errorResponse) {
                // On failure the spinner is stopped, the empty view is shown and a toast appears.
                // If this is still the current request and page is above 1, page is moved back so
                // the next load-more asks again. For example, a failed page 3 sets page to 2, and
                // the next load-more requests page 3 again.
                if (requestPage == 1) {
                    messageList.refreshComplete();
                } else {
                    messageList.loadMoreComplete();
                }
                emptyView.setVisibility(View.VISIBLE);
                BottomToast.showShort(getActivity(), "网络错误!");
                if (requestPage == page && page > 1) {
                    page--;
                }
            }
        }, GameUtils.buildRequestToken(getActivity()), 1, page);
    }

    @Override
    public void loadData() {
        loadMessages();
    }

    @Override
    public void initViews() {
        messageList = (XRecyclerView) rootView.findViewById(R.id.messages);
        emptyView = (LinearLayout) rootView.findViewById(R.id.messages_no_content);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        messageList.setLayoutManager(layoutManager);
        messageList.setPullRefreshEnabled(true);
        messageList.setLoadingMoreEnabled(true);
        messageList.setFootViewText("加载中", "");
        messageList.setLoadingMoreProgressStyle(21);
        // The delete callback resets paging and reloads, so the removed row disappears from a
        // freshly fetched first page.
        messageAdapter = new MessageAdapter(getActivity(), new OnMessageDeletedListener() {
            @Override
            public void onMessageDeleted() {
                // After a delete, the list is requested again from the first page.
                page = 1;
                loadData();
            }
        });
        messageList.setAdapter(messageAdapter);
        // Load-more requests the next page. Refresh restarts from page 1, and any response still
        // in flight for another page becomes stale.
        messageList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                page++;
                loadMessages();
            }

            @Override
            public void onRefresh() {
                page = 1;
                loadMessages();
            }
        });

    }

    /**
     * Reuses an existing rootView when one is kept. initViews still runs each time, rebinding the
     * adapter and listeners. page is reset before loading so the list always starts from the first
     * page.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_new_message, container, false);
        }
        initViews();
        page = 1;
        loadData();
        return rootView;
    }

    /**
     * Reads the fragment's messages list directly. context is the hosting activity, which the
     * delete request casts to Activity.
     */
    private class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {

        Context context;
        OnMessageDeletedListener listener;

        MessageAdapter(Context context, OnMessageDeletedListener delMessageListener) {
            this.context = context;
            this.listener = delMessageListener;
        }

        @Override
        public MessageAdapter.MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_message_fragment, parent, false);
            MessageAdapter.MessageViewHolder holder = new MessageAdapter.MessageViewHolder(view);
            return holder;
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        @Override
        public void onBindViewHolder(MessageAdapter.MessageViewHolder holder, int position) {
            final NewsListBean.DataBase item = messages.get(position);
            holder.titleText.setText(item.getTitle());
            // addtime is treated as seconds and multiplied by 1000 for the millisecond formatter.
            // For example, "60" becomes 60000 ms.
            holder.timeText.setText(GameUtils.formatDate(GameUtils.parseLongSafe(item.getAddtime()) * 1000L));
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // item is captured at bind time, so each tap opens the message bound to that
                    // row, passing its id as the "id" extra.
                    Intent intent = new Intent(getActivity(), MessageActivityActivity.class);
                    intent.putExtra("id", item.getId());
                    getActivity().startActivity(intent);
                }
            });
            // Returning true consumes the long press, so a normal click does not also fire after
            // it.
            holder.rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context);
                    sweetAlertDialog.setTitleText("删除");
                    sweetAlertDialog.setContentText("确认删除此消息？");
                    sweetAlertDialog.setCancelText("取消").setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    });
                    sweetAlertDialog.setConfirmText("确认").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(final SweetAlertDialog sweetAlertDialog) {
                            // On success, the server's message is shown, the dialog closed, and
                            // the fragment told to reload. On failure, only the error is shown and
                            // the dialog stays open for another try.
                            ApiClient.getInstance(context).removeRecord(new ResponseCallback<BaseBean>() {
                                @Override
                                public void onSuccess(BaseBean baseBean) {
                                    BottomToast.showShort(context, baseBean.getMsg());
                                    sweetAlertDialog.dismiss();
                                    listener.onMessageDeleted();
                                }

                                @Override
                                public void onFailure(String errorResponse) {
                                    BottomToast.showShort(context, errorResponse);
                                }
                            }, GameUtils.buildRequestToken((Activity) context), item.getId());
                        }
                    });
                    sweetAlertDialog.show();
                    return true;
                }
            });
        }


        class MessageViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout rootLayout;
            TextView titleText;
            TextView timeText;

            public MessageViewHolder(View itemView) {
                super(itemView);
                rootLayout = (RelativeLayout) itemView.findViewById(R.id.message_root);
                titleText = (TextView) itemView.findViewById(R.id.message_title);
                timeText = (TextView) itemView.findViewById(R.id.message_time);
            }
        }
    }

    /**
     * Lets the adapter ask the fragment to reload after a delete, without holding its paging
     * state.
     */
    private interface OnMessageDeletedListener {
        void onMessageDeleted();
    }
}
