/*
 * Reads connection state through ConnectivityManager and WifiManager. The type name, and the
 * numeric code derived from it, use the App context; isWifiConnected and getLocalIpAddress take a
 * context from the caller. Any lookup that cannot get an answer returns an empty string, false or
 * "-1" instead of throwing. The local address prefers the WiFi address and otherwise scans the
 * network interfaces.
 */
package com.zallalio.fbagame.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.zallalio.fbagame.app.App;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络状态工具类
 */
public class NetworkUtil {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * 网络类型名："WIFI"、"MOBILE" 等，无网络时为空串
     */
    public static String getNetworkType() {
        NetworkInfo info = activeNetwork(App.getContext());
        if (info == null || !info.isConnected()) {
            return "";
        }
        // Any connected type other than WiFi, such as Ethernet, is reported as "MOBILE".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    /**
     * 网络状态码："-1" 无网络，"1" WiFi，"0" 其他网络
     */
    public static String getNetworkCode() {
        // Builds on getNetworkType, so an empty type gives "-1", "WIFI" gives "1", and every other
        // type gives "0".
        String type = getNetworkType();
        if (type.isEmpty()) {
            return "-1";
        }
        return "WIFI".equals(type) ? "1" : "0";
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 当前连接的 WiFi 名称，去掉引号
     */
    public static String getSsid() {
        WifiManager wifiManager = (WifiManager) App.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return "";
        }
        // The system reports an SSID that decodes as UTF-8 wrapped in double quotes, so removing
        // every quote leaves the bare name.
        return info.getSSID().replace("\"", "");
    }

    /**
     * 热点是否开启（WifiManager 的隐藏接口 isWifiApEnabled）
     */
    public static boolean isHotspotEnabled() {
        try {
            WifiManager wifiManager = (WifiManager) App.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Any reflection failure, such as the method being absent or access being refused, is
            // caught and gives false.
            return (Boolean) WifiManager.class.getMethod("isWifiApEnabled").invoke(wifiManager);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 本机在局域网中的 IPv4 地址：先取 WiFi 地址，没有时取第一个非回环网卡地址
     */
    public static String getLocalIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        // An address of 0 means WiFi has no IPv4 address, so the code falls back to the interface
        // scan.
        if (info != null && info.getIpAddress() != 0) {
            int ip = info.getIpAddress();
            // The int holds the address with its first octet in the lowest byte, so 0x0A01A8C0
            // gives 192.168.1.10.
            return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
        }
        try {
            // Interfaces are scanned in the order the system returns them, and the first
            // non-loopback IPv4 address wins, whichever interface it is on; a null interface list
            // also ends in the catch.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("getLocalIpAddress failed: " + e);
        }
        return "";
    }
}
