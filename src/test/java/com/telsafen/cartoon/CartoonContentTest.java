package com.telsafen.cartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.telsafen.cartoon.activity.ContentActivity;
import com.telsafen.cartoon.activity.H5Activity;
import com.telsafen.cartoon.activity.MainActivity;
import com.zallalio.fbagame.GameHost;
import com.zallalio.jieji.emu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import data.FileStore;
import prefs.AppPrefs;
import server.StandIns;

/** J30: the content page, the H5 pages, and a download from an H5 page through DownloadManager to the installer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class CartoonContentTest {
    @Test
    public void contentAndH5PagesAndDownload() throws Exception {
        MainActivity main = CartoonHost.boot();
        View screen = main.getWindow().getDecorView();
        // The channel tab starts behind the unlock mask, so the video must finish before its rows
        // can be tapped.
        GameHost.click(main, R.id.getVip);
        GameHost.waitFor(() -> main.findViewById(R.id.mask).getVisibility() == View.GONE);

        for (String channel : new String[]{"热血", "恋爱"}) {
            CartoonHost.tap(screen, channel);
            // Each channel row starts ContentActivity with the channel name as its title extra,
            // which the page shows as its title.
            ContentActivity content = GameHost.start(main, ContentActivity.class);
            assertEquals(channel, ((TextView) content.findViewById(R.id.pageTitle)).getText().toString());
            GameHost.click(content, R.id.refresh);
            assertEquals("暂无更多内容，请稍后再试", ShadowToast.getTextOfLatestToast());
            GameHost.click(content, R.id.back);
            assertTrue(content.isFinishing());
        }

        CartoonHost.tap(screen, "开始阅读");
        H5Activity start = GameHost.start(main, H5Activity.class);
        assertEquals(StandIns.baseUrl() + "/h5/cartoon/start.html", shadowOf((WebView) start.findViewById(R.id.webView)).getLastLoadedUrl());
        GameHost.click(start, R.id.back);
        assertTrue(start.isFinishing());

        // The channel page's banner opens the recommended page; its link answers with an APK, which the WebView
        // hands to the page's download listener.
        GameHost.tap(main.getSupportFragmentManager().findFragmentByTag("f1").requireView().findViewById(R.id.banner));
        H5Activity page = GameHost.start(main, H5Activity.class);
        String pageUrl = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(StandIns.baseUrl() + "/h5/cartoon/recommend.html", pageUrl);
        // The shadowed WebView only records the URL it was given, so the page is fetched directly;
        // the regex takes the first href ending in .apk.
        String html = new String(new URL(pageUrl).openStream().readAllBytes(), StandardCharsets.UTF_8);
        Matcher link = Pattern.compile("href=\"([^\"]+\\.apk)\"").matcher(html);
        assertTrue(html, link.find());
        HttpURLConnection answer = (HttpURLConnection) new URL(link.group(1)).openConnection();
        // A HEAD request supplies the headers a real WebView would pass to onDownloadStart without
        // fetching the APK body; the connection opens when the first header is read.
        answer.setRequestMethod("HEAD");
        shadowOf((WebView) page.findViewById(R.id.webView)).getDownloadListener().onDownloadStart(link.group(1),
                "Mozilla/5.0", answer.getHeaderField("Content-Disposition"), answer.getContentType(), answer.getContentLengthLong());
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());

        Application app = RuntimeEnvironment.getApplication();
        // download stores the enqueued id in FileStore.state, so this id names the request to
        // inspect.
        long id = FileStore.state.getValue().get();
        DownloadManager.Request request = shadowOf(app.getSystemService(DownloadManager.class)).getRequest(id);
        ShadowDownloadManager.ShadowRequest queued = shadowOf(request);
        assertEquals(link.group(1), queued.getUri().toString());
        assertEquals(FileStore.targetFile.getValue().getPath(), queued.getDestination().getPath());

        // A completion for a download the manager does not know opens nothing.
        shadowOf(app).clearNextStartedActivities();
        // An id 100 past the real one is unknown to the manager, so the receiver must start no
        // activity.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(app.getPackageName())
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 100));
        GameHost.idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        // completeDownload copies the file into place, marks the request successful and broadcasts
        // DOWNLOAD_COMPLETE with the real id.
        CartoonHost.completeDownload(id);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // openFile takes the FileProvider branch here, so the authority is the package name plus
        // ".cartoon.provider".
        assertEquals("content://com.zallalio.jieji.emu.cartoon.provider/downloads/download.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A completion starts exactly one activity, the installer.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(AppPrefs.storage().getStringSet("downloaded_urls", null).contains(link.group(1)));
        // The profile page hears of it and offers to install the recommended app.
        page.finish();
        CartoonHost.tab(main, 2);
        // The file on disk and its recorded URL now make the profile row offer install instead of
        // download.
        assertTrue(CartoonHost.texts(screen), CartoonHost.texts(screen).startsWith("我的 | 漫画大全  安装"));

        // Tapping the download's notification opens the same file.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED).setPackage(app.getPackageName()));
        GameHost.idle();
        // The notification click reopens the installer on the same content URI.
        assertEquals(install.getDataString(), shadowOf(app).getNextStartedActivity().getDataString());
    }
}
