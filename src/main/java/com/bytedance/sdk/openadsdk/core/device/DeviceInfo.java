/*
 * Gathers device, network, power and hardware attributes and merges them into one JSON object in
 * getDeviceInfo, which draws on the helpers here and on sibling classes for IDs, display, CPU,
 * memory and battery. Several values live in static fields shared across calls: the MAC string
 * (also persisted through UserInfoHolder), the last GSM level pushed by a phone-state listener,
 * and the screen-on flag kept by a broadcast receiver plus a throttled PowerManager poll. The two
 * register methods set their flags only after registration succeeds, so a failed attempt is
 * retried on the next call; getSignalStrength starts the phone-state listener on its own. Most
 * methods swallow exceptions and fall back to an empty string, a decoded default or -1.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import com.bykv.vk.component.ttvideo.mediakit.downloader.a_2;
import com.bykv.vk.component.ttvideo.mediakit.medialoader.AVMDLDataLoader;
import com.bytedance.JProtect;
import com.bytedance.sdk.component.net.http.internal.HttpStrings;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.utils.NetworkStatus;
import com.bytedance.sdk.component.utils.StorageStats;
import com.bytedance.sdk.component.video.cache.text.VideoStrings;
import com.bytedance.sdk.component.video.cache.text.VideoText;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.core.AdConfigHolder;
import com.bytedance.sdk.openadsdk.core.AdSdkContext;
import com.bytedance.sdk.openadsdk.core.DeviceIdUtils;
import com.bytedance.sdk.openadsdk.core.ExtraInfoProvider;
import com.bytedance.sdk.openadsdk.core.PreferenceStore;
import com.bytedance.sdk.openadsdk.core.ServiceUtils;
import com.bytedance.sdk.openadsdk.core.UserInfoHolder;
import com.bytedance.sdk.openadsdk.core.data.AppDataInfo;
import com.bytedance.sdk.openadsdk.core.text.SystemStrings;
import com.bytedance.sdk.openadsdk.core.text.network.NetworkStrings;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;

public class DeviceInfo {
   /**
    * Memoised result of getCachedMacAddress; while it is null or empty the next call reloads it
    * from storage or recomputes it.
    */
   private static String cachedMacAddress;
   /**
    * Integer.MIN_VALUE means no reading has arrived yet, and getSignalStrength skips the dBm
    * conversion while it holds that value; only the listener callback overwrites it.
    */
   private static int gsmSignalStrength = Integer.MIN_VALUE;
   // registered once; later calls keep reading the strength it reports
   private static PhoneStateListener signalListener;
   /**
    * Set only after registerReceiver returns normally, so a failed registration is attempted again
    * on the next call.
    */
   private static volatile boolean powerReceiverRegistered = false;
   private static volatile boolean packageReceiverRegistered = false;
   /**
    * Starts true; written by ScreenStateReceiver, by the initial PowerManager read in
    * registerScreenStateReceiver, and by the poll in isScreenOn.
    */
   private static volatile boolean screenOn = true;
   /**
    * Elapsed-realtime timestamp of the last poll in isScreenOn; at 0 the first poll is due once
    * elapsedRealtime reaches 10000 ms.
    */
   private static long lastScreenCheckTime = 0L;

   /**
    * Walks the network interfaces and skips each one whose name differs from interfaceName,
    * ignoring case; a null name accepts the first interface. The first accepted interface decides
    * the result: each hardware byte is formatted with a decoded pattern and appended, then the
    * last character is removed. Running out of interfaces, a null hardware address or any
    * exception gives "".
    */
   @Keep
   @JProtect
   @SuppressLint("NewApi")
   private static String getMacAddress(String interfaceName) {
      try {
         Iterator interfaces = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();

         while(true) {
            while(true) {
               NetworkInterface networkInterface;
               do {
                  if (!interfaces.hasNext()) {
                     return "";
                  }

                  networkInterface = (NetworkInterface)interfaces.next();
               } while(interfaceName != null && !networkInterface.getName().equalsIgnoreCase(interfaceName));

               byte[] hardwareAddress = networkInterface.getHardwareAddress();
               if (hardwareAddress == null) {
                  return "";
               }

               StringBuilder builder = new StringBuilder();
               for(int i = 0; i < hardwareAddress.length; ++i) {
                  builder.append(String.format(VideoStrings.decode(""), hardwareAddress[i]));
               }

               // drop the trailing separator
               if (builder.length() > 0) {
                  builder.deleteCharAt(builder.length() - 1);
               }

               return builder.toString();
            }
         }
      } catch (Throwable t) {
         return "";
      }
   }

   /**
    * Scans every interface's addresses in order and returns the first non-loopback one of the
    * requested family, upper-cased; addresses of the other family are passed over. For IPv6 the
    * zone suffix is cut, e.g. "fe80::1%wlan0" becomes "FE80::1". No match or any exception gives
    * "".
    */
   @Keep
   @JProtect
   public static String getIpAddress(boolean useIpv4) {
      try {
         Iterator interfaces = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();

         while(true) {
            while(interfaces.hasNext()) {
               NetworkInterface networkInterface = (NetworkInterface)interfaces.next();
               Iterator addresses = Collections.list(networkInterface.getInetAddresses()).iterator();

               while(addresses.hasNext()) {
                  InetAddress address = (InetAddress)addresses.next();
                  if (!address.isLoopbackAddress()) {
                     boolean isIpv4 = address instanceof Inet4Address;
                     String hostAddress = address.getHostAddress().toUpperCase();
                     int zoneIndex;
                     if (useIpv4) {
                        if (isIpv4) {
                           return hostAddress;
                        }
                     } else if (!isIpv4) {
                        // strip the IPv6 zone suffix ('%')
                        zoneIndex = hostAddress.indexOf(37);
                        if (zoneIndex < 0) {
                           return hostAddress;
                        }

                        return hostAddress.substring(0, zoneIndex);
                     }
                  }
               }
            }

            return "";
         }
      } catch (Throwable t) {
         return "";
      }
   }

   /**
    * Does nothing once a registration has succeeded. The PowerManager read and the registration
    * sit in separate try blocks, so a failed read still lets the receiver be registered; seeding
    * screenOn first keeps isScreenOn correct before the first broadcast arrives.
    */
   public static void registerScreenStateReceiver(Context context) {
      if (!powerReceiverRegistered) {
         PowerManager powerManager;
         try {
            powerManager = (PowerManager)context.getSystemService(SystemStrings.decode(""));
            if (powerManager != null) {
               screenOn = powerManager.isScreenOn();
            }
         } catch (Throwable t) {
            t.printStackTrace();
         }

         try {
            DeviceInfo.ScreenStateReceiver receiver = new DeviceInfo.ScreenStateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(SystemStrings.decode(""));
            filter.addAction(SystemStrings.decode(""));
            context.registerReceiver(receiver, filter);
            powerReceiverRegistered = true;
         } catch (Throwable t) {
            t.printStackTrace();
         }
      }

   }

   /**
    * While screenOn is true it is returned without polling, since the receiver reports the switch
    * to off. Example: off at elapsed 50,000 ms with the last poll at 45,000 gives 5,000 < 10,000,
    * so the cached false is returned; at 56,000 the PowerManager is asked again.
    */
   public static boolean isScreenOn() {
      // while the screen is off, re-check the power state at most every 10 seconds
      if (!screenOn && SystemClock.elapsedRealtime() - lastScreenCheckTime >= 10000L) {
         lastScreenCheckTime = SystemClock.elapsedRealtime();

         try {
            PowerManager powerManager = (PowerManager)AdSdkContext.getContext().getSystemService(VideoText.decode(""));
            if (powerManager != null) {
               boolean interactive;
               // API 20 and later use isInteractive; older releases only offer isScreenOn.
               if (Build.VERSION.SDK_INT >= 20) {
                  interactive = powerManager.isInteractive();
               } else {
                  interactive = powerManager.isScreenOn();
               }

               screenOn = interactive;
            }
         } catch (Throwable t) {
            t.printStackTrace();
         }
      }

      return screenOn;
   }

   /**
    * Branches on the NetworkStatus type code. Code 4 reads the Wi-Fi RSSI and appends a decoded
    * suffix, but only when type is 0 and either no custom controller is set or it permits Wi-Fi
    * state; any other type returns a fixed decoded string. Other codes need a ready SIM and then a
    * cellular reading, converted only when type is 1.
    */
   public static String getSignalStrength(Context context, int type) {
      int networkType = NetworkStatus.getNetworkType(AdSdkContext.getContext());
      String result;
      int doubledStrength;
      int strength;
      if (networkType == 4) {
         try {
            wifiAllowed: {
               if (type == 0) {
                  if (ServiceUtils.customController == null) {
                     break wifiAllowed;
                  }

                  if (ServiceUtils.customController.isCanUseWifiState()) {
                     break wifiAllowed;
                  }
               }

               result = NetworkStrings.decode("");
               return result;
            }

            WifiInfo wifiInfo = ((WifiManager)context.getSystemService(NetworkStrings.decode(""))).getConnectionInfo();
            if (wifiInfo == null) {
               result = NetworkStrings.decode("");
               return result;
            }

            StringBuilder builder = new StringBuilder();
            builder.append(wifiInfo.getRssi());
            builder.append(NetworkStrings.decode(""));
            return builder.toString();
         } catch (Throwable t) {
            // Any failure while reading Wi-Fi, such as a null WifiManager, lands here and yields a
            // decoded fallback.
            return VideoStrings.decode("");
         }
      } else if (!SimInfo.isSimReady()) {
         return NetworkStrings.decode("");
      } else {
         // The reading arrives asynchronously through the listener, so the first calls after
         // start-up still see Integer.MIN_VALUE and return the fixed string below.
         listenSignalStrength(context);
         // the reported cellular signal level is converted to dBm
         if (type == 1 && Integer.MIN_VALUE != gsmSignalStrength) {
            // Code 1 skips the labelled block and uses level - 140; code 2 uses 2 * level - 113;
            // codes 3, 5 and 6 break out to level - 140; any other code returns a decoded string.
            // Example: level 15 on code 2 gives 30 - 113 = -83, and on code 3 gives 15 - 140 =
            // -125.
            if (networkType != 1) {
               offsetBy140: {
                  if (networkType != 2) {
                     if (networkType != 3 && networkType != 5 && networkType != 6) {
                        result = NetworkStrings.decode("");
                        return result;
                     }
                     break offsetBy140;
                  }

                  doubledStrength = gsmSignalStrength * 2;
                  StringBuilder builder = new StringBuilder();
                  builder.append(doubledStrength - 113);
                  builder.append(NetworkStrings.decode(""));
                  return builder.toString();
               }
            }

            strength = gsmSignalStrength;
            StringBuilder builder = new StringBuilder();
            builder.append(strength - 140);
            builder.append(NetworkStrings.decode(""));
            return builder.toString();
         } else {
            return NetworkStrings.decode("");
         }
      }
   }

   /**
    * Reads the system setting with a default of -1; a null context, a missing setting or an
    * exception leaves -1, which maps to -1.0. Example: 200 / 255 = 0.784, times 10 is 7.84, rounds
    * to 8, giving 0.8.
    */
   public static float getScreenBrightness() {
      int brightness = -1;
      try {
         Context context = AdSdkContext.getContext();
         if (context != null) {
            brightness = Settings.System.getInt(context.getContentResolver(), AVMDLDataLoader.AVMDLDataLoader1627547730676dc(""), -1);
         }
      } catch (Throwable t) {
         Logger.error(AVMDLDataLoader.AVMDLDataLoader1627547730676dc(""), t.getMessage());
      }

      // scale the 0..255 setting to 0..1 with one decimal
      return brightness < 0 ? -1.0F : (float)Math.round((float)brightness / 255.0F * 10.0F) / 10.0F;
   }

   /**
    * Returns -1 when the service lookup yields null, otherwise 1 or 0 from isEnabled.
    */
   public static int getAccessibilityEnabled() {
      AccessibilityManager accessibilityManager = (AccessibilityManager)AdSdkContext.getContext().getSystemService(AVMDLDataLoader.AVMDLDataLoader1627547730676dc(""));
      if (accessibilityManager == null) {
         return -1;
      } else {
         return accessibilityManager.isEnabled() ? 1 : 0;
      }
   }

   /**
    * Television is checked first, so a TV that also reports a large layout still gives 3.
    */
   public static int getDeviceType(Context context) {
      if (isTelevision(context)) {
         return 3;
      } else {
         return isLargeScreen(context) ? 2 : 1;
      }
   }

   /**
    * Masking with 15 keeps the screen-size bits of screenLayout; sizes 3 and up (large, xlarge)
    * count as large. Any exception counts as not large.
    */
   public static boolean isLargeScreen(Context context) {
      try {
         int screenLayout = context.getResources().getConfiguration().screenLayout;
         if ((screenLayout & 15) < 3) {
            return false;
         }
      } catch (Throwable t) {
         return false;
      }

      return true;
   }

   /**
    * Masking with 15 keeps the UI-mode type bits; 4 is the television type. Any exception counts
    * as not a television.
    */
   public static boolean isTelevision(Context context) {
      try {
         int uiMode = context.getResources().getConfiguration().uiMode;
         if ((uiMode & 15) != 4) {
            return false;
         }
      } catch (Throwable t) {
         return false;
      }

      return true;
   }

   /**
    * From API 21 a full language tag such as "en-US" is returned; earlier releases give only the
    * language code, such as "en".
    */
   public static String getLanguage2() {
      if (Build.VERSION.SDK_INT >= 21) {
         String languageTag = Locale.getDefault().toLanguageTag();
         return !TextUtils.isEmpty(languageTag) ? languageTag : "";
      } else {
         return Locale.getDefault().getLanguage();
      }
   }

   /**
    * Returns early when a custom controller forbids phone-state access. The listener is created
    * only while signalListener is null; 256 is the signal-strengths event mask. Exceptions are
    * swallowed, so if creation fails the field stays null and a later call tries again.
    */
   public static void listenSignalStrength(Context context) {
      try {
         if (ServiceUtils.customController != null && !ServiceUtils.customController.isCanUsePhoneState()) {
            return;
         }

         TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(NetworkStrings.decode(""));
         if (telephonyManager != null && signalListener == null) {
            signalListener = new PhoneStateListener() {
               @Override
               public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                  super.onSignalStrengthsChanged(signalStrength);
                  if (signalStrength != null) {
                     DeviceInfo.gsmSignalStrength = signalStrength.getGsmSignalStrength();
                  }

               }
            };
            telephonyManager.listen(signalListener, 256);
         }
      } catch (Throwable t) {
      }

   }

   /**
    * Looks in three places in turn: the static field, the value persisted by UserInfoHolder, then
    * a fresh interface lookup. The lookup runs only when the controller from UserInfoHolder exists
    * and permits both Wi-Fi state and location; otherwise the decoded default is kept. It tries
    * one interface name, then a second if the first gives nothing, and an empty result is replaced
    * by a decoded fallback before being stored, so later calls are served from memory.
    */
   @NonNull
   @Keep
   @JProtect
   public static String getCachedMacAddress() {
      if (!TextUtils.isEmpty(cachedMacAddress)) {
         return cachedMacAddress;
      }

      // the stored value is reused for up to two days
      cachedMacAddress = UserInfoHolder.getCachedString(SystemStrings.decode(""), 172800000L);
      if (TextUtils.isEmpty(cachedMacAddress)) {
         String macAddress = SystemStrings.decode("");
         TTCustomController controller = UserInfoHolder.getInstance().getCustomController();
         if (controller != null && controller.isCanUseWifiState() && controller.isCanUseLocation()) {
            macAddress = getMacAddress(SystemStrings.decode(""));
            if (TextUtils.isEmpty(macAddress)) {
               macAddress = getMacAddress(SystemStrings.decode(""));
            }
         }

         cachedMacAddress = TextUtils.isEmpty(macAddress) ? SystemStrings.decode("") : macAddress;
         UserInfoHolder.putCachedString(SystemStrings.decode(""), cachedMacAddress);
      }

      return cachedMacAddress;
   }

   /**
    * Fills one flat JSONObject in a fixed order. A Throwable from any step stops the remaining
    * puts, but the partly filled object is still returned. Calling it may start nothing new, yet
    * it reads the MAC cache, may trigger the throttled screen poll and reads brightness and
    * battery each time.
    */
   @Keep
   @JProtect
   public static JSONObject getDeviceInfo(Context context) {
      JSONObject json = new JSONObject();

      try {
         json.put(HttpStrings.decode(""), DeviceIdUtils.getDeviceId(context));
         json.put(HttpStrings.decode(""), DeviceIdUtils.getAndroidId(context));
         json.put(HttpStrings.decode(""), DeviceIdUtils.getSubscriberId(context));
         json.put(a_2.a1627547730666dc(""), DeviceIdUtils.getSimSerialNumber(context));
         json.put(a_2.a1627547730666dc(""), DeviceIdUtils.getSerialNumber(context));
         json.put(a_2.a1627547730666dc(""), DeviceIdUtils.getUuid(context));
         // Wall-clock time minus time since boot approximates the boot moment in epoch
         // milliseconds; e.g. 1,700,000,000,000 minus 3,600,000 gives 1,699,996,400,000.
         json.put(a_2.a1627547730666dc(""), String.valueOf(System.currentTimeMillis() - SystemClock.elapsedRealtime()));
         json.put(a_2.a1627547730666dc(""), String.valueOf(SystemClock.elapsedRealtime()));
         json.put(a_2.a1627547730666dc(""), RomInfo.getRomVersion());
         json.put(a_2.a1627547730666dc(""), DeviceIdUtils.getWifiMac(context));
         json.put(a_2.a1627547730666dc(""), getDeviceType(context));
         json.put(a_2.a1627547730666dc(""), 1);
         json.put(a_2.a1627547730666dc(""), Build.VERSION.SDK_INT);
         json.put(a_2.a1627547730666dc(""), String.valueOf(Build.VERSION.RELEASE));
         json.put(a_2.a1627547730666dc(""), Build.MANUFACTURER);
         json.put(a_2.a1627547730666dc(""), Build.MODEL);
         json.put(a_2.a1627547730666dc(""), Locale.getDefault().getLanguage());
         json.put(a_2.a1627547730666dc(""), NetworkStatus.getNetworkTypeCode(context));
         json.put(a_2.a1627547730666dc(""), getCachedMacAddress());
         json.put(a_2.a1627547730666dc(""), DisplayInfo.getScreenWidth(context));
         json.put(a_2.a1627547730666dc(""), DisplayInfo.getScreenHeight(context));
         json.put(a_2.a1627547730666dc(""), DeviceIdProvider.getDeviceId());
         json.put(a_2.a1627547730666dc(""), LaunchInfo.launchTime);
         json.put(a_2.a1627547730666dc(""), AdConfigHolder.getInstance().getConfigValue());
         json.put(a_2.a1627547730666dc(""), ExtraInfoProvider.getInstance().getInfo());
         json.put(a_2.a1627547730666dc(""), getLanguage2());
         float brightness = getScreenBrightness();
         // Brightness is already rounded to one decimal, so this ceiling keeps it at that step,
         // and -1 stays -1.0.
         json.put(a_2.a1627547730666dc(""), Math.ceil((double)(brightness * 10.0F)) / 10.0D);
         // Inverted flag: 0 when the screen is on, 1 when it is off.
         json.put(a_2.a1627547730666dc(""), isScreenOn() ? 0 : 1);
         json.put(a_2.a1627547730666dc(""), NetworkUtils.getCpuCoreCount(context));
         json.put(a_2.a1627547730666dc(""), NetworkUtils.getCpuMaxFrequency(context));
         json.put(a_2.a1627547730666dc(""), NetworkUtils.getCpuMinFrequency(context));
         // The percentage from BatteryInfo is truncated toward zero, e.g. 87.5 becomes 87.
         json.put(a_2.a1627547730666dc(""), (int)BatteryInfo.getBatteryLevel(context));
         json.put(a_2.a1627547730666dc(""), BatteryInfo.getChargingState(context));
         // The total is parsed as kilobytes and scaled to bytes, e.g. 3,900,000 becomes
         // 3,993,600,000; a non-numeric string throws NumberFormatException and ends the remaining
         // puts.
         json.put(a_2.a1627547730666dc(""), String.valueOf(Long.parseLong(NetworkUtils.getTotalMemoryKb(context)) * 1024L));
         json.put(a_2.a1627547730666dc(""), String.valueOf(NetworkUtils.getTotalStorage(context)));
         json.put(a_2.a1627547730666dc(""), String.valueOf(NetworkUtils.getFreeStorage(context)));
         json.put(a_2.a1627547730666dc(""), String.valueOf(NetworkUtils.getSdCardSize(context)));
         json.put(a_2.a1627547730666dc(""), NetworkUtils.getRootState(context));
         json.put(a_2.a1627547730666dc(""), getAccessibilityEnabled());
         json.put(a_2.a1627547730666dc(""), SimInfo.getOperatorCode());
         json.put(a_2.a1627547730666dc(""), SimInfo.getOperatorName());
         json.put(a_2.a1627547730666dc(""), AppDataInfo.getAppData(context));
         json.put(a_2.a1627547730666dc(""), AdConfigHolder.getInstance().getConfigValue());
         json.put(a_2.a1627547730666dc(""), ExtraInfoProvider.getInstance().getInfo());
      } catch (Throwable t) {
         t.printStackTrace();
      }

      return json;
   }

   /**
    * Computes CPU core count and frequencies, one system property, memory, storage and a root
    * flag, and writes each into PreferenceStore; nothing is written when the SDK context is null.
    * The property is stored only when it is non-null.
    */
   public static void reportDeviceInfo() {
      Context context = AdSdkContext.getContext();
      if (context != null) {
         int coreCount = NetworkUtils.getCpuCoreCount();
         PreferenceStore.getInstance(context).put(a_2.a1627547730666dc(""), coreCount);
         int maxFrequency = NetworkUtils.getCpuMaxFrequency(NetworkUtils.getCpuCoreCount());
         PreferenceStore.getInstance(context).put(a_2.a1627547730666dc(""), maxFrequency);
         int minFrequency = NetworkUtils.getCpuMinFrequency(NetworkUtils.getCpuCoreCount());
         PreferenceStore.getInstance(context).put(a_2.a1627547730666dc(""), minFrequency);
         String property = NetworkUtils.getSystemProperty(context, a_2.a1627547730666dc(""));
         if (property != null) {
            PreferenceStore.getInstance(context).put(a_2.a1627547730666dc(""), property);
         }

         long totalMemory = NetworkUtils.getTotalMemory();
         PreferenceStore.getInstance(context).put(a_2.a1627547730666dc(""), totalMemory);
         long availableSize = StorageStats.getAvailableSize();
         PreferenceStore.getInstance(context).put(a_2.a1627547730666dc(""), availableSize);
         long freeMemory = NetworkUtils.getFreeMemory();
         PreferenceStore.getInstance(context).put(a_2.a1627547730666dc(""), freeMemory);
         int rooted = NetworkUtils.isRooted() ? 1 : 0;
         PreferenceStore.getInstance(context).put(a_2.a1627547730666dc(""), rooted);
      }
   }

   /**
    * Adding a data scheme is needed because a filter without one does not match broadcasts that
    * carry a data URI. The flag is set only after registration succeeds; failures are ignored and
    * retried on the next call.
    */
   public static void registerPackageReceiver(Context context) {
      if (!packageReceiverRegistered) {
         try {
            DeviceInfo.PackageChangeReceiver receiver = new DeviceInfo.PackageChangeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(NetworkStrings.decode(""));
            filter.addDataScheme(NetworkStrings.decode(""));
            context.registerReceiver(receiver, filter);
            packageReceiverRegistered = true;
         } catch (Throwable t) {
         }
      }
   }

   /**
    * Both methods pass a null receiver to registerReceiver, which returns the current sticky
    * broadcast for the filter without registering anything.
    */
   public static class BatteryInfo {
      private static final IntentFilter batteryFilter = new IntentFilter(SystemStrings.decode(""));

      /**
       * Returns -1 when the status extra is missing, the intent is null or an exception occurs;
       * status 2 maps to 1, and every other status to 0.
       */
      public static int getChargingState(Context context) {
         try {
            Intent batteryIntent = context.registerReceiver((BroadcastReceiver)null, batteryFilter);
            if (batteryIntent != null) {
               int status = batteryIntent.getIntExtra(VideoStrings.decode(""), -1);
               if (status == -1) {
                  return status;
               }

               if (status == 2) {
                  return 1;
               }

               return 0;
            }
         } catch (Throwable t) {
         }

         return -1;
      }

      /**
       * Computes level * 100 / scale, e.g. level 180 with scale 200 gives 90.0. A null intent or
       * an exception returns 0.
       */
      public static float getBatteryLevel(Context context) {
         try {
            Intent batteryIntent = context.registerReceiver((BroadcastReceiver)null, batteryFilter);
            if (batteryIntent != null) {
               float level = (float)(batteryIntent.getIntExtra(VideoStrings.decode(""), -1) * 100);
               float scale = (float)batteryIntent.getIntExtra(VideoStrings.decode(""), -1);
               return level / scale;
            }
         } catch (Throwable t) {
         }

         return 0.0F;
      }
   }

   /**
    * Read-modify-write on one preference string: the stored JSON array is parsed, one entry
    * holding the intent's data string and the current time is appended, and the whole array is
    * written back. If the stored text is not valid JSON the parse throws and the new entry is
    * dropped silently.
    */
   static class PackageChangeReceiver extends BroadcastReceiver {
      @Override
      public void onReceive(Context context, Intent intent) {
         try {
            // A null action throws here, and the catch below discards that broadcast.
            if (intent.getAction().equals(HttpStrings.decode(""))) {
               JSONObject entry = new JSONObject();
               String dataString = intent.getDataString();
               entry.put(HttpStrings.decode(""), dataString);
               entry.put(HttpStrings.decode(""), System.currentTimeMillis());
               String stored = PreferenceStore.getInstance(context).getString(HttpStrings.decode(""), "");
               JSONArray entries;
               if (!TextUtils.isEmpty(stored)) {
                  entries = new JSONArray(stored);
               } else {
                  entries = new JSONArray();
               }

               entries.put(entry);
               PreferenceStore.getInstance(context).put(HttpStrings.decode(""), entries.toString());
            }
         } catch (Throwable t) {
         }

      }
   }

   /**
    * Sets the shared screenOn flag to true for the first matching action and false for the second,
    * then logs a debug line; any other action returns before logging.
    */
   static class ScreenStateReceiver extends BroadcastReceiver {
      @Override
      public void onReceive(Context context, Intent intent) {
         String tag;
         String message;
         if (AVMDLDataLoader.AVMDLDataLoader1627547730676dc("").equals(intent.getAction())) {
            DeviceInfo.screenOn = true;
            tag = AVMDLDataLoader.AVMDLDataLoader1627547730676dc("");
            message = "";
         } else {
            if (!AVMDLDataLoader.AVMDLDataLoader1627547730676dc("").equals(intent.getAction())) {
               return;
            }

            DeviceInfo.screenOn = false;
            tag = AVMDLDataLoader.AVMDLDataLoader1627547730676dc("");
            message = "";
         }

         Logger.debug(tag, AVMDLDataLoader.AVMDLDataLoader1627547730676dc(message));
      }
   }
}
