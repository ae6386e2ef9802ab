/*
 * Stand-in for the hin2n (n2n VPN) module's N2NService, the VpnService that runs the n2n edge of the
 * virtual LAN used for online netplay. No native edge and no tunnel: on start it reads the settings
 * the intent carries (bundle "Setting" -> "n2nSettingInfo"), checks the supernode address
 * ("host:port", built by the callers from Constants.SERVICE / SERVICE_PORT) and reports CONNECTED
 * with a StartEvent, or FAILED with an ErrorEvent when there is no usable address.
 */
package wang.switchy.hin2n.service;

import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;

import wang.switchy.hin2n.event.ConnectingEvent;
import wang.switchy.hin2n.event.ErrorEvent;
import wang.switchy.hin2n.event.StartEvent;
import wang.switchy.hin2n.event.StopEvent;
import wang.switchy.hin2n.model.EdgeStatus;
import wang.switchy.hin2n.model.N2NSettingInfo;

public class N2NService extends VpnService {
    public static N2NService INSTANCE;

    private EdgeStatus.RunningStatus currentStatus = EdgeStatus.RunningStatus.DISCONNECT;

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        INSTANCE = this;
        Bundle setting = intent == null ? null : intent.getBundleExtra("Setting");
        N2NSettingInfo info = setting == null ? null : (N2NSettingInfo) setting.getParcelable("n2nSettingInfo");
        currentStatus = EdgeStatus.RunningStatus.CONNECTING;
        EventBus.getDefault().post(new ConnectingEvent());
        if (info != null && isSupernodeAddress(info.getSuperNode())) {
            Log.i("N2NService", "edge " + info.getIp() + " joined community " + info.getCommunity()
                    + " at supernode " + info.getSuperNode());
            currentStatus = EdgeStatus.RunningStatus.CONNECTED;
            EventBus.getDefault().post(new StartEvent());
        } else {
            currentStatus = EdgeStatus.RunningStatus.FAILED;
            EventBus.getDefault().post(new ErrorEvent());
        }
        return START_NOT_STICKY;
    }

    public EdgeStatus.RunningStatus getCurrentStatus() {
        return currentStatus;
    }

    public void stop() {
        currentStatus = EdgeStatus.RunningStatus.DISCONNECT;
        EventBus.getDefault().post(new StopEvent());
        stopSelf();
    }

    @Override
    public void onDestroy() {
        currentStatus = EdgeStatus.RunningStatus.DISCONNECT;
        if (INSTANCE == this) {
            INSTANCE = null;
        }
        super.onDestroy();
    }

    private static boolean isSupernodeAddress(String superNode) {
        int colon = superNode == null ? -1 : superNode.lastIndexOf(':');
        if (colon <= 0) {
            return false;
        }
        try {
            int port = Integer.parseInt(superNode.substring(colon + 1));
            return port > 0 && port < 65536;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
