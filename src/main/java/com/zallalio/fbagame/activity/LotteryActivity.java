/*
 * Runs the nine-slot lottery screen: loadData fetches the user's points, the recent-winner list
 * and banner, and the prize list. Prize images are downloaded on a background pool and handed to
 * the NineLuckPan on the UI thread together with the names. The counts stay here, indexed by slot
 * position. When a spin ends, the count at the winning slot picks a win or thank-you dialog, and
 * the double-luck button shows a multi-draw result in a reused LottertResposeDialog. Closing any
 * of these dialogs reloads points and winners.
 */
package com.zallalio.fbagame.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.adapter.TreasureUserAdapter;
import com.zallalio.fbagame.common.Constants;
import com.zallalio.fbagame.common.thread.ThreadPools;
import com.zallalio.fbagame.callback.CompletionListener;
import com.zallalio.fbagame.model.LuckZListInfo;
import com.zallalio.fbagame.model.ScrollbarBean;
import com.zallalio.fbagame.model.TreasureResponse;
import com.zallalio.fbagame.model.TreasureUserList;
import com.zallalio.fbagame.model.UserPointInfo;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.ImageLoader2;
import com.zallalio.fbagame.view.CountNumberView;
import com.zallalio.fbagame.view.LotteryDialog;
import com.zallalio.fbagame.view.NineLuckPan;
import com.zallalio.fbagame.view.TextBannerView;
import com.zallalio.fbagame.view.ThankJoinDialog;

import java.util.ArrayList;

public class LotteryActivity extends BaseActivity {

    private RecyclerView treasureList;
    private TreasureUserAdapter treasureAdapter;

    private TextView goTenText;
    /**
     * Created on the first double-luck result and reused afterwards, with its listeners replaced
     * each time.
     */
    private LottertResposeDialog doubleDialog;

    private TextBannerView textBanner;

    /**
     * These three lists run in parallel by slot position; all three are swapped whole on the UI
     * thread once the prize list loads.
     */
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();
    private ArrayList<String> itemNames = new ArrayList<>();
    /**
     * Counts are strings and are parsed with Integer.parseInt only when a spin ends, so each must
     * be a whole number.
     */
    private ArrayList<String> itemCounts = new ArrayList<>();

    private NineLuckPan luckPan;
    private CountNumberView numberView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_lucky_jinbi);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the pan's running animations whenever the screen leaves the foreground.
        luckPan.cancelAnimations();
    }

    @Override
    protected void loadData() {

        // The three requests are independent; their replies may arrive in any order.
        loadUserPoints();
        loadTreasureUsers();


        ApiClient.getInstance(this).getLuckZList(new ResponseCallback<LuckZListInfo>() {
            @Override
            public void onSuccess(final LuckZListInfo response) {
                if (response.getStatus().equals("1")) {

                    // Images are loaded off the main thread into new local lists, so the fields
                    // are never seen half-filled; the UI-thread swap below replaces all three
                    // together.
                    ThreadPools.getFixedPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            final ArrayList<Bitmap> loadedBitmaps = new ArrayList<>();
                            final ArrayList<String> loadedNames = new ArrayList<>();
                            final ArrayList<String> loadedCounts = new ArrayList<>();
                            for (LuckZListInfo.LuckZListBean item : response.getData()) {
                                // One image, name and count are added per prize, so index i of
                                // each list describes the same slot.
                                loadedBitmaps.add(ImageLoader2.loadBitmap(LotteryActivity.this, item.getImg()));
                                loadedNames.add(item.getName());
                                loadedCounts.add(item.getNum());
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    bitmaps = loadedBitmaps;
                                    itemNames = loadedNames;
                                    itemCounts = loadedCounts;
                                    // Only images and names go to the pan; counts are kept here
                                    // for onLuckFinished.
                                    luckPan.setmImgs(bitmaps);
                                    luckPan.setmLuckStr(itemNames);
                                }
                            });
                        }
                    });

                }
            }

            @Override
            public void onFailure(String errorResponse) {

            }
        }, GameUtils.buildRequestToken(activity));

    }

    /**
     * Updates the points counter when status is "1"; a failure or any other status leaves it
     * unchanged.
     */
    private void loadUserPoints() {
        ApiClient.getInstance(this).getUserPoints(new ResponseCallback<UserPointInfo>() {
            @Override
            public void onSuccess(UserPointInfo response) {
                if (response.getStatus().equals("1")) {
                    if (numberView != null) {
                        numberView.setText(response.getData().getFillmoeny());
                        // The points value may carry decimals; it is truncated. The format prints
                        // no decimals, so 1200 is shown as "1200".
                        numberView.animateInt((int) Float.parseFloat(response.getData().getFillmoeny()), "%1$01.0f");
                    }
                }
            }

            @Override
            public void onFailure(String errorResponse) {

            }
        }, GameUtils.buildRequestToken(this));

    }

    /**
     * There is no status check here: the adapter is rebuilt from data and the banner refilled from
     * sdata on every reply, and this runs again after each dialog closes.
     */
    private void loadTreasureUsers() {
        ApiClient.getInstance(this).getTreasureUsers(new ResponseCallback<TreasureUserList>() {
            @Override
            public void onSuccess(TreasureUserList response) {
                setupUserAdapter(response.getData());
                textBanner.setDatasWithColor(buildBannerItems(response.getSdata()), getResources().getColor(R.color.white));
            }

            @Override
            public void onFailure(String errorResponse) {

            }
        }, GameUtils.buildRequestToken(activity));
    }

    /**
     * Turns each entry into one banner item whose text joins a fixed prefix, the unionid and the
     * remarks, with act set to 1. For example, unionid "u7" with remarks "50" gives the prefix,
     * "u7", the fixed middle text and then "50", with no space between the unionid and the middle
     * text.
     */
    private ArrayList<ScrollbarBean.DataBean> buildBannerItems(ArrayList<TreasureUserList.SDataBean> dataBeans) {
        ArrayList<ScrollbarBean.DataBean> list = new ArrayList<>();
        for (TreasureUserList.SDataBean item : dataBeans) {
            ScrollbarBean.DataBean dataBean = new ScrollbarBean.DataBean();
            dataBean.setName("手气王: " + item.getUnionid() + "抽中 " + item.getRemarks());
            dataBean.setAct(1);
            list.add(dataBean);
        }
        return list;
    }

    @Override
    protected void initView() {
        treasureList = findViewById(R.id.rv_treasure);
        // The list is made unfocusable in touch mode and the close button takes focus after it, so
        // the close button ends up holding focus.
        treasureList.setFocusableInTouchMode(false);
        treasureList.requestFocus();
        goTenText = findViewById(R.id.tv_go_ten);
        // The label shows nine times the TREASURE constant as the cost; if TREASURE were 10 it
        // would show 90.
        goTenText.setText("（每次" + Constants.TREASURE * 9 + "金币）");

        findViewById(R.id.iv_lottery_close).setFocusableInTouchMode(true);
        findViewById(R.id.iv_lottery_close).requestFocus();

        textBanner = findViewById(R.id.lottery_textBanner);

        numberView = findViewById(R.id.tv_mine_num);

        findViewById(R.id.iv_lottery_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        luckPan = findViewById(R.id.luckpan);
        luckPan.setOnLuckPanAnimEndListener(new NineLuckPan.OnLuckPanEndListener() {
            @Override
            public void onLuckFinished(int position, String name, String type) {
                // The count comes from the prize list by slot position, so nothing opens if the
                // prize list has not loaded. A count above 0 opens the win dialog, 0 opens the
                // thank-you dialog, and a negative count opens nothing.
                if (position >= itemCounts.size()) {
                    return;
                }
                int count = Integer.parseInt(itemCounts.get(position));
                if (count > 0) {
                    // Completing the win dialog reloads the winners and starts the next spin
                    // straight away.
                    LotteryDialog dialog = new LotteryDialog(LotteryActivity.this, count, type, new CompletionListener() {
                        @Override
                        public void onComplete() {
                            loadTreasureUsers();
                            luckPan.startLottery();
                        }
                    });
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            loadUserPoints();
                            loadTreasureUsers();
                        }
                    });
                    // Not cancelable, so the back key and touches outside the dialog do not close
                    // it.
                    dialog.setCancelable(false);
                    dialog.show();
                } else if (count == 0) {
                    // The thank-you dialog only restarts the spin on completion; points and
                    // winners reload when it is dismissed.
                    ThankJoinDialog dialog = new ThankJoinDialog(LotteryActivity.this, new CompletionListener() {
                        @Override
                        public void onComplete() {
                            luckPan.startLottery();
                        }
                    });
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            loadUserPoints();
                            loadTreasureUsers();
                        }
                    });
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        });

        findViewById(R.id.ll_double_luck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                luckPan.requestDoubleLuck(new NineLuckPan.OnLuckDoubleListener() {
                    @Override
                    public void onDoubleResult(ArrayList<TreasureResponse.LuckData> luckData) {
                        // Drops the result if another activity is on top, so no dialog opens over
                        // a screen the user has left.
                        if (!GameUtils.isTopActivity(LotteryActivity.this, LotteryActivity.class.getName())) {
                            return;
                        }
                        if (doubleDialog == null) {
                            doubleDialog = new LottertResposeDialog(LotteryActivity.this);
                        }
                        doubleDialog.setListener(new CompletionListener() {
                            @Override
                            public void onComplete() {
                                // Dismissing triggers the dismiss listener, which reloads points
                                // and winners, and the simulated click then runs the double-luck
                                // request again.
                                doubleDialog.dismiss();
                                findViewById(R.id.ll_double_luck).callOnClick();
                            }
                        });
                        doubleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                loadUserPoints();
                                loadTreasureUsers();
                            }
                        });
                        // The data is set before show: on a reused dialog the views already exist
                        // and redraw at once, and on the first show onCreate renders it.
                        doubleDialog.setLuckData(luckData);
                        doubleDialog.show();
                    }
                });
            }
        });
    }

    /**
     * Builds a new vertical layout manager and a new adapter on each call, replacing whatever list
     * was shown.
     */
    public void setupUserAdapter(ArrayList<TreasureUserList.DataBean> datas) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        // 竖直排列
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        treasureList.setLayoutManager(layoutManager);
        treasureAdapter = new TreasureUserAdapter(this, datas);
        treasureList.setAdapter(treasureAdapter);
    }
}
