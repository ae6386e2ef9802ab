package i3;

import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;

import com.telsafen.cartoon.activity.MainActivity;

/** Back on the main screen: the first press warns, a second one within two seconds closes the app. */
public final class BackCallback extends OnBackPressedCallback {
    private final MainActivity activity;
    private long lastPress;

    public BackCallback(MainActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        long now = System.currentTimeMillis();
        if (now - lastPress < 2000) {
            activity.finish();
        } else {
            lastPress = now;
            Toast.makeText(activity, "再按一次退出", Toast.LENGTH_SHORT).show();
        }
    }
}
