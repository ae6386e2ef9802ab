package prefs;

import android.content.SharedPreferences;

import com.telsafen.cartoon.MyApplication;

/** The cartoon app's stored settings (privacy consent, downloaded URLs). */
public final class AppPrefs {
    private AppPrefs() {
    }

    public static SharedPreferences storage() {
        return (SharedPreferences) MyApplication.settings.getValue();
    }
}
