/*
 * Links to the feedback form and to the feedback list, and shows or hides a dot according to the
 * status from a getMessages call. Five check boxes each show or hide their own section. The dot
 * check runs from loadData, and the views it touches are set up in initView, which also sets the
 * layout.
 */
package com.zallalio.fbagame.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.GameUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedContentActivity extends BaseActivity {
    private LinearLayout layoutOne;
    private LinearLayout layoutTwo;
    private LinearLayout layoutThree;
    private LinearLayout layoutFour;
    private LinearLayout layoutFive;
    private View pointView;

    /**
     * Calls getMessages with an empty second argument; status 0 hides the dot and any other status
     * shows it, while a null body, unparsable JSON or a failed request leaves the dot as it was.
     */
    private void checkUnreadFeedback() {
        ApiClient.getInstance(this).getMessages(new ResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (response == null) return;
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getInt("status") == 0) {
                        pointView.setVisibility(View.GONE);
                    } else {
                        pointView.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorResponse) {
            }
        }, AppPrefs.getUnionId(this), "");
    }

    @Override
    protected void loadData() {
        checkUnreadFeedback();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_feed_content);

        // Kept in a field so checkUnreadFeedback can update it when its response arrives.
        pointView = findViewById(R.id.v_point);
        findViewById(R.id.btn_fankui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameUtils.launchActivity(FeedContentActivity.this, FeedBackActivity.class);
            }
        });
        findViewById(R.id.toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_huifu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameUtils.launchActivity(FeedContentActivity.this, FeedBackListActivity.class);
            }
        });

        // The check boxes are local because only their listeners use them; the sections they
        // toggle are fields so the listeners below can reach them.
        CheckBox cbOne = findViewById(R.id.cb_feed_one);
        CheckBox cbTwo = findViewById(R.id.cb_feed_two);
        CheckBox cbThree = findViewById(R.id.cb_feed_three);
        CheckBox cbFour = findViewById(R.id.cb_feed_four);
        CheckBox cbFive = findViewById(R.id.cb_feed_five);

        layoutOne = findViewById(R.id.ll_feed_one);
        layoutTwo = findViewById(R.id.ll_feed_two);
        layoutThree = findViewById(R.id.ll_feed_three);
        layoutFour = findViewById(R.id.ll_feed_four);
        layoutFive = findViewById(R.id.ll_feed_five);
        // Each box controls only its matching section: checked shows it, unchecked sets it to GONE
        // so it takes no space in the layout.
        cbOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    layoutOne.setVisibility(View.VISIBLE);
                } else {
                    layoutOne.setVisibility(View.GONE);
                }
            }
        });

        cbTwo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    layoutTwo.setVisibility(View.VISIBLE);
                } else {
                    layoutTwo.setVisibility(View.GONE);
                }
            }
        });

        cbThree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    layoutThree.setVisibility(View.VISIBLE);
                } else {
                    layoutThree.setVisibility(View.GONE);
                }
            }
        });

        cbFour.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    layoutFour.setVisibility(View.VISIBLE);
                } else {
                    layoutFour.setVisibility(View.GONE);
                }
            }
        });
        cbFive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    layoutFive.setVisibility(View.VISIBLE);
                } else {
                    layoutFive.setVisibility(View.GONE);
                }
            }
        });
    }
}
