/*
 * Builds and sends the app's HTTP requests to three Retrofit services: a main API, a tracking API
 * for install and operation logs, and a pay API. Almost every public method starts from a fresh
 * parameter map that carries a version, the channel, the current time and an encrypted signature
 * of that time. It then adds its own keys, gets a Call<String> from a service interface, wraps it
 * in ApiCall and passes the caller's ResponseCallback to it, so results arrive only through that
 * callback. The client is a lazily created singleton whose services are built once; reset() drops
 * it together with the main and tracking Retrofit clients, so the next getInstance rebuilds
 * everything. Several endpoints are shared by methods that differ only in the keys they send or in
 * the response type ApiCall is asked to parse.
 */
package com.zallalio.fbagame.net;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.zallalio.fbagame.activity.netui.model.CreateRoomBean;
import com.zallalio.fbagame.activity.netui.model.RoomListBean;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.common.Constants;
import com.zallalio.fbagame.common.Session;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.model.AppBrief;
import com.zallalio.fbagame.model.AppConfigInfo;
import com.zallalio.fbagame.model.BaseBean;
import com.zallalio.fbagame.model.BaseInfo;
import com.zallalio.fbagame.model.CashListBean;
import com.zallalio.fbagame.model.CashPointListBean;
import com.zallalio.fbagame.model.CheatsInfo;
import com.zallalio.fbagame.model.CommentInfoBean;
import com.zallalio.fbagame.model.CommentItemBean;
import com.zallalio.fbagame.model.CustomNameInfo;
import com.zallalio.fbagame.model.CustomRecommendBean;
import com.zallalio.fbagame.model.DataListBean;
import com.zallalio.fbagame.model.DoVideoInfo;
import com.zallalio.fbagame.model.EmuClassifyInfo;
import com.zallalio.fbagame.model.EmuHotInfo;
import com.zallalio.fbagame.model.EmuRankClassifyInfo;
import com.zallalio.fbagame.model.GameNameInfo;
import com.zallalio.fbagame.model.GameStartadBean;
import com.zallalio.fbagame.model.GetHeadUrlBean;
import com.zallalio.fbagame.model.H5AdBean;
import com.zallalio.fbagame.model.HomeIconInfo;
import com.zallalio.fbagame.model.HomeInfo;
import com.zallalio.fbagame.model.HomeSubjectInfo;
import com.zallalio.fbagame.model.InfoIxInfo;
import com.zallalio.fbagame.model.InstallInfo;
import com.zallalio.fbagame.model.IsDoVideoInfo;
import com.zallalio.fbagame.model.ListResult;
import com.zallalio.fbagame.model.LoginInfo;
import com.zallalio.fbagame.model.LuckResponse;
import com.zallalio.fbagame.model.LuckZListInfo;
import com.zallalio.fbagame.model.ModelInfo;
import com.zallalio.fbagame.model.NewsDotBean;
import com.zallalio.fbagame.model.NewsListBean;
import com.zallalio.fbagame.model.OfflineBean;
import com.zallalio.fbagame.model.PlayGameBean;
import com.zallalio.fbagame.model.PlayTaskInfo;
import com.zallalio.fbagame.model.PointDoCashInfo;
import com.zallalio.fbagame.model.PointsInfoBean;
import com.zallalio.fbagame.model.PressKeyInfo;
import com.zallalio.fbagame.model.QudaoAdInfo;
import com.zallalio.fbagame.model.QudaoPlayInfo;
import com.zallalio.fbagame.model.RecordResponse;
import com.zallalio.fbagame.model.ReliefInfo;
import com.zallalio.fbagame.model.ScrachBean;
import com.zallalio.fbagame.model.ScrollbarBean;
import com.zallalio.fbagame.model.SignPrizeInfo;
import com.zallalio.fbagame.model.SignTopInfo;
import com.zallalio.fbagame.model.SimulatorInfo;
import com.zallalio.fbagame.model.SingleConfigInfo;
import com.zallalio.fbagame.model.SkillInfo;
import com.zallalio.fbagame.model.SquareListBean;
import com.zallalio.fbagame.model.SquareNewBean;
import com.zallalio.fbagame.model.StartGameInfo;
import com.zallalio.fbagame.model.TingwanSearchRecomInfo;
import com.zallalio.fbagame.model.TreasureBoxBean;
import com.zallalio.fbagame.model.TreasureBoxTaskBean;
import com.zallalio.fbagame.model.TreasureResponse;
import com.zallalio.fbagame.model.TreasureUserList;
import com.zallalio.fbagame.model.UpdateInfo;
import com.zallalio.fbagame.model.UserIdBean;
import com.zallalio.fbagame.model.UserMsgListInfo;
import com.zallalio.fbagame.model.UserPointInfo;
import com.zallalio.fbagame.model.VIPExchangeInfo;
import com.zallalio.fbagame.model.WatchVideoBean;
import com.zallalio.fbagame.model.WdjDownBean;
import com.zallalio.fbagame.model.WxPayInfo;
import com.zallalio.fbagame.model.ZaixianBean;
import com.zallalio.fbagame.util.AesCrypto;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.HexUtil;
import com.zallalio.fbagame.util.NetworkUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * Holds one service proxy per backend and no other state; every request builds its own new
 * parameter map, so two concurrent calls never write into the same map.
 */
public class ApiClient {

    /**
     * Set by the first getInstance call and cleared by reset(); while it is non-null, getInstance
     * returns it and does not use its Context argument.
     */
    private static ApiClient instance;
    /**
     * Main service proxy; every request except reportInstall, reportOperateLog, getWxPay and
     * bindOpenId goes through it.
     */
    private final ApiService mainApi;
    /**
     * Tracking service proxy; only reportInstall and reportOperateLog use it, and both add a sign
     * and an appkey of their own.
     */
    private final TrackingApi cacheApi;
    /**
     * Pay service proxy used by getWxPay and bindOpenId; unlike the other two it is obtained
     * without a Context.
     */
    private final PayApi payApi;

    /**
     * Creates all three proxies at once, so the Context given to the first getInstance call is the
     * one passed to RetrofitClient and TrackingRetrofitClient.
     */
    private ApiClient(Context context) {
        mainApi = RetrofitClient.getInstance(context).createService(ApiService.class);
        cacheApi = TrackingRetrofitClient.getInstance(context).createService(TrackingApi.class);
        payApi = PayRetrofitClient.getInstance().createService(PayApi.class);
    }

    /**
     * Creates the client on first use; later calls return the same object until reset() clears it,
     * whatever Context they pass.
     */
    public static ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context);
        }
        return instance;
    }

    /**
     * Resets the main and tracking Retrofit clients before clearing the instance, so the next
     * getInstance call constructs ApiClient again and asks those factories for new services.
     */
    public static synchronized void reset() {
        RetrofitClient.reset();
        TrackingRetrofitClient.reset();
        instance = null;
    }

    /**
     * Base map for most requests: version is fixed at "460", the channel comes from
     * Constants.getChannel(), and one millisecond timestamp is written as time and fed to sign()
     * for mstr. The two match unless a caller later overwrites time, as bindAccount, submitAccount
     * and getMmSign do.
     */
    private HashMap<String, String> commonParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("version", "460");
        params.put("qudao_id", Constants.getChannel());
        // The clock is read once for both values; reading it twice could put different
        // milliseconds into time and mstr.
        long currentTimeMillis = System.currentTimeMillis();
        params.put("time", String.valueOf(currentTimeMillis));
        params.put("mstr", sign(currentTimeMillis));
        return params;
    }

    /**
     * Same four keys as commonParams, except that the channel is looked up through the given
     * Activity; only getUserPointsWithActivity uses it.
     */
    private HashMap<String, String> commonParamsWithActivity(Activity activity) {
        HashMap<String, String> params = new HashMap<>();
        params.put("version", "460");
        params.put("qudao_id", Constants.getChannel(activity));
        long currentTimeMillis = System.currentTimeMillis();
        params.put("time", String.valueOf(currentTimeMillis));
        params.put("mstr", sign(currentTimeMillis));
        return params;
    }

    /**
     * Static and public; returns a new map holding the session's access key and session id, read
     * from the Session singleton at call time. getAppDetail merges it in only for a signed-in
     * user.
     */
    public static HashMap<String, String> authParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_key", Session.getInstance().getAccessKey());
        params.put("session_id", Session.getInstance().getSessionId());
        return params;
    }

    /**
     * Sends the full set of room settings to the room endpoint that invalidateRoom, joinRoom and
     * updateRoomStatus also use; those methods send smaller or different key sets.
     */
    public void updateRoom(ResponseCallback<BaseBean> callback, String roomid,
                           String isstart, String allowother, String password, String unionid) {
        HashMap<String, String> params = commonParams();
        params.put("roomid", roomid);
        params.put("isstart", isstart);
        params.put("password", password);
        params.put("unionid", unionid);
        params.put("allowother", allowother);
        Call<String> call = mainApi.getRoomType(params);
        ApiCall<BaseBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * params is handed to getModelsGameMore before actiontype, mid and page are added. Because the
     * same map object was passed, those entries are already in it when ApiCall.call runs. prev is
     * sent as text, so 2 becomes "2".
     */
    public void getActionPage(ResponseCallback<DataListBean> callback, String location, String list_id, int prev) {
        HashMap<String, String> params = commonParams();
        Call<String> call = mainApi.getModelsGameMore(params);
        params.put("actiontype", location);
        params.put("mid", list_id);
        params.put("page", prev + "");
        ApiCall<DataListBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Requests one page of the home list; nextPage is sent as its decimal string under page.
     */
    public void getHomePage(ResponseCallback<HomeInfo> callback, int nextPage) {
        HashMap<String, String> params = commonParams();
        Call<String> call = mainApi.getTheyList(params);
        params.put("page", String.valueOf(nextPage));
        ApiCall<HomeInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Queries the points endpoint that getUserPoints and getUserPointsWithActivity also use, and
     * adds isread as text, so read=1 is sent as "1".
     */
    public void getReadPointInfo(ResponseCallback<UserPointInfo> callback, String uid, int read) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        params.put("isread", read + "");
        Call<String> call = mainApi.getUserPoints(params);
        ApiCall<UserPointInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Sends only the base parameters; the HomeInfo result comes from the slide endpoint.
     * getHomePage, getHomeInfo, getHomeList and getHomeConfig parse HomeInfo from other endpoints.
     */
    public void getHomeData(ResponseCallback<HomeInfo> callback) {
        HashMap<String, String> params = commonParams();
        Call<String> call = mainApi.getSlideInfo(params);
        ApiCall<HomeInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Asks for the start ad of a single game, identified by game_id.
     */
    public void getGameStartAd(ResponseCallback<GameStartadBean> callback, String game_id) {
        HashMap<String, String> params = commonParams();
        params.put("game_id", game_id);
        Call<String> call = mainApi.getGameStartAd(params);
        ApiCall<GameStartadBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * The model id is sent under the key type.
     */
    public void getModelInfo(ResponseCallback<ModelInfo> callback, String model_id) {
        HashMap<String, String> params = commonParams();
        params.put("type", model_id);
        Call<String> call = mainApi.getNewModels(params);
        ApiCall<ModelInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Uses commonParamsWithActivity, so the channel is resolved through the Activity; otherwise it
     * is the same request as getUserPoints.
     */
    public void getUserPointsWithActivity(ResponseCallback<UserPointInfo> callback, String uid, Activity activity) {
        HashMap<String, String> params = commonParamsWithActivity(activity);
        params.put("unionid", uid);
        Call<String> call = mainApi.getUserPoints(params);
        ApiCall<UserPointInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Reports task progress to doPoints with a new nonce from GameUtils.generateNonce on each
     * call; nums is sent as num and playtime as isplay. reportTaskWithOrg and reportTaskWithPage
     * post to the same endpoint and add orgtype, or orgtype and baoname.
     */
    public void reportTask(ResponseCallback<BaseBean> callback, String uid, String taskType, String nums, String playtime) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        params.put("tasktype", taskType);
        params.put("num", nums);
        params.put("isplay", playtime);
        params.put("nonce", GameUtils.generateNonce());
        Call<String> call = mainApi.doPoints(params);
        ApiCall<BaseBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * The auth keys and uid are added only when userId is non-empty; otherwise the request carries
     * just ac, appid and device_id on top of the base map. getAppByChannel posts to the same
     * detail endpoint with a different key set.
     */
    public void getAppDetail(ResponseCallback<AppBrief> callback, String appId, String deviceId, String userId) {
        HashMap<String, String> params = commonParams();
        params.put("ac", "appdetail");
        params.put("appid", appId);
        params.put("device_id", deviceId);
        // TextUtils.isEmpty treats null and "" the same way, so both take the path without auth
        // keys.
        if (!TextUtils.isEmpty(userId)) {
            params.putAll(authParams());
            params.put("uid", userId);
        }
        Call<String> call = mainApi.getNewGameDetail(params);
        ApiCall<AppBrief> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Fetches the user's news dot state for the given unionid.
     */
    public void getNewsDot(ResponseCallback<NewsDotBean> callback, String uid) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        Call<String> call = mainApi.getUserNewsDot(params);
        ApiCall<NewsDotBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Sends only the base parameters; the result is parsed as VIPExchangeInfo.
     */
    public void getVipExchangeInfo(ResponseCallback<VIPExchangeInfo> callback) {
        HashMap<String, String> params = commonParams();
        Call<String> call = mainApi.getVipList(params);
        ApiCall<VIPExchangeInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Built from defaultParams, whose keys match commonParams, plus ac=startpage; the callback is
     * typed for a String result.
     */
    public void getStartPage(ResponseCallback<String> callback) {
        HashMap<String, String> params = defaultParams();
        params.put("ac", "startpage");
        Call<String> call = mainApi.getStartPage(params);
        ApiCall<String> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * key_id takes priority: when it is non-null only keyid is sent, and title and category are
     * ignored. Otherwise tagname is put as given, even if null, and catid only when it is
     * non-null. For example, key_id=null, title="x" and category=null sends tagname and page but
     * no catid.
     */
    public void getListByKey(ResponseCallback<DataListBean> callback,String key_id,String title,String category,int page) {
        HashMap<String, String> params = commonParams();
        Call<String> call = mainApi.getTagShow(params);
        if(key_id != null) {
            params.put("keyid", key_id);
        } else {
            params.put("tagname", title);
            if(category != null) {
                params.put("catid", category);
            }
        }
        params.put("page", page + "");
        ApiCall<DataListBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * type and page are sent as decimal strings, so type=1 and page=3 become "1" and "3".
     */
    public void getNewsList(ResponseCallback<NewsListBean> callback, String uid, int type, int page) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        params.put("type", type + "");
        params.put("page", page + "");
        Call<String> call = mainApi.getNewsList(params);
        ApiCall<NewsListBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Asks for download data for one gid.
     */
    public void getWdjDownload(ResponseCallback<WdjDownBean> callback, String gid) {
        HashMap<String, String> params = commonParams();
        params.put("gid", gid);
        Call<String> call = mainApi.getWdjFast(params);
        ApiCall<WdjDownBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Reads the user's offline data from the login-time endpoint.
     */
    public void getOfflineInfo(ResponseCallback<OfflineBean> callback, String uid) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        Call<String> call = mainApi.getUserLoginTime(params);
        ApiCall<OfflineBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Sends only the base parameters; the result is parsed as HomeInfo from the hot-week endpoint.
     */
    public void getHomeInfo(ResponseCallback<HomeInfo> callback) {
        HashMap<String, String> params = commonParams();
        Call<String> call = mainApi.getHotWeek(params);
        ApiCall<HomeInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Sends only the base parameters; the result is parsed as ReliefInfo.
     */
    public void getReliefInfo(ResponseCallback<ReliefInfo> callback) {
        HashMap<String, String> params = commonParams();
        Call<String> call = mainApi.getOtherFloat(params);
        ApiCall<ReliefInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Shares the isSatisfy endpoint with getDoVideo. This method adds type and parses
     * IsDoVideoInfo; getDoVideo sends only unionid and parses DoVideoInfo.
     */
    public void checkDoVideo(ResponseCallback<IsDoVideoInfo> callback, String uid, String type) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        params.put("type", type);
        Call<String> call = mainApi.isSatisfy(params);
        ApiCall<IsDoVideoInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * The channel argument is sent under changshang; unlike getAppDetail, no auth keys are added.
     */
    public void getAppByChannel(ResponseCallback<AppBrief> callback, String channel, String catid, String game_id) {
        HashMap<String, String> params = commonParams();
        params.put("changshang", channel);
        params.put("game_id", game_id);
        params.put("catid", catid);
        Call<String> call = mainApi.getNewGameDetail(params);
        ApiCall<AppBrief> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Lists the games recorded for this user.
     */
    public void getPlayGame(ResponseCallback<PlayGameBean> callback, String uid) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        Call<String> call = mainApi.getPlayGameList(params);
        ApiCall<PlayGameBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Sends the caller's password, IP address and head URL (as logo) with game_id under gameid to
     * the joinRoom service method; the joinRoom method further down posts to the room endpoint
     * with fewer keys.
     */
    public void saveRoom(ResponseCallback<BaseBean> callback, String password, String roomid,
                         String game_id, String uid, String username, String ipAddress, String headUrl, String type) {
        HashMap<String, String> params = commonParams();
        params.put("password", password);
        params.put("roomid", roomid);
        params.put("gameid", game_id);
        params.put("unionid", uid);
        params.put("username", username);
        params.put("ipaddress", ipAddress);
        params.put("logo", headUrl);
        params.put("type", type);
        Call<String> call = mainApi.joinRoom(params);
        ApiCall<BaseBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Sends pid together with the user id to the message dig endpoint.
     */
    public void submitPid(ResponseCallback<BaseBean> callback, String id, String uid) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        params.put("pid", id);
        Call<String> call = mainApi.getGameUserMsgDig(params);
        ApiCall<BaseBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Sends only the base parameters; the result is parsed as CashListBean.
     */
    public void getCashList(ResponseCallback<CashListBean> callback) {
        HashMap<String, String> params = commonParams();
        Call<String> call = mainApi.getCacheList(params);
        ApiCall<CashListBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * cachedPage is sent under page as a decimal string.
     */
    public void getPointCashRecords(ResponseCallback<PointDoCashInfo> callback, String uid, int cachedPage) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        params.put("page", cachedPage + "");
        Call<String> call = mainApi.getPointDoCacheList(params);
        ApiCall<PointDoCashInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Deletes one news record, identified by id, for the user.
     */
    public void removeRecord(ResponseCallback<BaseBean> callback, String uid, String id) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        params.put("id", id);
        Call<String> call = mainApi.deleteUseNews(params);
        ApiCall<BaseBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Pages through the cash info endpoint; getPointsListByDirection reads from a separate points
     * endpoint and adds direction.
     */
    public void getPointsList(ResponseCallback<PointsInfoBean> callback, String uid, int cachedPage) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        params.put("page", cachedPage + "");
        Call<String> call = mainApi.getCashInfo(params);
        ApiCall<PointsInfoBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * String.valueOf here and the +"" form used elsewhere produce the same text, so 3 becomes "3"
     * either way.
     */
    public void getPointsListByDirection(ResponseCallback<PointsInfoBean> callback, String uid, String direction, int cachedPage) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        params.put("direction", direction);
        params.put("page", String.valueOf(cachedPage));
        Call<String> call = mainApi.getPointsInfo(params);
        ApiCall<PointsInfoBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * boxId is sent under baonumber.
     */
    public void openTreasureBox(ResponseCallback<TreasureBoxBean> callback, String uid, String boxId) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        params.put("baonumber", boxId);
        Call<String> call = mainApi.getTreasureBox(params);
        ApiCall<TreasureBoxBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Lists the cash point options for the user.
     */
    public void getCashPointList(ResponseCallback<CashPointListBean> callback, String uid) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        Call<String> call = mainApi.getPointCacheList(params);
        ApiCall<CashPointListBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * appid is put into the map after pressKey has received it; the map is shared in the same way
     * as in getActionPage.
     */
    public void getPressKeyInfo(ResponseCallback<PressKeyInfo> callback, String game_id) {
        HashMap<String, String> params = commonParams();
        Call<String> call = mainApi.pressKey(params);
        params.put("appid", game_id);
        ApiCall<PressKeyInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Posts unionid, code and type to the bindPhoneWx endpoint and parses LoginInfo.
     */
    public void loginByCode(ResponseCallback<LoginInfo> callback, String uid, String code, String type) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        params.put("code", code);
        params.put("type", type);
        Call<String> call = mainApi.bindPhoneWx(params);
        ApiCall<LoginInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Fetches cheat data for one game_id.
     */
    public void getCheats(ResponseCallback<CheatsInfo> callback, String game_id) {
        HashMap<String, String> params = commonParams();
        params.put("game_id", game_id);
        Call<String> call = mainApi.getGolden(params);
        ApiCall<CheatsInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * ispointtask is always "1" for this request.
     */
    public void getChannelAd(ResponseCallback<QudaoAdInfo> callback, String uid) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        params.put("ispointtask", "1");
        Call<String> call = mainApi.getChannelStatList(params);
        ApiCall<QudaoAdInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Skips the base parameters entirely: only the group string reaches the service, so no
     * version, channel, time or mstr are sent.
     */
    public void getByOldName(ResponseCallback<DataListBean> callback, String group) {
        Call<String> call = mainApi.getOldNameList(group);
        ApiCall<DataListBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Sends only the base parameters; the result is parsed as HomeInfo from the childhood
     * endpoint.
     */
    public void getHomeList(ResponseCallback<HomeInfo> callback) {
        HashMap<String, String> params = commonParams();
        Call<String> call = mainApi.getChildhood(params);
        ApiCall<HomeInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Sends only the base parameters; the result is parsed as QudaoPlayInfo.
     */
    public void getChannelPlayInfo(ResponseCallback<QudaoPlayInfo> callback) {
        HashMap<String, String> params = commonParams();
        Call<String> call = mainApi.playChannel(params);
        ApiCall<QudaoPlayInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * The score argument point is sent under pingfen and game_id under gameid.
     */
    public void submitComment(final ResponseCallback<BaseBean> callback, String uid, String msg, String point, String game_id) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        params.put("msg", msg);
        params.put("pingfen", point);
        params.put("gameid", game_id);
        Call<String> call = mainApi.getGameUserMsg(params);
        ApiCall<BaseBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * type is added after getRecommendClassMap has received the map, using the same shared-map
     * order as getActionPage.
     */
    public void getEmuClassify(ResponseCallback<EmuClassifyInfo> callback, String type) {
        HashMap<String, String> params = commonParams();
        Call<String> call = mainApi.getRecommendClassMap(params);
        params.put("type", type);
        ApiCall<EmuClassifyInfo> apiCall = new ApiCall<>(call);
        // This request and getCategoryApps go through ApiCall.callList, while every other method
        // uses ApiCall.call.
        apiCall.callList(callback);
    }

    /**
     * ac=searchkey and apptype=2 are fixed; the page is sent under reqPageNum rather than page.
     */
    public void getSearchRecommend(ResponseCallback<TingwanSearchRecomInfo> callback, int nextPage) {
        HashMap<String, String> params = commonParams();
        params.put("ac", "searchkey");
        params.put("reqPageNum", String.valueOf(nextPage));
        params.put("apptype", "2");
        Call<String> call = mainApi.searchNewsKey(params);
        ApiCall<TingwanSearchRecomInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Random().nextInt(10000) gives 0 to 9999, and the pre-increment makes the first argument to
     * getRoomList 1 to 10000; for example, 41 becomes "42". type is fixed at random and showtype
     * is sent as an empty string.
     */
    public void getRandomRoomList(ResponseCallback<RoomListBean> callback, String game_id) {
        Random random = new Random();
        int limit = random.nextInt(10000);
        HashMap<String, String> params = commonParams();
        params.put("gameid", game_id);
        params.put("type", "random");
        params.put("showtype", "");
        Call<String> call = mainApi.getRoomList(++limit + "", params);
        ApiCall<RoomListBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * page is already a string and is sent as given.
     */
    public void getCommentInfo(ResponseCallback<CommentInfoBean> callback, String game_id, String page) {
        HashMap<String, String> params = commonParams();
        params.put("gameid", game_id);
        params.put("page", page);
        Call<String> call = mainApi.getGameUserMsgList(params);
        ApiCall<CommentInfoBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * type is required and list_id is sent only when it is non-null; both are added after
     * getRecommend has received the map. getDataListByList follows the same rules against a
     * different endpoint.
     */
    public void getDataListByType(ResponseCallback<DataListBean> callback, @NonNull String type, @Nullable String list_id) {
        HashMap<String, String> params = commonParams();
        Call<String> call = mainApi.getRecommend(params);
        params.put("type", type);
        if (list_id != null) {
            params.put("list_id", list_id);
        }
        ApiCall<DataListBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Sends only the base parameters; the result is parsed as AppConfigInfo.
     */
    public void getAppConfig(ResponseCallback<AppConfigInfo> callback) {
        HashMap<String, String> params = commonParams();
        Call<String> call = mainApi.getConfigOnOff(params);
        ApiCall<AppConfigInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Same key rules as getDataListByType, sent to getRecommendClass instead.
     */
    public void getDataListByList(ResponseCallback<DataListBean> callback, String type, String list_id) {
        HashMap<String, String> params = commonParams();
        Call<String> call = mainApi.getRecommendClass(params);
        params.put("type", type);
        if (list_id != null) {
            params.put("list_id", list_id);
        }
        ApiCall<DataListBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Builds a tracking request from defaultParams plus unionid, the channel as member_id, the
     * device identifier as only_sign, the install time and the trimmed local IP as dress.
     * GameUtils.buildSignedParams runs over the map as it stands at that point; sign and appkey
     * are added only afterwards.
     */
    public void reportInstall(ResponseCallback<InstallInfo> callback, String time) {
        HashMap<String, String> params = defaultParams();
        // AppPrefs.getUnionId is read twice; a null result is replaced by an empty string.
        params.put("unionid", AppPrefs.getUnionId(App.getContext()) == null ? "" : AppPrefs.getUnionId(App.getContext()));
        params.put("member_id", Constants.getChannel());
        params.put("only_sign", GameUtils.getDeviceIdentifier(App.getContext()));
        params.put("installtime", time);
        String dress = NetworkUtil.getLocalIpAddress(App.getContext());
        // GameUtils.trimSafe is applied to the address lookup result before it is stored.
        params.put("dress", GameUtils.trimSafe(dress));
        // Order matters here: any entry put after this line is not in the map that
        // buildSignedParams saw.
        String sign = GameUtils.buildSignedParams(params, "//channel/effect");
        params.put("sign", sign);
        params.put("appkey", "new_effect");
        Call<String> call = cacheApi.reportLaunch(params);
        ApiCall<InstallInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    public void getCustomName(ResponseCallback<CustomNameInfo> callback, String page_id) {
        HashMap<String, String> params = commonParams();
        params.put("id", page_id);
        Call<String> call = mainApi.getCustomPage(params);
        ApiCall<CustomNameInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    public void getRecords(ResponseCallback<RecordResponse> callback, String uid, String page) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        params.put("page", page);
        Call<String> call = mainApi.getWinPrizeFlow(params);
        ApiCall<RecordResponse> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Tracking event with optional fields. type is left out when it equals 99, and game_id, mid,
     * list_id and param (sent as msg) are left out when null or empty. For example, location=3,
     * type=99 and game_id="" sends location but neither type nor game_id. position is always put,
     * even when posi is null.
     */
    public void reportOperateLog(ResponseCallback<Object> callback, int location, int type, String game_id, String list_id, String mid, String posi, String param) {
        HashMap<String, String> params = defaultParams();
        params.put("location", location + "");
        if (type != 99) {
            params.put("type", type + "");
        }
        if (!TextUtils.isEmpty(game_id)) {
            params.put("game_id", game_id);
        }
        if (!TextUtils.isEmpty(mid)) {
            params.put("mid", mid);
        }
        if (!TextUtils.isEmpty(list_id)) {
            params.put("list_id", list_id);
        }
        if (!TextUtils.isEmpty(param)) {
            params.put("msg", param);
        }
        // A missing union id is sent as an empty string rather than left out.
        String uid = AppPrefs.getUnionId(App.getContext());
        params.put("unionid", uid == null ? "" : uid);
        params.put("position", posi);
        params.put("device_id", GameUtils.getDeviceIdentifier(App.getContext()));
        // qudao_id is written again with the same Constants.getChannel() value that defaultParams
        // already stored.
        params.put("qudao_id", Constants.getChannel());
        // Signing happens once every data key is in place and before sign and appkey are added,
        // the same order reportInstall uses.
        String sign = GameUtils.buildSignedParams(params, "//operate_log");
        params.put("sign", sign);
        params.put("appkey", "operate_new_log");
        Call<String> call = cacheApi.reportStat(params);
        ApiCall<Object> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * page_id is sent under type.
     */
    public void getCustomRecommend(ResponseCallback<CustomRecommendBean> callback, String page_id) {
        HashMap<String, String> params = commonParams();
        params.put("type", page_id);
        Call<String> call = mainApi.getCustomInfoRecommend(params);
        ApiCall<CustomRecommendBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * phone, code, unionid and the password (as passwd) are all put after regUser has received the
     * map.
     */
    public void registerByPhone(ResponseCallback<UserIdBean> callback, String phone, String code, String unionid, String password) {
        HashMap<String, String> params = commonParams();
        Call<String> call = mainApi.regUser(params);
        params.put("phone", phone);
        params.put("code", code);
        params.put("unionid", unionid);
        params.put("passwd", password);
        ApiCall<UserIdBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Uses the same room list endpoint as getRandomRoomList, but nextInt(100000) makes the
     * incremented first argument range from 1 to 100000. That same incremented value is also
     * logged at error level.
     */
    public void getRoomDetail(ResponseCallback<RoomListBean> callback, String game_id, String room_id) {
        Random random = new Random();
        int limit = random.nextInt(100000);
        HashMap<String, String> params = commonParams();
        params.put("gameid", game_id);
        params.put("roomid", room_id);
        Call<String> call = mainApi.getRoomList(++limit + "", params);
        ApiCall<RoomListBean> call1 = new ApiCall<>(call);
        Log.e("eeeeeee", limit + "");
        call1.call(callback);
    }

    /**
     * Sends only the base parameters; the result is parsed as HomeInfo from the recall endpoint.
     */
    public void getHomeConfig(ResponseCallback<HomeInfo> callback) {
        HashMap<String, String> params = commonParams();
        Call<String> call = mainApi.getRecallList(params);
        ApiCall<HomeInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Paged room list: sends showtype "1" and the page number, with the same 1 to 10000 first
     * argument as getRandomRoomList.
     */
    public void getRoomListPage(ResponseCallback<RoomListBean> callback, String game_id, int prev) {
        Random random = new Random();
        int limit = random.nextInt(10000);
        HashMap<String, String> params = commonParams();
        params.put("gameid", game_id);
        params.put("page", prev + "");
        params.put("showtype", "1");
        Call<String> call = mainApi.getRoomList(++limit + "", params);
        ApiCall<RoomListBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * isVip is sent under type and name as given to the doVip endpoint.
     */
    public void setCustomName(ResponseCallback<BaseBean> callback, String uid, String isVip, String name) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        params.put("type", isVip);
        params.put("name", name);
        Call<String> call = mainApi.doVip(params);
        ApiCall<BaseBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Sends only the base parameters; the result is parsed as ScrollbarBean.
     */
    public void getScrollbar(ResponseCallback<ScrollbarBean> callback) {
        HashMap<String, String> params = commonParams();
        Call<String> call = mainApi.getScrollBar(params);
        ApiCall<ScrollbarBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Sends only roomid and invalid="1" to the room endpoint that updateRoom also uses.
     */
    public void invalidateRoom(ResponseCallback<BaseBean> callback, String id) {
        HashMap<String, String> params = commonParams();
        params.put("roomid", id);
        params.put("invalid", "1");
        Call<String> call = mainApi.getRoomType(params);
        ApiCall<BaseBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * ac=get_fenlei is fixed, with page and catid added.
     */
    public void getCategoryApps(ResponseCallback<AppInfo> callback, int nextPage, String catid) {
        HashMap<String, String> params = commonParams();
        params.put("ac", "get_fenlei");
        params.put("page", String.valueOf(nextPage));
        params.put("catid", catid);
        Call<String> call = mainApi.getNewsOkey(params);
        ApiCall<AppInfo> apiCall = new ApiCall<>(call);
        apiCall.callList(callback);
    }

    /**
     * isNewKey picks the key for the search value: biaoqian when true, keyword when false.
     * ac=applist and op=downloadcount are fixed.
     */
    public void searchApps(ResponseCallback<ListResult> callback, String value, int nextPage, boolean isNewKey) {
        HashMap<String, String> params = commonParams();
        params.put("ac", "applist");
        params.put("op", "downloadcount");
        if (isNewKey) {
            params.put("biaoqian", value);
        } else {
            params.put("keyword", value);
        }
        params.put("page", String.valueOf(nextPage));
        Call<String> call = mainApi.showVideoPlay(params);
        ApiCall<ListResult> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Sends only unionid to the isSatisfy endpoint that checkDoVideo also uses.
     */
    public void getDoVideo(ResponseCallback<DoVideoInfo> callback, String uid) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        Call<String> call = mainApi.isSatisfy(params);
        ApiCall<DoVideoInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * ac, cname and page=1 are fixed, so this method only ever asks for the first page.
     */
    public void getRankClassify(ResponseCallback<EmuRankClassifyInfo> callback) {
        HashMap<String, String> params = commonParams();
        params.put("ac", "jieji");
        params.put("cname", "column");
        params.put("page", "1");
        Call<String> call = mainApi.getNewRank(params);
        ApiCall<EmuRankClassifyInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * phone and type are added after sendPhone has received the map.
     */
    public void getUserIdByPhone(ResponseCallback<UserIdBean> callback, String phone, String type) {
        HashMap<String, String> params = commonParams();
        Call<String> call = mainApi.sendPhone(params);
        params.put("phone", phone);
        params.put("type", type);
        ApiCall<UserIdBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * headUrl is sent under images and catid as given.
     */
    public void publishPost(ResponseCallback<BaseBean> callback, String uid, String title, String msg, String headUrl, String catid) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        params.put("title", title);
        params.put("msg", msg);
        params.put("images", headUrl);
        params.put("catid", catid);
        Call<String> call = mainApi.getSquareUserZt(params);
        ApiCall<BaseBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Sends ac=hitslist with mid and the page number to the rank count endpoint.
     */
    public void getHitsList(ResponseCallback<BaseInfo> callback, String mid, String catid, int curPage) {
        HashMap<String, String> params = commonParams();
        params.put("ac", "hitslist");
        params.put("mid", mid);
        params.put("page", String.valueOf(curPage));
        Call<String> call = mainApi.getNewRankNum(params);
        ApiCall<BaseInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * action is sent under type; bindPhoneWithOpenId posts to the same invalidUid endpoint and
     * adds openid.
     */
    public void bindPhone(ResponseCallback<BaseBean> callback, String uid, String code, String phone, String action) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        params.put("code", code);
        params.put("phone", phone);
        params.put("type", action);
        Call<String> call = mainApi.invalidUid(params);
        ApiCall<BaseBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Sends only the base parameters; getSimulatorInfo parses the same SimulatorInfo type from a
     * different endpoint.
     */
    public void getSimulators(ResponseCallback<SimulatorInfo> callback) {
        HashMap<String, String> params = commonParams();
        Call<String> call = mainApi.getNewMoniqi(params);
        ApiCall<SimulatorInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Reads the sign-in prize data for one user.
     */
    public void getSignPrize(ResponseCallback<SignPrizeInfo> callback, String uid) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        Call<String> call = mainApi.getSignPrize(params);
        ApiCall<SignPrizeInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Same key set as bindPhone, plus openid.
     */
    public void bindPhoneWithOpenId(ResponseCallback<BaseBean> callback, String uid, String code, String phone, String openid, String action) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        params.put("code", code);
        params.put("openid", openid);
        params.put("phone", phone);
        params.put("type", action);
        Call<String> call = mainApi.invalidUid(params);
        ApiCall<BaseBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Sends game_id and tagname to the getGameRecom endpoint.
     */
    public void getTagGames(ResponseCallback<DataListBean> callback, String game_id, String tagname) {
        HashMap<String, String> params = commonParams();
        params.put("game_id", game_id);
        params.put("tagname", tagname);
        Call<String> call = mainApi.getGameRecom(params);
        ApiCall<DataListBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Reads the sign-in ranking for one user.
     */
    public void getSignTop(ResponseCallback<SignTopInfo> callback, String uid) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        Call<String> call = mainApi.getSignTopList(params);
        ApiCall<SignTopInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * isdownloadwx is sent under type.
     */
    public void updateUserType(ResponseCallback<BaseBean> callback, String uid, String isdownloadwx) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        params.put("type", isdownloadwx);
        Call<String> call = mainApi.getUserShare(params);
        ApiCall<BaseBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * The search text is sent under wd.
     */
    public void searchGameName(ResponseCallback<GameNameInfo> callback, String s) {
        HashMap<String, String> params = commonParams();
        params.put("wd", s);
        Call<String> call = mainApi.searchGame(params);
        ApiCall<GameNameInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Parses the same SimulatorInfo type as getSimulators, but from the getMoniqi endpoint.
     */
    public void getSimulatorInfo(ResponseCallback<SimulatorInfo> callback) {
        HashMap<String, String> params = commonParams();
        Call<String> call = mainApi.getMoniqi(params);
        ApiCall<SimulatorInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * password is sent under passwd; openid is put even when it is null.
     */
    public void loginWithPhone(ResponseCallback<LoginInfo> callback, String uid, String code, String phone, String password, String openid) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        params.put("code", code);
        params.put("phone", phone);
        params.put("openid", openid);
        params.put("passwd", password);
        Call<String> call = mainApi.bindWxPhone(params);
        ApiCall<LoginInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Sends changshang and game_id to the playXiao endpoint.
     */
    public void getH5Ad(ResponseCallback<H5AdBean> callback, String changshang, String game_id) {
        HashMap<String, String> params = commonParams();
        params.put("changshang", changshang);
        params.put("game_id", game_id);
        Call<String> call = mainApi.playXiao(params);
        ApiCall<H5AdBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Reads the per-game configuration for one game_id.
     */
    public void getSingleConfig(ResponseCallback<SingleConfigInfo> callback, String game_id) {
        HashMap<String, String> params = commonParams();
        params.put("game_id", game_id);
        Call<String> call = mainApi.getSingleBao(params);
        ApiCall<SingleConfigInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Posts unionid and code to wxLogin and parses LoginInfo.
     */
    public void loginSimple(ResponseCallback<LoginInfo> callback, String uid, String code) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        params.put("code", code);
        Call<String> call = mainApi.wxLogin(params);
        ApiCall<LoginInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Like getByOldName, sends no base parameters; uid is the only argument to getAvatar.
     */
    public void getHeadUrl(ResponseCallback<GetHeadUrlBean> callback, String uid) {
        Call<String> call = mainApi.getAvatar(uid);
        ApiCall<GetHeadUrlBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * version_num, the app's version code from GameUtils, is added after handUpdateHezi has
     * received the map; checkUpdate sends a larger key set to another endpoint.
     */
    public void getUpdateInfo(ResponseCallback<UpdateInfo> callback) {
        HashMap<String, String> params = commonParams();
        Call<String> call = mainApi.handUpdateHezi(params);
        String version_num = String.valueOf(GameUtils.getVersionCode(App.getContext()));
        params.put("version_num", version_num);
        ApiCall<UpdateInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Each of game_id, tagname and catid is sent only when it is non-null, so passing three nulls
     * sends just the base map.
     */
    public void getTagGameList(ResponseCallback<String> callback, String game_id, String tagname, String catid) {
        HashMap<String, String> params = commonParams();
        if (game_id != null) {
            params.put("game_id", game_id);
        }
        if (tagname != null) {
            params.put("tagname", tagname);
        }
        if (catid != null) {
            params.put("catid", catid);
        }
        Call<String> call = mainApi.getSingleModelsGame(params);
        ApiCall<String> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Goes to the pay service; id is sent under membertype.
     */
    public void getWxPay(ResponseCallback<WxPayInfo> callback, String uid, String id) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        params.put("membertype", id);
        Call<String> call = payApi.wxPay(params);
        ApiCall<WxPayInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Declared as a Map but built from commonParams. The caller's time replaces the timestamp
     * commonParams wrote, while mstr still encodes the original clock reading. sign is the
     * caller's value and pwd is sent under exts.
     */
    public void bindAccount(ResponseCallback<UserIdBean> callback, String type, String id, String sign, String time, String phone, String code, String pwd) {
        Map<String, String> params = commonParams();
        params.put("type", type);
        params.put("id", id);
        params.put("sign", sign);
        params.put("time", time);
        params.put("phone", phone);
        params.put("code", code);
        params.put("exts", pwd);
        Call<String> call = mainApi.updateUserInfo(params);
        ApiCall<UserIdBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Sends only the base parameters; the result is parsed as HomeIconInfo.
     */
    public void getHomeIcons(ResponseCallback<HomeIconInfo> callback) {
        HashMap<String, String> params = commonParams();
        Call<String> call = mainApi.getIconAv(params);
        ApiCall<HomeIconInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * appid is added after getSkillGame has received the map.
     */
    public void getGameSkill(ResponseCallback<SkillInfo> callback, String game_id) {
        HashMap<String, String> params = commonParams();
        Call<String> call = mainApi.getSkillGame(params);
        params.put("appid", game_id);
        ApiCall<SkillInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Uses no parameter map at all: type, the file part, id, sign and time go straight to
     * uploadUserInfo as separate arguments.
     */
    public void uploadFile(ResponseCallback<UserIdBean> callback, String type, MultipartBody.Part exts, String id, String sign, String time) {
        Call<String> call = mainApi.uploadUserInfo(type, exts, id, sign, time);
        ApiCall<UserIdBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Sends defaultParams only.
     */
    public void getHotEmu(ResponseCallback<EmuHotInfo> callback) {
        HashMap<String, String> params = defaultParams();
        Call<String> call = mainApi.getHotJiejiAd(params);
        ApiCall<EmuHotInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * page and orderby are sent as the strings given.
     */
    public void getSquareList(ResponseCallback<SquareListBean> callback, String uid, String catid, String page, String orderby) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        params.put("catid", catid);
        params.put("page", page);
        params.put("orderby", orderby);
        Call<String> call = mainApi.getSquareList(params);
        ApiCall<SquareListBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Form variant of bindAccount: the same time override applies, and exts carries the caller's
     * string.
     */
    public void submitAccount(ResponseCallback<UserIdBean> callback, String type, String exts, String id, String sign, String time) {
        Map<String, String> params = commonParams();
        params.put("type", type);
        params.put("exts", exts);
        params.put("id", id);
        params.put("sign", sign);
        params.put("time", time);
        Call<String> call = mainApi.updateUserInfoForm(params);
        ApiCall<UserIdBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * i is the page number, sent as text.
     */
    public void getHotEmuPage(ResponseCallback<EmuHotInfo> callback, int i) {
        HashMap<String, String> params = defaultParams();
        params.put("page", String.valueOf(i));
        Call<String> call = mainApi.getHotJiejiDownList(params);
        ApiCall<EmuHotInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Reads one square entry by id for the user.
     */
    public void getSquareNew(ResponseCallback<SquareNewBean> callback, String uid, String id) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        params.put("id", id);
        Call<String> call = mainApi.getSquareNew(params);
        ApiCall<SquareNewBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Sends one upload request per file, each under the form field name file with the file's own
     * name, and passes the same callback to every request's ApiCall. An empty list sends nothing
     * and never passes the callback anywhere.
     */
    public void uploadFiles(ResponseCallback<String> callback, List<File> files) {
        // Each part is stored here, but it is also sent as soon as it is built within the same
        // loop pass.
        MultipartBody.Part[] parts = new MultipartBody.Part[files.size()];
        for (int i = 0; i < files.size(); i++) {
            // Every file body is typed multipart/form-data.
            RequestBody part = RequestBody.create(MediaType.parse("multipart/form-data"), files.get(i));
            parts[i] = MultipartBody.Part.createFormData("file", files.get(i).getName(), part);
            Call<String> render = mainApi.uploadImage(parts[i]);
            ApiCall<String> apiCall = new ApiCall<>(render);
            apiCall.call(callback);
        }
    }

    /**
     * Sends defaultParams only; the result is parsed as EmuHotInfo from the they-list endpoint.
     */
    public void getHotEmuAlt(ResponseCallback<EmuHotInfo> callback) {
        HashMap<String, String> params = defaultParams();
        Call<String> call = mainApi.getHotJiejiTheyList(params);
        ApiCall<EmuHotInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * string is the page value.
     */
    public void getCommentItems(ResponseCallback<CommentItemBean> callback, String uid, String sid, String string) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        params.put("sid", sid);
        params.put("page", string);
        Call<String> call = mainApi.getSquareNewList(params);
        ApiCall<CommentItemBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Starts from defaultParams and adds the version code, the package name and, when non-null,
     * game_id. qudao_id is written again with the value defaultParams already holds.
     */
    public void checkUpdate(ResponseCallback<UpdateInfo> callback, String game_id) {
        HashMap<String, String> params = defaultParams();
        String version_num = String.valueOf(GameUtils.getVersionCode(App.getContext()));
        params.put("version_num", version_num);
        params.put("packname", App.getContext().getPackageName());
        params.put("qudao_id", Constants.getChannel());
        if (game_id != null) {
            params.put("game_id", game_id);
        }
        Call<String> call = mainApi.updateHezi(params);
        ApiCall<UpdateInfo> apiCall = new ApiCall<>(call);

        apiCall.call(callback);
    }

    /**
     * Sends defaultParams only; the result is parsed as EmuHotInfo from the tips-list endpoint.
     */
    public void getEmuHotList(ResponseCallback<EmuHotInfo> callback) {
        HashMap<String, String> params = defaultParams();
        Call<String> call = mainApi.getHotJiejiTipsList(params);
        ApiCall<EmuHotInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Sends only the base parameters; the result is parsed as StartGameInfo.
     */
    public void getStartGame(ResponseCallback<StartGameInfo> callback) {
        HashMap<String, String> params = commonParams();
        Call<String> call = mainApi.startGame(params);
        ApiCall<StartGameInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Creates a room with fixed defaults: an empty password, allowother "0" and a hard-coded
     * ipaddress literal. headurl is sent under logo.
     */
    public void createRoom(ResponseCallback<CreateRoomBean> callback, String game_id, String uid, String username, String headurl) {
        HashMap<String, String> params = commonParams();
        params.put("password", "");
        params.put("allowother", "0");
        params.put("gameid", game_id);
        params.put("unionid", uid);
        params.put("username", username);
        params.put("ipaddress", "192.168.1.4");
        params.put("logo", headurl);
        Call<String> call = mainApi.createRoom(params);
        ApiCall<CreateRoomBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Posts unionid to getInfoLx and parses InfoIxInfo.
     */
    public void getInfoIx(ResponseCallback<InfoIxInfo> callback, String uid) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        Call<String> call = mainApi.getInfoLx(params);
        ApiCall<InfoIxInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Same endpoint and keys as getSubjectInfo; the two differ only in the type ApiCall parses,
     * which is BaseInfo here.
     */
    public void getSubjectDetail(ResponseCallback<BaseInfo> callback, String subject_id, int prev) {
        HashMap<String, String> params = commonParams();
        params.put("page", String.valueOf(prev));
        params.put("id", subject_id);
        params.put("ac", "subjectdetail");
        Call<String> call = mainApi.getNewSpecialGame(params);
        ApiCall<BaseInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Sends unionid to doPartRedEnvelopes and parses WatchVideoBean, the same type that
     * getWatchVideoList reads from another endpoint.
     */
    public void getWatchVideo(ResponseCallback<WatchVideoBean> callback, String uid) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        Call<String> call = mainApi.doPartRedEnvelopes(params);
        ApiCall<WatchVideoBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * HomeSubjectInfo counterpart of getSubjectDetail.
     */
    public void getSubjectInfo(ResponseCallback<HomeSubjectInfo> callback, String subject_id, int prev) {
        HashMap<String, String> params = commonParams();
        params.put("page", String.valueOf(prev));
        params.put("id", subject_id);
        params.put("ac", "subjectdetail");
        Call<String> call = mainApi.getNewSpecialGame(params);
        ApiCall<HomeSubjectInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Posts taskid to doApp; finishTask sends the same keys to doPointTask.
     */
    public void completeTask(ResponseCallback<BaseBean> callback, String uid, String taskid) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        params.put("taskid", taskid);
        Call<String> call = mainApi.doApp(params);
        ApiCall<BaseBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * phone and passwd are added after login has received the map.
     */
    public void loginByPassword(ResponseCallback<LoginInfo> callback, String phone, String password) {
        HashMap<String, String> params = commonParams();
        Call<String> call = mainApi.login(params);
        params.put("phone", phone);
        params.put("passwd", password);
        ApiCall<LoginInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * ac=subject is fixed, with the page number added.
     */
    public void getSubjectList(ResponseCallback<HomeSubjectInfo> callback, int nextPage) {
        HashMap<String, String> params = commonParams();
        params.put("ac", "subject");
        params.put("page", String.valueOf(nextPage));
        Call<String> call = mainApi.getNewSpecial(params);
        ApiCall<HomeSubjectInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Pay service call: type is always "1", sent with unionid and openid.
     */
    public void bindOpenId(ResponseCallback<BaseBean> callback, String uid, String openid) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        params.put("openid", openid);
        params.put("type", String.valueOf(1));
        Call<String> call = payApi.doTransfer(params);
        ApiCall<BaseBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Posts unionid to doZhuanpan and parses LuckResponse.
     */
    public void getLuckResponse(ResponseCallback<LuckResponse> callback, String uid) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        Call<String> call = mainApi.doZhuanpan(params);
        ApiCall<LuckResponse> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Posts unionid to doCacheRain and parses ScrachBean, the same type getScratchInfo and
     * getScratchById read.
     */
    public void getScratch(ResponseCallback<ScrachBean> callback, String uid) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        Call<String> call = mainApi.doCacheRain(params);
        ApiCall<ScrachBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Parses LuckZListInfo from getZhuanpanList.
     */
    public void getLuckList(ResponseCallback<LuckZListInfo> callback, String uid) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        Call<String> call = mainApi.getZhuanpanList(params);
        ApiCall<LuckZListInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * packName is sent under ids.
     */
    public void getPlayTask(ResponseCallback<PlayTaskInfo> callback, String uid, String taskType, String packName) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        params.put("tasktype", taskType);
        params.put("ids", packName);
        Call<String> call = mainApi.getTaskList(params);
        ApiCall<PlayTaskInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * etString is sent under msg and headUrl under images.
     */
    public void postComment(ResponseCallback<BaseBean> callback, String uid, String sid, String etString, String headUrl) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        params.put("sid", sid);
        params.put("msg", etString);
        params.put("images", headUrl);
        Call<String> call = mainApi.getSquareUserMsg(params);
        ApiCall<BaseBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    // Request signature sent as "mstr": salted timestamp, encrypted and hex-encoded
    private String sign(long timeStamp) {
        // Any exception from encryption or hex encoding makes sign return null, and callers store
        // that result under mstr as it is.
        try {
            // The encrypted text is the fixed prefix followed by the decimal timestamp, so two
            // calls in the same millisecond produce the same input.
            return HexUtil.toHexString(new AesCrypto().encrypt("SIGN_SALT_PLACEHOLDER-" + timeStamp));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads the treasure box task list for one user.
     */
    public void getTreasureTask(ResponseCallback<TreasureBoxTaskBean> callback, String uid) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        Call<String> call = mainApi.getTreasureBoxList(params);
        ApiCall<TreasureBoxTaskBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * index is sent under type.
     */
    public void claimReward(ResponseCallback<BaseBean> callback, String uid, String index) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        params.put("type", index);
        Call<String> call = mainApi.getPointDoCache(params);
        ApiCall<BaseBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * multiple is sent as given.
     */
    public void openTreasureMultiple(ResponseCallback<TreasureResponse> callback, String uid, String multiple) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        params.put("multiple", multiple);
        Call<String> call = mainApi.getDoTreasureList(params);
        ApiCall<TreasureResponse> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Same keys as completeTask, sent to doPointTask.
     */
    public void finishTask(ResponseCallback<BaseBean> callback, String uid, String taskid) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        params.put("taskid", taskid);
        Call<String> call = mainApi.doPointTask(params);
        ApiCall<BaseBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Parses the same LuckZListInfo type as getLuckList, but from getTreasureList.
     */
    public void getLuckZList(ResponseCallback<LuckZListInfo> callback, String uid) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        Call<String> call = mainApi.getTreasureList(params);
        ApiCall<LuckZListInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Posts unionid to getZminiGameList and parses DataListBean.
     */
    public void getDataListByUnion(ResponseCallback<DataListBean> callback, String uid) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        Call<String> call = mainApi.getZminiGameList(params);
        ApiCall<DataListBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Reads the treasure user list for one user.
     */
    public void getTreasureUsers(ResponseCallback<TreasureUserList> callback, String uid) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        Call<String> call = mainApi.getTreasureUserList(params);
        ApiCall<TreasureUserList> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * reportTask plus orgtype, with its own new nonce; attempts is sent as num.
     */
    public void reportTaskWithOrg(ResponseCallback<BaseBean> callback, String uid, String taskType, String attempts, String playtime, String orgtype) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        params.put("tasktype", taskType);
        params.put("num", attempts);
        params.put("isplay", playtime);
        params.put("orgtype", orgtype);
        params.put("nonce", GameUtils.generateNonce());
        Call<String> call = mainApi.doPoints(params);
        ApiCall<BaseBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Sends only the base parameters to getContact; the result is parsed as UserIdBean.
     */
    public void getUserId(ResponseCallback<UserIdBean> callback) {
        HashMap<String, String> params = commonParams();
        Call<String> call = mainApi.getContact(params);
        ApiCall<UserIdBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Sends type=get with the device identifier as phone_sign, and writes qudao_id again with the
     * value commonParams set. getMmSign uses the same endpoint with type=mm.
     */
    public void getPhoneSign(ResponseCallback<String> callback) {
        HashMap<String, String> params = commonParams();
        params.put("type", "get");
        params.put("phone_sign", GameUtils.getDeviceIdentifier(App.getContext()));
        params.put("qudao_id", Constants.getChannel());
        Call<String> call = mainApi.getNewUnkey(params);
        ApiCall<String> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * reportTaskWithOrg plus page under baoname; the nonce is put before isplay, but map order
     * does not affect the keys sent.
     */
    public void reportTaskWithPage(ResponseCallback<BaseBean> callback, String uid, String taskType, String attempts, String playtime, String orgtype, String page) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        params.put("tasktype", taskType);
        params.put("num", attempts);
        params.put("nonce", GameUtils.generateNonce());
        params.put("isplay", playtime);
        params.put("orgtype", orgtype);
        params.put("baoname", page);
        Call<String> call = mainApi.doPoints(params);
        ApiCall<BaseBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Every field is added after getUserMsg has received the map. packageName is sent under
     * gamename, headUrl under images and type under actiontype, along with the device identifier.
     */
    public void submitFeedback(ResponseCallback<UserIdBean> callback, String msg, String uid, String packageName, String game_id, String headUrl, String type) {
        HashMap<String, String> params = commonParams();
        Call<String> call = mainApi.getUserMsg(params);
        params.put("msg", msg);
        params.put("unionid", uid);
        params.put("phone_sign", GameUtils.getDeviceIdentifier(App.getContext()));
        params.put("gamename", packageName);
        params.put("gameid", game_id);
        params.put("images", headUrl);
        params.put("actiontype", type);
        ApiCall<UserIdBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * The argument named unio is sent under str and data under unio. The caller's time replaces
     * the timestamp from commonParams while mstr still encodes the original clock reading, so time
     * and mstr can disagree.
     */
    public void getMmSign(ResponseCallback<String> callback, String unio, String data, String time) {
        HashMap<String, String> params = commonParams();
        params.put("type", "mm");
        params.put("unio", data);
        params.put("phone_sign", GameUtils.getDeviceIdentifier(App.getContext()));
        params.put("qudao_id", Constants.getChannel());
        params.put("time", time);
        params.put("str", unio);
        Call<String> call = mainApi.getNewUnkey(params);
        ApiCall<String> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * dig is sent under type.
     */
    public void submitRecord(ResponseCallback<BaseBean> callback, String uid, String id, String dig) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        params.put("id", id);
        params.put("type", dig);
        Call<String> call = mainApi.getSquareNewDig(params);
        ApiCall<BaseBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * location and list_id are always put, even when null.
     */
    public void getLocationList(ResponseCallback<DataListBean> callback, String location, String list_id) {
        HashMap<String, String> params = commonParams();
        params.put("location", location);
        params.put("list_id", list_id);
        Call<String> call = mainApi.getNewLocation(params);
        ApiCall<DataListBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Produces the same four keys as commonParams; the start page, hot list, update-check and
     * tracking requests start from it.
     */
    private HashMap<String, String> defaultParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("version", "460");
        params.put("qudao_id", Constants.getChannel());
        long currentTimeMillis = System.currentTimeMillis();
        params.put("time", String.valueOf(currentTimeMillis));
        params.put("mstr", sign(currentTimeMillis));
        return params;
    }

    /**
     * Posts unionid to doScratchCard and parses ScrachBean.
     */
    public void getScratchInfo(ResponseCallback<ScrachBean> callback, String uid) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        Call<String> call = mainApi.doScratchCard(params);
        ApiCall<ScrachBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * One of several getModelsGame variants that each send mid and actiontype, both put after the
     * service has received the map; the variants differ only in endpoint.
     */
    public void getActionList(ResponseCallback<DataListBean> callback, String location, String list_id) {
        HashMap<String, String> params = commonParams();
        Call<String> call = mainApi.getModelsGame(params);
        params.put("mid", list_id);
        params.put("actiontype", location);
        ApiCall<DataListBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * name is sent under truename and idno under scode.
     */
    public void submitRealName(ResponseCallback<BaseBean> callback, String uid, String name, String idno) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        params.put("truename", name);
        params.put("scode", idno);
        Call<String> call = mainApi.getTrueUser(params);
        ApiCall<BaseBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * type is sent under day.
     */
    public void signDay(ResponseCallback<BaseBean> callback, String uid, String type) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        params.put("day", type);
        Call<String> call = mainApi.doSignLx(params);
        ApiCall<BaseBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Same keys as getActionList, sent to getModelsGame1.
     */
    public void getActionListAlt(ResponseCallback<DataListBean> callback, String location, String list_id) {
        HashMap<String, String> params = commonParams();
        Call<String> call = mainApi.getModelsGame1(params);
        params.put("mid", list_id);
        params.put("actiontype", location);
        ApiCall<DataListBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Looks up the union id for this device, sending its identifier under phone_sign.
     */
    public void getPhoneId(ResponseCallback<UserIdBean> callback) {
        HashMap<String, String> params = commonParams();
        params.put("phone_sign", GameUtils.getDeviceIdentifier(App.getContext()));
        Call<String> call = mainApi.getUserUnionId(params);
        ApiCall<UserIdBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Sends the card id together with unionid to doTrueScratchCard.
     */
    public void getScratchById(ResponseCallback<ScrachBean> callback, String uid, String id) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        params.put("id", id);
        Call<String> call = mainApi.doTrueScratchCard(params);
        ApiCall<ScrachBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Same keys as getActionList, sent to getModelsGame2.
     */
    public void getActionListByType(ResponseCallback<DataListBean> callback, String location, String list_id) {
        HashMap<String, String> params = commonParams();
        Call<String> call = mainApi.getModelsGame2(params);
        params.put("mid", list_id);
        params.put("actiontype", location);
        ApiCall<DataListBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Reads one message detail by id; the callback is typed for a String result.
     */
    public void getPidInfo(ResponseCallback<String> callback, String uid, String id) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        params.put("id", id);
        Call<String> call = mainApi.getUserMsgDetail(params);
        ApiCall<String> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * tasktype is fixed at "13", with a new nonce and the int position sent as text; payTask posts
     * the same tasktype to another endpoint.
     */
    public void reportPosition(ResponseCallback<BaseBean> callback, String uid, String num, int position) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        params.put("tasktype", "13");
        params.put("num", num);
        params.put("nonce", GameUtils.generateNonce());
        params.put("position", position + "");
        Call<String> call = mainApi.doVideoPoints(params);
        ApiCall<BaseBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Same keys as getActionList, sent to getModelsGame3.
     */
    public void getActionListByMid(ResponseCallback<DataListBean> callback, String location, String list_id) {
        HashMap<String, String> params = commonParams();
        Call<String> call = mainApi.getModelsGame3(params);
        params.put("mid", list_id);
        params.put("actiontype", location);
        ApiCall<DataListBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * isread is sent only when it is non-null.
     */
    public void getMessages(ResponseCallback<String> callback, String uid, String isread) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        if (isread != null) {
            params.put("isread", isread);
        }
        Call<String> call = mainApi.getUserMsgDot(params);
        ApiCall<String> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Posts unionid to doWatchVideoLeadPoints and parses WatchVideoBean.
     */
    public void getWatchVideoList(ResponseCallback<WatchVideoBean> callback, String uid) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        Call<String> call = mainApi.doWatchVideoLeadPoints(params);
        ApiCall<WatchVideoBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Same keys as getActionList, sent to getModelsGame4.
     */
    public void getActionListByAction(ResponseCallback<DataListBean> callback, String location, String list_id) {
        HashMap<String, String> params = commonParams();
        Call<String> call = mainApi.getModelsGame4(params);
        params.put("mid", list_id);
        params.put("actiontype", location);
        ApiCall<DataListBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * page is sent as its decimal string.
     */
    public void getUserMsgs(ResponseCallback<UserMsgListInfo> callback, String uid, int page) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        params.put("page", page + "");
        Call<String> call = mainApi.getUserMsgList(params);
        ApiCall<UserMsgListInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * ucode is sent under unio and paytype as text, with tasktype fixed at "13" and a new nonce.
     */
    public void payTask(ResponseCallback<BaseBean> callback, String uid, int position, String ucode, String num, int paytype) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        params.put("position", position + "");
        params.put("nonce", GameUtils.generateNonce());
        params.put("unio", ucode);
        params.put("num", num);
        params.put("tasktype", "13");
        params.put("paytype", paytype + "");
        Call<String> call = mainApi.doWatchVideoPoints(params);
        ApiCall<BaseBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Same keys as getActionList, sent to getModelsGame5.
     */
    public void getActionListForTask(ResponseCallback<DataListBean> callback, String location, String list_id) {
        HashMap<String, String> params = commonParams();
        Call<String> call = mainApi.getModelsGame5(params);
        params.put("mid", list_id);
        params.put("actiontype", location);
        ApiCall<DataListBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Sends the reply text with pid to getUserMsgReply; the callback is typed for a String result.
     */
    public void sendMessage(ResponseCallback<String> callback, String uid, String msg, String pid) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        params.put("msg", msg);
        params.put("pid", pid);
        Call<String> call = mainApi.getUserMsgReply(params);
        ApiCall<String> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Sends password, roomid and unionid to the room endpoint that updateRoom also uses, not to
     * the joinRoom service method that saveRoom calls.
     */
    public void joinRoom(ResponseCallback<BaseBean> callback, String pwd, String roomid, String uid) {
        HashMap<String, String> params = commonParams();
        params.put("password", pwd);
        params.put("roomid", roomid);
        params.put("unionid", uid);
        Call<String> call = mainApi.getRoomType(params);
        ApiCall<BaseBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Same keys as getActionList, sent to getModelsGame6.
     */
    public void getActionListForGame(ResponseCallback<DataListBean> callback, String location, String list_id) {
        HashMap<String, String> params = commonParams();
        Call<String> call = mainApi.getModelsGame6(params);
        params.put("mid", list_id);
        params.put("actiontype", location);
        ApiCall<DataListBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Reads the online list for one user.
     */
    public void getOnlineInfo(ResponseCallback<ZaixianBean> callback, String uid) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        Call<String> call = mainApi.getUserOnlineList(params);
        ApiCall<ZaixianBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Sends only roomid and isstart to the room endpoint.
     */
    public void updateRoomStatus(ResponseCallback<BaseBean> callback, String roomid, String isstart) {
        HashMap<String, String> params = commonParams();
        params.put("roomid", roomid);
        params.put("isstart", isstart);
        Call<String> call = mainApi.getRoomType(params);
        ApiCall<BaseBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Same keys as getActionList, sent to getModelsGame7.
     */
    public void getActionListForUser(ResponseCallback<DataListBean> callback, String location, String list_id) {
        HashMap<String, String> params = commonParams();
        Call<String> call = mainApi.getModelsGame7(params);
        params.put("mid", list_id);
        params.put("actiontype", location);
        ApiCall<DataListBean> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }

    /**
     * Plain form of the points query, built with commonParams and only unionid added.
     */
    public void getUserPoints(ResponseCallback<UserPointInfo> callback, String uid) {
        HashMap<String, String> params = commonParams();
        params.put("unionid", uid);
        Call<String> call = mainApi.getUserPoints(params);
        ApiCall<UserPointInfo> apiCall = new ApiCall<>(call);
        apiCall.call(callback);
    }
}
