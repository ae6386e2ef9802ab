package com.zallalio.fbagame.util;

import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.common.thread.ThreadPools;
import com.zallalio.fbagame.model.DataInfoDaoHelper;
import com.zallalio.fbagame.model.InstallInfo;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;

import java.util.Date;

public class StatReporter {

    public static final String KEY_LOCATION = "location";
    public static final String KEY_TYPE = "type";
    public static final String KEY_GAME_ID = "game_id";
    public static final String KEY_LIST_ID = "list_id";
    public static final String KEY_TIME = "time";
    public static final String KEY_DEVICE_ID = "device_id";
    public static final String KEY_CHANNEL_ID = "qudao_id";
    public static final String KEY_SIGN = "sign";
    public static final String KEY_APP_KEY = "appkey";
    public static final String VALUE_VERSION = "2";
    public static final int TYPE_PLAY = 2;
    public static final int TYPE_INSTALL = 3;
    /**
     * 用户点击列表中条目
     */
    public static final int TYPE_ITEM_CLICK = 4;
    public static final int TYPE_UNINSTALL = 5;
    public static final int TYPE_INSTALL_START = 6;
    public static final int TYPE_INSTALL_COMPLETE = 61;
    public static final int TYPE_INSTALL_FAILED = 62;
    public static final int TYPE_OPEN = 8;
    public static final int TYPE_DOWNLOAD = 9;
    public static final String PLATFORM_CODE = "zdxz";
    public static final int LOCATION_100 = 100;
    public static final int LOCATION_101 = 101;
    public static final int LOCATION_102 = 102;
    public static final int LOCATION_103 = 103;
    public static final int LOCATION_104 = 104;
    public static final int LOCATION_200 = 200;
    public static final int LOCATION_250 = 250;
    public static final int LOCATION_300 = 300;
    public static final int LOCATION_350 = 350;
    public static final int LOCATION_400 = 400;
    public static final int LOCATION_450 = 450;
    public static final int LOCATION_500 = 500;
    public static final int LOCATION_600 = 600;
    public static final int LOCATION_650 = 650;
    public static final int LOCATION_700 = 700;
    public static final int LOCATION_800 = 800;
    public static final int LOCATION_850 = 850;
    public static final int LOCATION_860 = 860;
    public static final int LOCATION_900 = 900;
    public static final int LOCATION_600_B = 600;
    public static final int LOCATION_360 = 360;

    public static final int LOCATION_980 = 980;
    public static final int LOCATION_990 = 990;
    public static final int LOCATION_991 = 991;
    public static final int LOCATION_970 = 970;

    public static final int LOCATION_960 = 960;
    public static final int LOCATION_950 = 950;



    public static void init(){

    }

    public static void reportInstallSuccess(){
        ApiClient.getInstance(App.getContext()).reportInstall(new ResponseCallback<InstallInfo>() {
            @Override
            public void onSuccess(InstallInfo response) {
                if(response!=null&&(response.getCode()==200||response.getCode()==501)){
                    AppPrefs.setHasStarted(App.getContext(),true);
                }
            }

            @Override
            public void onFailure(String errorResponse) {

            }
        },""+new Date().getTime());
    }

    /**
     * 模拟器内部网络异常上报口
     * 
     * @param gameId 游戏的id
     * @param msg 提示
     */
    public static void reportInternetError(String gameId,String msg){
        sendReport(701,1,gameId,"internet","","",msg);
    }
    /**
     * 模拟器本地网络异常上报口
     */
    public static void reportLocalNetworkError(String gameId,String msg){
        sendReport(701,1,gameId,"localnetwork","","",msg);
    }

    /**
     * 带坐标的上报口
     * @param location  位置编号
     * @param position  位置序号，上报格式: w+序号
     * @param extraMsg  附加信息
     */
    public static void reportWithPosition(final int location, final int position,final String extraMsg){
        sendReport(location,1,"","","","w"+position,extraMsg);
    }

    /**
     * 模拟器切换手柄上报口
     * @param gameId 游戏的id
     * @param msg 提示
     */
    public static void reportSwitchRocker(String gameId,String msg){
        sendReport(702,1,gameId,"switchrocker","","",msg);
    }


    /**
     * 模拟器界面手柄切换上报口
     * @param gameId 游戏的id
     * @param msg 提示
     */
    public static void reportSwitchCross(String gameId,String msg){
        sendReport(702,1,gameId,"switchcross","","",msg);
    }


    /**
     * 作弊上报口
     * @param gameId 游戏的id
     * @param msg 提示
     */
    public static void reportStartCheats(String gameId,String msg){
        sendReport(636,1,gameId,"startCheats","","",msg);
    }

    /**
     * 开始播放激励视频
     * @param gameId 游戏的id
     * @param msg  提示
     */
    public static void reportStartRewardAd(String gameId,String msg){
        sendReport(666,1,gameId,"startRewardAD","","",msg     );
    }

    /**
     * 关闭激励视频
     * @param gameId 游戏的id
     * @param msg  提示
     */
    public static void reportCloseRewardAd(String gameId,String msg){
        sendReport(667,1,gameId,"closeRewardAD","","",msg     );
    }

    /**
     * 激励视频播放错误
     * @param gameId 游戏的id
     * @param msg  提示
     */
    public static void reportRewardError(String gameId,String msg){
        sendReport(668,1,gameId,"errorRewardAD","","",msg     );
    }

    /**
     * 展示激励视频
     * @param gameId 游戏的id
     * @param msg  提示
     */
    public static void reportShowRewardAd(String gameId,String msg){
        sendReport(669,1,gameId,"showRewardAD","","",msg     );
    }

    /**
     * 开始担保
     * @param gameId 游戏的id
     */
    public static void reportDanbaoStart(String gameId){
        sendReport(999,1,gameId,"danbao_start","","",""     );
    }

    /**
     * 游戏列表点击
     * @param location  位置编号
     * @param gameId    游戏id
     * @param listId    列表id
     * @param mid       列表模块id
     * @param position  位置
    */
    public static void reportItemClick(int location, String gameId, String listId, String mid, String position){
        if(location==LOCATION_850){
            return;
        }else
        {
            sendReport(location,TYPE_ITEM_CLICK,gameId,listId,mid,position,"");
        }
    }

    /**
     * 游戏列表展示
     * @param location  位置编号
     * @param gameId    游戏id
     * @param listId    列表id
     * @param mid       列表模块id
     * @param position  位置
    */
    public static void reportItemView(int location, String gameId, String listId, String mid, String position){
        sendReport(location,1,gameId,listId,mid,position,"");
    }

    /**
     * 游戏列表下载
     * @param location  位置编号
     * @param gameId    游戏id
     * @param listId    列表id
     * @param mid       列表模块id
     * @param positon   位置
    */
    public static void reportItemDownload(int location, String gameId, String listId, String mid, String positon){
        if(location==LOCATION_850){
            return;
        }else
        {
            sendReport(location,TYPE_DOWNLOAD,gameId,listId,mid,positon,"");
        }

    }

    /**
     * 游戏列表安装
     * @param location  位置编号
     * @param gameId    游戏id
     * @param listId    列表id
     * @param mid       列表模块id
     */
    public static void reportInstallStart(int location, String gameId, String listId, String mid){
        sendReport(location,TYPE_INSTALL_START,gameId,listId,mid,"","");
    }

    /**
     * 游戏安装失败上报
     * @param location  位置编号
     * @param gameId    游戏id
     * @param listId    列表id
     * @param mid       列表模块id
     * @param msg       安装失败原因
     */
    public static void reportInstallFailed(int location, String gameId, String listId, String mid,String msg){
        sendReport(location,TYPE_INSTALL_FAILED,gameId,listId,mid,"",msg);
    }

    /**
     * 游戏列表安装完成
     * @param location  位置编号
     * @param gameId    游戏id
     * @param listId    列表id
     * @param mid       列表模块id
     */
    public static void reportInstallComplete(int location, String gameId, String listId, String mid){
        sendReport(location,TYPE_INSTALL_COMPLETE,gameId,listId,mid,"","");
    }

    /**
     * 游戏列表安装
     * @param location  位置编号
     * @param gameId    游戏id
     * @param listId    列表id
     * @param mid       列表模块id
     * @param position  位置
     */
    public static void reportItemInstall(int location, String gameId, String listId, String mid, String position){
        if(location==LOCATION_850){
            return;
        }else
        {
            sendReport(location,TYPE_INSTALL,gameId,listId,mid,position,"");
        }
    }

    /**
     * 游戏列表打开
     * @param location  位置编号
     * @param gameId    游戏id
     * @param listId    列表id
     * @param mid       列表模块id
     * @param positon   位置
     */
    public static void reportItemOpen(int location, String gameId, String listId, String mid, String positon){
        if(location==LOCATION_850){
            return;
        }else
        {
            sendReport(location,TYPE_OPEN,gameId,listId,mid,positon,"");
        }
    }

    /**
     * 游戏列表运行
     * @param location  位置编号
     * @param gameId    游戏id
     * @param listId    列表id
     * @param mid       列表模块id
     * @param positon   位置
     */
    public static void reportItemPlay(int location, String gameId, String listId, String mid, String positon){
        if(location==LOCATION_850){
            return;
        }else
        {
            sendReport(location,TYPE_PLAY,gameId,listId,mid,positon,"");
        }
    }

    /**
     * 游戏列表卸载
     * @param location  位置编号
     * @param gameId    游戏id
     * @param listId    列表id
     * @param mid       列表模块id
     * @param position  位置
     */
    public static void reportItemUninstall(int location, String gameId, String listId, String mid,String position){
        sendReport(location,TYPE_UNINSTALL,gameId,listId,mid,position,"");
    }

    public static void sendReport(final int location, final int type, final String gameId, final String listId, final String mid, final String position, final String content){
        ThreadPools.getFixedPool().execute(new Runnable() {
            @Override
            public void run() {
                ApiClient.getInstance(App.getContext()).reportOperateLog(new ResponseCallback<Object>(){
                    @Override
                    public void onSuccess(Object response) {
                        Logger.info("reportedData onSuccess");
                    }

                    @Override
                    public void onFailure(String errorResponse) {
                        Logger.info("reportedData onFailure errorResponse="+errorResponse);
                    }
                },location,type,gameId,listId,mid,position,content);
            }
        });

    }

    public static class DeleteByStartTimeCallback extends ResponseCallback<InstallInfo> {

        private long startTime;

        public DeleteByStartTimeCallback(long startTime){
            this.startTime = startTime;
        }

        @Override
        public void onSuccess(InstallInfo response) {
            if(response!=null){
                DataInfoDaoHelper.getInstance().deleteAppByStartTime(startTime);
            }
        }
        @Override
        public void onFailure(String errorResponse) {

        }
    }
}
