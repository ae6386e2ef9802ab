/*
 * Lets the user rate a game and write a comment, then sends both to the server. The star rating
 * starts from the "num" intent extra and changes with taps on the rating bar. A text watcher keeps
 * a character counter and removes input beyond 200 characters. Submit needs non-blank text and a
 * nonzero score and sends the score doubled. On status "1" it builds a local comment record, posts
 * it on the event bus and closes the screen.
 */
package com.zallalio.fbagame.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.bean.CommentHolder;
import com.zallalio.fbagame.bean.EventBusHelper;
import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.model.BaseBean;
import com.zallalio.fbagame.model.CommentBean;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.view.SimpleRatingBar;

public class GameCommentActivity extends BaseActivity {
    private EditText commentEditText;
    /**
     * Upper bound the text watcher enforces; the counter text hard-codes the same 200.
     */
    private int maxLength = 200;
    private SimpleRatingBar ratingBar;
    private TextView submitTextView, numberTextView;
    /**
     * Star count from the rating bar. A value of 0 means not yet rated and blocks submission, and
     * the server and the local record both receive twice this value.
     */
    private int score = 0;
    /**
     * Game id read from the "appid" extra and sent with the comment; it becomes null when the
     * intent has no such extra.
     */
    private String appId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.game_comment_activity);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initView() {
        titleView.setText("评论");

        ratingBar = (SimpleRatingBar) findViewById(R.id.sub_ratingbar);
        commentEditText = (EditText) findViewById(R.id.et_game_comment_msg);
        submitTextView = (TextView) findViewById(R.id.tv_game_comment_sub);
        numberTextView = (TextView) findViewById(R.id.tv_game_comment_num);

        commentEditText.setFocusable(true);

        score = getIntent().getIntExtra("num", 0);
        appId = getIntent().getStringExtra("appid");
        ratingBar.setRating(score, false);
        // Taps replace the stored score, so the value submitted is the last one chosen, which may
        // differ from the initial extra.
        ratingBar.setOnRatingClickListener(new SimpleRatingBar.RatingClickListener() {
            @Override
            public void onRating(int score) {
                GameCommentActivity.this.score = score;
            }
        });
        // 监听输入文字的改变
        commentEditText.addTextChangedListener(new TextWatcher() {
            // Text seen by the latest onTextChanged, which afterTextChanged then compares with the
            // limit.
            private CharSequence lastText;
            private int selectionStart, selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.lastText = s;// 随时记下EditText中的文字
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is refreshed on every change, including the nested change that
                // setText below fires.
                numberTextView.setText(s.length() + "/200");
                selectionStart = commentEditText.getSelectionStart();
                selectionEnd = commentEditText.getSelectionEnd();
                // Example: with 200 characters and the cursor at 150, typing one character gives
                // 201 with the cursor at 151; delete(150, 151) removes the typed character,
                // leaving 200, and the cursor is put back at 151.
                if (lastText.length() > maxLength) {
                    // 文字超过maxLength，则删除光标前的字符
                    s.delete(selectionStart - 1, selectionEnd);
                    int currentPos = selectionEnd;
                    // Setting the text fires this watcher again; the text is then within the
                    // limit, so this branch is skipped on that pass.
                    commentEditText.setText(s);
                    // 利用setSelection来改变光标的位置
                    commentEditText.setSelection(currentPos);
                }
            }
        });

        submitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The blank check uses the trimmed text, but the untrimmed text is what gets sent
                // and stored.
                if (commentEditText.getText().toString().trim().length() < 1) {
                    BottomToast.showShort(GameCommentActivity.this, "内容不能不为空");
                    return;
                }
                if (score == 0) {
                    BottomToast.showShort(GameCommentActivity.this, "您还没有打分");
                    return;
                }

                ApiClient.getInstance(GameCommentActivity.this).submitComment(new ResponseCallback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean response) {
                        // Only status "1" builds the local record and closes the screen; any other
                        // status, or a request failure, leaves the form open with no message.
                        if (response.getStatus().equals("1")) {
                            BottomToast.showShort(App.getContext(), "评论成功");
                            CommentBean comment = new CommentBean();
                            // The local record is filled from the device clock and stored
                            // preferences, not from server data, and its like count starts at 0.
                            comment.setAddtime(GameUtils.getNowDateTime());
                            comment.setUnionid(AppPrefs.getUnionId(GameCommentActivity.this));
                            // The username is read from preferences using the user's union id as
                            // the key.
                            comment.setUsername(AppPrefs.getValueByUid(GameCommentActivity.this, AppPrefs.getUnionId(GameCommentActivity.this)));
                            comment.setDignum(0);
                            comment.setMsg(commentEditText.getText().toString());
                            // Example: 4 stars are sent and stored as 8.
                            comment.setPingfen(score * 2);

                            // Subscribers on the event bus receive the new comment through the
                            // holder before this screen finishes.
                            EventBusHelper.post(new CommentHolder().setComment(comment));
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(String errorResponse) {
                    }
                }, AppPrefs.getUnionId(GameCommentActivity.this), commentEditText.getText().toString(), (score * 2) + "", appId);
            }
        });
    }
}
