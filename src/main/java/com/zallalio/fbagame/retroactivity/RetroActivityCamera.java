/*
 * Extends RetroActivityCommon with a camera-preview bridge, an in-game menu for save slots and
 * skill key sequences, and a seat and avatar overlay for multiplayer rooms. Most menu and dialog
 * actions do not act directly; they OR a cmdType bit into the shared cmd mask, and a caller
 * collects that mask through getKey, which returns it and clears it. Room updates arrive by
 * broadcast in PersonPickerRecevier, which updates userList and vsnum and redraws the seats
 * through addHeader. Save files live in a folder built from the intent's emuType and gameName, so
 * isSaveFile must run before the save-list, slot and path methods use those fields. The camera
 * methods expect onCameraInit before onCameraSetTexture, and onCameraStart before onCameraPoll.
 */
package com.zallalio.fbagame.retroactivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.netui.model.UserHeadListBean;
import com.zallalio.fbagame.activity.netui.widget.SeatOccupyingDialog;
import com.zallalio.fbagame.adapter.PlaySaveAdapter;
import com.zallalio.fbagame.adapter.SkillJinengAdapter;
import com.zallalio.fbagame.common.Constants;
import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.common.JsonUtils;
import com.zallalio.fbagame.common.thread.ThreadPools;
import com.zallalio.fbagame.model.BaseBean;
import com.zallalio.fbagame.model.SaveFileBean;
import com.zallalio.fbagame.model.SkillBean;
import com.zallalio.fbagame.model.SkillInfo;
import com.zallalio.fbagame.model.UserPointInfo;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.AbiHelper;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.SizeUtils;
import com.zallalio.fbagame.view.CircleImageView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

@SuppressLint("NewApi")
public  class RetroActivityCamera extends RetroActivityCommon {

    /**
     * Bit mask of pending cmdType events. Handlers OR bits into it, so several requests can wait
     * together until the next getKey. setCmd overwrites the whole mask, and getKey hands it over
     * and resets it to 0.
     */
    int cmd  = 0;

    /**
     * Set by onCameraInit and null until then. Every camera method checks it for null, so calls
     * made before init do not touch hardware.
     */
    private Camera mCamera                  = null;
    /**
     * Wraps the GL texture id passed to onCameraTextureInit. While it is null, onCameraPoll logs
     * "No texture" and still reports a frame.
     */
    private SurfaceTexture texture          = null;
    /**
     * Timestamp of the last frame that onCameraPoll reported as new; the next poll compares
     * against it to tell a fresh frame from a repeat.
     */
    private long lastTimestamp              = 0;
    /**
     * Raised by the frame-available listener. While it is true, onCameraPoll latches the newest
     * camera image before reading its timestamp. It starts true so that the first poll updates the
     * texture.
     */
    private boolean updateSurface = true;
    /**
     * Whether preview is running. onCameraStart and onCameraStop use it so that repeated calls do
     * nothing, and onCameraPoll returns false while it is false.
     */
    private boolean camera_service_running  = false;

    Dialog dlg;

    /**
     * Registered in onCreate and unregistered in onDestroy; it receives both the fd and the
     * head-list broadcasts.
     */
    private PersonPickerRecevier personPickerRecevier;
    private SeatOccupyingDialog  seatOccupyingDialog;
    // 房间的人员头像
    List<UserHeadListBean>   userList  =new ArrayList<>();
    private View      mContentView; //头像列表的view
    private View      mSettingView;
    //控制头像
    private PopupWindow    mPopUpWindow; //头像列表popuwindow
    private PopupWindow    mPopupSetting;//游戏菜单
    //ll_camera_hear  设置头像和用户信息的容器;
    // ll_tog_headewr  切换头像;
    private LinearLayout ll_camera_hear, ll_tog_headewr;

    /**
     * vsnum is the number of player seats in the room, and poistion is this device's seat number.
     * fd holds the value stored by getFd until getUnId sends it once. flagsInt is the last
     * "poskey" value parsed from a broadcast.
     */
    private int vsnum,poistion,fd,flagsInt;
    private int screenWidth, screenHeight;

    /**
     * True until the first non-empty head list has been processed, so users already in the room at
     * first load do not trigger a join toast.
     */
    private boolean isFrist=true;

    private ImageView mIvNetTog;

    private TextView mTvDelAll;
    private TextView mTvDelCancel;
    private RadioGroup mRgSetting;
    private PlaySaveAdapter playSaveAdapter;//存档列表适配器
    private LinearLayout ll_play_setting_cur;
    RelativeLayout ll_play_setting_save;
    private ProgressBar mProgressBar;
    private LinearLayout btn_del_title, btn_del;
    private LinearLayout ll_play_delete_title, ll_play_delete;
    private TextView number_tv;

    // 设置列表
    private RecyclerView mRvPlaySetting;

    /**
     * Save entries shown by playSaveAdapter. getSaveFileList clears and refills this same
     * instance, so the adapter never needs a new list, only notifyDataSetChanged.
     */
    private final ArrayList<SaveFileBean> arrayList = new ArrayList<>();
    /**
     * Only raises updateSurface. The actual updateTexImage call happens inside onCameraPoll, on
     * the thread that polls with the GL context, not in this callback.
     */
    private final SurfaceTexture.OnFrameAvailableListener onCameraFrameAvailableListener = new SurfaceTexture.OnFrameAvailableListener() {
        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            updateSurface = true;
        }
    };

    @Override
     public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        SharedPreferences.Editor editor = AbiHelper.getPreferences(this).edit();
        editor.putBoolean("CAMERA_UPDATES_ON", false);
        editor.apply();
        super.onCreate(savedInstanceState);
        // The fd action carries a "poskey" string. The head-list action carries the room's user
        // list, its type and the seat count vsnum.
        personPickerRecevier = new PersonPickerRecevier();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.test.fd.action");
        filter.addAction("android.net.head.list.action");
        // From Android 13 a receiver registered at runtime can take an export flag; with
        // RECEIVER_NOT_EXPORTED only this app's broadcasts reach it. Older releases use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(personPickerRecevier , filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(personPickerRecevier , filter);
        }
        // Eight seconds after creation a screenshot bit is ORed into cmd; it is delivered on the
        // next getKey call after that.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cmd|=cmdType.CMD_EVENT_TAKE_SCREENSHOT;
            }
        },8000);
         //获取用户点数
        ThreadPools.getFixedPool().execute(() -> {
            // Runs on a pool thread because the reachability probes block. The first of the two
            // hosts that answers becomes Constants.URL_BASE_HOST. If neither answers, the base
            // host keeps its previous value, and the points request is sent in every case.
            if (GameUtils.isHostReachable("app.primary.example"))
            {
                Constants.URL_BASE_HOST = "http://app.primary.example";
            }
            else if (GameUtils.isHostReachable("app.secondary.example"))
            {
                Constants.URL_BASE_HOST = "http://app.secondary.example";
            }
            getUserPoints();
        });
    }

    /**
     * Filled by getWi from the default display. These are separate from screenWidth and
     * screenHeight, which getAndroiodScreenProperty fills and which the popups and tap helpers
     * use.
     */
    int displayWidth = 0;
    int displayHeight = 0;

    /**
     * Copies the default display's width and height into displayWidth and displayHeight.
     * showJineng calls it before building the skill bar.
     */
    public void getWi(){
        Display display = this.getWindowManager().getDefaultDisplay();
        displayWidth = display.getWidth();
        displayHeight = display.getHeight();
    }

    /**
     * Returns the seat flags parsed from the last fd-action broadcast, or 0 if none has arrived
     * yet.
     */
    public int getFlags(){
        return flagsInt;
    }

    /**
     * Stores the value passed in and returns nothing; getUnId later consumes the stored value.
     */
    public void getFd(int i){
        fd = i;
    }

    /**
     * Broadcasts the stored fd together with the id only when the id is non-null, is not the
     * literal text "null", and a nonzero fd is stored. fd is then reset to 0, so each stored fd
     * goes out at most once. Example: getFd(5) then getUnId("u1") sends 5 and "u1", and a second
     * getUnId("u1") sends nothing.
     */
    public void getUnId(final String s){
        if(s!=null){
            if(!s.equals("null") && fd!=0){
                Intent it = new Intent();
                it.putExtra("nat_fd",fd);
                it.putExtra("unid", s);
                it.setAction("android.nat.data.fd.action");
                sendBroadcast(it);
                fd=0;
            }
        }
    }

    /**
     * For the fd action it parses "poskey" into flagsInt and queues the fullscreen-toggle bit. For
     * the head-list action it compares the incoming list with userList to announce one joining or
     * leaving user, then replaces userList, sorts it and redraws the seats.
     */
    private class PersonPickerRecevier extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("android.net.test.fd.action")) {
                flagsInt = Integer.parseInt(intent.getStringExtra("poskey"));
                cmd |= cmdType.CMD_EVENT_FULLSCREEN_TOGGLE;
            }
            else  if (action.equals("android.net.head.list.action")) {
                    // Any exception while handling the head list is swallowed, such as a cast
                    // failure or a null field in a user entry. userList and the seats stay as they
                    // were at the point of failure.
                    try {
                        String type=intent.getStringExtra("type");
                        vsnum = intent.getIntExtra("vsnum", 0);
                        if (intent.getSerializableExtra("user_head_list") != null) {
                            if (intent.getSerializableExtra("user_head_list") != null
                                    && ((List<UserHeadListBean>) intent.getSerializableExtra("user_head_list")).size() > 0) {
                                // Branch for a new list that is the same size or larger. It finds
                                // the first incoming user whose union id is missing from userList,
                                // who is not the master and is not this device's user, and toasts
                                // that user as joined unless this is the first list. Only that one
                                // user is announced. Example: old {A,B} and new {A,B,C} announces
                                // C.
                                if (userList.size() <= ((List<UserHeadListBean>) intent.getSerializableExtra("user_head_list")).size()) {
                                    for (int i = 0; i < ((List<UserHeadListBean>) intent.getSerializableExtra("user_head_list")).size(); i++) {
                                        boolean b = false;
                                        for (int j = 0; j < userList.size(); j++) {
                                            if (((List<UserHeadListBean>) intent.getSerializableExtra("user_head_list")).get(i).getUnionid().equals(userList.get(j).getUnionid())) {
                                                b = true;
                                                break;
                                            }
                                        }
                                        if (!b && !((List<UserHeadListBean>) intent.getSerializableExtra("user_head_list")).get(i).getType().equals("master") && !((List<UserHeadListBean>) intent.getSerializableExtra("user_head_list")).get(i).getUnionid().equals(AppPrefs.getUnionId(RetroActivityCamera.this))) {
                                            if (!isFrist) {
                                                BottomToast.showLong(RetroActivityCamera.this, ((List<UserHeadListBean>) intent.getSerializableExtra("user_head_list")).get(i).getUsername() + " 加入游戏");
                                            }
                                            break;
                                        }
                                    }
                                } else {
                                    // Branch for a shorter new list. Every current user who still
                                    // appears in the new list is removed from userList, so only
                                    // the leavers remain, and only the first of them is toasted.
                                    // Example: old {A,B,C} and new {A,C} leaves {B}.
                                    for (Iterator<UserHeadListBean> userHeadListBeanIterator = userList.iterator(); userHeadListBeanIterator.hasNext(); ) {
                                        UserHeadListBean bean = userHeadListBeanIterator.next();
                                        for (int j = 0; j < ((List<UserHeadListBean>) intent.getSerializableExtra("user_head_list")).size(); j++) {
                                            if (bean.getUnionid().equals(((List<UserHeadListBean>) intent.getSerializableExtra("user_head_list")).get(j).getUnionid()))
                                                userHeadListBeanIterator.remove();
                                        }
                                    }
                                    if (userList.size() > 0) {
                                        BottomToast.showLong(RetroActivityCamera.this, userList.get(0).getUsername() + " 退出游戏");
                                    }
                                }
                                // Cleared after the first non-empty list, so later arrivals are
                                // announced.
                                isFrist = false;
                            }
                        }
                        // The incoming list replaces the old one whatever the comparison above
                        // found; the comparison only decides which toast to show.
                        userList = (List<UserHeadListBean>) intent.getSerializableExtra("user_head_list");
                        // Sorted by UserHeadListBean's own ordering before addHeader lays out the
                        // seats.
                        if (userList != null && userList.size() > 0)
                            Collections.sort(userList);
                        addHeader();
                    } catch (Exception e) {
                    }
            }
        }
    }

    /**
     * Stores the default display's pixel size in screenWidth and screenHeight. The menu and skill
     * popups size themselves from these values, and the tap helpers aim at fractions of them.
     */
    public void getAndroiodScreenProperty() {
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        screenWidth=width;
        screenHeight=height;
    }


    /**
     * Skill entry selected in the skill popup. initSkillAdapter sets it, closing both popups
     * together clears it, and showJineng draws nothing while it is null.
     */
    private SkillBean checkSkill;

    //头像展示界面
    @Override
    public void  showShareWindow(){

        // Posted to the UI thread so that any caller can use it, including addHeader and code
        // running off that thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContentView = LayoutInflater.from(RetroActivityCamera.this).inflate(R.layout.popuwindow_cheats, null);
                // The PopupWindow is created only once. Later calls inflate a fresh content view
                // and look up its children again, but keep the existing popup.
                if (mPopUpWindow == null) {
                    // 创建一个PopuWidow对象
                    mPopUpWindow = new PopupWindow(mContentView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    mPopUpWindow.setOutsideTouchable(false);
                }

//                获取popuwindow中的View
                ll_camera_hear = mContentView.findViewById(R.id.ll_camera_hear);
                ll_tog_headewr = mContentView.findViewById(R.id.tog_header);
                number_tv = mContentView.findViewById(R.id.number_tv);
                mIvNetTog = (ImageView) mContentView.findViewById(R.id.iv_net_header_tog);

               //   toggle添加点击事件
                ll_tog_headewr.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Hiding collapses the avatar list and the spectator count. Showing
                        // recounts spectators from userList, where a spectator is any user whose
                        // position number is above vsnum.
                        if (ll_camera_hear.getVisibility() == View.VISIBLE) {
                            ll_camera_hear.setVisibility(View.GONE);
                            number_tv.setVisibility(View.GONE);
                            mIvNetTog.setImageDrawable(getResources().getDrawable(R.drawable.net_header_on));

                        } else {
                            ll_camera_hear.setVisibility(View.VISIBLE);
                            mIvNetTog.setImageDrawable(getResources().getDrawable(R.drawable.net_header_off));

                            // Example: vsnum 2 and positions "1", "2" and "3" give a = 1, so the
                            // count line shows 1 spectator. If no user sits above seat 2, the line
                            // is hidden.
                            int a = 0;

                                for (int k = 0; k < userList.size(); k++) {
                                    if (Integer.parseInt(userList.get(k).getPoistion()) > vsnum)
                                        a++;
                                }

                            if(a==0){
                                number_tv.setVisibility(View.GONE);
                            }else {
                                number_tv.setVisibility(View.VISIBLE);
                                number_tv.setText("当前观战" + a + "人");
                            }
                        }
                    }
                });

                // Anchored at the top-left corner of the activity's window with no offset.
                mPopUpWindow.showAtLocation(getWindow().getDecorView(), Gravity.LEFT | Gravity.TOP, 0, 0);

            }
        });
    }


    //设置菜单页面
    public void showSettingWindow(){
        // Builds and shows the menu only when mSettingView is null. closeSetting resets it to
        // null, so while the menu is open repeat calls do nothing, and each reopening rebuilds
        // every view and listener.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSettingView == null) {
                    //检测是否有存档文件夹
                    isSaveFile();
                    // isSaveFile has already run, so the save folder exists before any scan.
                    // Opening the menu queues the pause-toggle bit, and closeSetting queues it
                    // again.
                    mSettingView = LayoutInflater.from(RetroActivityCamera.this).inflate(R.layout.popuwindow_setting, null);
                    // 创建一个PopuWidow对象
                    cmd |= cmdType.CMD_EVENT_PAUSE_TOGGLE;
                    getAndroiodScreenProperty();
                    double wet=screenWidth;
                    double het=screenHeight;
                    // The menu takes 60% of screen width and 70% of screen height; on a 1920×1080
                    // screen that is 1152×756 pixels.
                    mPopupSetting = new PopupWindow(mSettingView, (int) (wet*0.6), (int) (het*0.7));
                    mPopupSetting.setOutsideTouchable(false);


                    mTvDelAll = (TextView) mSettingView.findViewById(R.id.tv_del_all);
                    mTvDelCancel = (TextView) mSettingView.findViewById(R.id.tv_del_cancel);
                    btn_del= (LinearLayout) mSettingView.findViewById(R.id.btn_del);
                    btn_del_title = (LinearLayout) mSettingView.findViewById(R.id.btn_del_title);
//                    现存档
                    ll_play_setting_cur = (LinearLayout) mSettingView.findViewById(R.id.ll_play_setting_cur);
//                    存档
                    ll_play_setting_save = (RelativeLayout) mSettingView.findViewById(R.id.ll_play_setting_save);
//                     管理存档
                    ll_play_delete_title = (LinearLayout) mSettingView.findViewById(R.id.ll_play_delete_title);
                    ll_play_delete = (LinearLayout) mSettingView.findViewById(R.id.ll_play_delete);
                    mRvPlaySetting = (RecyclerView) mSettingView.findViewById(R.id.rv_play_setting_save);
                    mProgressBar = mSettingView.findViewById(R.id.pb_play_popuwindow);
                    RadioButton cur = (RadioButton) mSettingView.findViewById(R.id.rb_setting_cur);
                    // Opens on the current-save tab. The RadioGroup listener below reacts only to
                    // later tab changes.
                    cur.setChecked(true);
                    Context mContext = mSettingView.getContext();
                    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    mRvPlaySetting.setLayoutManager(layoutManager);
                    // The adapter shares arrayList, so refilling that list and calling
                    // notifyDataSetChanged is enough to refresh the rows.
                    playSaveAdapter = new PlaySaveAdapter(arrayList, RetroActivityCamera.this, mSettingView);
                    mRvPlaySetting.setAdapter(playSaveAdapter);


                    //标签切换
                    mRgSetting = (RadioGroup) mSettingView.findViewById(R.id.rg_popuwindow_setting);

                    mRgSetting.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup radioGroup, int i) {
                            switch (i) {
                                case R.id.rb_setting_cur:
                                    ll_play_setting_cur.setVisibility(View.VISIBLE);
                                    ll_play_setting_save.setVisibility(View.GONE);
                                    ll_play_delete.setVisibility(View.GONE);
                                    ll_play_delete_title.setVisibility(View.GONE);
                                    break;
                                case R.id.rb_setting_save:
                                    // Each switch to the save tab rescans the save folder before
                                    // the list is shown, so files written since the last visit
                                    // appear.
                                    getSaveFileList();
                                    playSaveAdapter.notifyDataSetChanged();
                                    ll_play_setting_cur.setVisibility(View.GONE);
                                    ll_play_setting_save.setVisibility(View.VISIBLE);
                                    ll_play_delete.setVisibility(View.GONE);
                                    ll_play_delete_title.setVisibility(View.VISIBLE);
                                    break;
                            }
                        }
                    });
                    //新增存档
//                    保存当前存档
                    mSettingView.findViewById(R.id.ll_add_savefile).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showTipDialog();
                        }
                    });
                    //返回   现存档
                    mSettingView.findViewById(R.id.ll_play_back).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Closes the menu, which queues the pause toggle. The skill bar is
                            // then shown only if a skill has been selected earlier.
                            closeSetting();
                            mPopupSetting.dismiss();
                            showJineng();
                        }
                    });

                    //退出游戏
                    mSettingView.findViewById(R.id.ll_play_exit).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closeSetting();
                            // The quit bit goes into cmd alongside the pause toggle that
                            // closeSetting queued just before it.
                            cmd = cmd | cmdType.CMD_EVENT_QUIT;
                        }
                    });

                    mSettingView.findViewById(R.id.ll_play_guding).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    BottomToast.showShort(RetroActivityCamera.this,"功能开发中...");
                                }
                            });
                        }
                    });

                    //显示金手指
                    mSettingView.findViewById(R.id.ll_play_super).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                         //判断用户是不是vip
                            ApiClient.getInstance(RetroActivityCamera.this).getUserPoints(new ResponseCallback<UserPointInfo>() {
                                @Override
                                public void onSuccess(UserPointInfo response) {
                                    // Continues only on status "1" with non-null data. Membership
                                    // means a membertime string longer than one character; a
                                    // shorter or null value shows the not-VIP toast. A failed
                                    // request is ignored.
                                    if (response.getStatus().equals("1")) {
                                        if (response.getData() != null) {

                                            if(response.getData()!=null && response.getData().getMembertime()!=null){
                                                if(response.getData().getMembertime().length()>1){
                                                          // The game id comes from the launching intent's
                                                          // "gameid" extra and is sent with the skill request.
                                                          // A reply with status "1" opens the skill popup; any
                                                          // other reply or a failure shows its message.
                                                          gameId = RetroActivityCamera.this.getIntent().getStringExtra("gameid");
//                                                          获取金手指接口
                                                          ApiClient.getInstance(RetroActivityCamera.this).getGameSkill(new ResponseCallback<SkillInfo>() {
                                                            @Override
                                                            public void onFailure(String errorResponse) {
                                                                BottomToast.showShort(RetroActivityCamera.this,errorResponse);
                                                            }

                                                            @Override
                                                            public void onSuccess(SkillInfo response) {
                                                                if(response.getStatus().equals("1")){
                                                                    showTransalate(response);
                                                                }else {
                                                                    BottomToast.showShort(RetroActivityCamera.this,response.getMsg());
                                                                }
                                                            }
                                                        },gameId);

                                                }else {
                                                    BottomToast.showShort(RetroActivityCamera.this, "您当前还不是VIP");
                                                }

                                            }else {
                                                BottomToast.showShort(RetroActivityCamera.this, "您当前还不是VIP");
                                            }

                                        }

                                    }
                                }

                                @Override
                                public void onFailure(String errorResponse) {

                                }
                            }, GameUtils.buildRequestToken(RetroActivityCamera.this));
                        }
                    });


                    //静音
                    mSettingView.findViewById(R.id.ll_play_radio).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Mute and reset both close the menu first, so the pause toggle and
                            // the chosen event bit are queued together.
                            closeSetting();
                            cmd |= cmdType.CMD_EVENT_AUDIO_MUTE_TOGGLE;
                        }
                    });

                    //重置
                    mSettingView.findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closeSetting();
                            cmd |= cmdType.CMD_EVENT_RESET;
                        }
                    });


                    //删除文件
                    btn_del_title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Delete mode opens only when at least one save is listed. It shows
                            // the delete checkbox on every row and clears any earlier selection.
                            if(arrayList.size()!=0){
                                ll_play_delete.setVisibility(View.VISIBLE);
                                ll_play_delete_title.setVisibility(View.GONE);
                                updateDel(true);
                                allDel(false);
                            }else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        BottomToast.showShort(RetroActivityCamera.this,"当前没有存档");
                                    }
                                });
                            }

                        }
                    });

                    //全选 删除的文件
                    mTvDelAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            allDel(true);
                        }
                    });

                    //退出删除状态
                    mTvDelCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ll_play_delete.setVisibility(View.GONE);
                            ll_play_delete_title.setVisibility(View.VISIBLE);
                            updateDel(false);
                        }
                    });

                    // Leaves delete mode and removes every selected save; deleteFile rescans the
                    // folder afterwards.
                    btn_del.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ll_play_delete.setVisibility(View.GONE);
                            ll_play_delete_title.setVisibility(View.VISIBLE);
                            deleteFile();
                        }
                    });

                    // Shown centred over the activity's window.
                    mPopupSetting.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

                }
            }
        });


    }
    /**
     * Skill bar popup, created once. ll_jienng is its row of icons, which showJineng empties and
     * refills on each call.
     */
    private PopupWindow dialogJineng;
    LinearLayout ll_jienng;
    /**
     * Builds a row of tappable icons, one for each key entry of checkSkill. Tapping an icon
     * replays that entry's key string through anjianSetting. Does nothing while no skill is
     * selected.
     */
    private void showJineng(){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
               if(checkSkill!=null){
                   final int[] drawables = {
                           R.drawable.icon_skill_one,
                           R.drawable.icon_skill_two,
                           R.drawable.icon_skill_three,
                           R.drawable.icon_skill_four
                   };
                   getWi();
                   View dialog_jineng = LayoutInflater.from(RetroActivityCamera.this).inflate(R.layout.pop_jineng, null);
                   if(dialogJineng==null){
                       dialogJineng = new PopupWindow(dialog_jineng, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                       ll_jienng=dialog_jineng.findViewById(R.id.ll_jineng);
                   }
                   ll_jienng.removeAllViews();

                   for (int i=0;i<checkSkill.getJineng().size();i++){
                           // Each icon is 150×150 pixels, and every icon after the first gets a
                           // 50-pixel left margin; three icons take 3×150 + 2×50 = 550 pixels.
                           LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(150, 150);
                           if(i!=0){
                               params.setMargins(50,0,0,0);
                           }

                           ImageView img = new ImageView(RetroActivityCamera.this);
                           img.setLayoutParams(params);
                           img.setImageDrawable(getResources().getDrawable(drawables[i]));
                           // The key string is captured per icon, so each click replays its own
                           // entry even after the loop moves on.
                           final String key=checkSkill.getJineng().get(i).getSkillkey();
                           img.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View view) {
                                     if(key!=null){
                                         // Splitting on the empty string gives one piece per
                                         // character; for example "26C" becomes "2", "6" and "C".
                                         // anjianSetting skips any empty piece.
                                         String[]  ans=key.split("");
                                         anjianSetting(ans);
                                     }
                               }
                           });

                           ll_jienng.addView(img);
                   }

                   dialogJineng.setOutsideTouchable(false);
                   dialogJineng.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
               }
            }
        });

    }

    /**
     * Shows or hides the delete checkbox on every save row, then redraws the list.
     */
    private void updateDel(boolean updateDel) {
        for (SaveFileBean saveFileBean : arrayList) {
            saveFileBean.setDelShow(updateDel);
        }
        playSaveAdapter.notifyDataSetChanged();
    }

    //全选存档
    private void allDel(boolean allDel) {
        // Marks or unmarks every save row for deletion, then redraws the list. Passing false
        // clears the selection when delete mode opens.
        for (SaveFileBean saveFileBean : arrayList) {
            saveFileBean.setDel(allDel);
        }
        playSaveAdapter.notifyDataSetChanged();
    }

    /**
     * For each save marked for deletion, removes both its screenshot and its state file; the
     * delete results are not checked. The folder is then rescanned so the list shows only the
     * files that remain.
     */
    private void deleteFile() {
        for (SaveFileBean saveFileBean : arrayList) {
            if (saveFileBean.isDel()) {
                //文件名
                File file = new File(saveFileBean.getScreen_url());
                File file_save = new File(saveFileBean.getUrl());
                file.delete();
                file_save.delete();

            }
        }
        getSaveFileList();
        playSaveAdapter.notifyDataSetChanged();
    }

    /**
     * 关闭游戏菜单
     */
    public void closeSetting() {
        // Acts only while the menu is open. It queues a second pause toggle to pair with the one
        // queued on opening, dismisses the popup and clears mSettingView so that showSettingWindow
        // rebuilds the menu next time.
        if (mSettingView != null) {
            cmd |= cmdType.CMD_EVENT_PAUSE_TOGGLE;
            mPopupSetting.dismiss();
            mSettingView = null;
        }
    }

    // 截图并加载替换存档
    public void cmdReplce() {
        // Both bits land in the same mask, so the next getKey delivers them together.
        cmd |= cmdType.CMD_EVENT_TAKE_SCREENSHOT_NEW;
        cmd = cmd | cmdType.CMD_EVENT_LOAD_REPLACE;
    }

    /**
     * 游戏存档
     */
    private void isSaveFile() {
         // Reads emuType and gameName from the launching intent. getSaveFileList, getSaveFile,
         // getScreenUrl and addSkill all build paths from these fields, so they depend on this
         // method having run.
         emuType = getIntent().getStringExtra("emuType");
         gameName = getIntent().getStringExtra("gameName");
         if (!Environment.getExternalStoragePublicDirectory("OEM_jieji_game" + File.separator + emuType + File.separator +gameName + File.separator + ".save").exists()) {

             Environment.getExternalStoragePublicDirectory("OEM_jieji_game" + File.separator + emuType + File.separator +gameName + File.separator + ".save").mkdir();
         }
    }
    /**
     * 游戏存档
     */
    private void getSaveFileList() {
        // The list is cleared first, so a missing or empty folder leaves it empty. Only files
        // whose last suffix is ".state" become entries.
        arrayList.clear();
        File file = new File(Environment.getExternalStoragePublicDirectory("OEM_jieji_game" + File.separator + emuType + File.separator +gameName + File.separator + ".save").getPath());
        if (file.isDirectory()) {
            File[] fileList = file.listFiles();
            if (fileList != null && fileList.length != 0) {
                for (File saveFile : fileList) {
                    // The suffix is everything from the last dot onward, so "slot.bak.state" gives
                    // the suffix ".state" and the name "slot.bak".
                    String fileSuffix = saveFile.getName().substring(saveFile.getName().lastIndexOf("."), saveFile.getName().length());
                    if (fileSuffix.equals(".state")) {
                        SaveFileBean saveFileBean = new SaveFileBean();
                        saveFileBean.setName(saveFile.getName().substring(0, saveFile.getName().lastIndexOf(".")));
                        saveFileBean.setSize(SizeUtils.formatSize(saveFile.length()));
                        saveFileBean.setTime(GameUtils.formatDateTime(saveFile.lastModified()));
                        saveFileBean.setUrl(saveFile.getPath());
                        // The screenshot path is the state path with every "state" replaced by
                        // "png"; for example ".../.save/存档一.state" becomes ".../.save/存档一.png".
                        saveFileBean.setScreen_url((saveFile.getParent() + File.separator + saveFile.getName()).replace("state","png"));
                        arrayList.add(saveFileBean);
                    }
                }
            }
        }
    }


    //生成存档
    public String getSaveFile(){
        // Returns the path of the first of five fixed slot names that has no state file yet, and
        // records the matching png name through setScreenName. Example: if slots one and two
        // exist, slot three's path is returned and the screen name becomes slot three's png.
        if (!Environment.getExternalStoragePublicDirectory("OEM_jieji_game" + File.separator +emuType + File.separator + gameName + File.separator + ".save" + File.separator + "存档一" + ".state").exists()) {
            setScreenName("存档一.png");
            return Environment.getExternalStoragePublicDirectory("OEM_jieji_game" + File.separator + emuType + File.separator +gameName + File.separator + ".save" + File.separator + "存档一" + ".state").getPath();
        } else if (!Environment.getExternalStoragePublicDirectory("OEM_jieji_game" + File.separator +  emuType + File.separator + gameName + File.separator+ ".save" + File.separator + "存档二" + ".state").exists()) {
            setScreenName("存档二.png");
            return Environment.getExternalStoragePublicDirectory("OEM_jieji_game" + File.separator +  emuType + File.separator + gameName + File.separator+ ".save" + File.separator + "存档二" + ".state").getPath();
        } else if (!Environment.getExternalStoragePublicDirectory("OEM_jieji_game" + File.separator+  emuType + File.separator + gameName + File.separator + ".save" + File.separator + "存档三" + ".state").exists()) {
            setScreenName("存档三.png");
            return Environment.getExternalStoragePublicDirectory("OEM_jieji_game" + File.separator+  emuType + File.separator + gameName + File.separator + ".save" + File.separator + "存档三" + ".state").getPath();
        } else if (!Environment.getExternalStoragePublicDirectory("OEM_jieji_game" + File.separator+  emuType + File.separator + gameName + File.separator + ".save" + File.separator + "存档四" + ".state").exists()) {
            setScreenName("存档四.png");
            return Environment.getExternalStoragePublicDirectory("OEM_jieji_game" + File.separator+  emuType + File.separator + gameName + File.separator + ".save" + File.separator + "存档四" + ".state").getPath();
        } else if (!Environment.getExternalStoragePublicDirectory("OEM_jieji_game" + File.separator+  emuType + File.separator + gameName + File.separator + ".save" + File.separator + "存档五" + ".state").exists()) {
            setScreenName("存档五.png");
            return Environment.getExternalStoragePublicDirectory("OEM_jieji_game" + File.separator+  emuType + File.separator + gameName + File.separator + ".save" + File.separator + "存档五" + ".state").getPath();
        }

        // All five slots are taken: a "full" toast is shown on the UI thread and an empty path is
        // returned. jniScreenName keeps its previous value.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BottomToast.showShort(RetroActivityCamera.this, "当前存档已满");
            }
        });
        return "";
    }


    /**
     * Written through the setters below and read back through the matching getters. Within this
     * class only getSaveFile writes one of them, jniScreenName.
     */
    private  String jniLoadFileUrl , jniScreenName ,jniReplaceUrl;

    public void setLoadFile(String file){
        jniLoadFileUrl = file;
    }
    public void setReplaceUrl(String file){
        jniReplaceUrl = file;
    }

    public void setScreenName(String file){
        jniScreenName = file;
    }

    /**
     * Replaces the whole mask, dropping any bits queued since the last getKey.
     */
    public void setCmd(int code){
        cmd = code;
    }

    /**
     * Returns every queued bit at once and clears the mask, so each request is handed over once.
     * Example: if pause and mute are queued, the call returns their OR, and the next call returns
     * 0 unless something new was queued in between.
     */
    public int getKey(){
        int cc = cmd;
        cmd = 0;
        return cc;

    }


    /**
     * Has an empty body.
     */
    public void onBackKey(){

    }

    /**
     * Opens the default camera once; later calls return early while mCamera is set.
     */
    public void onCameraInit(){
        if(mCamera != null){
            return;
        }

        mCamera = Camera.open();
    }

    /**
     * Creates the SurfaceTexture over the given GL texture id and attaches the listener that
     * raises updateSurface.
     */
    public void onCameraTextureInit(int texture_id){
        texture = new SurfaceTexture(texture_id);
        texture.setOnFrameAvailableListener(onCameraFrameAvailableListener);
    }

    /**
     * Creates the texture only on first use, then attaches it as the preview target if a camera is
     * open. Once the texture exists, a different id passed later is ignored.
     */
    public void onCameraSetTexture(int texture_id) throws IOException{
        if(texture == null){
            onCameraTextureInit(texture_id);
        }

        if(mCamera != null) {
            mCamera.setPreviewTexture(texture);
        }
    }

    /**
     * Stops preview before releasing the camera, which also clears camera_service_running.
     */
    public void onCameraFree(){
        onCameraStop();

        if(mCamera != null) {
            mCamera.release();
        }
    }

    /**
     * Starts preview once. The running flag is set even when no camera is open.
     */
    public void onCameraStart(){
        if(camera_service_running){
            return;
        }

        if(mCamera != null) {
            mCamera.startPreview();
        }
        camera_service_running = true;
    }

    /**
     * Counterpart of onCameraStart: it does nothing unless preview is running, and it clears the
     * flag afterwards.
     */
    public void onCameraStop(){
        if(!camera_service_running){
            return;
        }

        if(mCamera != null) {
            mCamera.stopPreview();
        }
        camera_service_running = false;
    }

    // 1 = have a new frame
    // 0 = don't have a new frame
    public boolean onCameraPoll(){
        // While preview is stopped no frame is reported. With preview running but no texture yet,
        // a frame is reported.
        if(!camera_service_running){
            return false;
        }

        if(texture == null){
            Log.i("RetroActivity","No texture");
            return true;
        }

        // On API 14 and above, a frame counts as new only if the texture's timestamp differs from
        // the previous poll's. Example: timestamps 1000 then 1000 return false, then 1033 returns
        // true and stores 1033. Below API 14, every poll while running returns true.
        if(Build.VERSION.SDK_INT >= 14) {
            if (updateSurface) {
                texture.updateTexImage();
            }

            long timestamp = texture.getTimestamp();
            if (timestamp == lastTimestamp) {
                return false;
            } else {
                lastTimestamp = timestamp;
            }
            return true;
        }

        return true;
    }


    /**
     * Returns the save folder path, the same folder that isSaveFile creates and getSaveFileList
     * scans.
     */
    public String getScreenUrl(){
        return Environment.getExternalStoragePublicDirectory("OEM_jieji_game" + File.separator + emuType + File.separator +gameName + File.separator + ".save").getPath();
    }

    public  String getScreenName(){
        return jniScreenName;
    }

    public  String getReplace (){
        return  jniReplaceUrl;
    }

    public String getLoadFile (){
        return  jniLoadFileUrl;
    }

    // 游戏id
    private String gameId;
    //广播玩家位置
    public void postionInfo(String unId) {

        // Broadcasts this device's seat number with the given name, but only when the name is
        // non-null and non-empty.
        if (unId != null && !unId.equals("")) {
            Intent it = new Intent();
            it.putExtra("poistion_name", unId);
            it.putExtra("poistion", poistion);
            it.setAction("android.nat.poistion.action");
            sendBroadcast(it);
        }
    }
    /**
     * Sets this device's seat number. Seat clicks in addHeader compare it with vsnum to decide
     * whether this user is a spectator.
     */
    public void poistion(int po) {
        poistion = po;
    }


//    添加头像
    private void addHeader() {
        // Creates the avatar popup on first use; showShareWindow does that work through
        // runOnUiThread.
        if (mContentView == null) {
            showShareWindow();
        }

        //房主退出房间
        boolean isMaster = false;
        // A list with no user of type "master" means the room has closed: the avatar view is
        // hidden and a room-closed toast is shown. The seats are still redrawn below.
        for (int i = 0; i < userList.size(); i++) {
             if (userList.get(i).getType().equals("master")){
                 isMaster = true;
                 break;
             }
        }
        if (isMaster){
            mContentView.setVisibility(View.VISIBLE);
        }else {
            mContentView.setVisibility(View.INVISIBLE);
            BottomToast.showLong(RetroActivityCamera.this,"房间解除,房主已退出房间~!");
        }


        // Seats are redrawn only when vsnum is positive; with vsnum 0 the old seat views remain.
        if (mContentView != null && userList != null && vsnum > 0) {
            ll_camera_hear.removeAllViews();
            int a = 0;
            for (int k = 0; k < userList.size(); k++) {
                if (Integer.parseInt(userList.get(k).getPoistion()) > vsnum)
                    a++;
            }
            if(a==0){
                number_tv.setVisibility(View.GONE);
            }else {
                number_tv.setVisibility(View.VISIBLE);
                number_tv.setText("当前观战" + a + "人");
            }

            // Builds one seat view for each player seat, numbered 1 to vsnum. Each seat starts as
            // an empty "join" slot and is filled from the first user whose position string equals
            // its number.
            for (int i = 0; i < vsnum; i++) {
                View headview = LayoutInflater.from(RetroActivityCamera.this).inflate(R.layout.item_camera_header, null);
                //头像
                CircleImageView headimage = headview.findViewById(R.id.item_camera_header );
                //第几P
                ImageView add_p = headview.findViewById(R.id.add_p_iv);
                TextView text_tag = headview.findViewById(R.id.item_camera_text_tag);
                //头像背景
                RelativeLayout camera_h_rl = headview.findViewById(R.id.rl_camera_header);

                TextView name = headview.findViewById(R.id.item_camera_name);

                View viewTag = headview.findViewById(R.id.view_net_tag);

                LinearLayout ich_ll = headview.findViewById(R.id.ich_ll);

                ich_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only a user whose own seat number is above vsnum, which makes them a
                        // spectator, gets the seat dialog. Confirming the dialog queues the
                        // netplay-init bit.
                        if(poistion>vsnum){
                            seatOccupyingDialog=new SeatOccupyingDialog(RetroActivityCamera.this);
                            seatOccupyingDialog.setDialogListener(new SeatOccupyingDialog.OnSeatDialogListener() {
                                @Override
                                public void closeDialog() {

                                }

                                @Override
                                public void content() {
                                    cmd |=cmdType.CMD_EVENT_NETPLAY_INIT;
                                }
                            });
                            seatOccupyingDialog.show();
                        }
                    }
                });

                text_tag.setVisibility(View.GONE);
                camera_h_rl.setBackgroundResource(0);
                viewTag.setBackgroundResource(0);
                headimage.setImageResource(R.drawable.vacancy);
                name.setText("加入");

                // Positions are compared as strings, so seat 1 matches "1" but not "01".
                for (int j = 0; j < userList.size(); j++) {
                    if (userList.get(j).getPoistion().equals((i + 1) + "")) {
                        text_tag.setVisibility(View.VISIBLE);
                        add_p.setVisibility(View.GONE);
                        name.setText(userList.get(j).getUsername() != null ? userList.get(j).getUsername() : "街机用户:" + userList.get(j).getUnionid());
                        // Seat "1" gets the host label and its marker, and seat "17" gets an empty
                        // tag. Every other seat shows its number followed by "P", for example
                        // "2P".
                        if (userList.get(j).getPoistion().equals("1")) {
                            text_tag.setText("房主");
                            viewTag.setVisibility(View.VISIBLE);
                        } else {
                            viewTag.setVisibility(View.INVISIBLE);
                            if (!userList.get(j).getPoistion().equals("17"))
                                text_tag.setText(userList.get(j).getPoistion() + "P");
                            else {
                                text_tag.setText("");
                            }
                        }
                        // The seat whose union id matches this device's id gets the red
                        // background; every other occupied seat gets the yellow one.
                        if (userList.get(j).getUnionid().equals(AppPrefs.getUnionId(RetroActivityCamera.this))) {
                            camera_h_rl.setBackground(getResources().getDrawable(R.drawable.red_head_bg));
                        } else {
                            camera_h_rl.setBackground(getResources().getDrawable(R.drawable.yellow_head_bg));
                        }

                        // The avatar loads from the user's logo URL through Glide, and falls back
                        // to the game icon when no logo is given.
                        if (userList.get(j).getLogo() != null) {
                            Glide.with(RetroActivityCamera.this).load(userList.get(j).getLogo()).into(headimage);
                        } else {
                            Glide.with(RetroActivityCamera.this).load(getResources().getDrawable(R.drawable.game_icon)).into(headimage);
                        }
                        break;
                    }
                }
                ll_camera_hear.addView(headview);
            }
        }
    }


    /**
     * Both are set from the launching intent by isSaveFile.
     */
    private String gameName,emuType;

    /**
     * Reads skill.cfg from the game's folder under external storage, parses it as a single
     * SkillBean and appends it to the server's skill list. If parsing returns null, nothing is
     * appended.
     */
    private void addSkill(SkillInfo skillInfo){
        String conduct = ReadTxtFile( Environment.getExternalStorageDirectory()+ File.separator + "OEM_jieji_game" +File.separator+ emuType + File.separator +gameName + File.separator + "skill.cfg");
        SkillBean skillBean =JsonUtils.fromJson(conduct,SkillBean.class);
        if (skillBean != null)
            skillInfo.getData().add(skillBean);


    }


    /**
     * The local skill entry is appended before the popup is built, so it becomes the last item.
     * The popup is sized at 60% by 70% of the screen, like the menu.
     */
    public void showTransalate(SkillInfo skillInfo){
        addSkill(skillInfo);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View view = LayoutInflater.from(RetroActivityCamera.this).inflate(R.layout.translate_setting, null);
                getAndroiodScreenProperty();
                double wet=screenWidth;
                double het=screenHeight;
                PopupWindow dialogTra = new PopupWindow(view, (int) (wet*0.6), (int) (het*0.7));

                RadioGroup rg_skill = (RadioGroup) view.findViewById(R.id.rg_skill_name);
                RecyclerView recyclerView=(RecyclerView) view.findViewById(R.id.rv_skill_jineng);

                view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogTra.dismiss();
                    }
                });
                view.findViewById(R.id.btn_to_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                       // If the skill bar is open, this button also clears the selected skill and
                       // closes the bar; otherwise only this popup closes.
                       if(dialogJineng!=null){
                               if(dialogJineng.isShowing()){
                                  checkSkill=null;
                                  dialogTra.dismiss();
                                  dialogJineng.dismiss();
                               }else
                                   dialogTra.dismiss();
                       }else {
                           dialogTra.dismiss();
                       }

                    }
                });

                // Fills the tab column and selects the first entry, which sets checkSkill and
                // loads its key list.
                initSkillAdapter(rg_skill, recyclerView,skillInfo.getData());
                dialogTra.setOutsideTouchable(false);
                dialogTra.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * Returns the file's text with a newline after every line, so a file holding "a" and "b" on
     * two lines gives "a\nb\n". A directory, a missing file or a read error gives an empty string,
     * or the part read before the error.
     */
    public  String ReadTxtFile(String strFilePath)
    {
        String content = ""; //文件内容字符串
        //打开文件
        File file = new File(strFilePath);
        //如果path是传递过来的参数，可以做一个非目录的判断
        if (file.isDirectory())
        {
            Log.d("TestFile", "The File doesn't not exist.");
        }
        else
        {
            try {
                InputStream instream = new FileInputStream(file);
                if (instream != null)
                {
                    InputStreamReader inputreader = new InputStreamReader(instream);
                    BufferedReader buffreader = new BufferedReader(inputreader);
                    String line = "";
                    //分行读取
                    while (( line = buffreader.readLine()) != null) {
                        // The content string grows by repeated concatenation, one line at a time.
                        content += line + "\n";
                    }
                    instream.close();
                }
            }
            catch (Exception e)
            {

            }
        }
        return content;
    }
    /**
     * Installs a new vertical list showing the key entries of the skill at index c, passing
     * emuType and gameName on to the adapter.
     */
    private void initJinengAdapter(RecyclerView recyclerView,  List<SkillBean> adapterList,int c){
        LinearLayoutManager layoutManager = new LinearLayoutManager(RetroActivityCamera.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        SkillJinengAdapter jinengAdapter=new SkillJinengAdapter(RetroActivityCamera.this,adapterList.get(c).getJineng(),emuType,gameName);
        recyclerView.setAdapter(jinengAdapter);
    }

    //    默认第一个作弊码为选中状态
    private void initSkillAdapter(RadioGroup simpleRadioGroup, RecyclerView recyclerView,List<SkillBean> adapterList) {
        // Creates one RadioButton per SkillBean and tags it with its index, so the change listener
        // can map a checked button back to its entry.
        for (int i = 0; i < adapterList.size(); i++) {
            final RadioButton myRadioButton = new RadioButton(this);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 10);
            myRadioButton.setLayoutParams(layoutParams);
             myRadioButton.setPadding(20,30,10,30);
                // The last entry always gets the add icon; when addSkill appended a skill.cfg
                // entry, that entry is the last one. Other entries load their logo through Glide
                // into a target that sets the drawable when it arrives, or use the game icon when
                // the logo is null or empty.
                if(adapterList.size()-1==i){
                    myRadioButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_add_jn), null, null, null);
                }else {
                    if(adapterList.get(i).getLogo()!=null){
                         if(adapterList.get(i).getLogo().length()>0){
                             SimpleTarget<Drawable> simpleTarget = new SimpleTarget<Drawable>() {
                                 @Override
                                 public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                                      myRadioButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                 }
                             };
                             Glide.with(RetroActivityCamera.this).load(adapterList.get(i).getLogo()).into(simpleTarget);
                         }else {
                             myRadioButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.game_icon), null, null, null);
                         }

                    }else {
                        myRadioButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.game_icon), null, null, null);
                    }
                }
                myRadioButton.setCompoundDrawablePadding(20);

            myRadioButton.setText(adapterList.get(i).getTitle());
            myRadioButton.setButtonDrawable(null);
            myRadioButton.setTextColor(getResources().getColor(R.color.gray_63));
            myRadioButton.setBackground(getResources().getDrawable(R.drawable.skill_select));
            myRadioButton.setTag(i);
            simpleRadioGroup.addView(myRadioButton);
            //选中第一个
            if (i == 0) {
                // The first button is checked before the listener is attached, so checkSkill and
                // the key list are set here directly.
                simpleRadioGroup.check(myRadioButton.getId());
                checkSkill=adapterList.get((Integer) myRadioButton.getTag());
                initJinengAdapter(recyclerView,adapterList,(Integer)myRadioButton.getTag());
            }
        }
        simpleRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // A change of selection sets checkSkill and rebuilds the key list for the checked
                // button's tagged index.
                RadioButton radioButton = radioGroup.findViewById(i);
                if (radioButton.isChecked()) {
                    checkSkill=adapterList.get((Integer) radioButton.getTag());
                    initJinengAdapter(recyclerView,adapterList,(Integer)radioButton.getTag());

                }
            }
        });


    }

//    安键设置
    private void anjianSetting(String[] key){
        // Runs on its own thread because Instrumentation's synchronous injection methods may not
        // be called from the main thread. Each non-empty piece is played in order: "1" taps the
        // left point, "3" taps the right point, and anything else is sent as a key press through
        // toKey.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Instrumentation inst = new Instrumentation();
                for(int i=0;i<key.length;i++){
                    if(key[i].length()>0){
                        if(key[i].equals("1")){
                            eventLeftDown(inst);
                        }else
                        if(key[i].equals("3")){
                            Log.d("lytest","k--"+key[i]+"--"+System.currentTimeMillis());
                            evenRightDown(inst);
                        }else {
                            Log.d("lytest","k--"+key[i]+"--"+System.currentTimeMillis());
                            // Characters that toKey does not map give key code 0, which is still
                            // sent.
                            inst.sendKeyDownUpSync(toKey(key[i]));
                        }
                    }
                }
            }


        }).start();
    }
    // 设置方向键
    public void eventLeftDown(Instrumentation inst) {
        // Injects a down and then an up event at 9.322% of screenWidth and 92.593% of
        // screenHeight; on 1920×1080 that is about (179, 1000). If the down event throws, no up
        // event is sent. The point comes from the last getAndroiodScreenProperty call.
        try {
            long downTime = SystemClock.uptimeMillis();
            final MotionEvent downEvent = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, (float)(screenWidth*0.09322), (float) (screenHeight*0.92593), 0);
            inst.sendPointerSync(downEvent);
        }catch (Exception e) {
            return;
        }

        try {
            long upTime = SystemClock.uptimeMillis();
            final MotionEvent upEvent = MotionEvent.obtain(upTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, (float)(screenWidth*0.09322), (float) (screenHeight*0.92593), 0);
            inst.sendPointerSync(upEvent);
        }catch (Exception e) {

        }
    }
    // 设置方向键
    public void evenRightDown(Instrumentation inst) {
        // Same as eventLeftDown, but at 26.51% of screenWidth; on a 1920×1080 screen that is about
        // (509, 1000).
        try {
            long downTime = SystemClock.uptimeMillis();
            final MotionEvent downEvent = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, (float)(screenWidth*0.2651), (float) (screenHeight*0.92593), 0);
            inst.sendPointerSync(downEvent);
        }catch (Exception e) {
            return;
        }
        try {
            long upTime = SystemClock.uptimeMillis();
            final MotionEvent upEvent = MotionEvent.obtain(upTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, (float)(screenWidth*0.2651), (float) (screenHeight*0.92593), 0);
            inst.sendPointerSync(upEvent);
        }catch (Exception e) {

        }
    }
    /**
     * Maps one character of a skill key to a key code. "2" and "5" both give DPAD_DOWN, and any
     * other unmapped character gives 0.
     */
    private int toKey(String key){
        switch (key) {
            case "2":
                return KeyEvent.KEYCODE_DPAD_DOWN;
            case "8":
                return KeyEvent.KEYCODE_DPAD_UP;
            case "4":
                return KeyEvent.KEYCODE_DPAD_LEFT;
            case "6":
                return KeyEvent.KEYCODE_DPAD_RIGHT;
            case "C":
                return KeyEvent.KEYCODE_A;
            case "D":
                return KeyEvent.KEYCODE_S;
            case "B":
                    return KeyEvent.KEYCODE_X;
         case "A":
                return KeyEvent.KEYCODE_Z;
             case "5":
                return KeyEvent.KEYCODE_DPAD_DOWN;
            default:
                return 0;
        }
    }

    /**
     * Set by getUserPoints from the server's reply.
     */
    private int points =0;
    //确认新增存档
    public void showTipDialog() {
        // Confirmation popup for a new save. While it is up, the window alpha is 0.4; both buttons
        // restore it through alphaTo.
        View view = LayoutInflater.from(RetroActivityCamera.this).inflate(R.layout.popuwindow_tip_dialog, null);
        PopupWindow dialogTip = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogTip.setOutsideTouchable(false);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        view.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
                alphaTo();
            }
        });
        view.findViewById(R.id.confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The confirm button is disabled until the report request returns, so repeat taps
                // do not send more requests. Success and failure both re-enable it and dismiss the
                // popup.
                alphaTo();
                v.findViewById(R.id.confirm_button).setClickable(false);
                ApiClient.getInstance(RetroActivityCamera.this).reportTask(new ResponseCallback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean response) {
                        v.findViewById(R.id.confirm_button).setClickable(true);
                        dialogTip.dismiss();
                        // The screenshot and save-state bits are queued only after status "1".
                        // After 1500 ms the progress bar hides and the save folder is rescanned,
                        // so the new files are listed only after that delay.
                        if (response.getStatus().equals("1")) {
                          mProgressBar.setVisibility(View.VISIBLE);
                          cmd = cmd | cmdType.CMD_EVENT_TAKE_SCREENSHOT_NEW;
                          cmd=cmd|cmdType.CMD_EVENT_SAVE_STATE;
                          new Handler().postDelayed(new Runnable() {
                                 @Override
                                 public void run() {
                                     mProgressBar.setVisibility(View.GONE);
                                     getSaveFileList();
                                     playSaveAdapter.notifyDataSetChanged();

                                   }
                            },1500);

                        } else {
                            BottomToast.showShort(RetroActivityCamera.this, response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String errorResponse) {
                        dialogTip.dismiss();
                        v.findViewById(R.id.confirm_button).setClickable(true);
                        BottomToast.showShort(RetroActivityCamera.this, errorResponse);
                    }


                }, GameUtils.buildRequestToken(RetroActivityCamera.this), "10", "100", "0");
            }

        });

        dialogTip.showAtLocation(getWindow().getDecorView(),Gravity.CENTER,0,0);

    }

    //恢复透明度
    private void alphaTo() {
        // Sets the window alpha back to 1, undoing the dimming applied by showTipDialog.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    //获取存点
    private void getUserPoints() {
        // The fill value arrives as a decimal string and is truncated to an int, so "12.7" becomes
        // 12. A status other than "1", a null value or a failed request leaves points unchanged.
        ApiClient.getInstance(this).getUserPointsWithActivity(new ResponseCallback<UserPointInfo>() {
            @Override
            public void onSuccess(UserPointInfo response) {
                if (response.getStatus().equals("1")) {
                    //判断是否为空
                    if (response.getData().getFillmoeny() != null)
                        points = (int) Float.parseFloat(response.getData().getFillmoeny());
                }
            }

            @Override
            public void onFailure(String errorResponse) {

            }
        }, GameUtils.buildRequestToken(RetroActivityCamera.this), RetroActivityCamera.this);
    }

    @Override
    public void onStop() {
        // Preview stops whenever the activity leaves the foreground.
        onCameraStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Frees the camera and unregisters the receiver registered in onCreate before the base
        // class tears down.
        onCameraFree();
        unregisterReceiver(personPickerRecevier);
        super.onDestroy();
    }

    /**
     * Shows the progress bar for 1500 ms, then rescans the save folder and refreshes the list. It
     * needs the menu to have been built, because mProgressBar and playSaveAdapter are created in
     * showSettingWindow.
     */
    public void update(){
        mProgressBar.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
                getSaveFileList();
                playSaveAdapter.notifyDataSetChanged();
            }
        },1500);
    }
    /**
     * Has an empty body.
     */
    public void showPopuWindow() {
    }
}
