/*
 * Lists either point changes (direction 1) or cash withdrawal records (direction 2) in a
 * pull-to-refresh, load-more XRecyclerView. onCreateView builds the views and calls requestData,
 * which asks ApiClient for the current page. Page 1 results replace the list through showPoints or
 * showCash, which install a fresh adapter, and later pages are appended to the list that adapter
 * already holds. The loading listener and the callbacks share the page counter: refresh resets it
 * to 1, load more raises it, and a load-more answer whose status is not "1" rolls it back. An
 * empty or failed first page hides the list and shows the empty text.
 */
package com.zallalio.fbagame.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.zallalio.fbagame.model.PointDoCashInfo;
import com.zallalio.fbagame.model.PointsBean;
import com.zallalio.fbagame.model.PointsInfoBean;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.GameUtils;

import java.util.ArrayList;
import java.util.List;

public class CashFragment extends BaseFragment {

    /**
     * Selects which list is requested: 1 for points, 2 for cash records. requestData does nothing
     * for any other value.
     */
    private int direction;
    private XRecyclerView recyclerView;
    private LinearLayout headerLayout;
    private TextView emptyView;
    /**
     * Activity captured in onAttach. It is the context for requests, tokens, layout managers and
     * row inflation.
     */
    private Activity activity5;
    /**
     * Once a first page with data arrives, this is the same list object the points adapter holds.
     * Appending to it and then notifying the adapter therefore updates the rows.
     */
    private List<PointsBean> pointsList;
    private List<PointDoCashInfo.DataBean> cashList;
    private PointsAdapter pointsAdapter;
    private CashRecordAdapter cashAdapter;
    private View contentView;
    /**
     * 1-based page sent with each request. The loading listener and the response callbacks both
     * read and change it.
     */
    private int page = 1;

    public static CashFragment newInstance(int dir) {
        /**
         * 此函数用传入的参数生成一个Fragment的实例
         */
        CashFragment fragment = new CashFragment();
        // The field is set directly and is also stored in the arguments. A fragment that the
        // system recreates is built with the no-argument constructor and keeps only its arguments.
        fragment.direction = dir;
        Bundle args = new Bundle();
        args.putInt("direction", dir);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        headerLayout = contentView.findViewById(R.id.ll_header);
        recyclerView = contentView.findViewById(R.id.income_recycler_view);
        emptyView = contentView.findViewById(R.id.sorry);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingMoreProgressStyle(21);

        pointsList = new ArrayList<>();
        cashList = new ArrayList<>();

        // Load more moves to the next page and refresh restarts at page 1. Both call requestData,
        // whose callbacks branch on the page number.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                page += 1;
                requestData();
            }

            @Override
            public void onRefresh() {
                page = 1;
                requestData();
            }


        });

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        activity5 = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.cash_recycler_view, container, false);
        if (getArguments() != null) {
            // Restores direction from the arguments after recreation, with the current field value
            // as the fallback.
            direction = getArguments().getInt("direction", direction);
        }
        page = 1;
        // initViews must run before requestData, because the callbacks use the views and lists it
        // creates.
        initViews();
        loadData();
        requestData();
        return contentView;
    }

    public void showPoints(List<PointsBean> response) {

        // Each first-page result gets a new layout manager and adapter, replacing whatever the
        // list showed before. Views for 20 off-screen rows stay cached.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity5);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemViewCacheSize(20);
        pointsAdapter = new PointsAdapter(response);
        recyclerView.setAdapter(pointsAdapter);

    }

    public void showCash(List<PointDoCashInfo.DataBean> response) {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity5);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemViewCacheSize(20);
        cashAdapter = new CashRecordAdapter(response);
        recyclerView.setAdapter(cashAdapter);

    }

    public void requestData() {


        // Both branches follow the same pattern and differ only in the endpoint, the list and the
        // adapter. Each call builds a fresh token and sends the current page.
        if (direction == 1) {
            ApiClient.getInstance(activity5)
                    .getPointsList(new ResponseCallback<PointsInfoBean>() {
                        @Override
                        public void onSuccess(PointsInfoBean response) {
                            // Page 1 comes from the initial load or a refresh and replaces the
                            // list; any higher page comes from load more.
                            if (page == 1) {

                                // Status "1" is the success value. Any other status on the first
                                // page shows the failure text in place of the list.
                                if (response.getStatus().equals("1")) {
                                    if (response.getData() != null && response.getData().size() > 0) {

                                        // Keeping the response list as pointsList and handing that
                                        // same object to the adapter is what lets later pages
                                        // append to the adapter's own data.
                                        pointsList = response.getData();
                                        showPoints(pointsList);
                                        recyclerView.refreshComplete();
                                    } else {
                                        headerLayout.setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.GONE);
                                        emptyView.setVisibility(View.VISIBLE);
                                    }


                                } else {
                                    headerLayout.setVisibility(View.GONE);

                                    emptyView.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                    emptyView.setText("请求失败");


                                }
                            } else {
                                if (response.getStatus().equals("1")) {
                                    if (response.getData() != null && response.getData().size() > 0) {
                                        pointsList.addAll(response.getData());
                                        pointsAdapter.notifyDataSetChanged();
                                        recyclerView.loadMoreComplete();
                                    } else {
                                        // An empty later page ends paging: setNoMore marks the
                                        // list as having no more pages.
                                        recyclerView.setNoMore(true);
                                        recyclerView.loadMoreComplete();
                                    }


                                } else {
                                    // Rolls the counter back so the next load more asks for the
                                    // same page again. For example, if page 2 is rejected, page
                                    // returns to 1 and the next scroll asks for 2 again.
                                    page -= 1;
                                    recyclerView.loadMoreComplete();
                                }
                            }

                        }

                        @Override
                        public void onFailure(String errorResponse) {
                            // A network failure on page 1 ends the refresh and shows the empty
                            // view. On a later page it ends loading and marks the list as having
                            // no more pages.
                            if (page == 1) {
                                recyclerView.refreshComplete();
                                emptyView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {

                                recyclerView.setNoMore(true);
                                recyclerView.loadMoreComplete();
                            }

                        }
                    }, GameUtils.buildRequestToken(activity5), page);
        } else if (direction == 2) {

            ApiClient.getInstance(activity5)
                    .getPointCashRecords(new ResponseCallback<PointDoCashInfo>() {
                        @Override
                        public void onSuccess(PointDoCashInfo response) {
                            if (page == 1) {

                                if (response.getStatus().equals("1")) {
                                    if (response.getData() != null && response.getData().size() > 0) {

                                        cashList = response.getData();
                                        showCash(cashList);
                                        recyclerView.refreshComplete();
                                    } else {
                                        headerLayout.setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.GONE);
                                        emptyView.setVisibility(View.VISIBLE);
                                    }


                                } else {
                                    headerLayout.setVisibility(View.GONE);

                                    emptyView.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                    emptyView.setText("请求失败");


                                }
                            } else {
                                if (response.getStatus().equals("1")) {
                                    if (response.getData() != null && response.getData().size() > 0) {
                                        cashList.addAll(response.getData());
                                        cashAdapter.notifyDataSetChanged();
                                        recyclerView.loadMoreComplete();
                                    } else {
                                        recyclerView.setNoMore(true);
                                        recyclerView.loadMoreComplete();
                                    }


                                } else {
                                    page -= 1;
                                    recyclerView.loadMoreComplete();
                                }
                            }

                        }

                        @Override
                        public void onFailure(String errorResponse) {
                            if (page == 1) {
                                recyclerView.refreshComplete();
                                emptyView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {

                                recyclerView.setNoMore(true);
                                recyclerView.loadMoreComplete();
                            }

                        }
                    }, GameUtils.buildRequestToken(activity5), page);
        }

    }

    /**
     * Empty because this fragment fetches its data through requestData, called from onCreateView
     * and the loading listener.
     */
    @Override
    public void loadData() {
    }

    /**
     * Binds cash records into cash_recycler_item rows. It keeps the list reference it is given, so
     * changes to cashList appear after notifyDataSetChanged.
     */
    class CashRecordAdapter extends RecyclerView.Adapter<CashRecordAdapter.CashRecordViewHolder> {

        List<PointDoCashInfo.DataBean> items;

        public CashRecordAdapter(List<PointDoCashInfo.DataBean> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public CashRecordAdapter.CashRecordViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View contentView =
                    LayoutInflater.from(activity5).inflate(R.layout.cash_recycler_item, viewGroup, false);
            return new CashRecordAdapter.CashRecordViewHolder(contentView);
        }

        @Override
        public void onBindViewHolder(@NonNull CashRecordAdapter.CashRecordViewHolder cashRecordViewHolder, int i) {

            final PointDoCashInfo.DataBean pointsBean = items.get(i);
            // The time is multiplied by 1000 before formatting. The cast to long happens first, so
            // the product is computed in long and cannot overflow int. Each space in the formatted
            // text becomes a line break.
            String str = GameUtils.formatDateTime((long) pointsBean.getAddtime() * 1000);
            cashRecordViewHolder.timeView.setText(str.replace(" ", "\n"));
            cashRecordViewHolder.changeView.setText("+" + pointsBean.getMoney() + "元");
            // Status 0 shows the under-review text; every other status shows the paid-out text.
            if(pointsBean.getStatus()==0){
                cashRecordViewHolder.descriptionView.setText("审核中");
            }else{
                cashRecordViewHolder.descriptionView.setText("已发放");
            }


        }

        class CashRecordViewHolder extends RecyclerView.ViewHolder {
            private TextView timeView;
            private TextView changeView;
            private TextView descriptionView;

            public CashRecordViewHolder(View itemView) {
                super(itemView);
                timeView = itemView.findViewById(R.id.income_time);
                changeView = itemView.findViewById(R.id.income_change);
                descriptionView = itemView.findViewById(R.id.income_description);
            }
        }

    }

    /**
     * Binds point changes into the same row layout as cash records, holding the pointsList
     * reference passed in by showPoints.
     */
    class PointsAdapter extends RecyclerView.Adapter<PointsAdapter.PointsViewHolder> {

        List<PointsBean> items;

        public PointsAdapter(List<PointsBean> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public PointsAdapter.PointsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View contentView =
                    LayoutInflater.from(activity5).inflate(R.layout.cash_recycler_item, viewGroup, false);
            return new PointsAdapter.PointsViewHolder(contentView);
        }

        @Override
        public void onBindViewHolder(@NonNull PointsAdapter.PointsViewHolder pointsViewHolder, int i) {

            final PointsBean pointsBean = items.get(i);
            // Direction 1 prefixes a plus sign and direction 2 a minus sign. consume is divided by
            // 100.0F as a float, so 250 displays as "+2.5元" or "-2.5元".
            if (pointsBean.getDirection() == 1) {
                String str = GameUtils.formatDateTime(pointsBean.getAddtime() * 1000);
                pointsViewHolder.timeView.setText(str.replace(" ", "\n"));
                pointsViewHolder.changeView.setText("+" + pointsBean.getConsume() / 100.0F + "元");
                pointsViewHolder.descriptionView.setText(pointsBean.getRemarks());
            } else if (pointsBean.getDirection() == 2) {
                String str = GameUtils.formatDateTime(pointsBean.getAddtime() * 1000);
                pointsViewHolder.timeView.setText(str.replace(" ", "\n"));
                pointsViewHolder.changeView.setText("-" + pointsBean.getConsume() / 100.0F + "元");
                pointsViewHolder.descriptionView.setText(pointsBean.getRemarks());
            }

        }

        class PointsViewHolder extends RecyclerView.ViewHolder {
            private TextView timeView;
            private TextView changeView;
            private TextView descriptionView;

            public PointsViewHolder(View itemView) {
                super(itemView);
                timeView = itemView.findViewById(R.id.income_time);
                changeView = itemView.findViewById(R.id.income_change);
                descriptionView = itemView.findViewById(R.id.income_description);
            }
        }

    }

}
