// Stand-in for the push client and its server, which are not served: one agent per
// application keeps what it is given, and the server's side (deliver*, open, register,
// unregister) hands messages and registrations to it.
package com.umeng.message;

import android.app.NotificationManager;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler clickHandler;
    private IUmengRegisterCallback registerCallback;
    private IUmengUnregisterCallback unregisterCallback;
    private int notificationId;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /**
     * This stub's setDebugMode ignores its argument, unlike the push client, where it switches
     * debug logging.
     */
    public void setDebugMode(boolean debug) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public void setRegisterCallback(IUmengRegisterCallback callback) {
        registerCallback = callback;
    }

    public void setUnregisterCallback(IUmengUnregisterCallback callback) {
        unregisterCallback = callback;
    }

    /** The server sends a custom message. */
    public void deliverCustomMessage(UMessage msg) {
        messageHandler.dealWithCustomMessage(context, msg);
    }

    /** The server sends a notification, which is posted as the handler builds it. */
    public void deliverNotification(UMessage msg) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(++notificationId, messageHandler.getNotification(context, msg));
    }

    /** The user opens a notification that carries a custom action. */
    public void open(UMessage msg) {
        clickHandler.dealWithCustomAction(context, msg);
    }

    public void register(String registrationId) {
        registerCallback.onRegistered(registrationId);
    }

    public void unregister(String registrationId) {
        unregisterCallback.onUnregistered(registrationId);
    }
}
