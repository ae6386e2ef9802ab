/*
 * Hosts one fragment, chosen by the intent's tag extra, under a title bar that shows the intent's
 * title and a red-dot badge. loadData copies the extras into fields, and initFragment builds the
 * fragment from them and places it in the list container. The activity is registered on the event
 * bus from onCreate until onDestroy. It refreshes the badge on download state events and on each
 * resume.
 */
package com.zallalio.fbagame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.bean.AppDownloadState;
import com.zallalio.fbagame.bean.EventBusHelper;
import com.zallalio.fbagame.fragment.DownloadManegerFragment;
import com.zallalio.fbagame.fragment.EmuFragment;
import com.zallalio.fbagame.fragment.EmuHotFragment;
import com.zallalio.fbagame.fragment.HomeSubjectFragment;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.ResourceUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TittleFragmentActivity extends BaseActivity
		implements View.OnClickListener {
	private String tag;
	private String title;
	private ImageView searchIcon;

	private ViewGroup rootLayout;
	private RelativeLayout headLayout;
	private ImageView toolbarDown;
	private String listId;
	private String location;

	private void initFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment fragment = null;
		List appInfos = null;
		// Each tag string picks a fragment type. listId and location configure the subject
		// fragment, the serialized list extra feeds the emulator fragment, and title becomes the
		// hot fragment's label.
		if ("download_fragment".equals(tag)) {
			fragment = new DownloadManegerFragment();
			toolbarDown.setVisibility(View.GONE);
			// The download manager page hides its own download button and badge, so this relies on
			// initView having already set toolbarDown and pointView.
			pointView.setVisibility(View.GONE);
		} else if ("subject_fragment".equals(tag)) {
			fragment = new HomeSubjectFragment().setCategoryId(listId).setTagId(location);
		} else if ("emu_fragment".equals(tag)) {
			try {
				// If the extra cannot be read as a List, the error is printed and EmuFragment gets
				// a null list.
				appInfos = (List)getIntent().getSerializableExtra("key_intent_list");
			} catch (Exception e) {
				e.printStackTrace();
			}
			fragment = new EmuFragment().setChildList(appInfos);
		} else if("emu_hot_fragment".equals(tag)){
            fragment = new EmuHotFragment().setAction(4).setLabel(title);
        }

		fragmentManager
				.beginTransaction()
				.replace(R.id.fl_game_list, fragment, tag)
				.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_title_down:
				// Opens a fresh instance of this activity with the download-manager tag and a
				// title taken from a string resource.
				Intent downIntent = new Intent(activity, TittleFragmentActivity.class);
				downIntent.putExtra("title", ResourceUtils.getResources2().getString(R.string.download_manager));
				downIntent.putExtra("tag", "download_fragment");
				activity.startActivity(downIntent);
				break;
			case R.id.nav_left_btn:
				finish();
				break;
			case R.id.iv_title_search:
				GameUtils.openSearch(activity);
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The content view is set before super.onCreate. initFragment reads tag and the other
		// fields filled by loadData, so it must come after loadData.
		setContentView(R.layout.activity_title_fragment);
		super.onCreate(savedInstanceState);

		initFragment();

        EventBusHelper.ensureRegistered(this);
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBusHelper.unregister(this);
	}

	TextView pointView;
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(AppDownloadState state) {
		// State events with app status 3 leave the badge alone; any other status refreshes it.
		if (null != pointView && state.getAppInfo().getAppStatus() != 3) {
			ResourceUtils.updateRedDot(pointView);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (null != pointView)
			ResourceUtils.updateRedDot(pointView);
	}

	@Override
	protected void loadData() {
		try {
			title = getIntent().getStringExtra("title");
			tag = getIntent().getStringExtra("tag");
			listId = getIntent().getStringExtra("list_id");
			location = getIntent().getStringExtra("location");
			titleView.setText(title);
		} catch (Exception e) {
		}
	}

	@Override
	public void initView() {
		rootLayout = (ViewGroup) findViewById(R.id.ll_root);
		View header = findViewById(R.id.game_list_head);
		toolbarDown = (ImageView) header.findViewById(R.id.toolbar_down);
		pointView = (TextView) header.findViewById(R.id.v_point);
        ResourceUtils.updateRedDot(pointView);
	}
}
