/*
 * Fetches SDK settings from a server and hands them to a SettingsCallback, falling back to locally
 * stored settings when no network is available or the request fails. requestIfDue throttles
 * requests to one per ten minutes, records the request time in a static counter and, when
 * broadcasts are enabled, sends that time to other receivers in the same package so their copies
 * of the throttle stay in step. run builds a device and app JSON body, optionally encrypts it,
 * posts it, and decrypts the reply when it says it is encrypted. It then checks the reply's header
 * signature, applies the settings and marks the SDK initialized after the first success.
 * ConfigReceiver consumes the two broadcast types: type 1 carries a fetch time and type 2 asks for
 * a reload of local settings.
 */
package com.bytedance.sdk.openadsdk.core.settings;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import common.framework.core.net.http.HttpCall;
import common.framework.core.net.http.HttpResponse;
import common.framework.core.net.http.request.BaseRequest;
import common.framework.core.net.http.request.PostRequest;
import common.framework.core.net.task.NamedRunnable;
import common.framework.core.net.task.TaskExecutor;

import com.bytedance.JProtect;
import com.bytedance.sdk.component.net.base.HeaderKeys;
import com.bytedance.sdk.component.net.base.NetKeys;
import com.bytedance.sdk.component.utils.CryptoUtils;
import com.bytedance.sdk.component.utils.DigestUtils;
import com.bytedance.sdk.component.utils.FileUtils;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.utils.NetworkStateUtils;
import com.bytedance.sdk.openadsdk.core.AdConstants;
import com.bytedance.sdk.openadsdk.core.AdConfigHolder;
import com.bytedance.sdk.openadsdk.core.ServiceUtils;
import com.bytedance.sdk.openadsdk.core.UserInfoHolder;
import com.bytedance.sdk.openadsdk.core.AdSdkContext;
import com.bytedance.sdk.openadsdk.core.app.AppInfoProvider;
import com.bytedance.sdk.openadsdk.core.constants.EventKeys;
import com.bytedance.sdk.openadsdk.core.constants.RequestKeys;
import com.bytedance.sdk.openadsdk.core.constants.StringKeys;
import com.bytedance.sdk.openadsdk.core.globals.ResponseKeys;
import com.bytedance.sdk.openadsdk.core.request.AdRequestManager;
import com.bytedance.sdk.openadsdk.core.stats.AdStatsManager;
import com.bytedance.sdk.openadsdk.core.switches.AdSwitches;
import com.bytedance.sdk.openadsdk.core.device.DeviceIdProvider;
import com.bytedance.sdk.openadsdk.core.device.DeviceInfo;
import com.bytedance.sdk.openadsdk.core.device.NetworkUtils;
import com.bytedance.sdk.openadsdk.core.utility.crypto.HashUtils;
import com.bytedance.sdk.openadsdk.monitor.AdEventReporter;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton runnable: the same instance is queued for every fetch, so run must not depend on
 * per-call state.
 */
public class SettingsFetcher extends NamedRunnable {
   private final Context context;
  private final SettingsCallback callback;
  // time of the last settings request, shared with other processes by broadcast
  private static final AtomicLong lastFetchTime = new AtomicLong(0L);
  /**
   * When true, the request body is replaced by CryptoUtils.encrypt output before sending.
   */
  private static boolean encryptEnabled = true;
  @SuppressLint("StaticFieldLeak")
  private static volatile SettingsFetcher instance;
   /**
    * Set once, after the first response whose settings were applied without throwing.
    */
   private static volatile boolean initialized = false;

  private SettingsFetcher(SettingsCallback sdkInitCallback) {
      super(StringKeys.decode(""));
      // A null argument falls back to the SDK-wide settings callback; because of the singleton,
      // callbacks passed to later getInstance calls are ignored.
      this.callback = sdkInitCallback == null ? AdSdkContext.getSettingsCallback() : sdkInitCallback;
      this.context = AdSdkContext.getContext();
      if (AdSwitches.isBroadcastEnabled()) {
         try {
            IntentFilter filter = new IntentFilter(EventKeys.decode(""));
            // The receiver is registered with a permission and the service handler, so onReceive
            // runs on that handler's thread; if registration throws, this process simply gets no
            // broadcast updates.
            this.context.registerReceiver(new ConfigReceiver(), filter, NetworkUtils.getBroadcastPermission(), ServiceUtils.getHandler());
         } catch (Throwable ignored) {
         }
      }

   }

   /**
    * Only the first caller's callback is used; later calls return the existing instance unchanged.
    */
   public static SettingsFetcher getInstance(SettingsCallback setting) {
      if (instance == null) {
         synchronized(SettingsFetcher.class) {
            if (instance == null) {
               instance = new SettingsFetcher(setting);
            }
         }
      }

      return instance;
   }

   private JSONObject maybeEncrypt(JSONObject data) {
      return !encryptEnabled ? data : CryptoUtils.encrypt(data);
   }

   /**
    * Tells other receivers in the package when a fetch started so they skip their own fetch for
    * the same window.
    */
   public static void broadcastTime(long time) {
      // Non-positive times are not sent, and nothing happens when the SDK context is not set yet.
      if (time > 0L) {
         if (AdSdkContext.getContext() != null) {
            try {
               Intent broadCastIntent = new Intent();
               broadCastIntent.setPackage(NetworkUtils.getPackageName());
               broadCastIntent.setAction(EventKeys.decode(""));
               // Extra value 1 marks this as a fetch-time message; ConfigReceiver reads the time
               // from the second extra.
               broadCastIntent.putExtra(EventKeys.decode(""), 1);
               broadCastIntent.putExtra(EventKeys.decode(""), time);
               AdSdkContext.getContext().sendBroadcast(broadCastIntent, NetworkUtils.getBroadcastPermission());
            } catch (Throwable ignored) {
            }

         }
      }
   }

   // Applies the verify state from the response headers only when their signature matches the body.
   private void handleVerifyResult(String response, Map<String, String> headers) {
      // Default result 1 is recorded whenever the body is empty, headers are absent, a header
      // fails to parse or the signature does not match.
      int verify = 1;

      try {
         if (!TextUtils.isEmpty(response) && headers != null) {
            // A missing state or time header makes valueOf throw, which the catch turns into the
            // default result.
            int state = Integer.valueOf(headers.get(HeaderKeys.Decoder.decode("")));
            long t = Long.valueOf(headers.get(HeaderKeys.Decoder.decode("")));
            String raw = headers.get(HeaderKeys.Decoder.decode(""));
            // String concatenation, e.g. body "{}", state 2 and time 50 give "{}250", whose hash
            // must equal the signature header ignoring case.
            String content = response + state + t;
            String str = HashUtils.hash(content);
            if (str != null && str.equalsIgnoreCase(raw)) {
               verify = state;
            }
         }
      } catch (Throwable ignored) {
      }

      SettingsState.setVerifyResult(verify);
   }

   /**
    * Removes one shared-preferences file from the app's shared-preferences directory if it exists,
    * swallowing every error.
    */
   public static void clearLegacyPrefs() {
      try {
         Context context = AdSdkContext.getContext();
         File parent;
         // API 24 added Context.getDataDir; older versions reach the data directory as the
         // grandparent of a database path (databases/name goes up to databases, then up to the
         // data directory).
         if (Build.VERSION.SDK_INT >= 24) {
            parent = new File(context.getDataDir(), StringKeys.decode(""));
         } else {
            String str = HeaderKeys.Decoder.decode("");
            File databasePath = context.getDatabasePath(str);
            File dataPath = databasePath.getParentFile().getParentFile();
            parent = new File(dataPath, HeaderKeys.Decoder.decode(""));
         }

         File file = new File(parent, HeaderKeys.Decoder.decode(""));
         if (file.exists() && file.isFile()) {
            // The file name minus a fixed substring is the preferences name that the Context
            // methods expect.
            String name = file.getName().replace(StringKeys.decode(""), "");
            if (Build.VERSION.SDK_INT >= 24) {
               context.deleteSharedPreferences(name);
            } else {
               // Before API 24 there is no deleteSharedPreferences, so the contents are cleared
               // and the file is deleted by hand.
               context.getSharedPreferences(name, 0).edit().clear().apply();
               FileUtils.delete(file);
            }
         }
      } catch (Throwable ignored) {
      }

   }

   /**
    * Extra value 2 asks receivers to reload their locally stored settings after this process
    * applied new ones.
    */
   public static void broadcastRefresh() {
      if (AdSdkContext.getContext() != null) {
         try {
            Intent broadcastIntent = new Intent();
            broadcastIntent.setPackage(NetworkUtils.getPackageName());
            broadcastIntent.setAction(EventKeys.decode(""));
            broadcastIntent.putExtra(EventKeys.decode(""), 2);
            AdSdkContext.getContext().sendBroadcast(broadcastIntent, NetworkUtils.getPackageName() + EventKeys.decode(""));
         } catch (Throwable ignored) {
         }

      }
   }

   public static boolean isInitialized() {
      return initialized;
   }

   /**
    * Both requestIfDue and run skip all work while no app id is set.
    */
   private boolean isIdEmpty() {
      return TextUtils.isEmpty(UserInfoHolder.getInstance().getAppId());
   }

   /**
    * Fills the body field by field; an exception stops the filling and the partial object is still
    * returned, never null.
    */
   @Keep
   @JProtect
   @NonNull
   private JSONObject buildRequestBody() {
      JSONObject jsonObject = new JSONObject();

      try {
         jsonObject.put(RequestKeys.Decoder.decode(""), DeviceInfo.getIdentifier(true));
         jsonObject.put(RequestKeys.Decoder.decode(""), DeviceIdProvider.getDeviceId());
         jsonObject.put(RequestKeys.Decoder.decode(""), Build.MODEL);
         jsonObject.put(RequestKeys.Decoder.decode(""), NetworkStateUtils.getNetworkType(this.context));
         jsonObject.put(RequestKeys.Decoder.decode(""), 1);
         jsonObject.put(RequestKeys.Decoder.decode(""), 0);
         jsonObject.put(RequestKeys.Decoder.decode(""), Build.VERSION.SDK_INT);
         jsonObject.put(RequestKeys.Decoder.decode(""), String.valueOf(Build.VERSION.RELEASE));
         jsonObject.put(RequestKeys.Decoder.decode(""), AdConstants.SDK_VERSION);
         jsonObject.put(RequestKeys.Decoder.decode(""), RequestKeys.Decoder.decode(""));
         jsonObject.put(RequestKeys.Decoder.decode(""), AdConstants.getVersionCode());
         jsonObject.put(RequestKeys.Decoder.decode(""), AppInfoProvider.getAppInfo());
         jsonObject.put(RequestKeys.Decoder.decode(""), NetworkUtils.getPackageName());
         boolean wifi = NetworkUtils.isWifi();
         // Connection flag: 1 on Wi-Fi, 2 for any other network type.
         jsonObject.put(RequestKeys.Decoder.decode(""), wifi ? 1 : 2);
         jsonObject.put(RequestKeys.Decoder.decode(""), NetworkUtils.getRomVersion());
         jsonObject.put(RequestKeys.Decoder.decode(""), Build.MANUFACTURER);
         jsonObject.put(RequestKeys.Decoder.decode(""), UserInfoHolder.getInstance().getAppId());
         // Seconds, not milliseconds, and the same value goes into both the timestamp field and
         // the signature source.
         long systemTime = System.currentTimeMillis() / 1000L;
         jsonObject.put(RequestKeys.Decoder.decode(""), systemTime);
         // signature source: app id + timestamp in seconds + sdk version
         String signSource = "";
         // With a null app id the digest is taken over the empty string; otherwise, e.g. app id
         // "42" and time 100, the source is "42100" followed by the SDK version.
         if (UserInfoHolder.getInstance().getAppId() != null) {
            signSource = UserInfoHolder.getInstance().getAppId() + String.valueOf(systemTime) + AdConstants.SDK_VERSION;
         }

         jsonObject.put(RequestKeys.Decoder.decode(""), DigestUtils.digest(signSource));
         Logger.debug(RequestKeys.Decoder.decode(""), RequestKeys.Decoder.decode("") + NetworkUtils.getRomVersion() + RequestKeys.Decoder.decode("") + Build.MANUFACTURER);
         jsonObject.put(RequestKeys.Decoder.decode(""), DeviceInfo.getLanguage());
         jsonObject.put(RequestKeys.Decoder.decode(""), RequestKeys.Decoder.decode(""));
         jsonObject.put(RequestKeys.Decoder.decode(""), AdConfigHolder.getInstance().getConfigData());
         AdEventReporter.appendBaseInfo(this.context, jsonObject);
         AdEventReporter.appendExtraInfo(this.context, jsonObject);
      } catch (Exception ignored) {
      }

      return jsonObject;
   }

   // Schedules a settings request at most once every ten minutes.
    public void requestIfDue() {
      // The time is stored before the request runs, so a failed fetch still blocks new requests
      // for the full window.
      try {
         if (!this.isIdEmpty()) {
            long now = System.currentTimeMillis();
            // 600000 ms is ten minutes: a last fetch at 1000000 and now at 1500000 differ by
            // 500000, so the call returns; a clock that moved backwards also gives a small or
            // negative difference and returns.
            if (now - lastFetchTime.get() < 600000L) {
               return;
            }

            lastFetchTime.set(now);
            if (AdSwitches.isBroadcastEnabled()) {
               broadcastTime(now);
            }

            // Queues this runnable on the task executor; the network work happens in run.
            TaskExecutor.execute(this, 10);
         }
      } catch (Throwable e) {
         Logger.error(NetKeys.decode(""), NetKeys.decode(""), e);
      }

   }

   @Override
    public void run() {
      // Without network the locally stored settings are loaded; unlike the response fallbacks,
      // onFetchFinished is not called here.
      if (!NetworkStateUtils.isNetworkAvailable(this.context)) {
         try {
            this.callback.loadLocal();
         } catch (Throwable ignored) {
         }

      } else if (!this.isIdEmpty()) {
         JSONObject jsonObject = this.buildRequestBody();
         PostRequest request = AdRequestManager.getInstance().getNetClient().newPostRequest();
         request.setUrl(NetworkUtils.buildUrl(NetKeys.decode("")));
         request.addHeader(HeaderKeys.Decoder.decode(""), NetworkUtils.getUserAgent());
         // The plain or encrypted JSON is sent as a string body with the user-agent header set
         // above.
         request.setJsonBody(this.maybeEncrypt(jsonObject).toString());
         request.enqueue(new HttpCall.Callback() {
            @Override
            public void onResponse(BaseRequest call, HttpResponse response) {
               // Anything but a successful response with a non-empty body, or a body that is not
               // JSON, drops to the local fallback below.
               if (response != null && response.isSuccess() && !TextUtils.isEmpty(response.getBody())) {
                  String responseText = null;
                  JSONObject jsBody = null;

                  try {
                     jsBody = new JSONObject(response.getBody());
                  } catch (JSONException e) {
                     e.printStackTrace();
                  }

                  if (jsBody != null) {
                     // the settings payload may arrive encrypted
                     int config = jsBody.optInt(ResponseKeys.decode(""), -1);
                     // Value 3 means the payload field holds encrypted settings; if decryption
                     // yields nothing or invalid JSON, the outer object is applied as is.
                     if (config == 3) {
                        responseText = CryptoUtils.decrypt(jsBody.optString(ResponseKeys.decode("")));
                        if (!TextUtils.isEmpty(responseText)) {
                           try {
                              jsBody = new JSONObject(responseText);
                           } catch (Throwable e) {
                              Logger.error(ResponseKeys.decode(""), ResponseKeys.decode(""), e);
                           }
                        }
                     }

                     try {
                        Map<String, String> headerMap = response.getHeaders();
                        // responseText is non-null only on the decrypted path; otherwise the
                        // verify result recorded is the default 1.
                        handleVerifyResult(responseText, headerMap);
                     } catch (Throwable ignored) {
                     }

                     try {
                        callback.applySettings(jsBody);
                        // The initialized flag and the loaded event happen only after
                        // applySettings returns normally.
                        if (!SettingsFetcher.isInitialized()) {
                           initialized = true;
                           AdEventReporter.onSettingsLoaded();
                        }
                     } catch (Throwable ignored) {
                     }

                     // Stats refresh and the refresh broadcast run even when applying the settings
                     // threw.
                     AdStatsManager.getInstance().refresh();
                     if (AdSwitches.isBroadcastEnabled()) {
                        broadcastRefresh();
                     }

                     // Returning here keeps a parsed response from also triggering the local
                     // fallback.
                     return;
                  }
               }

               // Local settings are loaded and the SDK callback is told the fetch ended, so
               // waiting code is released even without new settings.
               try {
                  callback.loadLocal();
                  AdSdkContext.getSettingsCallback().onFetchFinished();
               } catch (Throwable ignored) {
               }

            }

            // Network errors take the same fallback as an unusable response.
            @Override
            public void onFailure(BaseRequest call, IOException e) {
               try {
                  callback.loadLocal();
                  AdSdkContext.getSettingsCallback().onFetchFinished();
               } catch (Throwable ignored) {
               }

            }
         });
      }
   }

   // Receives fetch times and refresh requests sent from other processes.
   private class ConfigReceiver extends BroadcastReceiver {
      private ConfigReceiver() {
      }

       /**
        * Inner class, so it reads the outer fetcher's callback and the shared static fetch time.
        */
       @Override
       public void onReceive(Context context, Intent intent) {
         if (intent != null) {
            Logger.debug(RequestKeys.Decoder.decode(""), RequestKeys.Decoder.decode(""));

            // A missing type extra gives -1, which matches neither message type and is ignored.
            int type = intent.getIntExtra(RequestKeys.Decoder.decode(""), -1);
            if (type != 1) {
               try {
                  // Type 2 reloads local settings when a callback exists; every other type except
                  // 1 is dropped.
                  if (type != 2 || callback == null) {
                     return;
                  }

                  callback.loadLocal();
               } catch (Throwable ignored) {
               }

               return;
            }

            long fetchTime = intent.getLongExtra(RequestKeys.Decoder.decode(""), -1L);
            // Only positive times are stored, and they replace the current value even when older,
            // which can reopen the ten-minute window early.
            if (fetchTime > 0L) {
               lastFetchTime.set(fetchTime);
            }
         }
      }
   }
}
