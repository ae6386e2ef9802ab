package p3;

import com.telsafen.cartoon.model.BannerConf;
import com.telsafen.cartoon.model.CartoonConf;

/** The cartoon app's constants, and the values of its server config once the splash screen has loaded them. */
public final class Constants {
    /** Kuaishou placement ids: splash, interstitial, reward video. */
    public static final Long[] IDS = {4000000001L, 4000000002L, 4000000003L};

    /** The config server (a placeholder host, reached through the JVM proxy settings). */
    public static final String BASE_URL = "http://cartoon.api.example/";
    public static final String CONFIG_URL = BASE_URL + "api/config";
    public static final String AGREEMENT_URL = BASE_URL + "h5/agreement.html";
    public static final String PRIVACY_URL = BASE_URL + "h5/privacy.html";

    /** From the config: the page the cartoon reading starts at, the promoted app and the banner. */
    public static String mhStart;
    public static CartoonConf cartoon;
    public static BannerConf banner;

    private Constants() {
    }
}
