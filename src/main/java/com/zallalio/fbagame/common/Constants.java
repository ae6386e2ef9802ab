/*
 * Holds process-wide settings as public static fields: mutable values that other code assigns and
 * reads at run time, and final path strings built by joining ROOT_DIR with File.separator. Each
 * emulator platform gets three path levels: a folder under ROOT_DIR, a hidden ".lib" folder inside
 * it, and that same folder with a trailing separator so a file name can be appended directly. Two
 * helpers map square topic names to catids and back by position in TAG_ARR. The getChannel
 * overloads hand off to ChannelReader, using either the application context or a given Activity.
 */
package com.zallalio.fbagame.common;

import android.app.Activity;
import android.os.Environment;

import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.model.CustomRecommendBean;
import com.zallalio.fbagame.util.ChannelReader;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 全局配置：服务器地址、开关和金币数等。大部分字段在启动时由服务器配置
 * (api/configonoff、api/qudaoplay) 填写。
 */
public class Constants {

    /**
     * 接口服务器地址，无结尾的"/"。GuideActivity 启动时按可达性改写。
     */
    public static String URL_BASE_HOST = "http://api.primary.example";

    /**
     * 从apk末尾读出的游戏id (ChannelReader)
     */
    public static String GAME_ID;

    /**
     * 广告类型：1 穿山甲，3 快手
     */
    public static int SHOW_TYPE = 1;
    /**
     * 快手广告位：激励视频 / 信息流 / 开屏
     */
    public static String VERTICAL = "0";
    public static String NEWINFO = "0";
    public static String START_PAGE = "0";
    /**
     * No initializer, so BANNER stays null until something assigns it; readers must handle null.
     */
    public static String BANNER;

    /**
     * An int with no initializer, so it reads 0 until assigned.
     */
    public static int DOWNLOAD_RATE;
    /**
     * 官方活动开关，"1" 为开
     */
    public static String OFFICIAL_ACTIVITY;
    /**
     * 首页标签，逗号分隔
     */
    public static String MAIN_PAGE;
    /**
     * Both stay null until assigned.
     */
    public static String gzurl;
    public static String guize;
    /**
     * 支付开关 "0"/"1"
     */
    public static String isAliPay = "0";
    /**
     * Starts as "0", the same default as isAliPay.
     */
    public static String isWxPay = "0";

    /**
     * 联机服务器 (配置 SERVERS: ip, port, wsip, wsport)：N2N supernode 与 socket.io 服务
     */
    public static String SERVICE;
    /**
     * The four server fields are null until assigned; the port values are strings, so any numeric
     * use needs parsing first.
     */
    public static String SERVICE_PORT;
    public static String WSIP;
    public static String WSPORT;

    /**
     * 金币数 (配置 POINT: playgame, useroneline, treasure)
     */
    public static int PLAY_GAME;
    /**
     * The coin amounts are ints with no initializer, so each reads 0 until the configuration fills
     * it.
     */
    public static int USER_ONELINE;
    public static int TREASURE;

    /**
     * Starts as an empty string rather than null, unlike most String fields here, so it can be
     * read without a null check.
     */
    public static String START_FLAGS = "";
    /**
     * 自动下载的游戏包名
     */
    public static String AU_DOWN_GAME;

    /**
     * Three independent fields with no link in this class; nothing here keeps the two dates in
     * step with VIP_DISCOUNT, and all three are null until set.
     */
    public static CustomRecommendBean.VipDiscount VIP_DISCOUNT;
    public static Date VIP_DISCOUNT_START_DATE;
    public static Date VIP_DISCOUNT_END_DATE;

    /**
     * CryptoUtil 签名用的key
     */
    public static String UN_KEY = "UN_KEY_HERE";

    /**
     * A bare relative folder name; HEAD_ICON_DIC prefixes it with the external storage path, but
     * the ROOT_DIR_EMU_* paths below do not, so they are relative and need a base directory in
     * front before use.
     */
    public static final String ROOT_DIR = "OEM_jieji_game";
    /**
     * 头像裁剪文件目录
     */
    public static final String HEAD_ICON_DIC = Environment.getExternalStorageDirectory().getPath()
            + File.separator + ROOT_DIR + File.separator + "head";

    /**
     * 广场话题，catid 为下标加一
     */
    public static List<String> TAG_ARR = Arrays.asList("大杂烩", "攻略", "问答", "拳皇茶话会", "街机晒图",
            "小霸王茶话会", "记录美好生活", "找个人PK", "今日打卡");

    /**
     * 外部存储下的目录：ROM 目录、模拟器库目录 (_LIB)，及库文件路径前缀 (_LIB_SO，后接文件名)
     */
    public static final String ROOT_DIR_EMU_FLAT = ROOT_DIR;
    /**
     * With "/" as separator this is "OEM_jieji_game/", ready for a file name to be appended.
     */
    public static final String ROOT_DIR_EMU_SUPPORT = ROOT_DIR + File.separator;
    /**
     * Both XML paths sit directly inside ROOT_DIR and are relative like the folders below.
     */
    public static final String ROOT_DIR_XML_SINGLE = ROOT_DIR + File.separator + "single.xml";
    public static final String ROOT_DIR_XML_ERROR = ROOT_DIR + File.separator + "error.xml";

    /**
     * One folder per emulator platform, directly under ROOT_DIR.
     */
    public static final String ROOT_DIR_EMU_GBA = ROOT_DIR + File.separator + "gba";
    public static final String ROOT_DIR_EMU_NDS = ROOT_DIR + File.separator + "nds";
    public static final String ROOT_DIR_EMU_N64 = ROOT_DIR + File.separator + "n64";
    public static final String ROOT_DIR_EMU_FC = ROOT_DIR + File.separator + "fc";
    public static final String ROOT_DIR_EMU_GBC = ROOT_DIR + File.separator + "gbc";
    public static final String ROOT_DIR_EMU_FBA = ROOT_DIR + File.separator + "fba";
    public static final String ROOT_DIR_EMU_MAME = ROOT_DIR + File.separator + "mame";
    public static final String ROOT_DIR_EMU_PSP = ROOT_DIR + File.separator + "psp";
    public static final String ROOT_DIR_EMU_SFC = ROOT_DIR + File.separator + "sfc";
    public static final String ROOT_DIR_EMU_MD = ROOT_DIR + File.separator + "md";

    /**
     * The leading dot makes each ".lib" folder hidden on Unix-style listings.
     */
    public static final String ROOT_DIR_EMU_GBA_LIB = ROOT_DIR_EMU_GBA + File.separator + ".lib";
    public static final String ROOT_DIR_EMU_NDS_LIB = ROOT_DIR_EMU_NDS + File.separator + ".lib";
    public static final String ROOT_DIR_EMU_N64_LIB = ROOT_DIR_EMU_N64 + File.separator + ".lib";
    public static final String ROOT_DIR_EMU_FC_LIB = ROOT_DIR_EMU_FC + File.separator + ".lib";
    public static final String ROOT_DIR_EMU_GBC_LIB = ROOT_DIR_EMU_GBC + File.separator + ".lib";
    public static final String ROOT_DIR_EMU_FBA_LIB = ROOT_DIR_EMU_FBA + File.separator + ".lib";
    public static final String ROOT_DIR_EMU_MAME_LIB = ROOT_DIR_EMU_MAME + File.separator + ".lib";
    public static final String ROOT_DIR_EMU_PSP_LIB = ROOT_DIR_EMU_PSP + File.separator + ".lib";
    public static final String ROOT_DIR_EMU_SFC_LIB = ROOT_DIR_EMU_SFC + File.separator + ".lib";
    public static final String ROOT_DIR_EMU_MD_LIB = ROOT_DIR_EMU_MD + File.separator + ".lib";

    /**
     * Same as the _LIB paths plus a trailing separator: with "/" as separator,
     * ROOT_DIR_EMU_GBA_LIB_SO + "x.so" gives "OEM_jieji_game/gba/.lib/x.so".
     */
    public static final String ROOT_DIR_EMU_GBA_LIB_SO = ROOT_DIR_EMU_GBA_LIB + File.separator;
    public static final String ROOT_DIR_EMU_NDS_LIB_SO = ROOT_DIR_EMU_NDS_LIB + File.separator;
    public static final String ROOT_DIR_EMU_N64_LIB_SO = ROOT_DIR_EMU_N64_LIB + File.separator;
    public static final String ROOT_DIR_EMU_FC_LIB_SO = ROOT_DIR_EMU_FC_LIB + File.separator;
    public static final String ROOT_DIR_EMU_GBC_LIB_SO = ROOT_DIR_EMU_GBC_LIB + File.separator;
    public static final String ROOT_DIR_EMU_FBA_LIB_SO = ROOT_DIR_EMU_FBA_LIB + File.separator;
    public static final String ROOT_DIR_EMU_MAME_LIB_SO = ROOT_DIR_EMU_MAME_LIB + File.separator;
    public static final String ROOT_DIR_EMU_PSP_LIB_SO = ROOT_DIR_EMU_PSP_LIB + File.separator;
    public static final String ROOT_DIR_EMU_SFC_LIB_SO = ROOT_DIR_EMU_SFC_LIB + File.separator;
    public static final String ROOT_DIR_EMU_MD_LIB_SO = ROOT_DIR_EMU_MD_LIB + File.separator;

    /**
     * 渠道号 (qudao_id)
     */
    public static String getChannel() {
        // Uses the application context from App, so it can be called where no Activity is at hand.
        return ChannelReader.getChannel(App.getContext());
    }

    /**
     * Same lookup, but reads through the given Activity instead of the application context.
     */
    public static String getChannel(Activity activity) {
        return ChannelReader.getChannel(activity);
    }

    /**
     * 话题名转 catid，未知话题返回 null
     */
    public static String getCatIdByTag(String tag) {
        // indexOf compares with equals and returns the first match, or -1 for an unknown or null
        // tag. TAG_ARR comes from Arrays.asList, so set() works but add or remove throws
        // UnsupportedOperationException, and reordering it would change every catid.
        int index = TAG_ARR.indexOf(tag);
        // Example: "攻略" sits at index 1, so its catid is "2"; -1 becomes null.
        return index < 0 ? null : String.valueOf(index + 1);
    }

    /**
     * catid 转话题名，未知 catid 返回 null
     */
    public static String getTagByCatId(String catId) {
        try {
            // parseInt throws NumberFormatException for null, empty or non-numeric input, and the
            // catch turns that into null.
            int index = Integer.parseInt(catId) - 1;
            // Examples with the nine topics: "2" gives index 1, "攻略"; "0" gives -1 and "10" gives
            // 9, both out of range, so both return null.
            return index >= 0 && index < TAG_ARR.size() ? TAG_ARR.get(index) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
