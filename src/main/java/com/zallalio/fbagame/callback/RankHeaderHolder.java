/*
 * Fills a header with up to three ranked AppInfo entries and handles their clicks and download
 * updates. The constructor stores the list id and remarks, then bind looks up every child view,
 * routes clicks to this holder, and walks the LinkedHashMap in insertion order, putting entries 0,
 * 1 and 2 into the one, two and three slots. Each entry is appended to items, which onClick reads
 * by slot index. Entries that are not H5 are keyed by their map key in progressByUrl, so onEvent
 * can restyle the matching progress bar.
 */
package com.zallalio.fbagame.callback;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.bean.AppDownloadState;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.util.GameLaunchUtils;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.ImageLoader2;
import com.zallalio.fbagame.view.FlowTagView;
import com.zallalio.fbagame.view.ItemProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RankHeaderHolder implements View.OnClickListener {

    /**
     * Slot indexes compared against count; the first map entry goes into slot RANK_ONE.
     */
    private static final int RANK_ONE = 0;
    private static final int RANK_TWO = 1;
    private static final int RANK_THREE = 2;

    private Activity activity;

    private String listId;
    private String remarks;

    private ImageView rankOneBadge, rankTwoBadge, rankThreeBadge;
    private RelativeLayout rankOneLayout, rankTwoLayout, rankThreeLayout;

    private ImageView softOneLogo, softTwoLogo, softThreeLogo;
    private ImageView extraLogo;

    private TextView softOneName, softTwoName, softThreeName;
    private ItemProgress rankOneBar, rankTwoBar, rankThreeBar;
    private TextView bottomOneLeft, bottomTwoLeft, bottomThreeLeft;
    private TextView bottomOneCenter, bottomTwoCenter, bottomThreeCenter;
    private TextView oneSize, twoSize, threeSize;
    private TextView remarksView;


    private FlowTagView tagViewOne, tagViewTwo, tagViewThree;

    /**
     * Number of map entries seen so far; it picks the slot for each entry and is not reset here,
     * so only the first three entries this holder ever receives fill slots.
     */
    int count = 0;

    /**
     * Every entry passed to bindRanks, in map order; onClick reads indexes 0 to 2 and checks the
     * size first, so when fewer than three entries exist the extra slots ignore taps.
     */
    private List<AppInfo> items = new ArrayList<>();
    /**
     * Maps an entry's key to the progress bar of its slot; it is filled only for non-H5 entries,
     * and onEvent looks up download events here.
     */
    private HashMap<String, ItemProgress> progressByUrl = new HashMap<>();

    /**
     * listId and remarks are assigned before bind runs, because bindRankItem reads remarks and the
     * click paths pass listId.
     */
    public RankHeaderHolder(View headView, LinkedHashMap<String, AppInfo> top, Activity context, String listId, String remarks) {
        this.listId = listId;
        this.remarks = remarks;
        bind(headView, top, context);

    }
    /**
     * Opens the detail screen for one entry and passes its 1-based slot as a string, so slot three
     * gives "3"; 400 and the empty string are passed through unchanged.
     */
    private void openItem(AppInfo item, int position) {

        GameUtils.openAppDetail(activity, item, 400, "", listId, "" + position);
    }


    /**
     * Caches every slot view from headView; the casts rely on the layout's view types matching.
     * Logos, bars and whole slot layouts all report to this holder's onClick.
     */
    private void bindHeader(View headView) {
        rankOneLayout = (RelativeLayout) headView.findViewById(R.id.rl_rank_one);
        rankTwoLayout = (RelativeLayout) headView.findViewById(R.id.rl_rank_two);
        rankThreeLayout = (RelativeLayout) headView.findViewById(R.id.rl_rank_three);

        softOneLogo = (ImageView) headView.findViewById(R.id.soft_one_logo);
        softTwoLogo = (ImageView) headView.findViewById(R.id.soft_two_logo);
        softThreeLogo = (ImageView) headView.findViewById(R.id.soft_three_logo);

        rankOneBadge = headView.findViewById(R.id.iv_jieji_one_jiaobiao);
        rankTwoBadge = headView.findViewById(R.id.iv_jieji_two_jiaobiao);
        rankThreeBadge = headView.findViewById(R.id.iv_jieji_three_jiaobiao);

        softOneName = (TextView) headView.findViewById(R.id.soft_one_name);
        softTwoName = (TextView) headView.findViewById(R.id.soft_two_name);
        softThreeName = (TextView) headView.findViewById(R.id.soft_three_name);

        rankOneBar = (ItemProgress) headView.findViewById(R.id.rank_one_bar);
        rankTwoBar = (ItemProgress) headView.findViewById(R.id.rank_two_bar);
        rankThreeBar = (ItemProgress) headView.findViewById(R.id.rank_three_bar);

        bottomOneCenter = (TextView) headView.findViewById(R.id.bottom_center_one);
        bottomTwoCenter = (TextView) headView.findViewById(R.id.bottom_center_two);
        bottomThreeCenter = (TextView) headView.findViewById(R.id.bottom_center_three);

        oneSize = (TextView) headView.findViewById(R.id.bottom_size_one);
        twoSize = (TextView) headView.findViewById(R.id.bottom_size_two);
        threeSize = (TextView) headView.findViewById(R.id.bottom_size_three);

        bottomOneLeft = (TextView) headView.findViewById(R.id.bottom_one_left);
        bottomTwoLeft = (TextView) headView.findViewById(R.id.bottom_two_left);
        bottomThreeLeft = (TextView) headView.findViewById(R.id.bottom_three_left);

        remarksView = (TextView) headView.findViewById(R.id.tv_rank_remarks);

        tagViewOne = (FlowTagView) headView.findViewById(R.id.tagView_one);
        tagViewTwo = (FlowTagView) headView.findViewById(R.id.tagView_two);
        tagViewThree = (FlowTagView) headView.findViewById(R.id.tagView_three);

        // Logo clicks reach onClick but do nothing there; a tap on the surrounding slot layout
        // opens the detail screen.
        softOneLogo.setOnClickListener(this);
        softTwoLogo.setOnClickListener(this);
        softThreeLogo.setOnClickListener(this);

        rankOneBar.setOnClickListener(this);
        rankTwoBar.setOnClickListener(this);
        rankThreeBar.setOnClickListener(this);

        rankOneLayout.setOnClickListener(this);
        rankTwoLayout.setOnClickListener(this);
        rankThreeLayout.setOnClickListener(this);
    }

    private void bindRanks(LinkedHashMap<String, AppInfo> top) {

        // LinkedHashMap iterates in insertion order, and that order sets the rank: the first entry
        // inserted becomes rank one.
        for (Map.Entry<String, AppInfo> entry : top.entrySet()) {
            AppInfo value = entry.getValue();
            String key = entry.getKey();
            // H5 entries get no progressByUrl key, so download events never restyle their bar;
            // bindRankItem gives them a fixed launch style instead.
            boolean ish5 = value.isIsh5();
            if (count == RANK_ONE) {
                if (!ish5) {
                    progressByUrl.put(key, rankOneBar);
                }
                bindRankItem(value, softOneLogo, softOneName, rankOneBar, ish5, oneSize, bottomOneLeft, tagViewOne, bottomOneCenter);
                /**
                 * 显示是否应用徽标
                 */
                if (value.isEmu()) {
                    // The badge is visible only for isEmu entries; otherwise it is hidden but
                    // still receives an icon: icon_apk_unselect for app status 5, and
                    // icon_apk_select for any other status.
                    rankOneBadge.setVisibility(View.VISIBLE);
                } else {
                    rankOneBadge.setVisibility(View.GONE);
                    if (value.getAppStatus() == 5) {
                        rankOneBadge.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_apk_unselect));
                    } else {
                        rankOneBadge.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_apk_select));
                    }
                }
            } else if (count == RANK_TWO) {
                if (!ish5) {
                    progressByUrl.put(key, rankTwoBar);
                }
                bindRankItem(value, softTwoLogo, softTwoName, rankTwoBar, ish5, twoSize, bottomTwoLeft, tagViewTwo, bottomTwoCenter);
                if (value.isEmu()) {
                    rankTwoBadge.setVisibility(View.VISIBLE);
                } else {
                    rankTwoBadge.setVisibility(View.GONE);
                    if (value.getAppStatus() == 5) {
                        rankTwoBadge.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_apk_unselect));
                    } else {
                        rankTwoBadge.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_apk_select));
                    }
                }
            } else if (count == RANK_THREE) {
                if (!ish5) {
                    progressByUrl.put(key, rankThreeBar);
                }
                bindRankItem(value, softThreeLogo, softThreeName, rankThreeBar, ish5, threeSize, bottomThreeLeft, tagViewThree, bottomThreeCenter);
                if (value.isEmu()) {
                    rankThreeBadge.setVisibility(View.VISIBLE);
                } else {
                    // Slot three only toggles visibility here, so its badge keeps whatever
                    // drawable the layout gave it.
                    rankThreeBadge.setVisibility(View.GONE);
                }
            }
            // Appended after binding whatever the slot, so for the first three entries index i in
            // items matches slot i.
            items.add(value);
            count++;

        }
    }

    /**
     * Must run before any click or event, since it sets activity, which bindRanks and onClick use
     * for resources and navigation.
     */
    public void bind(View headView, LinkedHashMap<String, AppInfo> top, Activity context) {
        activity = context;
        bindHeader(headView);
        bindRanks(top);

    }

    /**
     * Fills one slot's views from an AppInfo. The shared remarks view is set on every call and
     * gets the same result each time. Tags come from the trimmed specialtips: when that text is
     * empty the tag view is hidden and the brief summary is shown, otherwise the reverse. H5
     * entries get a fixed progress style; all others are styled from their status and progress.
     */
    public void bindRankItem(AppInfo temp, ImageView imageView, TextView textView, ItemProgress itemProgress, boolean isH5, TextView size, TextView tag, FlowTagView flowtag, TextView sum) {

        ImageLoader2.loadRoundedDefaultImage(temp.getLogo(), imageView);
        textView.setText(GameUtils.trimSafe(temp.getName()));
        size.setText(temp.getSize());

        tag.setText(GameUtils.formatTags(temp.getTagname()));

        String s = GameUtils.trimSafe(temp.getSpecialtips());
        if (remarksView != null && remarks != null && remarks.length() >= 1) {
            remarksView.setText(remarks);
            remarksView.setVisibility(View.VISIBLE);
        } else {
            remarksView.setVisibility(View.GONE);
        }
        if (s.length() < 1) {
            flowtag.setVisibility(View.GONE);
            sum.setVisibility(View.VISIBLE);
        } else {
            flowtag.setVisibility(View.VISIBLE);
            sum.setVisibility(View.GONE);
        }
        // A string with no comma becomes a one-element array, and "a,b" splits into "a" and "b".
        // An empty string still yields one empty tag, but the tag view is hidden in that case.
        String[] tags = s.indexOf(",") == -1 ? new String[]{s} : s.split(",");
        flowtag.setTags(tags).refresh();
        // The summary text is set in both branches; only its visibility differs.
        sum.setText(temp.getBriefsummary());

        // H5 entries always show the launch string with the completed text colour and background.
        if (isH5) {
            itemProgress.setText(activity.getResources().getString(R.string.download_qidong));
            itemProgress.setFontColor(App.getContext().getResources().getColor(R.color.item_progress_end_text_color));
            itemProgress.setBackground(App.getContext().getResources().getDrawable(R.drawable.item_progress_complete));
        } else {
            GameLaunchUtils.applyProgressStyle(temp.getAppStatus(), temp.getProgress(), itemProgress, temp);
        }

    }

    @Override
    public void onClick(View v) {
        // Slot layouts open the detail screen and bars start the launch or download path. Each
        // case checks items.size first, so taps on empty slots do nothing.
        switch (v.getId()) {
            case R.id.soft_one_logo:
            case R.id.soft_two_logo:
            case R.id.soft_three_logo:
                // Logo taps are consumed with no action.
                break;
            case R.id.rl_rank_three:
                if (items.size() > 2)
                    openItem(items.get(2), 3);
                break;
            case R.id.rl_rank_one:
                if (items.size() > 0)
                    openItem(items.get(0), 1);
                break;
            case R.id.rl_rank_two:
                if (items.size() > 1) {
                    openItem(items.get(1), 2);
                }
                break;

            // H5 entries open directly; other entries first call prepareEmuLibrary and then go
            // through the shared item-click path with this list id.
            case R.id.rank_one_bar:
                if (items.size() > 0) {
                    if (items.get(0).isH5()) {
                        GameUtils.openH5Game(activity, 400, items.get(0));
                    } else {
                        GameUtils.prepareEmuLibrary(activity, items.get(0));
                        GameLaunchUtils.onItemClick(items.get(0), activity, 400, listId, "");
                    }
                }
                break;
            case R.id.rank_two_bar:
                if (items.size() > 1) {
                    if (items.get(1).isH5()) {
                        GameUtils.openH5Game(activity, 400, items.get(1));
                    } else {
                        GameUtils.prepareEmuLibrary(activity, items.get(1));
                        GameLaunchUtils.onItemClick(items.get(1), activity, 400, listId, "");
                    }
                }
                break;
            case R.id.rank_three_bar:
                if (items.size() > 2) {
                    if (items.get(2).isH5()) {
                        GameUtils.openH5Game(activity, 400, items.get(2));
                    } else {
                        GameUtils.prepareEmuLibrary(activity, items.get(2));
                        GameLaunchUtils.onItemClick(items.get(2), activity, 400, listId, "");
                    }
                }
                break;
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the progress bar can be updated
     * directly even when the event is posted from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppDownloadState event) {
        // Tries sourceurl first and then downurl, so at most one bar is updated per event; events
        // for URLs not in this header are ignored.
        if (progressByUrl.containsKey(event.getAppInfo().getSourceurl())) {
            GameLaunchUtils.applyProgressStyle(event.getAppInfo().getAppStatus(), event.getAppInfo().getProgress(), progressByUrl.get(event.getAppInfo().getSourceurl()), event.getAppInfo());
        } else if (progressByUrl.containsKey(event.getAppInfo().getDownurl())) {
            GameLaunchUtils.applyProgressStyle(event.getAppInfo().getAppStatus(), event.getAppInfo().getProgress(), progressByUrl.get(event.getAppInfo().getDownurl()), event.getAppInfo());
        }
    }

}
