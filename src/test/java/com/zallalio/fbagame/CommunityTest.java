package com.zallalio.fbagame;

import static com.zallalio.fbagame.AccountTest.fromMine;
import static com.zallalio.fbagame.AccountTest.logInFromMine;
import static com.zallalio.fbagame.AccountTest.photo;
import static com.zallalio.fbagame.AccountTest.pick;
import static com.zallalio.fbagame.AccountTest.text;
import static com.zallalio.fbagame.AccountTest.toast;
import static com.zallalio.fbagame.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zallalio.fbagame.activity.FeedBackActivity;
import com.zallalio.fbagame.activity.FeedBackListActivity;
import com.zallalio.fbagame.activity.FeedContentActivity;
import com.zallalio.fbagame.activity.MainActivity;
import com.zallalio.fbagame.activity.MessageActivity;
import com.zallalio.fbagame.activity.MessageActivityActivity;
import com.zallalio.fbagame.activity.PostDetailActivity;
import com.zallalio.fbagame.activity.PublishDynamicConditionActivity;
import com.zallalio.fbagame.activity.TopicDetailActivity;
import com.zallalio.fbagame.common.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import server.StandIns;

/** J22 community (started by intent), J23 messages, J24 feedback. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    @Test
    public void publishAPostThenReadCommentAndReportItFromItsTopic() throws IOException {
        MainActivity main = GameHost.boot();
        // Publishing, commenting, liking and reporting here all act for a signed-in account.
        logInFromMine(main, "13800000000", "123456");

        PublishDynamicConditionActivity publish = byIntent(main, new Intent(main, PublishDynamicConditionActivity.class));
        // Publishing with nothing filled in must stop at the empty-content toast before any
        // request.
        GameHost.click(publish, R.id.publish_dynamic_condition_publish);
        assertEquals("输入内容不能为空", toast());
        type(publish, R.id.publish_dynamic_condition_title, "八神连招教学");
        type(publish, R.id.publish_dynamic_condition_content, "葵花三段接八稚女。");
        // Tapping the first tag chip fills the tag field with the same name the catid 4 topic
        // shows below.
        GameHost.tap(((ViewGroup) publish.findViewById(R.id.publish_dynamic_condition_tag_container)).getChildAt(0));
        assertEquals("拳皇茶话会", text(publish, R.id.publish_dynamic_condition_tag));
        addTwoPhotos(publish, R.id.publish_dynamic_condition_add_img, R.id.publish_dynamic_condition_images);
        GameHost.click(publish, R.id.publish_dynamic_condition_publish);
        // The publish screen closes itself once the post is accepted, so its toast is read only
        // after it finishes.
        GameHost.waitFor(publish::isFinishing);
        assertEquals("发布成功", toast());

        TopicDetailActivity topic = byIntent(main, new Intent(main, TopicDetailActivity.class).putExtra("catid", "4"));
        assertEquals("拳皇茶话会", text(topic, R.id.topic_name));
        // The post arrives with the topic's list load, so its row is awaited before it is tapped.
        GameHost.waitFor(() -> itemWith(topic.getWindow().getDecorView(), "八神连招教学") != null);
        GameHost.tap(itemWith(topic.getWindow().getDecorView(), "八神连招教学"));
        PostDetailActivity post = GameHost.start(topic, PostDetailActivity.class);
        GameHost.waitFor(() -> "葵花三段接八稚女。".equals(text(post, R.id.post_detail_content)));
        assertEquals("街机玩家", text(post, R.id.post_detail_username));
        // Index 0 of the relative drawables is the start (left) icon.
        assertNotNull(((TextView) post.findViewById(R.id.post_detail_praise)).getCompoundDrawablesRelative()[0]); // unliked icon
        assertEquals(2, ((RecyclerView) post.findViewById(R.id.post_detail_recycler_view)).getAdapter().getItemCount());
        View picture = ((RecyclerView) post.findViewById(R.id.post_detail_recycler_view)).getChildAt(0);
        // A picture must be no more than twice as wide as it is tall: 300x200 passes (400 >= 300),
        // 400x150 fails (300 < 400). The message carries the size for a failure.
        assertTrue(picture.getWidth() + "x" + picture.getHeight(), picture.getHeight() * 2 >= picture.getWidth()); // not a strip

        type(post, R.id.post_detail_comment, "学会了，谢谢！");
        GameHost.click(post, R.id.post_detail_send);
        // The comment counter turning to 1 marks that the server took the comment.
        GameHost.waitFor(() -> "1".equals(text(post, R.id.post_detail_comment_times)));
        assertTrue(shows(post.findViewById(R.id.post_detail_comment_recycler), "学会了，谢谢！"));
        // A like on the comment counts on the comment: its row reads 1 (and again when the post opens again, below).
        View comment = itemWith(post.findViewById(R.id.post_detail_comment_recycler), "学会了，谢谢！");
        GameHost.tap(comment.findViewById(R.id.item_post_detail_praise));
        // The count is read from the comment's own row, not the post's praise view.
        GameHost.waitFor(() -> "1".equals(GameHost.text(comment.findViewById(R.id.item_post_detail_praise))));
        assertEquals("点赞成功", toast());

        GameHost.click(post, R.id.post_detail_more);
        Dialog report = GameHost.dialogWith(R.id.report_submit);
        GameHost.tap(report.findViewById(R.id.report_submit));
        // Submitting a report with no reason chosen is refused by a toast.
        assertEquals("请选择举报原因", toast());
        RadioButton reason = (RadioButton) ((ViewGroup) report.findViewById(R.id.report_reason_group)).getChildAt(0);
        // The reason is checked directly rather than tapped.
        reason.setChecked(true);
        GameHost.tap(report.findViewById(R.id.report_submit));
        GameHost.waitFor(() -> !report.isShowing());
        // The report goes out as a user message: the prefix followed by the chosen button's label.
        assertEquals("举报：" + reason.getText(), GameHost.lastRequest("/api/usermsg").getString("msg"));

        // The post is opened again by the id from the first screen's intent, so the like count
        // comes from a fresh load.
        PostDetailActivity again = byIntent(main, new Intent(main, PostDetailActivity.class).putExtra("id", post.getIntent().getStringExtra("id")));
        GameHost.waitFor(() -> itemWith(again.getWindow().getDecorView(), "学会了，谢谢！") != null);
        assertEquals("1", GameHost.text(itemWith(again.getWindow().getDecorView(), "学会了，谢谢！").findViewById(R.id.item_post_detail_praise)));

        // The seeded post of another topic, with its linked game and 15 comments: 10 show, the oldest 5 come as the
        // list is scrolled to its end, each in its own row.
        JSONArray comments = new JSONArray();
        // Fifteen comments m1 to m15 by one author, whose texts number them so first and last are
        // easy to find.
        for (int i = 1; i <= 15; i++) {
            comments.add(new JSONObject().fluentPut("id", "m" + i).fluentPut("unionid", "u2000").fluentPut("username", "八神")
                    .fluentPut("msg", "第" + i + "条").fluentPut("dignum", "0"));
        }
        // Written into the seeded post before its screen opens, so the first load sees all
        // fifteen.
        StandIns.set("$.posts[id='p1'].comments", comments);
        PostDetailActivity seeded = byIntent(main, new Intent(main, PostDetailActivity.class).putExtra("id", "p1").putExtra("game_id", "101"));
        RecyclerView list = seeded.findViewById(R.id.post_detail_comment_recycler);
        // The game name comes from the game_id extra; shows binds every adapter position, so the
        // newest comment counts even off screen.
        GameHost.waitFor(() -> "拳皇97".equals(text(seeded, R.id.post_detail_name)) && shows(list, "第15条"));
        // The check itself swipes, so each retry of the wait scrolls once more until the oldest
        // comment is on screen.
        GameHost.waitFor(() -> {
            GameHost.swipeUp(list);
            return GameHost.visibleTexts(list).contains("第1条");
        });
    }

    @Test
    public void messagesListReadAndDelete() throws IOException {
        // 13 notices: the first page of 10 fills the list; the rest come when it is dragged to its end.
        JSONArray news = (JSONArray) StandIns.set("$.news", null);
        // Eleven notices, t1 to t11, all of type 1 and with the same add time.
        for (int i = 1; i <= 11; i++) {
            news.add(new JSONObject().fluentPut("id", "t" + i).fluentPut("type", 1).fluentPut("title", "公告" + i).fluentPut("addtime", 1714646400));
        }
        StandIns.set("$.news", news);
        // Seeded before boot so the message screen's first fetch already has them.
        MainActivity main = GameHost.boot();
        MessageActivity messages = fromMine(main, R.id.mineMessageInformation, MessageActivity.class);
        View root = messages.getWindow().getDecorView();
        View notices = messages.findViewById(R.id.messages);
        // Notices and activities sit in two separate lists, each loaded on its own, so both are
        // awaited.
        GameHost.waitFor(() -> shows(notices, "欢迎来到街机盒子") && shows(notices, "联机服务器维护通知")
                && shows(messages.findViewById(R.id.activities), "五一签到活动"));
        assertTrue(shows(messages.findViewById(R.id.activities), "进行中"));

        // The tap goes to the row's message_root, which is the view that opens the notice page.
        GameHost.tap(itemWith(root, "欢迎来到街机盒子").findViewById(R.id.message_root));
        MessageActivityActivity page = GameHost.start(messages, MessageActivityActivity.class);
        String url = shadowOf((WebView) page.findViewById(R.id.tv_content)).getLastLoadedUrl();
        // The page is a web view whose URL must carry the notice id n1 and the account's unionid
        // as stored in AppPrefs.
        assertTrue(url, url.contains("/api/rehtml?") && url.contains("&id=n1&unionid=" + AppPrefs.getUnionId(main)));

        // A long press asks for confirmation in a SweetAlert dialog; idling lets it show before
        // its confirm button is tapped.
        itemWith(root, "欢迎来到街机盒子").findViewById(R.id.message_root).performLongClick();
        GameHost.idle();
        GameHost.tap(GameHost.inDialog(cn.pedant.SweetAlert.R.id.confirm_button));
        GameHost.waitFor(() -> !shows(notices, "欢迎来到街机盒子"));
        assertEquals("删除成功", toast());
        assertTrue(shows(notices, "联机服务器维护通知"));
        // The last notice comes only on a later page, so each retry drags the list once more.
        GameHost.waitFor(() -> {
            GameHost.swipeUp(notices);
            return GameHost.visibleTexts(notices).contains("公告11");
        });
        // A delete after paging loads the list again from its first page, without the deleted notice.
        itemWith(root, "公告11").findViewById(R.id.message_root).performLongClick();
        GameHost.idle();
        GameHost.tap(GameHost.inDialog(cn.pedant.SweetAlert.R.id.confirm_button));
        GameHost.waitFor(() -> !shows(notices, "公告11"));
    }

    @Test
    public void feedbackWithImagesThenThreadsAndReply() throws IOException {
        MainActivity main = GameHost.boot();
        logInFromMine(main, "13800000000", "123456");

        // Help is opened from the Mine tab; feedback and the reply threads both start from it.
        FeedContentActivity help = fromMine(main, R.id.mineFeedback, FeedContentActivity.class);
        GameHost.click(help, R.id.btn_fankui);
        FeedBackActivity feedback = GameHost.start(help, FeedBackActivity.class);
        GameHost.click(feedback, R.id.btn_submit);
        assertEquals("输入内容不能为空", toast());
        // The title suggests the game; picking it sends its id, with the default type ("other").
        type(feedback, R.id.et_feed_title, "三国");
        // Typing a title opens a popup of matching games; the popup and then its entry are awaited
        // before the click.
        GameHost.waitFor(() -> GameHost.popupWith(R.id.rv_feedback_title) != null);
        GameHost.waitForTexts(GameHost.popupWith(R.id.rv_feedback_title), "三国战纪");
        GameHost.clickText(GameHost.popupWith(R.id.rv_feedback_title), "三国战纪");
        type(feedback, R.id.et_feed_content, "联机时画面卡顿");
        addTwoPhotos(feedback, R.id.add_pic, R.id.rv_feedback_img);
        GameHost.click(feedback, R.id.btn_submit);
        GameHost.waitFor(feedback::isFinishing);
        assertEquals("提交成功，感谢您的反馈", toast());
        JSONObject sent = GameHost.lastRequest("/api/usermsg");
        // Image paths go in one field joined by ";", so two photos give two parts.
        assertEquals(2, sent.getString("images").split(";").length);
        assertEquals("三国战纪", sent.getString("gamename"));
        assertEquals("102", sent.getString("gameid"));
        // The default feedback type sends action type 5.
        assertEquals("5", sent.getString("actiontype"));

        GameHost.click(help, R.id.tv_huifu);
        FeedBackListActivity threads = GameHost.start(help, FeedBackListActivity.class);
        View root = threads.getWindow().getDecorView();
        View list = threads.findViewById(R.id.rv_feedback_list);
        GameHost.waitFor(() -> itemWith(root, "联机时画面卡顿") != null);
        assertTrue(shows(list, "已优化服务器，请再试。"));
        View mine = itemWith(root, "联机时画面卡顿");
        // The second image view shows because the thread carries two uploaded pictures.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.img_feedback2).getVisibility());

        // Tapping the row's reply icon aims the reply at that thread; an empty reply is then
        // refused by a toast.
        GameHost.tap(mine.findViewById(R.id.iv_huifu));
        GameHost.click(threads, R.id.feedback_submit);
        assertEquals("回复不能为空", toast());
        type(threads, R.id.et_huifu, "好的，我再试试");
        GameHost.click(threads, R.id.feedback_submit);
        GameHost.waitFor(() -> "回复成功".equals(toast()));
        assertTrue(GameHost.visibleTexts(list).contains("好的，我再试试")); // on screen at once, with no reload
        assertEquals("好的，我再试试", GameHost.lastRequest("/api/usermsgreply").getString("msg"));
    }

    // ------------------------------------------------------------------ steps

    /** Puts two new photos in the gallery, picks them with the screen's add button, and waits until its list shows them. */
    private static void addTwoPhotos(Activity screen, int add, int list) throws IOException {
        // Two colors so the two picked files differ.
        String first = photo("picked-1.png", 0xcc3300).getPath();
        String second = photo("picked-2.png", 0x00cc33).getPath();
        GameHost.tap(screen.findViewById(add));
        pick(screen, first, second);
        // The two photos and the add cell.
        GameHost.waitFor(() -> ((RecyclerView) screen.findViewById(list)).getAdapter().getItemCount() == 3);
    }

    /** Starts a screen by intent (the community part has no route to it) and returns it. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T byIntent(Activity from, Intent intent) {
        // The started screen is fetched back by the class named in the intent's component.
        from.startActivity(intent);
        try {
            return GameHost.start(from, (Class<T>) Class.forName(intent.getComponent().getClassName()));
        } catch (ClassNotFoundException e) {
            // A bad class name fails the test at once instead of needing a throws clause.
            throw new AssertionError(e);
        }
    }

    /** The list row (a direct child of a RecyclerView) that shows this text, or null. */
    static View itemWith(View root, String text) {
        // Only a TextView that is shown and holds exactly the text matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            View row = root;
            // Climbs from the match until its parent is a RecyclerView: a TextView in a
            // LinearLayout row yields that LinearLayout; text outside any list yields null.
            while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            return row.getParent() instanceof RecyclerView ? row : null;
        }
        // Depth-first in child order, so the first match wins when a text repeats.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = itemWith(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether a row of this list (or of a list inside its rows) shows the text, bound as the list binds it: rows past the screen's end too. */
    static boolean shows(View list, String text) {
        // A list with no adapter shows nothing.
        RecyclerView.Adapter adapter = ((RecyclerView) list).getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // A fresh holder per position leaves the on-screen rows untouched and reaches
            // positions never laid out.
            RecyclerView.ViewHolder holder = adapter.createViewHolder((RecyclerView) list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (holdsText(holder.itemView, text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean holdsText(View view, String text) {
        // A list inside a row is searched through its own adapter rather than its current
        // children.
        if (view instanceof RecyclerView) {
            return shows(view, text);
        }
        // Only the TextView's own visibility is checked here.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (holdsText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
