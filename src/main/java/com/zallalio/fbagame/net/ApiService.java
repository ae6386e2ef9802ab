/*
 * Declares the app's HTTP endpoints as a Retrofit interface: RetrofitClient.createService builds a
 * proxy whose methods each map to one path under api/, resolved against the client's base URL.
 * Most are GETs that copy a caller-built parameter map into the query string; a few POST the map
 * as a form body or send a multipart file. Every method returns Call<String>, and since the client
 * registers only the scalars converter, the caller receives the raw response text and parses it
 * itself. A request is sent only when the caller executes or enqueues the returned Call.
 */
package com.zallalio.fbagame.net;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit reads each method's annotations when that method is first invoked, not when the proxy
 * is created, so a malformed annotation here surfaces as an exception on the first call of that
 * method.
 */
public interface ApiService {

    @GET("api/treasurebox")
    Call<String> getTreasureBox(@QueryMap Map<String,String> params);

    @GET("api/qudaotjlist")
    Call<String> getChannelStatList(@QueryMap Map<String,String> params);

    @GET("api/startgame")
    Call<String> startGame(@QueryMap Map<String,String> params);

    @GET("api/viplist")
    Call<String> getVipList(@QueryMap Map<String,String> params);


    @GET("api/usermsgd")
    Call<String> getUserMsgDetail(@QueryMap Map<String,String> params);

    /**
     * Declared with HashMap rather than Map, so callers must pass a HashMap; the query parameters
     * then follow HashMap iteration order, not the order they were put in.
     */
    @GET("api/recalllist")
    Call<String> getRecallList(@QueryMap HashMap<String,String> params);

    /**
     * api/modelsgame, modelsgame1 to modelsgame7, modelsgamemore and singlemodelsgame are separate
     * endpoints, each with its own method here.
     */
    @GET("api/modelsgame2")
    Call<String> getModelsGame2(@QueryMap Map<String,String> params);
    @GET("api/hotjiejidownlist")
    Call<String> getHotJiejiDownList(@QueryMap HashMap<String,String> params);
    @FormUrlEncoded
    @POST("api/updateuserinfo")
    Call<String> updateUserInfo(@FieldMap Map<String,String> params);
    @GET("api/issatisfy")
    Call<String> isSatisfy(@QueryMap Map<String,String> params);

    @GET("api/modelsgame5")
    Call<String> getModelsGame5(@QueryMap Map<String,String> params);

    /**
     * The paths api/pointdocachlist, api/pointcachlist and api/pointdocach differ only by a few
     * letters and are separate endpoints, so edits must match the exact string.
     */
    @GET("api/pointdocachlist")
    Call<String> getPointDoCacheList(@QueryMap Map<String,String> params);
    @GET("api/squareuserzt")
    Call<String> getSquareUserZt(@QueryMap Map<String,String> params);

    @GET("api/doapartredenvelopes")
    Call<String> doPartRedEnvelopes(@QueryMap Map<String,String> params);

    @GET("api/gamestartad")
    Call<String> getGameStartAd(@QueryMap Map<String,String> params);

    @GET("api/getmoniqi")
    Call<String> getMoniqi(@QueryMap Map<String,String> parmas);

    @GET("api/sendphone")
    Call<String> sendPhone(@QueryMap Map<String,String> parmas);



    @GET("api/newspecial")
    Call<String> getNewSpecial(@QueryMap Map<String,String> parmas);
    /**
     * The URL uses the literal path useronelinelist; the Java method name plays no part in the
     * request, so it can be renamed, while changing the path string changes which endpoint is hit.
     */
    @GET("api/useronelinelist")
    Call<String> getUserOnlineList(@QueryMap Map<String,String> parmas);

    @GET("api/getpointsinfo")
    Call<String> getPointsInfo(@QueryMap Map<String,String> parmas);

    /**
     * The fixed Content-Type header is attached only to this request; no other method here
     * declares headers.
     */
    @GET("api/gamerecom")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<String> getGameRecom(@QueryMap Map<String,String> parmas);

    @GET("api/modelsgame1")
    Call<String> getModelsGame1(@QueryMap Map<String,String> parmas);

    @GET("api/usermsgdot")
    Call<String> getUserMsgDot(@QueryMap Map<String,String> parmas);

    @GET("api/getuserpoints")
    Call<String> getUserPoints(@QueryMap Map<String,String> parmas);

    @GET("api/treasureuserlist")
    Call<String> getTreasureUserList(@QueryMap Map<String,String> parmas);

    @GET("api/newgetunkey")
    Call<String> getNewUnkey(@QueryMap Map<String,String> parmas);

    @Multipart
    @POST("api/updateuserinfo")
    Call<String> uploadUserInfo(@Query("type") String type,
                               @Part MultipartBody.Part file,
                               @Query("id") String id,
                               @Query("sign") String sign,
                               @Query("time") String time);

    /**
     * The body holds just that one file part and the URL carries no query parameters.
     */
    @Multipart
    @POST("api/uploadimg")
    Call<String> uploadImage(@Part MultipartBody.Part file);

    /**
     * api/phonebingwx and api/wxbingphone, used by bindWxPhone, are distinct paths with the same
     * words in reverse order.
     */
    @GET("api/phonebingwx")
    Call<String> bindPhoneWx(@QueryMap Map<String, String> params);

    @GET("api/qudaoplay")
    Call<String> playChannel(@QueryMap Map<String, String> params);

    /**
     * Separate from api/dotruescratchcard, which doTrueScratchCard calls.
     */
    @GET("api/doscratchcard")
    Call<String> doScratchCard(@QueryMap Map<String, String> params);

    @GET("api/usermsg")
    Call<String> getUserMsg(@QueryMap Map<String, String> params);

    @GET("api/gameusermsg")
    Call<String> getGameUserMsg(@QueryMap Map<String, String> params);

    @GET("api/tasklist")
    Call<String> getTaskList(@QueryMap Map<String, String> params);

    @GET("api/startpage")
    Call<String> getStartPage(@QueryMap HashMap<String, String> params);

    @GET("api/trueuser")
    Call<String> getTrueUser(@QueryMap Map<String, String> params);

    @GET("api/scrollbar")
    Call<String> getScrollBar(@QueryMap Map<String, String> params);

    @GET("api/squarelist")
    Call<String> getSquareList(@QueryMap Map<String, String> params);

    @GET("api/usenewsdel")
    Call<String> deleteUseNews(@QueryMap Map<String, String> params);

    @GET("api/newcsgamelist")
    Call<String> getNewCsGameList(@QueryMap Map<String, String> params);

    @GET("api/dozhuanpan")
    Call<String> doZhuanpan(@QueryMap Map<String, String> params);

    /**
     * POSTs the map as a form body to api/roomtype; getRoomTypeList hits the same path as a GET
     * with the map in the query string, so the server sees a different method and encoding.
     */
    @FormUrlEncoded
    @POST("api/roomtype")
    Call<String> getRoomType(@FieldMap Map<String, String> params);

    @GET("api/newrank")
    Call<String> getNewRank(@QueryMap Map<String, String> params);

    @GET("api/getinfolx")
    Call<String> getInfoLx(@QueryMap Map<String, String> params);

    @GET("api/getwinprizeflow")
    Call<String> getWinPrizeFlow(@QueryMap Map<String, String> params);

    @GET("api/gameusermsglist")
    Call<String> getGameUserMsgList(@QueryMap Map<String, String> params);

    @GET("api/iconav")
    Call<String> getIconAv(@QueryMap Map<String, String> params);

    @GET("api/invaliduid")
    Call<String> invalidUid(@QueryMap Map<String, String> params);

    @GET("api/getuserlogintime")
    Call<String> getUserLoginTime(@QueryMap Map<String, String> params);

    @GET("api/usernewsdot")
    Call<String> getUserNewsDot(@QueryMap Map<String, String> params);

    @GET("api/pointcachlist")
    Call<String> getPointCacheList(@QueryMap Map<String, String> params);

    @GET("api/squarenewdig")
    Call<String> getSquareNewDig(@QueryMap Map<String, String> params);

    @GET("api/modelsgame7")
    Call<String> getModelsGame7(@QueryMap Map<String, String> params);

    @GET("api/newsokey")
    Call<String> getNewsOkey(@QueryMap Map<String, String> params);

    @GET("api/getuserunionid")
    Call<String> getUserUnionId(@QueryMap Map<String, String> params);

    @GET("api/modelsgame4")
    Call<String> getModelsGame4(@QueryMap Map<String, String> params);

    @GET("api/recommendclass")
    Call<String> getRecommendClass(@QueryMap Map<String, String> params);

    @GET("api/zhuanpanlist")
    Call<String> getZhuanpanList(@QueryMap Map<String, String> params);

    @GET("api/roomlist/{id}")
    Call<String> getRoomList(@Path("id") String id, @QueryMap Map<String, String> params);

    @GET("api/getsignprize")
    Call<String> getSignPrize(@QueryMap Map<String, String> params);

    @GET("api/modelsgame")
    Call<String> getModelsGame(@QueryMap Map<String, String> params);

    @GET("api/custompage")
    Call<String> getCustomPage(@QueryMap Map<String, String> params);

    @GET("api/xiaoplay")
    Call<String> playXiao(@QueryMap Map<String, String> params);

    /**
     * Sends a single form field named oldnamelist carrying the given string; Retrofit omits a null
     * value, leaving an empty form body.
     */
    @FormUrlEncoded
    @POST("api/getoldnamelist")
    Call<String> getOldNameList(@Field("oldnamelist") String oldNames);

    @GET("api/squarenew")
    Call<String> getSquareNew(@QueryMap Map<String, String> params);

    @GET("api/dowatchvideoleadpoints")
    Call<String> doWatchVideoLeadPoints(@QueryMap Map<String, String> params);

    @GET("api/slideinfo")
    Call<String> getSlideInfo(@QueryMap HashMap<String, String> params);

    @GET("api/modelsgamemore")
    Call<String> getModelsGameMore(@QueryMap Map<String, String> params);

    @GET("api/dovip")
    Call<String> doVip(@QueryMap Map<String, String> params);

    @GET("api/updatehezi")
    Call<String> updateHezi(@QueryMap Map<String, String> params);

    @GET("api/singlemodelsgame")
    Call<String> getSingleModelsGame(@QueryMap Map<String, String> params);

    @GET("api/theylist")
    Call<String> getTheyList(@QueryMap HashMap<String, String> params);

    @GET("api/childhood")
    Call<String> getChildhood(@QueryMap HashMap<String, String> params);

    @GET("api/playgamelist")
    Call<String> getPlayGameList(@QueryMap Map<String, String> params);

    @GET("api/signtoplist")
    Call<String> getSignTopList(@QueryMap Map<String, String> params);

    /**
     * The request path is the literal ohterfloat, spelled differently from the method name; only
     * the annotation string decides which endpoint is called.
     */
    @GET("api/ohterfloat")
    Call<String> getOtherFloat(@QueryMap Map<String, String> params);

    @GET("api/modelsgame3")
    Call<String> getModelsGame3(@QueryMap Map<String, String> params);

    @GET("api/dotruescratchcard")
    Call<String> doTrueScratchCard(@QueryMap Map<String, String> params);

    @GET("api/newslist")
    Call<String> getNewsList(@QueryMap Map<String, String> params);

    @GET("api/wxbingphone")
    Call<String> bindWxPhone(@QueryMap Map<String, String> params);

    @GET("api/dowatchvideopoints")
    Call<String> doWatchVideoPoints(@QueryMap Map<String, String> params);

    @GET("api/wdjfast")
    Call<String> getWdjFast(@QueryMap Map<String, String> params);

    @GET("api/handupdatehezi")
    Call<String> handUpdateHezi(@QueryMap Map<String, String> params);

    @GET("api/newranknum")
    Call<String> getNewRankNum(@QueryMap Map<String, String> params);

    @GET("api/gamesearch")
    Call<String> searchGame(@QueryMap Map<String, String> params);

    @GET("api/treasurelist")
    Call<String> getTreasureList(@QueryMap Map<String, String> params);

    @GET("api/pointdocach")
    Call<String> getPointDoCache(@QueryMap Map<String, String> params);

    @GET("api/squareusermsg")
    Call<String> getSquareUserMsg(@QueryMap Map<String, String> params);

    @GET("api/zminigamelist")
    Call<String> getZminiGameList(@QueryMap Map<String, String> params);

    @GET("api/login")
    Call<String> login(@QueryMap Map<String, String> params);

    @GET("api/hotjiejiad")
    Call<String> getHotJiejiAd(@QueryMap HashMap<String, String> params);

    @GET("api/contact")
    Call<String> getContact(@QueryMap Map<String, String> params);

    @GET("api/hotweek")
    Call<String> getHotWeek(@QueryMap HashMap<String, String> params);

    @GET("api/newmodels")
    Call<String> getNewModels(@QueryMap Map<String, String> params);

    @GET("api/docachrain")
    Call<String> doCacheRain(@QueryMap Map<String, String> params);

    @GET("api/newspecialgame")
    Call<String> getNewSpecialGame(@QueryMap Map<String, String> params);

    /**
     * Joining and creating rooms both post the map as a form body rather than a query string, so
     * their values never appear in the URL.
     */
    @FormUrlEncoded
    @POST("api/joinroom")
    Call<String> joinRoom(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/createroom")
    Call<String> createRoom(@FieldMap Map<String, String> params);

    @GET("api/usershare")
    Call<String> getUserShare(@QueryMap Map<String, String> params);

    @GET("api/newlocation")
    Call<String> getNewLocation(@QueryMap Map<String, String> params);

    @GET("api/skillgame")
    Call<String> getSkillGame(@QueryMap Map<String, String> params);

    @GET("api/configonoff")
    Call<String> getConfigOnOff(@QueryMap Map<String, String> params);

    @GET("api/recommend")
    Call<String> getRecommend(@QueryMap Map<String, String> params);

    @GET("api/dotreasurelist")
    Call<String> getDoTreasureList(@QueryMap Map<String, String> params);

    @GET("api/dopoints")
    Call<String> doPoints(@QueryMap Map<String, String> params);

    @GET("api/golden")
    Call<String> getGolden(@QueryMap Map<String, String> params);

    @GET("api/cachlist")
    Call<String> getCacheList(@QueryMap Map<String, String> params);

    @GET("api/gameusermsgdig")
    Call<String> getGameUserMsgDig(@QueryMap Map<String, String> params);

    /**
     * Takes a single id query parameter instead of a map; a null id is dropped, giving a bare
     * api/getavatar request.
     */
    @GET("api/getavatar")
    Call<String> getAvatar(@Query("id") String id);

    /**
     * getHotJiejiTheyList, getHotJiejiTipsList and getNewHotJiejiDownList, like
     * getHotJiejiDownList and getHotJiejiAd, take a HashMap, so a value typed as plain Map will
     * not compile here.
     */
    @GET("api/hotjiejitheylist")
    Call<String> getHotJiejiTheyList(@QueryMap HashMap<String, String> params);

    @GET("api/hotjiejitipslist")
    Call<String> getHotJiejiTipsList(@QueryMap HashMap<String, String> params);

    @GET("api/newhotjiejinewdownlist")
    Call<String> getNewHotJiejiDownList(@QueryMap HashMap<String, String> params);

    @GET("api/modelsgame6")
    Call<String> getModelsGame6(@QueryMap Map<String, String> params);

    @GET("api/getcashinfo")
    Call<String> getCashInfo(@QueryMap Map<String, String> params);

    @GET("api/usermsglist")
    Call<String> getUserMsgList(@QueryMap Map<String, String> params);

    /**
     * Declared exactly like updateUserInfo, so both build the same form POST to
     * api/updateuserinfo.
     */
    @FormUrlEncoded
    @POST("api/updateuserinfo")
    Call<String> updateUserInfoForm(@FieldMap Map<String, String> params);

    @GET("api/dovideopoints")
    Call<String> doVideoPoints(@QueryMap Map<String, String> params);

    @GET("api/tagshow")
    Call<String> getTagShow(@QueryMap Map<String, String> params);

    @GET("api/roomtype")
    Call<String> getRoomTypeList(@QueryMap Map<String, String> params);

    @GET("api/treasureboxlist")
    Call<String> getTreasureBoxList(@QueryMap Map<String, String> params);

    @GET("api/usermsgreply")
    Call<String> getUserMsgReply(@QueryMap Map<String, String> params);

    @GET("api/presskey")
    Call<String> pressKey(@QueryMap Map<String, String> params);

    @GET("api/newgamedetail")
    Call<String> getNewGameDetail(@QueryMap Map<String, String> params);

    /**
     * Same api/recommendclass request as getRecommendClass; only the declared parameter type,
     * HashMap here, differs.
     */
    @GET("api/recommendclass")
    Call<String> getRecommendClassMap(@QueryMap HashMap<String, String> params);

    @GET("api/wxlogin")
    Call<String> wxLogin(@QueryMap Map<String, String> params);

    @GET("api/showvideoplay")
    Call<String> showVideoPlay(@QueryMap Map<String, String> params);

    @GET("api/squarenewlist")
    Call<String> getSquareNewList(@QueryMap Map<String, String> params);

    @GET("api/singlebao")
    Call<String> getSingleBao(@QueryMap Map<String, String> params);

    @GET("api/newgetmoniqi")
    Call<String> getNewMoniqi(@QueryMap Map<String, String> params);

    @GET("api/reguser")
    Call<String> regUser(@QueryMap Map<String, String> params);

    @GET("api/dosignlx")
    Call<String> doSignLx(@QueryMap Map<String, String> params);

    @GET("api/doapp")
    Call<String> doApp(@QueryMap Map<String, String> params);

    @GET("api/custominforecommend")
    Call<String> getCustomInfoRecommend(@QueryMap Map<String, String> params);

    @GET("api/newsearchkey")
    Call<String> searchNewsKey(@QueryMap Map<String, String> params);

    /**
     * As with every method here, the returned Call sends nothing until execute() or enqueue(), and
     * each Call runs once; retrying needs clone().
     */
    @GET("api/dopointtask")
    Call<String> doPointTask(@QueryMap Map<String, String> params);

}
