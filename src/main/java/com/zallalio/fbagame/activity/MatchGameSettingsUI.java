/*
 * Prepares and starts an emulated game from a settings screen where the user picks cheats and a
 * way to pay for the session. initView reads the game's paths and ids from the launching Intent,
 * then requests the user's points and VIP state, the app config and the background logo; the
 * config response decides whether cheats come from the server or the local cache. Checked cheat
 * boxes, matched by index to cheatList, are written to a .cht file beside the game, and launchGame
 * passes that path and a pad config path to the emulator. A Timer counts play time in 10-second
 * steps from launch, and the next onResume reports it, offers a reward and stops the timer. Other
 * buttons open key settings, VIP purchase, and local or online multiplayer screens.
 */
package com.zallalio.fbagame.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.ad.AdDispatcher;
import com.zallalio.fbagame.ad.callback.AdListener;
import com.zallalio.fbagame.activity.netui.RoomListUI;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.callback.ActionListener;
import com.zallalio.fbagame.callback.CheatDialogListener;
import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.common.CheatsPrefs;
import com.zallalio.fbagame.common.Constants;
import com.zallalio.fbagame.common.JsonUtils;
import com.zallalio.fbagame.model.AppConfigInfo;
import com.zallalio.fbagame.model.BaseBean;
import com.zallalio.fbagame.model.CheatsBean;
import com.zallalio.fbagame.model.CheatsInfo;
import com.zallalio.fbagame.model.GameStartadBean;
import com.zallalio.fbagame.model.ReliefBig;
import com.zallalio.fbagame.model.SkillBean;
import com.zallalio.fbagame.model.SkillItem;
import com.zallalio.fbagame.model.UserPointInfo;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.AbiHelper;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.GameLaunchUtils;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.NetworkUtil;
import com.zallalio.fbagame.util.PlayEndDialog;
import com.zallalio.fbagame.util.StatReporter;
import com.zallalio.fbagame.view.ChannelRecommendDialog;
import com.zallalio.fbagame.view.CountNumberView;
import com.zallalio.fbagame.view.DoCheatDialog;
import com.zallalio.fbagame.view.FlowLikeView;
import com.zallalio.fbagame.view.WSRewardVideoAdDialog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MatchGameSettingsUI extends BaseActivity
    implements View.OnClickListener {
  private ImageView bgImage;
  private RelativeLayout goldenLayout;
  private CountNumberView pointsView;
  private TextView vipDayText;
  private LinearLayout cheatsLayout;
  private ListView listView;
  private TextView gameNameText;
  private RelativeLayout noCheatsLayout;
  private WSRewardVideoAdDialog rewardVideoDialog;
  private FlowLikeView flowLikeView;
  private TextView networkingView;
  private TextView localView;
  private TextView matchTitle1Text;
  private TextView matchTitle2Text;
  private LinearLayout tipLayout;
  /**
   * Non-null only while play time is being counted; startPlayTimer does nothing while one exists,
   * so a second start never resets the count.
   */
  private Timer playTimer;
  /**
   * Seconds of play in steps of 10; the timer adds 10 at once on start and again every 10 s, so 35
   * s of real time reads 40.
   */
  private int playSeconds = 0;
  private String libPath,
      gamePath,
      padPath,
      pendingPath,
      gameId,
      gameTitle,
      cheatFilePath,
      emuType;
  private List<TTFeedAd> feedAds;
  private String gameName;
  private TTAdNative adNative;
  private boolean networkSupported = false;
  private String logoUrl = "";
  /**
   * One checkbox per cheat given to showCheats, in list order and including hidden duplicates, so
   * box i lines up with cheatList entry i when the launch code collects checked boxes.
   */
  private List<CheckBox> cheatBoxes = new ArrayList();
  /**
   * Rebuilt from the checked boxes on each launch; launchGame then stamps every entry in
   * CheatsPrefs.
   */
  private List<CheatsBean> selectedCheats = new ArrayList();
  /**
   * Counts the blocks written into the cheat file and becomes its final "cheats =" line.
   */
  private int cheatCount = 0;
  private String lastCheatTitle = "";
  private List<CheatsBean> cheatList;
  /**
   * Titles already rendered; a cheat whose title is present gets a hidden row whose box only
   * mirrors the visible one.
   */
  private HashMap<String, CheatsBean> cheatMap = new HashMap();
  /**
   * Set just before a game launch so the next onResume knows the user is back from play.
   */
  private boolean resumedFromGame = false;
  private boolean adShown = false;
  /**
   * Non-empty when the config allows server play; gates the online button.
   */
  private String serverPlayFlag = "";
  private boolean autoStart = true;
  /**
   * Local balance, lowered by 10 on a paid start; pointsSnapshot keeps the last server value and
   * is what the online room screen receives.
   */
  private int points = 0;
  private int pointsSnapshot = 0;
  private boolean adPending = false;
  private List<ReliefBig> reliefList;

  /**
   * A non-empty START_FLAGS opens MainActivity and is cleared first so the redirect happens once;
   * a null or empty flag just finishes.
   */
  private void exitScreen() {
    if (Constants.START_FLAGS != null && !Constants.START_FLAGS.equals("")) {
      Constants.START_FLAGS = "";
      startActivity(new Intent(this, MainActivity.class));
      finish();
    } else {
      finish();
    }
  }

  /**
   * Turns playSeconds into a multiple of PLAY_GAME: 40 or 50 gives one, 60 or more gives two, 30
   * or less gives zero. The same code is sent as task and origin; on status 1 the server balance
   * is cached, and points are refreshed whatever the status.
   */
  private void reportPlayTime(int code) {
    int num = 0;
    if (this.playSeconds > 30 && this.playSeconds < 60) {
      num = 1 * Constants.PLAY_GAME;
    } else if (this.playSeconds >= 60) {
      num = 2 * Constants.PLAY_GAME;
    }

    ApiClient.getInstance(this)
        .reportTaskWithOrg(
            new ResponseCallback<BaseBean>() {
              @Override
              public void onSuccess(BaseBean baseBean) {
                if (baseBean.getStatus().equals("1")) {
                  App.getInstance().setPoints(baseBean.getFillmoeny() + "");
                }

                MatchGameSettingsUI.this.refreshUserPoints();
              }

              @Override
              public void onFailure(String msg) {}
            },
            GameUtils.buildRequestToken(this),
            code + "",
            num + "",
            "1",
            code + "");
  }

  /**
   * Charges a paid start through reportTask with task 16 and amount 10. Only status 1 lowers the
   * shown balance, stores the server balance and runs the listener that launches the game; other
   * statuses and failures show the server message and nothing launches.
   */
  private void checkPointsAndPlay(final ActionListener listener) {
    ApiClient.getInstance(this)
        .reportTask(
            new ResponseCallback<BaseBean>() {
              @Override
              public void onSuccess(BaseBean baseBean) {
                if (baseBean.getStatus().equals("1")) {
                  MatchGameSettingsUI ui = MatchGameSettingsUI.this;
                  // The local drop is animated first; refreshUserPoints below replaces it with the
                  // server figure.
                  ui.points = ui.points - 10;
                  MatchGameSettingsUI.this.pointsView.animateInt(
                      MatchGameSettingsUI.this.points, "%1$01.0f");
                  App.getInstance().setPoints(baseBean.getFillmoeny() + "");
                  listener.onAction();
                } else {
                  BottomToast.showShort(MatchGameSettingsUI.this, baseBean.getMsg());
                }

                MatchGameSettingsUI.this.refreshUserPoints();
              }

              @Override
              public void onFailure(String msg) {
                BottomToast.showShort(MatchGameSettingsUI.this, msg);
              }
            },
            GameUtils.buildRequestToken(this),
            "16",
            "10",
            "0");
  }

  /**
   * Status other than 1, or a failed call, shows the no-cheats panel; a success goes through
   * showCheats, which also caches the list for offline use.
   */
  private void loadCheatsRemote() {
    ApiClient.getInstance(this).getCheats(new ResponseCallback<CheatsInfo>() {
      @Override
      public void onSuccess(CheatsInfo cheatsInfo) {
        if (cheatsInfo.getStatus().equals("1")) {
          MatchGameSettingsUI.this.showCheats(cheatsInfo.getData());
        } else {
          MatchGameSettingsUI.this.noCheatsLayout.setVisibility(View.VISIBLE);
        }
      }


      @Override
      public void onFailure(String msg) {
        MatchGameSettingsUI.this.noCheatsLayout.setVisibility(View.VISIBLE);
      }
    }, this.gameId);
  }

  /**
   * Reads the list that showCheats cached under the game id; with no cache the no-cheats panel
   * shows instead.
   */
  private void loadCheatsLocal() {
    String cachedCheats = AppPrefs.getGameValue(this, this.gameId);
    if (cachedCheats != null) {
      List<CheatsBean> beans = JsonUtils.fromJsonList(cachedCheats, CheatsBean.class);
      this.showCheats(beans);
    } else {
      this.noCheatsLayout.setVisibility(View.VISIBLE);
    }
  }

  private void fetchConfig() {
    this.fetchAppConfig();
  }

  /**
   * Uses the game's logo as background when status is 1 and data exists, otherwise an empty URL;
   * match_game_bg serves as placeholder and error image. On failure logoUrl stays empty, which is
   * also what the key-setting and local screens then receive.
   */
  private void loadStartAd() {
    ApiClient.getInstance(this).getGameStartAd(new ResponseCallback<GameStartadBean>() {
      @Override
      public void onSuccess(GameStartadBean response) {
        if (response.getData() != null && response.getStatus().equals("1")) {
          MatchGameSettingsUI.this.logoUrl = response.getData().getLogo();
        } else {
          MatchGameSettingsUI.this.logoUrl = "";
        }

        Glide.with(App.getContext()).load(MatchGameSettingsUI.this.logoUrl)
            .apply(new RequestOptions().transform(new CenterCrop())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.match_game_bg)
                .error(R.drawable.match_game_bg))
            .into(MatchGameSettingsUI.this.bgImage);
      }


      @Override
      public void onFailure(String msg) {
      }
    }, this.gameId);
  }

  /**
   * Syncs balance and VIP state from the server. The balance string is parsed as a float and
   * truncated, so "25.7" becomes 25, and both points and pointsSnapshot take it. A membership time
   * longer than one character marks VIP and is shown as text; null, empty or one character clears
   * VIP and shows the not-member icon. Failures change nothing.
   */
  private void refreshUserPoints() {
    ApiClient.getInstance(this)
        .getUserPoints(
            new ResponseCallback<UserPointInfo>() {
              @Override
              public void onSuccess(UserPointInfo userPointInfo) {
                if (userPointInfo.getStatus().equals("1") && userPointInfo.getData() != null) {
                  if (userPointInfo.getData().getFillmoeny() != null) {
                    int intValue = (int) Float.parseFloat(userPointInfo.getData().getFillmoeny());
                    App.getInstance().setPoints(intValue + "");
                    MatchGameSettingsUI.this.points = intValue;
                    MatchGameSettingsUI ui = MatchGameSettingsUI.this;
                    ui.pointsSnapshot = intValue;
                    MatchGameSettingsUI.this.pointsView.animateInt(intValue, "%1$01.0f");
                  }

                  if (userPointInfo.getData().getMembertime() != null) {
                    if (userPointInfo.getData().getMembertime().length() > 1) {
                      App.getInstance().setVip(true);
                      MatchGameSettingsUI.this.vipDayText.setText(userPointInfo.getData()
                          .getMembertime());
                    } else {
                      App.getInstance().setVip(false);
                      MatchGameSettingsUI.this.vipDayText.setText("");
                      MatchGameSettingsUI.this.vipDayText.setCompoundDrawablesWithIntrinsicBounds(
                          R.drawable.icon_start_setting_un,
                          0,
                          0,
                          0);
                    }
                  } else {
                    App.getInstance().setVip(false);
                    MatchGameSettingsUI.this.vipDayText.setText("");
                    MatchGameSettingsUI.this.vipDayText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_start_setting_un,
                        0,
                        0,
                        0);
                  }
                }
              }


              @Override
              public void onFailure(String msg) {
              }
            },
            GameUtils.buildRequestToken(this));
  }

  /**
   * Builds one row per cheat into cheatsLayout and caches the list under the game id. A title
   * already in cheatMap gets a hidden row kept in step by the checked-change loop, so a title
   * listed twice shows one row but yields two checked boxes. Null or empty input only shows the
   * no-cheats panel and leaves cheatList as it was.
   */
  private void showCheats(final List<CheatsBean> cList) {
    this.cheatBoxes.clear();
    if (cList != null && cList.size() > 0) {
      AppPrefs.setGameValue(this, this.gameId, JsonUtils.toJson(cList));
      this.cheatList = cList;

      for (int i = 0; i < cList.size(); ++i) {
        View itemView1;
        // Duplicate title: the row stays GONE and gets no click or check listener of its own.
        if (this.cheatMap.containsKey(cList.get(i).getTitle())) {
          itemView1 = View.inflate(this, R.layout.item_cheats, null);
          ((TextView) itemView1.findViewById(R.id.tv_item_cheats_name)).setText(cList.get(i)
              .getTitle());
          CheckBox checkBox = (CheckBox) itemView1.findViewById(R.id.cb_item_cheats);
          itemView1.setVisibility(View.GONE);
          checkBox.setTag(cList.get(i));
          this.cheatBoxes.add(checkBox);
          this.cheatsLayout.addView(itemView1);
        } else {
          final CheatsBean cheats = cList.get(i);
          itemView1 = View.inflate(this, R.layout.item_cheats, null);
          (
              (TextView) itemView1.findViewById(R.id.tv_item_cheats_name)).setText(cList.get(i)
                  .getTitle());
          final CheckBox checkBox = (CheckBox) itemView1.findViewById(R.id.cb_item_cheats);
          checkBox.setTag(cList.get(i));
          View itemView2;
          // With the Sp flag at 1, video cheats get the radio-style drawable and a colored enable
          // label, which later decides whether a click opens DoCheatDialog; other cheats get the
          // plain drawable. With any other flag the layout defaults stay.
          if (App.getInstance().getSp().equals("1")) {
            if (cList.get(i).getIsvideo().equals("1")) {
              itemView2 = itemView1;
              checkBox.setButtonDrawable(R.drawable.cheate_checkbox_readio);
              checkBox.setTextColor(Color.parseColor("#846B1B"));
              checkBox.setText("启用");
            } else {
              itemView2 = itemView1;
              checkBox.setButtonDrawable(R.drawable.cheate_checkbox);
              checkBox.setText("");
            }
          } else {
            itemView2 = itemView1;
          }

          // Video cheats: a checked box is unchecked; an unchecked box still showing the enable
          // label opens DoCheatDialog, and only its cancel callback checks the box; once the
          // checked listener has cleared the label, later clicks check directly.
          if (cheats.getIsvideo().equals("1")) {
            itemView1.setOnClickListener(new OnClickListener() {
              @Override
              @RequiresApi(
                  api = VERSION_CODES.M
              )
              public void onClick(View v) {
                if (checkBox.isChecked()) {
                  checkBox.setChecked(false);
                } else if (checkBox.getText().equals("启用")) {
                  (
                      new DoCheatDialog(MatchGameSettingsUI.this, new CheatDialogListener() {
                        @Override
                            public void onCheatCanceled(DoCheatDialog fenshuDialog) {
                              if (fenshuDialog != null) {
                                fenshuDialog.dismiss();
                              }

                              checkBox.setChecked(true);
                            }

                        @Override
                            public void onCheatSubmitted(DoCheatDialog Dialog, String score) {
                            }
                      }, MatchGameSettingsUI.this.gameId)
                  ).show();
                } else {
                  checkBox.setChecked(true);
                }
              }
            });
          } else {
            // Non-video cheats toggle on each row click.
            itemView1.setOnClickListener(new OnClickListener() {
              @Override
              public void onClick(View v) {
                if (checkBox.isChecked()) {
                  checkBox.setChecked(false);
                } else {
                  checkBox.setChecked(true);
                }
              }
            });
          }

          // Attached to visible boxes only. Checking records the title, reports it and swaps to
          // the plain drawable with no label, which lets later clicks on a video cheat skip the
          // dialog.
          checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
              if (isChecked) {
                MatchGameSettingsUI.this.lastCheatTitle = ((CheatsBean) buttonView.getTag())
                    .getTitle();
                StatReporter.reportStartCheats(MatchGameSettingsUI.this.gameId,
                    MatchGameSettingsUI.this.lastCheatTitle);
                buttonView.setButtonDrawable(R.drawable.cheate_checkbox);
                buttonView.setText("");
              }

              // With Sp at 1, checking a video cheat that has no valid stamp for gameId plus title
              // stores today's date under that key.
              if (App.getInstance().getSp().equals("1")) {
                if (!CheatsPrefs.isCheatValid(MatchGameSettingsUI.this,
                    MatchGameSettingsUI.this.gameId + ((CheatsBean) buttonView.getTag()).getTitle())) {
                  if (cheats.getIsvideo().equals("1")) {
                    if (isChecked) {
                      CheatsPrefs.setCheat(MatchGameSettingsUI.this,
                          MatchGameSettingsUI.this.gameId + ((CheatsBean) buttonView.getTag()).getTitle(),
                          GameUtils.getTodayCompact());
                    }
                  }
                }
              }

              // Copies the new state to every box with the same title, including hidden
              // duplicates; setting the visible box to the state it already has does not fire this
              // listener again.
              for (int i = 0; i < MatchGameSettingsUI.this.cheatBoxes.size(); ++i) {
                CheatsBean cb =
                    ((CheatsBean) MatchGameSettingsUI.this.cheatBoxes.get(i).getTag());
                if (((CheatsBean) buttonView.getTag()).getTitle().equals(cb.getTitle())) {
                  MatchGameSettingsUI.this.cheatBoxes.get(i).setChecked(isChecked);
                }
              }
            }
          });
          itemView2.setVisibility(View.VISIBLE);
          this.cheatBoxes.add(checkBox);
          this.cheatsLayout.addView(itemView2);
        }

        // Recorded after the row is built, so only later occurrences of a title are hidden.
        this.cheatMap.put(cList.get(i).getTitle(), cList.get(i));
      }
    } else {
      this.noCheatsLayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Shows a reward video; when it closes with rewardGranted still set, reports PLAY_GAME once for
   * 40 or 50 counted seconds and twice otherwise, then clears the flag so the reward is counted
   * once. An ad failure does nothing.
   */
  private void requestVideoReward(int direction, String source) {
    AdDispatcher.requestRewardVideoSimple(this, new AdListener() {
      @Override
      public void onAdClosed(String type) {
        if (MatchGameSettingsUI.this.rewardGranted) {
          int points = 0;
          if (MatchGameSettingsUI.this.playSeconds > 30 &&
              MatchGameSettingsUI.this.playSeconds < 60) {
            points = 1 * Constants.PLAY_GAME;
          } else {
            points = 2 * Constants.PLAY_GAME;
          }

          GameUtils.reportCount(MatchGameSettingsUI.this, points + "", 10);
          MatchGameSettingsUI.this.rewardGranted = false;
        }

      }


      @Override
      public void onAdFailed(String reason) {

      }

    });
  }

  /**
   * Set by the play-end dialog's continue action and cleared once the play-time reward is
   * reported.
   */
  boolean rewardGranted = false;

  /**
   * Prefers a per-game pad config on external storage, for id game1 that is
   * <external>/<ROOT_DIR_EMU_FLAT>/flat/game1.cfg; without that file it returns the pad path from
   * the Intent, which may be null.
   */
  private String resolvePadPath(String gameId) {
    File padFile = new File(
        Environment.getExternalStorageDirectory() + File.separator +
            Constants.ROOT_DIR_EMU_FLAT + File.separator + "flat" +
            File.separator + gameId + ".cfg");
    if (padFile.exists()) {
      return Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_FLAT + File.separator + "flat" + File.separator + gameId + ".cfg";
    } else {
      return padPath;
    }
  }

  /**
   * Stores global settings from the app config, then starts cheat loading, so the Sp flag read by
   * showCheats is set first. Offline (network code -1) reads the cached list, otherwise the server
   * is asked; the failure branch does the same with whatever Sp value is already held. A null
   * response or null data loads no cheats.
   */
  private void fetchAppConfig() {
    ApiClient.getInstance(this)
        .getAppConfig(
            new ResponseCallback<AppConfigInfo>() {
              @Override
              public void onSuccess(AppConfigInfo appConfigInfo) {
                if (appConfigInfo != null && appConfigInfo.getData() != null) {
                  // A missing or non-numeric download ratio keeps the previous DOWNLOAD_RATE.
                  try {
                    int intRate = Integer.parseInt(appConfigInfo.getData().getDownratio());
                    Constants.DOWNLOAD_RATE = intRate;
                  } catch (Exception ignored) {
                  }

                  Constants.OFFICIAL_ACTIVITY = appConfigInfo.getData().getGfhd();
                  if (appConfigInfo.getData().getLXWM() == null) {
                    App.getInstance().setContactUrl("");
                  } else {
                    App.getInstance().setContactUrl(appConfigInfo.getData().getLXWM());
                  }

                  if (appConfigInfo.getData().getSP() != null) {
                    App.getInstance().setSp(appConfigInfo.getData().getSP());
                  }

                  if (NetworkUtil.getNetworkCode().equals("-1")) {
                    MatchGameSettingsUI.this.loadCheatsLocal();
                  } else {
                    MatchGameSettingsUI.this.loadCheatsRemote();
                  }

                  if (appConfigInfo.getData().getISSERVERSPLAY() != null) {
                    MatchGameSettingsUI.this.serverPlayFlag = appConfigInfo.getData()
                        .getISSERVERSPLAY();
                  }

                  // SERVERS is a JSON string whose ip, port, wsip and wsport keys become the game
                  // and socket endpoints in Constants.
                  if (appConfigInfo.getData().getSERVERS() != null) {
                    JSONObject server = JSON.parseObject(appConfigInfo.getData().getSERVERS());
                    Constants.SERVICE = server.getString("ip");
                    Constants.SERVICE_PORT = server.getString("port");
                    Constants.WSIP = server.getString("wsip");
                    Constants.WSPORT = server.getString("wsport");
                  }
                }
              }


              @Override
              public void onFailure(String msg) {
                if (NetworkUtil.getNetworkCode().equals("-1")) {
                  MatchGameSettingsUI.this.loadCheatsLocal();
                } else {
                  MatchGameSettingsUI.this.loadCheatsRemote();
                }

              }
            });
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.close_iv:
        this.exitScreen();
        break;
      default:
        break;
      // Passes the current logoUrl, which is empty until loadStartAd succeeds.
      case R.id.iv_key_setting:
        Intent settingIntent = new Intent(this, KeySettingActivity.class);
        settingIntent.putExtra("game_id", this.gameId);
        settingIntent.putExtra("emu_type", this.emuType);
        settingIntent.putExtra("logo_url", this.logoUrl);
        this.startActivity(settingIntent);
        break;
      case R.id.iv_vip_buy:
        if (GameUtils.isLoggedIn(this)) {
          GameUtils.showVipDiscount(this);
        } else {
          GameUtils.launchActivity(this.activity, LoginActivity.class);
        }
        break;
      // Local play needs the isNetwork extra. The timer starts before the login check but
      // resumedFromGame stays false, so coming back only stops it without a play-time report.
      case R.id.local_confrontation_iv:
        if (!this.networkSupported) {
          BottomToast.showLong(this, "该游戏暂不支持多人对战!~");
          return;
        }
        StatReporter.reportLocalNetworkError(this.gameId, this.gameTitle);
        this.startPlayTimer();
        if (GameUtils.isLoggedIn(this)) {
          AppPrefs.setStartGameState(App.getContext(), "");
          Intent localIntent = new Intent(this, LocalConfrontationUI.class);
          localIntent.putExtra("libpath", this.libPath);
          localIntent.putExtra("gamepath", this.gamePath);
          localIntent.putExtra("pad", this.resolvePadPath(this.gameId));
          localIntent.putExtra("game", this.gameName);
          localIntent.putExtra("logo_url", this.logoUrl);
          this.startActivity(localIntent);
        } else {
          this.startActivity(new Intent(this, LoginActivity.class));
        }
        break;
      // Online play needs both a non-empty server-play flag from the config and the isNetwork
      // extra; it hands over pointsSnapshot, the last server balance.
      case R.id.networking_iv:
        if (this.serverPlayFlag != null && !this.serverPlayFlag.equals("")) {
          if (!this.networkSupported) {
            BottomToast.showLong(this, "该游戏暂不支持多人对战!~");
            return;
          }
          StatReporter.reportInternetError(this.gameId, this.gameTitle);
          if (GameUtils.isLoggedIn(this)) {
            Intent netIntent = new Intent(this, RoomListUI.class);
            netIntent.putExtra("gameid", this.gameId);
            netIntent.putExtra("game_name", this.gameName);
            netIntent.putExtra("libpath", this.libPath);
            netIntent.putExtra("gamepath", this.gamePath);
            netIntent.putExtra("points", this.pointsSnapshot);
            netIntent.putExtra("pad", this.resolvePadPath(this.gameId));
            this.startActivity(netIntent);
          } else {
            this.startActivity(new Intent(this, LoginActivity.class));
          }
        } else {
          BottomToast.showLong(this, "联网对战正在维护");
        }
        break;
      // Paid start: being offline, an unparsable cached balance, or fewer than 10 points stops
      // here, the last showing ChannelRecommendDialog; otherwise the charge runs and the game
      // starts only once the server accepts it.
      case R.id.start_game_iv1:
        if (NetworkUtil.getNetworkCode().equals("-1")) {
          BottomToast.showShort(this, "当前网络断开");
          return;
        }
        int myPoints;
        try {
          myPoints = (int) Float.parseFloat(App.getInstance().getPoints());
        } catch (Exception e) {
          return;
        }
        if (myPoints < 10) {
          (new ChannelRecommendDialog(this)).show();
          return;
        }
        this.checkPointsAndPlay(new ActionListener() {
          @Override
          public void onAction() {
            MatchGameSettingsUI.this.resumedFromGame = true;
            MatchGameSettingsUI.this.startPlayTimer();
            MatchGameSettingsUI.this.cheatCount = 0;
            MatchGameSettingsUI.this.selectedCheats.clear();
            // cheatBoxes and cheatList share order, so box i maps to cheat i.
            for (int i = 0; i < MatchGameSettingsUI.this.cheatBoxes.size(); ++i) {
              if (MatchGameSettingsUI.this.cheatBoxes.get(i).isChecked()) {
                MatchGameSettingsUI.this.selectedCheats.add(MatchGameSettingsUI.this.cheatList.get(i));
              }
            }

            // Each selected cheat becomes a block of cheatN_ keys with its memory address and
            // value, followed by a blank line; with one cheat the text is the cheat0_ block ending
            // in "cheats =1", with none just "cheats =0".
            String fileContent = "";
            for (int i = 0; i < MatchGameSettingsUI.this.selectedCheats.size(); ++i) {
              fileContent = fileContent + "cheat" + i + "_address = \"" + MatchGameSettingsUI.this.selectedCheats.get(i).getMemaddress() + "\"\n" + "cheat" + i + "_address_bit_position = \"" + MatchGameSettingsUI.this.selectedCheats.get(i).getMemvalue() + "\"\n" + "cheat" + i + "_cheat_type = \"1\"\n" + "cheat" + i + "_enable = \"true\"\n" + "cheat" + i + "_handler = \"1\"\n" + "cheat" + i + "_value = \"" + MatchGameSettingsUI.this.selectedCheats.get(i).getMemvalue() + "\"\n" + "\n";
              MatchGameSettingsUI ui = MatchGameSettingsUI.this;
              ++ui.cheatCount;
            }

            fileContent = fileContent + "cheats =" + MatchGameSettingsUI.this.cheatCount;
            MatchGameSettingsUI.this.writeCheatFile(fileContent);
            MatchGameSettingsUI.this.launchGame();
          }
        });
        break;
      // Ad start costs no points; the same cheat file is written and the game launches as soon as
      // the ad closes. A failed ad shows its message and nothing launches.
      case R.id.start_game_iv2:
        AdDispatcher.requestRewardVideoSimple(this, new AdListener() {
          @Override
          public void onAdClosed(String type) {
            MatchGameSettingsUI.this.adPending = false;
            MatchGameSettingsUI.this.resumedFromGame = true;
            MatchGameSettingsUI.this.startPlayTimer();
            MatchGameSettingsUI.this.cheatCount = 0;
            MatchGameSettingsUI.this.selectedCheats.clear();
            for (int i = 0; i < MatchGameSettingsUI.this.cheatBoxes.size(); ++i) {
              if (MatchGameSettingsUI.this.cheatBoxes.get(i).isChecked()) {
                MatchGameSettingsUI.this.selectedCheats.add(MatchGameSettingsUI.this.cheatList.get(i));
              }
            }

            String fileContent = "";
            for (int i = 0; i < MatchGameSettingsUI.this.selectedCheats.size(); ++i) {
              fileContent = fileContent + "cheat" + i + "_address = \"" + MatchGameSettingsUI.this.selectedCheats.get(i).getMemaddress() + "\"\n" + "cheat" + i + "_address_bit_position = \"" + MatchGameSettingsUI.this.selectedCheats.get(i).getMemvalue() + "\"\n" + "cheat" + i + "_cheat_type = \"1\"\n" + "cheat" + i + "_enable = \"true\"\n" + "cheat" + i + "_handler = \"1\"\n" + "cheat" + i + "_value = \"" + MatchGameSettingsUI.this.selectedCheats.get(i).getMemvalue() + "\"\n" + "\n";
              MatchGameSettingsUI ui = MatchGameSettingsUI.this;
              ++ui.cheatCount;
            }

            fileContent = fileContent + "cheats =" + MatchGameSettingsUI.this.cheatCount;
            MatchGameSettingsUI.this.writeCheatFile(fileContent);
            MatchGameSettingsUI.this.launchGame();
          }


          @Override
          public void onAdFailed(String msg) {
           BottomToast.showShort(MatchGameSettingsUI.this, msg);
          }
        });
    }
  }

  /**
   * Cancels and drops the timer but keeps playSeconds; the next startPlayTimer resets it.
   */
  public void stopPlayTimer() {
    if (this.playTimer != null) {
      this.playTimer.cancel();
      this.playTimer = null;
    }
  }

  /**
   * Starts only when no timer exists and resets playSeconds to 0; with delay 0 the first tick runs
   * at once, so the count is 10 right after start, 20 after 10 s, and so on. The task runs on the
   * Timer's own thread.
   */
  public void startPlayTimer() {
    if (this.playTimer == null) {
      this.playSeconds = 0;
      this.playTimer = new Timer();
      this.playTimer.schedule(new TimerTask() {
        @Override
        public void run() {
          MatchGameSettingsUI.this.playSeconds = MatchGameSettingsUI.this.playSeconds + 10;
        }
      }, 0L, 10000L);

    }
  }
  /**
   * The base back handling runs first, then exitScreen applies the START_FLAGS redirect.
   */
  @Override
  public void onBackPressed() {
    super.onBackPressed();
    this.exitScreen();
  }

  @Override
  public void onCreate(Bundle paramBundle) {
    GameUtils.setFullscreen(this);
    this.setContentView(R.layout.game_start_setting);
    super.onCreate(paramBundle);
  }

  /**
   * Stops the timer so its thread ends with the screen, and clears START_FLAGS.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    this.stopPlayTimer();
    Constants.START_FLAGS = "";
  }
  /**
   * Refreshes points on every resume. Only after a start from this screen and more than 30 counted
   * seconds does it report task 14 and show PlayEndDialog; 45 real seconds count as 50 and earn
   * one PLAY_GAME. The timer is stopped on every resume.
   */
  @Override
  public void onResume() {
    super.onResume();
    this.refreshUserPoints();
    if (this.resumedFromGame) {
      this.resumedFromGame = false;
      if (this.playSeconds > 30) {
        this.reportPlayTime(14);
        PlayEndDialog playEndDialog = new PlayEndDialog(this, this.playSeconds);
        playEndDialog.setItemClickListener(new PlayEndDialog.OnContinueListener() {
          @Override
          public void onContinue() {
            // VIP users get the reward reported at once; since this branch needs over 30 counted
            // seconds, the else gives two multiples only from 60 up. Others go through
            // requestVideoReward, whose close callback reads rewardGranted.
            MatchGameSettingsUI.this.rewardGranted = true;
            if (App.getInstance().isVip()){
              if (MatchGameSettingsUI.this.rewardGranted) {
                int points = 0;
                if (MatchGameSettingsUI.this.playSeconds > 30 &&
                    MatchGameSettingsUI.this.playSeconds < 60) {
                  points = 1 * Constants.PLAY_GAME;
                } else {
                  points = 2 * Constants.PLAY_GAME;
                }

                GameUtils.reportCount(MatchGameSettingsUI.this, points + "", 10);
                MatchGameSettingsUI.this.rewardGranted = false;
              }
            }else {
              MatchGameSettingsUI.this.requestVideoReward(2, "gameTime");
            }
          }
        });
        playEndDialog.show();
      }
    }

    this.stopPlayTimer();
  }

  /**
   * Writes content to <game folder>/<gameTitle>.cht, the folder being gamePath up to its last
   * slash; /sdcard/roms/game1.zip with title Game1 gives /sdcard/roms/Game1.cht. cheatFilePath is
   * set before any disk work, so launchGame still gets the path if writing fails. Any exception is
   * only logged.
   */
  public void writeCheatFile(String content) {
    try {
      String folderPath = this.gamePath.substring(0, this.gamePath.lastIndexOf("/"));
      File cheFile = new File(folderPath + "/" + this.gameTitle + ".cht");
      this.cheatFilePath = cheFile.getPath();
      if (cheFile.exists()) {
        // With the old file deleted the new one is empty, so seeking to its length of 0 writes
        // from the start.
        cheFile.delete();
      }

      cheFile.createNewFile();
      RandomAccessFile randomFile = new RandomAccessFile(cheFile, "rw");
      long fileLength = cheFile.length();
      randomFile.seek(fileLength);
      randomFile.write(content.getBytes());
      randomFile.close();
    } catch (Exception ioe) {
      Log.e("lytest", "Error on write File:" + ioe);
    }
  }

  @Override
  protected void loadData() {
    this.rewardVideoDialog = new WSRewardVideoAdDialog(this);
  }

  /**
   * Reads the launch extras first, since later steps key on them: gameId for cheats, logo and
   * stats, gamePath for the cheat and skill files, isNetwork for multiplayer. Then it wires clicks
   * and starts the points, config (and so cheat) and logo requests, which complete asynchronously
   * in any order.
   */
  @Override
  protected void initView() {
    this.libPath = this.getIntent().getStringExtra("libpath");
    this.gamePath = this.getIntent().getStringExtra("gamepath");
    this.padPath = this.getIntent().getStringExtra("pad");
    this.gameId = this.getIntent().getStringExtra("game_id");
    // game_name fills gameTitle, used for the cheat file name, stats and launch, while game fills
    // gameName, shown on screen and passed to the multiplayer screens.
    this.gameTitle = this.getIntent().getStringExtra("game_name");
    this.gameName = this.getIntent().getStringExtra("game");
    this.emuType = this.getIntent().getStringExtra("emuType");
    this.networkSupported = this.getIntent().getBooleanExtra("isNetwork", false);
    this.goldenLayout = (RelativeLayout) this.findViewById(R.id.golden_rl);
    this.vipDayText = (TextView) this.findViewById(R.id.tv_vip_day);
    this.pointsView = (CountNumberView) this.findViewById(R.id.tv_points);
    this.findViewById(R.id.start_game_iv1).setOnClickListener(this);
    this.findViewById(R.id.start_game_iv2).setOnClickListener(this);
    this.findViewById(R.id.iv_key_setting).setOnClickListener(this);
    this.gameNameText = (TextView) this.findViewById(R.id.game_name_tv);
    this.tipLayout = (LinearLayout) this.findViewById(R.id.ll_tishi);
    this.noCheatsLayout = (RelativeLayout) this.findViewById(R.id.rl_not_cheats);
    this.cheatsLayout = (LinearLayout) this.findViewById(R.id.ll_cheats);
    this.findViewById(R.id.close_iv).setOnClickListener(this);
    this.listView = (ListView) this.findViewById(R.id.my_list);
    this.findViewById(R.id.iv_vip_buy).setOnClickListener(this);
    this.flowLikeView = (FlowLikeView) this.findViewById(R.id.flow_like_view);
    this.matchTitle1Text = (TextView) this.findViewById(R.id.tv_match1_title);
    this.bgImage = (ImageView) this.findViewById(R.id.rl_bg_iv);
    this.matchTitle2Text = (TextView) this.findViewById(R.id.tv_match2_title);
    this.networkingView = (TextView) this.findViewById(R.id.networking_iv);
    this.localView = (TextView) this.findViewById(R.id.local_confrontation_iv);
    this.gameNameText.setText(this.gameName);
    this.findViewById(R.id.fenxiang_iv).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        GameUtils.shareApp(MatchGameSettingsUI.this);
      }
    });
    this.findViewById(R.id.wenhao).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        GameUtils.showPointsDialog(MatchGameSettingsUI.this);
      }
    });
    this.refreshUserPoints();
    this.fetchConfig();
    // The multiplayer buttons get this activity as their click listener here.
    this.bindCheckListeners();
    this.loadStartAd();
    // Writes the default skill config if missing; an IOException is printed and the screen carries
    // on.
    try {
      this.createSkillFile();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
  private void reserved (){}
  private void bindCheckListeners() {
    this.localView.setOnClickListener(this);
    this.networkingView.setOnClickListener(this);
  }

  /**
   * Creates skill.cfg beside the game only when absent, holding as JSON one custom SkillBean with
   * four custom skills numbered 1 to 4; an existing file is left as is.
   */
  private void createSkillFile() throws IOException {
    String folderPath = this.gamePath.substring(0, this.gamePath.lastIndexOf("/"));
    File cfgFile = new File(folderPath + "/skill.cfg");
    if (!cfgFile.exists()) {
      SkillBean bean = new SkillBean();
      bean.setTitle("自定义");
      ArrayList items = new ArrayList();

      for (int i = 0; i < 4; ++i) {
        SkillItem item = new SkillItem();
        item.setTitle("自定义");
        item.setSkillname("技能" + (i + 1));
        items.add(item);
      }

      bean.setJineng(items);
      cfgFile.createNewFile();
      RandomAccessFile raf = new RandomAccessFile(cfgFile, "rw");
      long length = cfgFile.length();
      raf.seek(length);
      raf.write(JsonUtils.toJson(bean).getBytes());
      raf.close();
    }
  }

  /**
   * Stamps every selected cheat with today's date under gameId plus title, prepares the native
   * setup, then starts the emulator with core, game, pad config, cheat file, emulator type, title
   * and id. Both start paths call writeCheatFile just before, which sets cheatFilePath.
   */
  private void launchGame() {
    for (int i = 0; i < this.selectedCheats.size(); ++i) {
      CheatsPrefs.setCheat(this,
          this.gameId + this.selectedCheats.get(i).getTitle(),
          GameUtils.getTodayCompact());
    }

    AbiHelper.prepareGameLaunch(this, "", false, false, "");
    GameLaunchUtils.launchRetroActivityWithExtras(this.libPath,
        this.gamePath, this,
        this.resolvePadPath(this.gameId),
        this.cheatFilePath,
        this.emuType,
        this.gameTitle,
        this.gameId);
  }

}
