/*
 * Wrappers around the default EventBus: register and unregister check the current registration
 * first, so repeated calls do nothing, and post drops null events instead of passing them on.
 */
package com.dalneno.clean.utils;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {

    private static EventBus getEventBus() {
        return EventBus.getDefault();
    }

    public static void register(Object object) {
        if (!getEventBus().isRegistered(object)) {
            getEventBus().register(object);
        }
    }

    public static void unregister(Object object) {
        if (getEventBus().isRegistered(object)) {
            getEventBus().unregister(object);
        }
    }

    public static void post(Object event) {

        if (event != null) {
            getEventBus().post(event);
        }
    }
}
