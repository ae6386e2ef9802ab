package l3;

import android.app.ProgressDialog;
import android.content.Context;

/** Shown below API 24 while the image loads and is set as the home-screen wallpaper (the only choice there). */
public final class FallbackDialog extends ProgressDialog {
    public FallbackDialog(Context context) {
        super(context);
        setMessage("正在设置桌面壁纸…");
        setCancelable(false);
    }
}
