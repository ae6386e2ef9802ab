/*
 * Shows a topic page: a header whose background, icon, name, chat and view counts and description
 * are chosen by the intent's catid, and below it two tabs of posts for that topic. Both tabs use
 * TopicDetailFragment with the same catid, one ordered by hot and one by new. The tab strip takes
 * its labels from the pager adapter. All setup, including the content view, happens in initView,
 * and loadData does nothing.
 */
package com.zallalio.fbagame.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.fragment.TopicDetailFragment;
import com.zallalio.fbagame.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailActivity extends BaseActivity {
    /**
     * Tab labels by page position: index 0 labels the hot list and index 1 the newest list,
     * matching the order in which the fragments are added below.
     */
    private final String[] tabTitles = {"热门", "最新"};

    @Override
    protected void initView() {
        StatusBarUtils.setStatusBarDarkMode(this, false);
        // The layout is set here rather than in onCreate, so every findViewById below depends on
        // this line running first.
        setContentView(R.layout.activity_topic_detail);
        View topTopic = findViewById(R.id.topic_top);
        View topicBack = findViewById(R.id.topic_back);
        topicBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView topicIcon = findViewById(R.id.topic_icon);
        TextView topicName = findViewById(R.id.topic_name);
        TextView topicJoinedNum = findViewById(R.id.topic_joined_num);
        TextView topicBrowseNum = findViewById(R.id.topic_browse_num);
        TextView topicDesc = findViewById(R.id.topic_desc);
        TabLayout topicTabLayout = findViewById(R.id.topic_tab);
        ViewPager topicViewPager = findViewById(R.id.topic_view_pager);
        String catid = getIntent().getStringExtra("catid");
        // Only catids 4 to 9 have header content; any other value falls to default and leaves the
        // header views as the layout defines them. The chat and view counts are fixed strings, not
        // fetched values.
        switch (catid) {
            case "4":
                topTopic.setBackgroundResource(R.drawable.bg_square_topic_kof);
                topicIcon.setImageResource(R.drawable.square_kof_tea_party);
                topicName.setText("拳皇茶话会");
                topicJoinedNum.setText("2w人在聊");
                topicBrowseNum.setText("20w人浏览");
                topicDesc.setText("还记得那个格斗游戏吗？大家有什么记忆和当时的希望吗？有没特想跟草薙一样，一手出火，一手烤鸡！");
                break;
            case "5":
                topTopic.setBackgroundResource(R.drawable.bg_square_topic_display_img);
                topicIcon.setImageResource(R.drawable.square_arcade_display_img);
                topicName.setText("街机晒图");
                topicJoinedNum.setText("2w人在聊");
                topicBrowseNum.setText("13w人浏览");
                topicDesc.setText("畅玩街机游戏，上传精彩截图，和大家分享游戏时的精彩瞬间吧！");
                break;
            case "6":
                topTopic.setBackgroundResource(R.drawable.bg_square_topic_bully);
                topicIcon.setImageResource(R.drawable.square_bully_tea_party);
                topicName.setText("小霸王茶话会");
                topicJoinedNum.setText("1w人在聊");
                topicBrowseNum.setText("15w人浏览");
                topicDesc.setText("相信很多90后童年都有一台小霸王游戏机的陪伴，当年的小霸王游戏机，是很多人的回忆，你还记得多少经典游戏？");
                break;
            case "7":
                topTopic.setBackgroundResource(R.drawable.bg_square_topic_record_life);
                topicIcon.setImageResource(R.drawable.square_record_beautiful_life);
                topicName.setText("记录美好生活");
                topicJoinedNum.setText("1.5w人在聊");
                topicBrowseNum.setText("10w人浏览");
                topicDesc.setText("晒一晒，游戏，美食，记录美好生活，分享点滴快乐，寻找最简单的美好！");
                break;
            case "8":
                topTopic.setBackgroundResource(R.drawable.bg_square_topic_pk);
                topicIcon.setImageResource(R.drawable.square_find_one_pk);
                topicName.setText("找个人PK");
                topicJoinedNum.setText("1.5w人在聊");
                topicBrowseNum.setText("8w人浏览");
                topicDesc.setText("一个能打的都没有，不服来约战！");
                break;
            case "9":
                topTopic.setBackgroundResource(R.drawable.bg_square_topic_daily_sign);
                topicIcon.setImageResource(R.drawable.square_daily_sign);
                topicName.setText("今日打卡");
                topicJoinedNum.setText("1.5w人在聊");
                topicBrowseNum.setText("10w人浏览");
                topicDesc.setText("今天又是美美的一天！晒出你的自拍照吧，每天自拍打个卡，记录美丽/帅气的自己！");
                break;
            default:
                break;
        }
        // The two fragments differ only in the orderby argument, and the adapter below returns
        // these same instances by position.
        List<Fragment> fragments = new ArrayList<>();
        // 热门
        TopicDetailFragment topicHotDetailFragment = new TopicDetailFragment();
        Bundle hotBundle = new Bundle();
        hotBundle.putString("catid", catid);
        hotBundle.putString("orderby", "hot");
        topicHotDetailFragment.setArguments(hotBundle);
        fragments.add(topicHotDetailFragment);
        // 最新
        TopicDetailFragment topicNewDetailFragment = new TopicDetailFragment();
        Bundle newBundle = new Bundle();
        newBundle.putString("catid", catid);
        newBundle.putString("orderby", "new");
        topicNewDetailFragment.setArguments(newBundle);
        fragments.add(topicNewDetailFragment);
        // getCount follows the fragment list while getPageTitle indexes tabTitles, so the two must
        // stay the same length or a title lookup goes out of bounds.
        topicViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            @Nullable
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        });
        // setupWithViewPager builds one tab per page, labelled through getPageTitle, and keeps the
        // selected tab and the swiped page in step.
        topicTabLayout.setupWithViewPager(topicViewPager);
    }

    @Override
    protected void loadData() {
    }
}
