package com.zallalio.fbagame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.zallalio.fbagame.activity.CollectionActivity;
import com.zallalio.fbagame.activity.CustomizeActivity;
import com.zallalio.fbagame.activity.EmuClassifyActivity;
import com.zallalio.fbagame.activity.EmuGameListActivity;
import com.zallalio.fbagame.activity.MainActivity;
import com.zallalio.fbagame.activity.ModelListActivity;
import com.zallalio.fbagame.activity.NewGameOnlineActivity;
import com.zallalio.fbagame.activity.RankActivity;
import com.zallalio.fbagame.activity.RecommendListActivity;
import com.zallalio.fbagame.activity.SearchActivity;
import com.zallalio.fbagame.activity.SubjectContentActivity;
import com.zallalio.fbagame.activity.TittleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** J2-J5: the main tabs, the home page and the lists it opens, search, rank lists and collections. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /** J2: each bottom tab brings its page forward with the stand-in's data; one back press only warns. */
    @Test
    public void mainTabsShowTheirPages() {
        MainActivity main = GameHost.boot();
        ViewPager pages = main.findViewById(R.id.main_vp);
        tab(main, R.id.ll_tab_classify, 0, "大图推荐", "街头霸王2");
        tab(main, R.id.ll_tab_startup, 2, "下载", "搜索", "猜你喜欢");
        RecyclerView guess = main.findViewById(R.id.myGameGuessYouLike);
        GameHost.waitFor(() -> guess.getAdapter().getItemCount() == 4); // the stand-in's four picks (type 9)
        assertEquals(guess.getTop(), main.findViewById(R.id.myGameGuessYouLikeTitle).getBottom()); // its heading
        tab(main, R.id.ll_tab_make_money, 3, "1010", "0.00");
        tab(main, R.id.ll_tab_mine, 4, "您还不是VIP", "开通VIP");
        tab(main, R.id.ll_tab_main_page, 1, "推荐", "合集", "每日签到领金币，连续签到奖励翻倍");
        GameHost.clickText(main.findViewById(R.id.classify_tab), "合集");
        GameHost.drawFrames(main);
        GameHost.waitForTexts(pages, "最强格斗合集", "童年回忆");

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.warn_exit_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    /** J3: the home header (ticker, icons, blocks) and modules open their lists, each loaded from the stand-in. */
    @Test
    public void homeContentOpensItsLists() throws InterruptedException {
        MainActivity main = GameHost.boot();
        RecyclerView home = main.findViewById(R.id.newHomeFragmentXRecyclerView);
        GameHost.waitForTexts(home, "每日签到领金币，连续签到奖励翻倍", "分类", "街机", "怀旧", "定制");

        GameHost.clickText(home, "分类");
        EmuClassifyActivity classes = GameHost.start(main, EmuClassifyActivity.class);
        GameHost.waitForTexts(classes.findViewById(R.id.lv_list), "4款", "三国战纪", "口袋妖怪");
        GameHost.tap(classes.findViewById(R.id.logo_view));
        visit(main, ModelListActivity.class, "街机", "拳皇97", "三国战纪");
        classes.finish();

        GameHost.clickText(home, "怀旧");
        visit(main, SubjectContentActivity.class, "童年回忆", "红白机与掌机名作", "超级马里奥");
        GameHost.clickText(home, "定制");
        visit(main, CustomizeActivity.class, "定制推荐", "拳皇97", "欢乐斗地主");
        GameHost.click(main, R.id.newHomeFragmentHeadBlock1);
        visit(main, NewGameOnlineActivity.class, "口袋妖怪", "收集与养成。");
        GameHost.click(main, R.id.newHomeFragmentHeadBlock2);
        visit(main, RecommendListActivity.class, "最新分享", "拳皇97", "三国战纪");

        // The first module (11 games) has a "more" list: 10 on page 1, the 11th on page 2; the empty page 3 ends it.
        home.scrollToPosition(2);
        GameHost.waitForTexts(home, "热门推荐", "更多", "合金弹头");
        GameHost.clickText(home, "更多");
        ModelListActivity more = GameHost.start(main, ModelListActivity.class);
        assertFalse(GameHost.visibleTexts(more.getWindow().getDecorView()).contains("暂无数据")); // loading, or loaded
        RecyclerView rows = more.findViewById(R.id.rv_game);
        GameHost.waitForTexts(rows, "拳皇97");
        scrollToEnd(rows);
        scrollToEnd(rows);
        GameHost.waitForTexts(rows, "欢乐斗地主");
        scrollToEnd(rows);
        assertEquals("3", GameHost.lastRequest("/api/modelsgamemore").getString("page"));

        // Nothing in the app opens the emulator game list; started by intent it lists a category's games.
        Intent games = new Intent(main, EmuGameListActivity.class).putExtra("catid", "2").putExtra("emu_game_title", "经典");
        GameHost.waitForTexts(Robolectric.buildActivity(EmuGameListActivity.class, games).setup().get()
                .getWindow().getDecorView(), "经典", "超级马里奥");
    }

    /** J4: hot words and recommendations, a search, an empty word, a word with no result, the saved history. */
    @Test
    public void searchFindsGamesAndKeepsHistory() {
        MainActivity main = GameHost.boot();
        GameHost.click(main, R.id.iv_classify_search);
        SearchActivity search = GameHost.start(main, SearchActivity.class);
        View screen = search.getWindow().getDecorView();
        GameHost.waitForTexts(screen, "拳皇97", "超级马里奥", "消消乐");
        // No history yet: no 清空历史 row.
        assertFalse(search.findViewById(R.id.rl_clear_record).isShown());
        EditText word = search.findViewById(R.id.gift_search_et);

        word.setText("  ");
        GameHost.click(search, R.id.iv_go_search);
        assertEquals("搜索关键词不能为空!", ShadowToast.getTextOfLatestToast());

        word.setText("合金");
        GameHost.click(search, R.id.iv_go_search);
        GameHost.waitForTexts(screen, "共有1条搜索结果", "合金弹头");
        word.setText("魂斗罗");
        GameHost.click(search, R.id.iv_go_search);
        GameHost.waitForTexts(screen, "共有0条搜索结果");

        word.setText("");
        GameHost.idle(); // the list lays out again for the emptied word before the user taps in it
        GameHost.clickText(search.findViewById(R.id.rv_hot_search), "超级马里奥");
        GameHost.waitForTexts(screen, "共有1条搜索结果", "超级马里奥", "0.1M");
        search.finish();

        GameHost.click(main, R.id.iv_classify_search);
        RecyclerView history = GameHost.start(main, SearchActivity.class).findViewById(R.id.rv_search_recom);
        GameHost.waitForTexts(history, "清空历史");
        GameHost.waitFor(() -> {
            history.scrollToPosition(history.getAdapter().getItemCount() - 1);
            return GameHost.visibleTexts(history).containsAll(Arrays.asList("超级马里奥", "魂斗罗", "合金"));
        });
    }

    /** J5: the rank columns and their lists, the subject collections and a subject's games. */
    @Test
    public void rankListsAndCollections() {
        MainActivity main = GameHost.boot();
        RecyclerView home = main.findViewById(R.id.newHomeFragmentXRecyclerView);
        GameHost.waitForTexts(home, "排行榜", "专题");
        GameHost.clickText(home, "排行榜");
        RankActivity rank = GameHost.start(main, RankActivity.class);
        ViewPager columns = rank.findViewById(R.id.emu_viewpager);
        GameHost.waitForTexts(columns, "拳皇97", "超级马里奥");
        // The rank header shows its column's remarks.
        GameHost.waitForTexts(columns, "大家都在玩");
        GameHost.clickText(rank.findViewById(R.id.emu_tab), "新游榜");
        GameHost.drawFrames(rank);
        GameHost.waitForTexts(columns, "索尼克", "逆转裁判");
        rank.finish();

        GameHost.clickText(home, "专题");
        TittleFragmentActivity subjects = GameHost.start(main, TittleFragmentActivity.class);
        GameHost.waitForTexts(subjects.getWindow().getDecorView(), "专题", "格斗之王", "童年回忆");
        GameHost.clickText(subjects.getWindow().getDecorView(), "格斗之王");
        visit(main, SubjectContentActivity.class, "格斗之王", "拳皇97", "12.5M");

        // Nothing in the app opens CollectionActivity; started by intent it pages the same subjects.
        CollectionActivity collections = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        GameHost.waitForTexts(collections.getWindow().getDecorView(), "最强格斗合集", "童年回忆");
        // A collection's four games stand side by side, all on screen.
        GridView games = CommunityTest.itemWith(collections.getWindow().getDecorView(), "童年回忆").findViewById(R.id.item_collection_grid_view);
        GameHost.waitForTexts(games, "超级马里奥", "口袋妖怪", "索尼克", "逆转裁判");
        assertEquals(games.getChildAt(0).getTop(), games.getChildAt(3).getTop());
        GameHost.clickText(collections.getWindow().getDecorView(), "童年回忆");
        visit(main, SubjectContentActivity.class, "童年回忆", "超级马里奥");

        // Nothing opens the emulator-hot page either; started by intent it opens with its list.
        TittleFragmentActivity hot = Robolectric.buildActivity(TittleFragmentActivity.class, new Intent(main, TittleFragmentActivity.class)
                .putExtra("tag", "emu_hot_fragment").putExtra("title", "热门模拟器")).setup().get();
        assertNotNull(((RecyclerView) hot.findViewById(R.id.rv_game)).getAdapter());
    }

    private static void tab(MainActivity main, int tab, int page, String... texts) {
        GameHost.click(main, tab);
        GameHost.drawFrames(main);
        assertEquals(page, ((ViewPager) main.findViewById(R.id.main_vp)).getCurrentItem());
        GameHost.waitForTexts(main.findViewById(R.id.main_vp), texts);
    }

    /**
     * Creates the activity the last click started (from any screen) as the system would, waits until it shows these
     * texts and leaves it.
     */
    private static void visit(MainActivity main, Class<? extends Activity> type, String... texts) {
        Activity activity = GameHost.start(main, type);
        GameHost.waitForTexts(activity.getWindow().getDecorView(), texts);
        if (type == SubjectContentActivity.class) { // its title reads once
            assertEquals(1, Collections.frequency(GameHost.visibleTexts(activity.getWindow().getDecorView()), texts[0]));
        }
        activity.finish();
    }

    /** Swipes the list up (at least once) until its last row shows, so its load-more listener runs; lets a page arrive. */
    private static void scrollToEnd(RecyclerView list) throws InterruptedException {
        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        for (int i = 0; i == 0 || i < 30 && rows.findLastVisibleItemPosition() < rows.getItemCount() - 1; i++) {
            GameHost.swipeUp(list);
        }
        for (int i = 0; i < 20; i++) {
            GameHost.idle();
            Thread.sleep(25);
        }
    }
}
