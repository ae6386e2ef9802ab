/*
 * Shows a paged list of activity news entries with pull-to-refresh and load-more. The view is
 * inflated once and reused. initViews wires the list, adapter and listener, and every view
 * creation resets the page to 1 and loads. loadNews asks getNewsList for the current page, passing
 * a request token and the fixed value 2. The callback stops the matching loading indicator,
 * replaces or extends dataList, and toggles the empty view.
 */
package com.zallalio.fbagame.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.adapter.ActivityFragmentAdapter;
import com.zallalio.fbagame.model.NewsListBean;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.GameUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表
 */
public class HuoDongFragment extends BaseFragment {

	private XRecyclerView recyclerView;//活动
	/**
	 * 活动适配器
	 */
	private ActivityFragmentAdapter adapter;
	/**
	 * 活动数据
	 */
	private List<NewsListBean.DataBase> dataList = new ArrayList<>();
	/**
	 * 当前页码
	 */
	private int page = 1;

	private LinearLayout emptyView;//没有数据view


	private void loadNews() {
		ApiClient.getInstance(getActivity()).getNewsList(new ResponseCallback<NewsListBean>() {
			@Override
			public void onSuccess(NewsListBean response) {
				// Page 1 came from a refresh or the first load, so its refresh indicator is
				// stopped. Any other page ends a load-more.
				if (page == 1) {
					recyclerView.refreshComplete();
				} else {
					recyclerView.loadMoreComplete();
				}
				// Only status "1" touches the list. Any other status leaves the data and the empty
				// view as they were.
				if (response.getStatus().equals("1")) {
					if (page == 1) {// 第一页
						// A first page replaces all earlier items. If it is empty, it also shows
						// the empty view and stops further load-more.
						dataList.clear();
						if (response.getData() != null && response.getData().size() > 0) {//有数据
							dataList.addAll(response.getData());
							emptyView.setVisibility(View.GONE);
						} else {//没有数据
							emptyView.setVisibility(View.VISIBLE);
							recyclerView.setNoMore(true);
						}
						adapter.notifyDataSetChanged();
					} else {
						if (response.getData() != null && response.getData().size() > 0) {//有数据
							dataList.addAll(response.getData());
							adapter.notifyDataSetChanged();
						} else {
							recyclerView.setNoMore(true);
						}
					}
				}
			}

			@Override
			public void onFailure(String errorResponse) {
				// A failed load-more lowers the page again, so the next load-more asks for the
				// same page; for example, a failing page 3 leaves page at 2. The empty view is
				// shown on every failure.
				if (page > 1) {
					page--;
					recyclerView.loadMoreComplete();
				} else {
					recyclerView.refreshComplete();
				}
				emptyView.setVisibility(View.VISIBLE);
				BottomToast.showShort(getActivity(), "网络错误!");
			}
		}, GameUtils.buildRequestToken(getActivity()), 2, page);
	}

	@Override
	public void loadData() {
		loadNews();
	}

	@Override
	public void initViews() {
		recyclerView = (XRecyclerView) rootView.findViewById(R.id.activities);
		emptyView = (LinearLayout) rootView.findViewById(R.id.activities_no_content);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setPullRefreshEnabled(true);

		recyclerView.setLoadingMoreEnabled(true);
		recyclerView.setLoadingMoreProgressStyle(21);
		recyclerView.setFootViewText("加载中", "");

		// The adapter holds dataList itself, so changing that list and then calling
		// notifyDataSetChanged is what updates the rows.
		adapter = new ActivityFragmentAdapter(getActivity(), dataList);
		recyclerView.setAdapter(adapter);
		recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				page = 1;
				loadNews();
			}

			@Override
			public void onLoadMore() {
				page++;
				loadNews();
			}
		});
	}


	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		//判断是否有缓存
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_new_huodong, container, false);
		}
		initViews();
		page = 1;
		loadData();
		return rootView;
	}
}
