/*
 * Static shortcuts onto the default greenrobot EventBus, so every caller shares one bus for
 * registering, checking, posting and unregistering.
 */
package com.zallalio.fbagame.bean;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {
    public static boolean isSubscribed(Object object) {
        return EventBus.getDefault().isRegistered(object);
    }

    public static void post(Object object) {
        EventBus.getDefault().post(object);
    }

    /**
     * Checking first lets this run repeatedly, since EventBus throws when an already registered
     * object is registered again.
     */
    public static void ensureRegistered(Object object) {
        if (!EventBus.getDefault().isRegistered(object)) {
            EventBus.getDefault().register(object);
        }
    }

    public static void unregister(Object object) {
        EventBus.getDefault().unregister(object);
    }
}
