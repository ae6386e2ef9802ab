/*
 * Provides the default SharedPreferences of MyApplication.instance as a Function0; DEFAULT is the
 * single shared instance, and each invoke asks PreferenceManager again.
 */
package h3;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telsafen.cartoon.MyApplication;

import kotlin.jvm.functions.Function0;

/** Makes MyApplication.settings: the app's default SharedPreferences. */
public final class DefaultConfig implements Function0<SharedPreferences> {
    public static final DefaultConfig DEFAULT = new DefaultConfig();

    @Override
    public final SharedPreferences invoke() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.instance);
    }
}
