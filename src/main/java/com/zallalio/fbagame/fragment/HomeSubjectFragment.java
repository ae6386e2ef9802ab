/*
 * Shows a paged, pull-to-refresh list of subject entries on the home screen, fed by one of two
 * endpoints. If a category id is set before the view is created, requests go to getActionPage with
 * the tag and category ids, and items come from getSlist; otherwise getSubjectList is called and
 * items come from getList. onCreateView binds the views, resets the page to 1 and loads. Refresh,
 * load-more and the no-data retry text all reuse the same page counter and callbacks. The
 * callbacks fill one shared list that the adapter reads, and switch between the list, loading and
 * no-data states.
 */
package com.zallalio.fbagame.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.adapter.TingWanSubjectAdapter;
import com.zallalio.fbagame.adapter.TingwanHomeSubjectAdapter;
import com.zallalio.fbagame.common.XRecyclerViewListener;
import com.zallalio.fbagame.model.HomeSubjectInfo;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.LoadingDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于首页分类模块(不同游戏专区分类)
 */
public class HomeSubjectFragment extends BaseFragment implements View.OnClickListener {
	@BindView(R.id.rv_home_classify)
	XRecyclerView mRecyclerView;
	@BindView(R.id.loadingProgressBar)
	ProgressBar mProgressBar;
	@BindView(R.id.loadingTVNoData)
	TextView noDataTv;
	@BindView(R.id.loadingLLNoData)
	LinearLayout mLlNoData;
	@BindView(R.id.loadingRoot)
	FrameLayout loadView;

	private String categoryId;//分类Id
	private String tagId;//标签id 可以为空
	/**
	 * The page to request next. Refresh and retry reset it to 1, load-more raises it, and a failed
	 * request lowers it again.
	 */
	private int pageNumber = 1;

	/**
	 * The one list the adapter holds. Page 1 clears it and later pages append to it.
	 */
	private final List<HomeSubjectInfo.ListBean> subjectList = new ArrayList<>();
	private TingwanHomeSubjectAdapter adapter;

	private final HeaderViewHolder headerHolder = new HeaderViewHolder();

	public static class HeaderViewHolder {
		@BindView(R.id.rv_subject_list)
		RecyclerView rvSubjectList;
		@BindView(R.id.rl_subject_top)
		RelativeLayout rlSubjectTop;

	}

	public HomeSubjectFragment() {
	}

	@Override
	public void loadData() {
		requestData();
	}

	private void requestData() {
		// A non-null category id picks the second-level endpoint, whose answer goes to
		// secondaryListCallback.
		if (categoryId != null) {//列表二次请求
			ApiClient.getInstance(activity).getActionPage(secondaryListCallback, tagId, categoryId, pageNumber);
		} else {
			ApiClient.getInstance(activity).getSubjectList(listCallback, pageNumber);
		}
	}

	// 16: 显示列表, 17: 加载中, 19: 没有数据
	private void updateViewState(int state) {
		// Values other than 16, 17 and 19 change nothing. State 16 only swaps the list in and the
		// loading frame out, and leaves the progress bar and no-data text as they were.
		switch (state) {
			case 16:
				mRecyclerView.setVisibility(View.VISIBLE);
				loadView.setVisibility(View.GONE);
				break;
			case 19:
				mRecyclerView.setVisibility(View.GONE);
				noDataTv.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.GONE);
				loadView.setVisibility(View.VISIBLE);
				break;
			case 17:
				mRecyclerView.setVisibility(View.GONE);
				noDataTv.setVisibility(View.GONE);
				mProgressBar.setVisibility(View.VISIBLE);
				loadView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	@Override
	public void initViews() {
		ButterKnife.bind(this, rootView);
		// The header holder is bound against rootView as well, so showTopSubjects works only after
		// this has run.
		ButterKnife.bind(headerHolder, rootView);
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.getItemAnimator().setChangeDuration(0);
		mRecyclerView.setPullRefreshEnabled(true);
		mRecyclerView.setRefreshProgressStyle(21);
		// The adapter is built only once and kept when the view is recreated, always around the
		// same subjectList.
		if (adapter == null) {
			adapter = new TingwanHomeSubjectAdapter(subjectList, getActivity());
			mRecyclerView.setAdapter(adapter);
		}
		new XRecyclerViewListener(mRecyclerView, activity).showFooterLoading();
		mRecyclerView.setLimitNumberToCallLoadMore(2);
		mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onLoadMore() {
				// Example: while page 2 is shown, load-more asks for page 3. If that fails,
				// onFailure sets the counter back to 2, so the next load-more asks for page 3
				// again.
				pageNumber++;
				requestData();
			}

			@Override
			public void onRefresh() {
				pageNumber = 1;
				requestData();
			}
		});
		mProgressBar.setIndeterminateDrawable(new LoadingDrawable(activity));
		updateViewState(17);
		noDataTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.loadingTVNoData) {//重新加载
			pageNumber = 1;
			// Shows the loading state first, then makes the same endpoint choice as requestData,
			// for page 1.
			updateViewState(17);

			if (categoryId != null) {
				ApiClient.getInstance(activity).getActionPage(secondaryListCallback, tagId, categoryId, pageNumber);
			} else {
				ApiClient.getInstance(activity).getSubjectList(listCallback, pageNumber);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The inflated view is kept and reused when the view is created again. initViews and the
		// first-page load still run every time.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_home_classify, container, false);
		}
		initViews();
		pageNumber = 1;
		loadData();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	//达到二次请求列表数据的效果
	public HomeSubjectFragment setCategoryId(String categoryId) {
		// Takes effect only when set before onCreateView, since the first load happens there.
		// Returns this so it can be chained with setTagId.
		this.categoryId = categoryId;
		return this;
	}

	public HomeSubjectFragment setTagId(String tagId) {
		this.tagId = tagId;
		return this;
	}

	private final ResponseCallback<HomeSubjectInfo> listCallback = new ResponseCallback<HomeSubjectInfo>() {
		@Override
		public void onSuccess(HomeSubjectInfo response) {
			mRecyclerView.refreshComplete();
			mRecyclerView.loadMoreComplete();
			if (response != null) {
				// On page 1 the old items are dropped and the list state is shown before the new
				// items are checked. A null response or a null or empty list then goes to
				// handleEmpty.
				if (pageNumber == 1) {//下拉刷新
					subjectList.clear();
					updateViewState(16);
				}
				if (response.getList() != null && response.getList().size() > 0) {
					subjectList.addAll(response.getList());
					adapter.notifyDataSetChanged();
				} else {//没有数据
					handleEmpty();
				}
			} else {
				handleEmpty();
			}
		}

		@Override
		public void onFailure(String errorResponse) {
			mRecyclerView.refreshComplete();
			mRecyclerView.loadMoreComplete();
			// Only pages above 1 are rolled back, so the counter never drops below 1. Every
			// failure ends in the no-data state, whose text acts as a retry button.
			if (pageNumber > 1) {
				pageNumber--;
			}
			updateViewState(19);
		}
	};

	private final ResponseCallback secondaryListCallback = new ResponseCallback<HomeSubjectInfo>() {
		@Override
		public void onSuccess(HomeSubjectInfo response) {
			mRecyclerView.refreshComplete();
			mRecyclerView.loadMoreComplete();
			if (response != null) {
				if (pageNumber == 1) {//下拉刷新
					subjectList.clear();
					updateViewState(16);
				}
				// Same flow as listCallback, but the items come from getSlist.
				if (response.getSlist() != null && response.getSlist().size() > 0) {
					subjectList.addAll(response.getSlist());
					adapter.notifyDataSetChanged();
				} else {//没有数据
					handleEmpty();
				}
			} else {
				handleEmpty();
			}
		}

		@Override
		public void onFailure(String errorResponse) {
			mRecyclerView.refreshComplete();
			mRecyclerView.loadMoreComplete();
			if (pageNumber > 1) {
				pageNumber--;
			}
			updateViewState(19);
		}
	};

	public void handleEmpty() {
		// An empty first page shows the no-data state. An empty later page keeps what is shown and
		// tells the list there is nothing more to load.
		if (pageNumber == 1) {
			updateViewState(19);
		} else {
			mRecyclerView.setNoMore(true);
		}
	}

	public void showTopSubjects(List<HomeSubjectInfo.TuijianBean> tuijian) {
		// A null or empty list leaves the header as it was. Otherwise the header is shown with a
		// new adapter over the given items.
		if (tuijian != null && tuijian.size() > 0) {
			headerHolder.rlSubjectTop.setVisibility(View.VISIBLE);
			TingWanSubjectAdapter topSubjectAdapter = new TingWanSubjectAdapter(activity, tuijian);
			headerHolder.rvSubjectList.setAdapter(topSubjectAdapter);
		}
	}
}
