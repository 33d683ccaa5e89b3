/*
 * Starts the Umeng push service when the process starts and sets how pushed messages are shown and
 * handled. onCreate calls openPush, which gets the PushAgent and registers four handlers on it: a
 * message handler that toasts custom messages and builds a custom notification for builder id 1, a
 * click handler for custom actions, and register and unregister callbacks. Both callbacks send the
 * same CALLBACK_RECEIVER_ACTION broadcast with no extras, so a receiver learns that registration
 * changed but not which way. Layout, view and drawable ids are looked up by name at run time
 * through getId.
 */
package com.game.nc;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public class MyApplication extends Application {

	private static final String TAG = MyApplication.class.getName();
	//PUSH服务
	private PushAgent mPushAgent;
	/**
	 * Static, so they are shared across instances; they stay null until openPush assigns them.
	 */
	public static IUmengRegisterCallback mRegisterCallback;
	public static IUmengUnregisterCallback mUnregisterCallback;
	public static final String CALLBACK_RECEIVER_ACTION = "callback_receiver_action";//注册监听广播
	
	/**
	 * Drawable name used both as the notification's small icon and as the image inside the custom
	 * layout; if no drawable has this name, getId returns 0.
	 */
	public static String pushIcon="ncpushimg";
	
	@Override
	public void onCreate() {
		// Prints the layout id resolved by name; 0 means the resource is absent.
		System.out.println("layout id : "+getId(this,"notification_view","layout"));
		openPush();
	}
	
	/**
	 * 打开推送服务
	 */
	public void openPush(){

		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.setDebugMode(true);
		UmengMessageHandler messageHandler = new UmengMessageHandler(){
			@Override
			public void dealWithCustomMessage(final Context context, final UMessage msg) {
				// Posted to the main looper because Toast needs a thread with a looper; the click
				// tracking and the toast run later, not inline.
				new Handler(getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						//自定义消息的点击统计
						UTrack.getInstance(getApplicationContext()).trackMsgClick(msg, false);
						Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
					}
				});
			}

			/** 
			 * 自定义通知栏样式的回调方法
			 */
			@Override
			public Notification getNotification(Context context, UMessage msg) {
				// Only builder_id 1 gets the custom layout; a message sent with builder_id 0, for
				// example, falls to the library's default notification.
				switch (msg.builder_id) {
				case 1:
					NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
					// Each id here is resolved by name in this app's package, and a missing name
					// yields 0 rather than an exception.
					RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), getId(MyApplication.this,"notification_view","layout"));
					
					myNotificationView.setTextViewText(getId(MyApplication.this,"notification_title","id"), msg.title);
					myNotificationView.setTextViewText(getId(MyApplication.this,"notification_text","id"), msg.text);
					myNotificationView.setImageViewResource(getId(MyApplication.this,"pushImg","id"), getId(MyApplication.this,pushIcon,"drawable"));
					
					builder.setContent(myNotificationView);
					builder.setSmallIcon(getId(MyApplication.this,pushIcon,"drawable"));
					builder.setAutoCancel(true);
					Notification mNotification = builder.build();
					//直接设置通知的contentView
					mNotification.contentView = myNotificationView;
					return mNotification;
				default:
					//其他builder_id使用默认样式
					return super.getNotification(context, msg);
				}
			}
		};
		mPushAgent.setMessageHandler(messageHandler);
		/**
		 * 自定义行为的回调处理
		 * */
		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler(){
			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {
				Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();				
			}
		};
		mPushAgent.setNotificationClickHandler(notificationClickHandler);		
		mRegisterCallback = new IUmengRegisterCallback() {

			@Override
			public void onRegistered(String registrationId) {
				// Same action as the unregister callback, and the registration id is not put in
				// the intent.
				Intent intent = new Intent(CALLBACK_RECEIVER_ACTION);
				MyApplication.this.sendBroadcast(intent);
			}
		};
		mPushAgent.setRegisterCallback(mRegisterCallback);

		mUnregisterCallback = new IUmengUnregisterCallback() {
			@Override
			public void onUnregistered(String registrationId) {
				Intent intent = new Intent(CALLBACK_RECEIVER_ACTION);
				MyApplication.this.sendBroadcast(intent);
			}
		};
		mPushAgent.setUnregisterCallback(mUnregisterCallback);	
	}
	
	 /**
	  * getIdentifier returns 0 when no resource of that name and type exists, so callers must
	  * treat 0 as not found.
	  */
	 public static int getId(Context mContext, String name, String type, String packageName) {
	        return mContext.getResources().getIdentifier(name, type, packageName);
	    }

	    /**
	     * Looks up in the given context's own package.
	     */
	    public static int getId(Context mContext, String name, String type) {
	        return getId(mContext, name, type, mContext.getPackageName());
	    }
}
