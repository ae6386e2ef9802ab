/*
 * Shows a paged list of point records, either the incoming or the outgoing kind, chosen by a
 * direction of 1 or 2. onCreateView inflates a fresh view, reads the direction from the arguments,
 * sends the first page request and then sets up the views. For a first page, the callbacks build a
 * new layout manager and adapter around the returned list. Later pages append into that same list
 * and notify the adapter. Each row shows the time split onto two lines, the amount with a sign
 * taken from the record's own direction, and the remarks.
 */
package com.zallalio.fbagame.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.model.PointsBean;
import com.zallalio.fbagame.model.PointsInfoBean;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.GameUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 充值记录、消费记录fragment
 */

public class IncomeFragment extends BaseFragment {

    private View contentView;
    private Activity hostActivity;
    /**
     * Chooses which records loadPoints requests. Only 1 and 2 send a request; any other value
     * loads nothing.
     */
    private int direction;
    private PointsAdapter pointsAdapter;
    private LinearLayout headerLayout;
    private XRecyclerView recyclerView;
    private TextView emptyText;
    /**
     * Shared with the adapter after the first page. Page 1 replaces this reference with the
     * response's list, and later pages append into it.
     */
    private List<PointsBean> pointsList;//积分数据
    private int page = 1;


    public IncomeFragment() {
    }

    public static IncomeFragment newInstance(int direction) {
        IncomeFragment fragment = new IncomeFragment();
        // The direction goes both into the field and into the arguments, so onCreateView can read
        // it back when the fragment is recreated from its saved arguments.
        fragment.direction = direction;
        Bundle args = new Bundle();
        args.putInt("direction", direction);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initViews() {
        headerLayout = (LinearLayout) contentView.findViewById(R.id.ll_header);
        recyclerView = (XRecyclerView) contentView.findViewById(R.id.income_recycler_view);
        emptyText = (TextView) contentView.findViewById(R.id.sorry);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingMoreProgressStyle(21);
        // Starts empty. No layout manager or adapter is set here, because setupAdapter does that
        // once the first page arrives.
        pointsList = new ArrayList<>();
        //弄好recyclerview 的 设置
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadPoints();
            }

            @Override
            public void onLoadMore() {
                page++;
                loadPoints();
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as the context for requests, the layout manager and row inflation.
        hostActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.income_recycler_view, container, false);
        if (getArguments() != null) {
            // Falls back to the field value when the argument is absent.
            direction = getArguments().getInt("direction", direction);
        }
        page = 1;
        // The request is sent before initViews, yet its callbacks use recyclerView, headerLayout
        // and emptyText, which initViews assigns. So they rely on arriving after initViews has
        // run.
        loadPoints();
        initViews();
        loadData();
        return contentView;
    }

    public void setupAdapter(List<PointsBean> pointsList) {
        // Runs on each successful first page, so a refresh replaces both the layout manager and
        // the adapter rather than notifying the old adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemViewCacheSize(20);
        pointsAdapter = new PointsAdapter(pointsList);
        recyclerView.setAdapter(pointsAdapter);
    }

    class PointsAdapter extends RecyclerView.Adapter<PointsAdapter.IncomeItemHolder> {

        List<PointsBean> items;

        /**
         * Keeps the caller's list reference itself, so items later appended to pointsList appear
         * after notifyDataSetChanged.
         */
        public PointsAdapter(List<PointsBean> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(IncomeItemHolder holder, int position) {
            PointsBean pb = items.get(position);
            String time;
            // Direction 1 shows the amount with a plus sign and direction 2 with a minus sign. A
            // record with any other direction leaves the row's texts as they were.
            if (pb.getDirection() == 1){
                // addtime is treated as seconds. Multiplying by 1000L gives milliseconds in long
                // arithmetic, so 1,600,000,000 seconds becomes 1,600,000,000,000 ms without int
                // overflow.
                time = GameUtils.formatDateTime(pb.getAddtime() * 1000L);
                // Each space in the formatted time becomes a line break, so a date followed by a
                // time shows on two lines.
                holder.timeView.setText(time.replace(" ", "\n"));
                holder.changeView.setText("+" + pb.getConsume());
                holder.descriptionView.setText(pb.getRemarks());
            }else if(pb.getDirection() == 2){
                time = GameUtils.formatDateTime(pb.getAddtime() * 1000L);
                holder.timeView.setText(time.replace(" ", "\n"));
                holder.changeView.setText("-" + pb.getConsume());
                holder.descriptionView.setText(pb.getRemarks());
            }
        }

        @Override
        public IncomeItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(hostActivity).inflate(R.layout.income_recycler_item, parent, false);
            IncomeItemHolder holder = new IncomeItemHolder(view);
            return holder;
        }

        class IncomeItemHolder extends RecyclerView.ViewHolder{

            private TextView timeView;
            private TextView changeView;
            private TextView descriptionView;

            public IncomeItemHolder(View itemView) {
                super(itemView);
                timeView = (TextView) itemView.findViewById(R.id.income_time);
                changeView = (TextView) itemView.findViewById(R.id.income_change);
                descriptionView = (TextView) itemView.findViewById(R.id.income_description);
            }

        }

        /**
         * Turns a count of seconds given as text into "yyyy-MM-dd HH:mm" in the default time zone.
         * Text that is not a number makes Long.valueOf throw NumberFormatException.
         */
        public String formatTime(String times) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // 根据传入的秒数创建一个时间
            long times1 = Long.valueOf(times) * 1000;
            Date date = new Date(times1);
            return sdf.format(date);
        }
    }


    public void loadPoints() {
        // Both branches send the same request, with the direction as text. They differ only in the
        // value they test, and any other direction sends nothing.
        if (direction == 1) {
            ApiClient.getInstance(hostActivity).getPointsListByDirection(new ResponseCallback<PointsInfoBean>() {
                @Override
                public void onSuccess(PointsInfoBean response) {
                    // A successful first page with data replaces the list and rebuilds the
                    // adapter. An empty one hides the header and the list and shows the empty
                    // text. A status other than "1" does the same, and also sets the text to
                    // "请求失败".
                    if (page == 1) {//第一页数据
                        if (response.getStatus().equals("1")) {
                            if (response.getData() != null && response.getData().size() > 0) {
                                pointsList = response.getData();
                                setupAdapter(pointsList);
                                recyclerView.refreshComplete();
                            }else {//没有数据
                                headerLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                                emptyText.setVisibility(View.VISIBLE);
                            }
                        }else {
                            headerLayout.setVisibility(View.GONE);
                            emptyText.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            emptyText.setText("请求失败");
                        }
                    }else {
                        // On later pages, data is appended and the adapter notified, and an empty
                        // page marks the end. A status other than "1" lowers page so the next
                        // load-more asks for the same page again; for example, a failing page 4
                        // leaves page at 3.
                        if (response.getStatus().equals("1")) {
                            if (response.getData() != null && response.getData().size() > 0) {
                                pointsList.addAll(response.getData());
                                pointsAdapter.notifyDataSetChanged();
                                recyclerView.loadMoreComplete();
                            }else {//说这是最后一页的数据
                                recyclerView.setNoMore(true);
                                recyclerView.loadMoreComplete();
                            }
                        }else {
                            page -= 1;
                            recyclerView.loadMoreComplete();
                        }
                    }
                }

                @Override
                public void onFailure(String errorResponse) {
                    // A network failure on page 1 shows the empty text and hides the list. On a
                    // later page it stops load-more for good, and unlike a bad status it keeps the
                    // raised page number.
                    if (page == 1) {
                        recyclerView.refreshComplete();
                        emptyText.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }else{
                        recyclerView.setNoMore(true);
                        recyclerView.loadMoreComplete();
                    }
                }
            }, GameUtils.buildRequestToken(hostActivity), "" + direction, page);
        } else if (direction == 2) {
            ApiClient.getInstance(hostActivity).getPointsListByDirection(new ResponseCallback<PointsInfoBean>() {
                @Override
                public void onSuccess(PointsInfoBean response) {
                    // Same handling as the direction 1 branch, applied to direction 2 records.
                    if (page == 1) {//第一页数据
                        if (response.getStatus().equals("1")) {
                            if (response.getData() != null && response.getData().size() > 0) {
                                pointsList = response.getData();
                                setupAdapter(pointsList);
                                recyclerView.refreshComplete();
                            }else {//没有数据
                                headerLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                                emptyText.setVisibility(View.VISIBLE);
                            }
                        }else {
                            headerLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                            emptyText.setVisibility(View.VISIBLE);
                            emptyText.setText("请求失败");
                        }
                    }else {
                        if (response.getStatus().equals("1")) {
                            if (response.getData() != null && response.getData().size() > 0) {
                                pointsList.addAll(response.getData());
                                pointsAdapter.notifyDataSetChanged();
                                recyclerView.loadMoreComplete();
                            }else {//说这是最后一页的数据
                                recyclerView.setNoMore(true);
                                recyclerView.loadMoreComplete();
                            }
                        }else {
                            page -= 1;
                            recyclerView.loadMoreComplete();
                        }
                    }
                }

                @Override
                public void onFailure(String errorResponse) {
                    if (page == 1) {
                        recyclerView.refreshComplete();
                        emptyText.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }else {
                        recyclerView.setNoMore(true);
                        recyclerView.loadMoreComplete();
                    }
                }
            }, GameUtils.buildRequestToken(hostActivity), "" + direction, page);
        }
    }
}
