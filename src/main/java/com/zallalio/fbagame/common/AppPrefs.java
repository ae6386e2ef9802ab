/*
 * Static accessors over one PrefsHelper store named "bidtools" that keeps app-wide strings and
 * flags: user identity, server hosts, cached screen data, per-game settings and first-run markers.
 * Every method first checks that the shared store exists; if it is null, setters do nothing and
 * getters fall back to a default, null or false in most cases. Several generic methods write
 * arbitrary caller keys into the same store, so their keys share one namespace with the named keys
 * below.
 */
package com.zallalio.fbagame.common;

import android.content.Context;
import android.support.annotation.Nullable;

import com.zallalio.fbagame.util.PrefsHelper;

/**
 * 保存应用程序中需要存储的信息类
 */
public class AppPrefs {
    /**
     * Name passed to PrefsHelper.InstanceCache; every method in the class reads and writes the
     * store obtained with it.
     */
    private static final String bidToolsFileName = "bidtools";

    /**
     * Fetched once when the class loads; the null checks in each method cover the case where this
     * lookup yields no store.
     */
    private static PrefsHelper storage=PrefsHelper.InstanceCache.getInstance(bidToolsFileName);

    private static final String uuidKey = "uuid"; // 用户UUID
    private static final String searchRecordKey = "search_record"; // 搜索记录
    private static final String updateKey = "update";
    private static final String homeRankKey = "home_rank"; // 首页排行
    private static final String rankAllKey = "rank_all"; // 排行总揽
    private static final String fbaClassifyDataKey = "fba_game_classify_data"; // FBA分类游戏数据
    private static final String classifyDataKey = "classify_data"; // 游戏分类数据
    private static final String gameHomeDataKey = "game_home_data";

    private static final String configTimeKey = "config_time";
    private static final String installTimeKey = "install_time"; // 安装时间
    private static final String hasOpenGameKey = "has_open_game"; // 是否开启过游戏
    private static final String hasStartedKey = "has_started"; // 是否已启动过

    private static final String baseHostKey = "base_host"; // 服务器地址
    private static final String dataBaseHostKey = "data_base_host"; // 数据服务器地址
    private static final String guidAdKey = "guid_ad";
    private static final String unionIdKey = "union_id"; // 唯一id
    private static final String phoneKey = "phone"; // 电话号码
    private static final String userInfoKey = "user_info"; // 用户信息
    private static final String privacyPolicyKey = "privacy_policy";

    private static final String speedUpKey = "speed_up";

    public static void setUuid(Context context, String code) {
        if (storage!=null){
            storage.putString(context,uuidKey,code);
        }
    }

    /**
     * Reads through getString2, as every string getter here does; null comes back when the store
     * is missing.
     */
    public static String getUuid(Context context) {
        if (storage!=null){
            return  storage.getString2(context,uuidKey);
        }

        return null;
    }


    /**
     * Writes under the caller's own key with no prefix, so a text equal to a named key such as
     * "uuid" reaches that same entry.
     */
    public static void putValue(Context context, String text,String code) {
        if (storage!=null){
            storage.putString(context,text,code);
        }

    }

    /**
     * Reads the raw, unprefixed key that putValue, setGameValue and setValueByUid all write.
     */
    public static String getEmuValue(Context context,String text) {
        if (storage!=null){
           return  storage.getString2(context,text);
        }

        return null;
    }
    /**
     * Mind the argument order: code is the key and text the value, the reverse of what putValue's
     * parameter names suggest.
     */
    public static void setGameValue(Context context,String code,String text) {
        if (storage!=null){
            storage.putString(context,code,text);
        }
    }

    public static String getGameValue(Context context,String code) {
        if (storage!=null){
          return  storage.getString2(context,code);
        }

        return null;
    }

    /**
     * The uid itself is the key; no prefix sets these entries apart from other keys in the store.
     */
    public static void setValueByUid(Context context,String uid,String value) {
        if (storage!=null){
            storage.putString(context,uid,value);
        }

    }

    public static String getValueByUid(Context context,String uid) {
        if (storage!=null){
          return  storage.getString2(context,uid);
        }
        return null;
    }

    /**
     * Sets the literal "auDown" key to true; the only way this class can set it back is setFlag
     * called with that same string.
     */
    public static void markAuDown(Context context) {
        if (storage!=null){
            storage.putBoolean(context,"auDown",true);
        }
    }

    public static boolean isAuDown(Context context) {
        if (storage!=null){
          return  storage.getBoolean2(context,"auDown");
        }
        return  false;
    }

    /**
     * The openid key is a literal rather than one of the constants above; setOpenid writes the
     * same string.
     */
    public static String getOpenid(Context context) {
        if (storage!=null){
          return  storage.getString2(context,"openid");
        }
        return  null;
    }

    public static void setOpenid(Context context, String code) {
        if (storage!=null){
            storage.putString(context,"openid",code);
        }
    }

    public static void setPhone(Context context, String code) {
        if (storage!=null){
            storage.putString(context,phoneKey,code);
        }
    }

    public static String getPhone(Context context) {
        if (storage!=null){
          return  storage.getString2(context,phoneKey);
        }
        return  null;
    }

    public static void setUserInfo(Context context, String code) {
        if (storage!=null){
            storage.putString(context,userInfoKey,code);
        }
    }

    public static String getUserInfo(Context context) {
        if (storage!=null){
          return  storage.getString2(context,userInfoKey);
        }

        return  null;
    }

    public static void setUnionId(Context context, String code) {
        if (storage!=null){
            storage.putString(context,unionIdKey,code);
        }
    }

    public static String getUnionId(Context context) {
        if (storage!=null){
            return  storage.getString2(context,unionIdKey);
        }
        return  null;
    }

    public static void setGuidAd(Context context, String code) {
        if (storage!=null){
            storage.putString(context,guidAdKey,code);
        }
    }

    public static String getGuidAd(Context context) {
        if (storage!=null){
           return  storage.getString2(context,guidAdKey);
        }

        return  null;
    }

    /**
     * The data server host is kept under its own key, apart from the base host.
     */
    public static void setDataBaseHost(Context context, String code) {
        if (storage!=null){
            storage.putString(context,dataBaseHostKey,code);
        }
    }

    public static String getDataBaseHost(Context context) {
        if (storage!=null){
           return  storage.getString2(context,dataBaseHostKey);
        }
        return  null;
    }

    public static void setBaseHost(Context context, String code) {
        if (storage!=null){
            storage.putString(context,baseHostKey,code);
        }

    }

    @Nullable
    public static String getBaseHost(Context context) {
        if (storage!=null){
           return  storage.getString2(context,baseHostKey);
        }

        return null;
    }

    /**
     * Install time is kept as a string, in whatever form the caller supplies.
     */
    public static void setInstallTime(Context context, String installTime) {
        if (storage!=null){
            storage.putString(context,installTimeKey,installTime);
        }
    }

    public static String getInstallTime(Context c) {
        if (storage!=null){
           return  storage.getString2(c,installTimeKey);
        }
        return null;
    }


    public static String getHomeRank(Context context) {
        if (storage!=null){
           return  storage.getString2(context,homeRankKey);
        }
        return null;
    }

    public static void setHomeRank(Context context, String str) {
        if (storage!=null){
            storage.putString(context,homeRankKey,str);
        }

    }

    public static String getUpdate(Context context) {
        if (storage!=null){
          return  storage.getString2(context, updateKey);
        }
        return null;
    }

    public static void setUpdate(Context context, String str) {
        if (storage!=null){
            storage.putString(context,updateKey, str);
        }
    }

    /**
     * Search records are held as one string under a single key, so any list structure is up to the
     * caller.
     */
    public static String getSearchRecord(Context context) {
        if (storage!=null){
           return  storage.getString2(context,searchRecordKey);
        }

        return null;
    }

    public static void setSearchRecord(Context context, String str) {
        if (storage!=null){
            storage.putString(context,searchRecordKey, str);
        }
    }
    /**
     * The default content sits under an empty key, which getDefaultContent reads back.
     */
    public static void setDefaultContent(Context context, String str) {
        if (storage!=null){
            storage.putString(context,"", str);
        }
    }

    public static String getDefaultContent(Context context) {
        if (storage!=null){
          return  storage.getString2(context,"");
        }
        return null;
    }

    public static String getRankAll(Context context) {
        if (storage!=null){
           return  storage.getString2(context,rankAllKey);
        }
        return null;
    }

    public static void setRankAll(Context context, String value) {
        if (storage!=null){
            storage.putString(context,rankAllKey, value);
        }
    }

    public static String getClassifyData(Context context) {
        if (storage!=null){
           return  storage.getString2(context,classifyDataKey);
        }
        return null;
    }

    public static void setClassifyData(Context context, String value) {
        if (storage!=null){
            storage.putString(context,classifyDataKey, value);
        }
    }

    public static String getFbaGameClassifyData(Context context) {
        if (storage!=null){
           return  storage.getString2(context,fbaClassifyDataKey);
        }
        return null;
    }

    public static void setFbaGameClassifyData(Context context, String value) {
        if (storage!=null){
            storage.putString(context,fbaClassifyDataKey,value);
        }
    }

    /**
     * Per-game entries: the key is "fangxiang" followed by gid, so gid "12" gives "fangxiang12",
     * and a null gid gives "fangxiangnull" by string concatenation.
     */
    public static void setFangxiangKey(Context context,String gid,  String key) {
        if (storage!=null){
            storage.putString(context,"fangxiang" + gid,key);
        }
    }

    public static String getFangxiangKey(Context context, String gid) {
        if (storage!=null){
            return  storage.getString2(context,"fangxiang" + gid);
        }
        return  null;
    }

    /**
     * Same scheme with the prefix "key": gid "12" is stored under "key12", which setValueByUid
     * with uid "key12" would also reach.
     */
    public static void setGameKey(Context context,String gid,  String key) {
        if (storage!=null){
            storage.putString(context,"key" + gid,key);
        }
    }

    public static String getGameKey(Context context, String gid) {
        if (storage!=null){
            return  storage.getString2(context,"key" + gid);
        }
        return  null;
    }

    /**
     * Generic boolean flag under any caller key, read back by isFlagSet.
     */
    public static void setFlag(Context context,String key, boolean value) {
        if (storage!=null){
            storage.putBoolean(context,key,value);
        }
    }

    /**
     * Unlike the other boolean getters, this one returns true, not false, when the store is
     * missing.
     */
    public static boolean isFlagSet(Context context, String flag) {
        if (storage!=null){
            return  storage.getBoolean2(context,flag);
        }
        return  true;
    }
    /**
     * Falls back to an empty string rather than null when the store is missing.
     */
    public static String getStartGameState(Context context) {
        if (storage!=null){
          return  storage.getString2(context,"start_game_state");
        }
        return "";
    }

    public static void setStartGameState(Context context,String value) {
        if (storage!=null){
            storage.putString(context,"start_game_state",value);
        }
    }

    /**
     * Keys get the prefix "float-"; since the other pair uses "float-other-", key "other-a" here
     * lands on the same entry as key "a" there.
     */
    public static String getFloatValue(Context context, String key) {
        if (storage!=null){
            return  storage.getString2(context,"float-" + key);
        }
        return  null;
    }

    public static void setFloatValue(Context context, String key, String value) {
        if (storage!=null){
            storage.putString(context,"float-" + key, value);
        }
    }

    public static String getFloatOtherValue(Context context, String key) {
        if (storage!=null){
            return  storage.getString2(context,"float-other-" + key);
        }
        return  null;
    }

    /**
     * Key "a" is stored as "float-other-a".
     */
    public static void setFloatOtherValue(Context context, String key, String value) {
        if (storage!=null){
            storage.putString(context,"float-other-" + key, value);
        }
    }

    /**
     * setHasStarted and hasStarted share hasStartedKey; with no store, hasStarted reports false.
     */
    public static void setHasStarted(Context context, boolean value) {
        if (storage!=null){
            storage.putBoolean(context,hasStartedKey, value);
        }
    }

    public static boolean hasStarted(Context context) {
        if (storage!=null){
          return  storage.getBoolean2(context,hasStartedKey);
        }
        return  false;
    }

    /**
     * Returns false when the store is missing, so the policy counts as not accepted until
     * acceptPrivacyPolicy has written true.
     */
    public static boolean isPrivacyPolicyAccepted(Context context) {
        if (storage!=null){
            return  storage.getBoolean2(context,privacyPolicyKey);
        }
        return  false;
    }

    /**
     * Only ever writes true; no method here resets this key, though setFlag with the string
     * "privacy_policy" would reach it.
     */
    public static void acceptPrivacyPolicy(Context context) {
        if (storage!=null){
            storage.putBoolean(context,privacyPolicyKey, true);
        }
    }

    public static void setHasOpenGame(Context context, boolean value){
        if (storage!=null){
            storage.putBoolean(context,hasOpenGameKey, value);
        }
    }

    /**
     * Shares hasOpenGameKey with setHasOpenGame; false when the store is missing.
     */
    public static boolean hasOpenGame(Context context) {
        if (storage!=null){
          return  storage.getBoolean2(context,hasOpenGameKey);
        }
        return  false;
    }
    /**
     * The head image URL uses a literal key that getImageHeadUrl reads with the same string.
     */
    public static void setImageHeadUrl(Context context, String url) {
        if (storage!=null){
            storage.putString(context,"image_head_url", url);
        }
    }

    public static String getImageHeadUrl(Context context) {
        if (storage!=null){
            return  storage.getString2(context,"image_head_url");
        }
        return  null;
    }
}
