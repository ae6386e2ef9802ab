/*
 * Shows the user's feedback threads in a pull-to-refresh, load-more list and lets the user reply
 * to one of them. The list is fetched page by page from ApiClient: page 1 replaces the contents
 * and toggles an empty view, and later pages append. The adapter reports which item the user wants
 * to answer through updateProgress, which opens a reply box with the keyboard. The submit button
 * sends the text for that item's pid and, on success, hands the text to the adapter to show.
 * loadData also sends a request through markFeedbackRead and posts a ReadFlag event when it
 * succeeds.
 */
package com.zallalio.fbagame.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.adapter.FeedBackTitleAdapter;
import com.zallalio.fbagame.bean.EventBusHelper;
import com.zallalio.fbagame.bean.ReadFlag;
import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.callback.ProgressCallback;
import com.zallalio.fbagame.model.UserMsgListBean;
import com.zallalio.fbagame.model.UserMsgListInfo;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.BitmapUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackListActivity extends BaseActivity implements ProgressCallback {
    private XRecyclerView recyclerView;
    private FeedBackTitleAdapter adapter;
    private LinearLayout replyLayout;
    private LinearLayout emptyLayout;
    private EditText replyEdit;
    /**
     * Position and pid of the message being answered, set by updateProgress; while the pid is null
     * no reply is sent.
     */
    private int replyPosition;
    private String replyPid;
    private final ArrayList<UserMsgListBean> messages = new ArrayList<>();
    /**
     * Page to fetch next; reset to 1 on refresh and on resume, incremented before each load-more.
     */
    private int page = 1;

    /**
     * Calls getMessages with "1" and, on success, posts a ReadFlag with read set to false; the
     * response body is not examined and failures are ignored.
     */
    private void markFeedbackRead() {
        ApiClient.getInstance(this).getMessages(new ResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                ReadFlag event = new ReadFlag();
                event.setRead(false);
                EventBusHelper.post(event);
            }

            @Override
            public void onFailure(String errorResponse) {
            }
        }, AppPrefs.getUnionId(this), "1");
    }

    private void loadFeedbackList() {
        if (page == 1) {
            ApiClient.getInstance(this).getUserMsgs(new ResponseCallback<UserMsgListInfo>() {
                @Override
                public void onSuccess(UserMsgListInfo response) {
                    recyclerView.refreshComplete();
                    // An absent or empty first page shows the empty layout instead of the list;
                    // the items already in messages are left there.
                    if (response != null && response.getData() != null && !response.getData().isEmpty()) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        messages.clear();
                        messages.addAll(response.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(String errorResponse) {
                    recyclerView.refreshComplete();
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }, AppPrefs.getUnionId(this), page);
        } else {
            ApiClient.getInstance(this).getUserMsgs(new ResponseCallback<UserMsgListInfo>() {
                @Override
                public void onSuccess(UserMsgListInfo response) {
                    recyclerView.loadMoreComplete();
                    if (response != null && response.getData() != null && !response.getData().isEmpty()) {
                        // The insert starts after the refresh header and the old items: 20 items
                        // plus a page of 10 notifies the range (21, 10).
                        int size = messages.size();
                        messages.addAll(response.getData());
                        adapter.notifyItemRangeInserted(size + 1, response.getData().size());
                    } else {
                        // An empty later page or a failed request switches load-more off until the
                        // list is refreshed.
                        recyclerView.setNoMore(true);
                    }
                }

                @Override
                public void onFailure(String errorResponse) {
                    recyclerView.loadMoreComplete();
                    recyclerView.setNoMore(true);
                }
            }, AppPrefs.getUnionId(this), page);
        }
    }

    /**
     * Hides the reply box and the keyboard; the keyboard is dismissed through the decor view's
     * window token, and peekDecorView returns null before the decor view exists, hence the check.
     */
    private void hideReplyBox() {
        replyLayout.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getWindow().peekDecorView();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void loadData() {
        markFeedbackRead();
    }

    /**
     * Called with the pid and list position of the message to answer; stores them for the submit
     * button and opens the reply box with focus and the soft keyboard.
     */
    @Override
    public void updateProgress(String pid, int postion) {
        replyPosition = postion;
        replyPid = pid;
        replyEdit.requestFocus();
        replyLayout.setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(replyEdit, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Removes the message at the given position and redraws the whole list.
     */
    @Override
    public void updateStatus(int position) {
        messages.remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_feedback_list);
        findViewById(R.id.toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.toolbar_title)).setText("意见反馈");
        recyclerView = findViewById(R.id.rv_feedback_list);
        replyLayout = findViewById(R.id.ll_feedback_list);
        emptyLayout = findViewById(R.id.ll_empty);
        replyEdit = findViewById(R.id.et_huifu);

        BitmapUtils.loadUserAvatar(activity,(ImageView) findViewById(R.id.iv_head));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setRefreshProgressStyle(21);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadFeedbackList();
            }

            @Override
            public void onLoadMore() {
                // The page number advances before the request, so loadFeedbackList fetches the
                // next page.
                page++;
                loadFeedbackList();
            }
        });
        adapter = new FeedBackTitleAdapter(this, messages, this);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.feedback_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(replyEdit.getText())) {
                    BottomToast.showShort(FeedBackListActivity.this, "回复不能为空");
                    return;
                }
                // A reply needs a target picked through updateProgress; without one nothing is
                // sent.
                if (replyPid == null) {
                    BottomToast.showShort(FeedBackListActivity.this, "反馈不存在");
                    return;
                }
                ApiClient.getInstance(FeedBackListActivity.this).sendMessage(new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // A null body is ignored silently; only status 1 counts as success, and
                        // any other status shows the failure message.
                        if (response == null) return;
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.getInt("status") == 1) {
                                BottomToast.showShort(FeedBackListActivity.this, "回复成功");
                                hideReplyBox();
                                // The text is handed to the adapter before the field is cleared;
                                // clearing first would pass an empty reply.
                                adapter.addReply(replyEdit.getText().toString(), replyPosition);
                                replyEdit.setText("");
                                replyEdit.setTag("");
                            } else {
                                BottomToast.showShort(FeedBackListActivity.this, "回复失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String errorResponse) {
                        BottomToast.showShort(FeedBackListActivity.this, "回复失败");
                    }
                }, AppPrefs.getUnionId(FeedBackListActivity.this), replyEdit.getText().toString(), replyPid);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen closes any open reply box and its keyboard.
        hideReplyBox();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is fetched from the first page on every resume, which also covers the first
        // display.
        page = 1;
        loadFeedbackList();
    }
}
