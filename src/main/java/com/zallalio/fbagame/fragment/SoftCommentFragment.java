/*
 * Shows a game's comment tab: the average score from the fragment arguments, the number of raters,
 * a paged comment list loaded from the API, and a star bar that opens a comment screen. onCreate
 * reads "appid" and "pingfen". onCreateView inflates the layout, wires the views and requests page
 * 1. Each scroll to the end of the list requests the next page through loadData. The page field is
 * shared state: loadData sends it, the first page rebuilds the list and adapter, later pages
 * append to it, and a failed later page steps it back. Event bus messages add a new comment or
 * unlock rating.
 */
package com.zallalio.fbagame.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.GameCommentActivity;
import com.zallalio.fbagame.adapter.DetailCommentAdapter;
import com.zallalio.fbagame.event.CommentEnabledEvent;
import com.zallalio.fbagame.bean.CommentHolder;
import com.zallalio.fbagame.bean.EventBusHelper;
import com.zallalio.fbagame.model.CommentBean;
import com.zallalio.fbagame.model.CommentInfoBean;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.util.DensityUtil;
import com.zallalio.fbagame.view.SimpleRatingBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SoftCommentFragment extends BaseFragment {
	private String appId;
	private SimpleRatingBar userRatingBar;

	private TextView scoreText;
	private String score;
	private TextView scoreNumText;
	private XRecyclerView commentList;
	private SimpleRatingBar clickableRatingBar;
	private DetailCommentAdapter adapter;
	private int page = 1;
	private List<CommentBean> comments = new ArrayList<CommentBean>();
	private TextView waitText;
	private View contentView;

	/**
	 * Builds a new adapter around the given list. loadData calls this only when page 1 succeeds,
	 * so onLoadMore can fire only after that load. Pull-to-refresh is turned off, so onRefresh
	 * stays empty.
	 */
	private void setupCommentList(List<CommentBean> comments) {
		commentList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
		commentList.setItemViewCacheSize(10);
		commentList.setRefreshProgressStyle(21);
		commentList.setPullRefreshEnabled(false);
		commentList.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				// The page advances before loading so that loadData requests the next page.
				// onFailure undoes the step, so a failed page 3 leaves page at 2 and the next
				// scroll asks for page 3 again.
				page++;
				loadData();

			}

		});
		adapter = new DetailCommentAdapter(getActivity(), comments);
		commentList.setAdapter(adapter);
	}

	@Override
	public void loadData() {
		ApiClient.getInstance(getActivity()).getCommentInfo(new ResponseCallback<CommentInfoBean>() {

			@Override
			public void onFailure(String errormsg) {
				// A failed first page leaves the list unbuilt and the rater count unset. Only
				// later pages need the load-more spinner stopped and the page stepped back.
				if (page > 1) {
					commentList.loadMoreComplete();
					page--;
				}
			}

			@Override
			public void onSuccess(CommentInfoBean response) {
				// 第一页重建列表，之后的页追加到列表末尾
				if (page == 1) {
					comments.clear();
					// The field now points at the response's own list, or at a new empty list when
					// the body or its data is missing. setupCommentList wraps whichever list it
					// holds.
					comments = response != null && response.getData() != null ? response.getData() : new ArrayList<CommentBean>();
					if (response != null) {
						scoreNumText.setText((response.getPinnum()) + "人评分");
					}
					setupCommentList(comments);
				} else {
					commentList.loadMoreComplete();
					if (response != null && response.getData() != null && response.getData().size() > 0) {
						comments.addAll(response.getData());
						adapter.notifyDataSetChanged();
					} else {

						// An empty or missing later page marks the end, which stops further
						// load-more calls.
						commentList.setNoMore(true);
					}
				}

			}

		}, appId, page + "");
	}

	@Override
	public void initViews() {
		EventBusHelper.ensureRegistered(this);

		waitText = (TextView) contentView.findViewById(R.id.tv_frament_wait);
		scoreText = (TextView) contentView.findViewById(R.id.tv_comment_pingfen);

		// "pingfen" must parse as a number, or this throws. Scores above 10 show as 10. The
		// ternary mixes int and float, so its result is a float: "12" shows "10.0" and "7.5" shows
		// "7.5".
		scoreText.setText(""
				+ (Float.parseFloat(score) > 10 ? 10 : Float.parseFloat(score)));

		scoreNumText = (TextView) contentView.findViewById(R.id.tv_pingfen_num);
		commentList = (XRecyclerView) contentView.findViewById(R.id.rv_comment);
		userRatingBar = (SimpleRatingBar) contentView.findViewById(R.id.ratingbar1);
		clickableRatingBar = (SimpleRatingBar) contentView.findViewById(R.id.ratingbar);

		clickableRatingBar.setClickable(false);
		clickableRatingBar.setImageLength(DensityUtil.dipToPx(getActivity(), 10));

		// The cast applies to the float before the division, so the score is truncated first and
		// integer division follows: "7.8" gives 7 / 2 = 3 stars.
		clickableRatingBar.setRating((int) Float.parseFloat(score) / 2, false);
		// The tapped star count goes to the comment screen as "num", with the game id under
		// "appid".
		userRatingBar.setOnRatingClickListener(new SimpleRatingBar.RatingClickListener() {
			@Override
			public void onRating(int score) {
				Intent intent = new Intent(getActivity(), GameCommentActivity.class);
				intent.putExtra("num", score);
				intent.putExtra("appid", appId);

				getActivity().startActivity(intent);
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInsatnce) {
		super.onCreate(savedInsatnce);
		Bundle bundle = getArguments();
		if (bundle != null) {
			appId = bundle.getString("appid");
			score = bundle.getString("pingfen");
		}
	}

	@Override
	@Nullable
	public View onCreateView(@NonNull LayoutInflater inflater,
							 @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fragment_detail_comment,
				container, false);
		// initViews must run after inflation, because it reads contentView. It must also run before
		// loadData, whose callback writes scoreNumText and commentList.
		initViews();
		loadData();
		return contentView;
	}

	@Override
	public void onDestroyView() {
		// Pairs with ensureRegistered in initViews, so events stop once the views are gone.
		EventBusHelper.unregister(this);
		super.onDestroyView();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(CommentHolder holder) {
		// Relies on the adapter that setupCommentList creates when page 1 succeeds.
		adapter.addComment(holder.getComment());
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(CommentEnabledEvent holder) {
		// Lets taps on the star bar through and swaps the waiting text for a prompt to tap any
		// star.
		userRatingBar.setClickable(true);
		waitText.setText("点击任意星星来评论");
	}

}
