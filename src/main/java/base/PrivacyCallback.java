package base;

import com.telsafen.cartoon.activity.SplashActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import prefs.AppPrefs;

/**
 * The privacy dialog's answers on the splash screen: 0 agrees (stored, then the start goes on), 1 declines
 * (the app closes).
 */
public final class PrivacyCallback implements Function0<Unit> {
    private final SplashActivity activity;
    private final int id;

    public PrivacyCallback(SplashActivity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public Unit invoke() {
        if (id == 0) {
            AppPrefs.storage().edit().putBoolean("privacy_policy", true).apply();
            activity.checkNetworkAndStart();
        } else {
            activity.finish();
        }
        return Unit.INSTANCE;
    }
}
