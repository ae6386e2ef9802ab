package i3;

import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.telsafen.cartoon.activity.H5Activity;

import util.AppUtils;

/** A download started from the H5 page goes to the DownloadManager; the receivers install it when done. */
public final class H5DownloadListener implements DownloadListener {
    private final H5Activity activity;

    public H5DownloadListener(H5Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        AppUtils.download(activity, url, URLUtil.guessFileName(url, contentDisposition, mimetype));
        Toast.makeText(activity, "开始下载", Toast.LENGTH_SHORT).show();
    }
}
