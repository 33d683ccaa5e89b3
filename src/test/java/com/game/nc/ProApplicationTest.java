/*
 * Checks ProApplication's launch reminder and its push handlers under Robolectric. The launch test
 * edits the stored nDate and reruns onCreate; the push tests drive the PushAgent bound to the
 * application, whose deliver, open, register and unregister calls reach the handlers and callbacks
 * set on it.
 */
package com.game.nc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.ncgba129.R;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProApplicationTest {

	private final ProApplication app = (ProApplication) RuntimeEnvironment.getApplication();
	/**
	 * getInstance returns the agent already made for this application context, so the handlers set
	 * on it for this application are the ones the tests reach.
	 */
	private final PushAgent agent = PushAgent.getInstance(app);

	@Test
	public void firstLaunchStoresDateAndADayLaterReminds() {
		SharedPreferences sp = app.getSharedPreferences("com.nc", 0);
		// The first onCreate already replaced the "0" default with a stored date and showed no
		// toast.
		assertNotEquals("0", sp.getString("nDate", "0"));
		assertNull(ShadowToast.getLatestToast());

		// 86400000 ms is 24 hours, so nDate becomes the same time one day earlier.
		String dayBefore = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 86400000L));
		sp.edit().putString("nDate", dayBefore).commit();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// stdout is captured while onCreate runs and restored in finally, so a failure cannot
		// leave it redirected.
		System.setOut(new PrintStream(printed));
		try {
			app.onCreate();
		} finally {
			System.setOut(out);
		}
		assertEquals("aaaaaa", ShadowToast.getTextOfLatestToast());
		// The reminder leaves nDate unchanged.
		assertEquals(dayBefore, sp.getString("nDate", "0"));
		assertTrue(printed.toString().startsWith("layout id : " + R.layout.notification_view));
	}

	@Test
	public void customMessageToastsFromMainLooper() throws InterruptedException {
		// Delivered off the main thread; after join the toast is still missing, so the handler
		// must post it to the main looper, which idle then runs.
		Thread server = new Thread(() -> agent.deliverCustomMessage(message(0)));
		server.start();
		server.join();
		assertNull(ShadowToast.getLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("custom", ShadowToast.getTextOfLatestToast());
		assertEquals("click: custom", ShadowLog.getLogsForTag("UTrack").get(0).msg);
	}

	@Test
	public void builderOneGetsCustomLayoutOthersDefault() {
		// A fresh application gets a fresh agent, whose counter numbers these notifications 1 and
		// 2.
		agent.deliverNotification(message(1));
		agent.deliverNotification(message(2));
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification custom = shadowOf(manager).getNotification(1);
		assertEquals(R.layout.notification_view, custom.contentView.getLayoutId());
		assertEquals(R.drawable.ncpushimg, custom.getSmallIcon().getResId());
		// apply inflates the RemoteViews so the texts bound into the custom layout can be read.
		View view = custom.contentView.apply(app, null);
		assertEquals("title", ((TextView) view.findViewById(R.id.notification_title)).getText().toString());
		assertEquals("text", ((TextView) view.findViewById(R.id.notification_text)).getText().toString());

		Notification plain = shadowOf(manager).getNotification(2);
		// No custom RemoteViews means the default builder made it from title and text.
		assertNull(plain.contentView);
		assertEquals("title", plain.extras.getString(Notification.EXTRA_TITLE));
	}

	@Test
	public void openedCustomActionToasts() {
		agent.open(message(0));
		assertEquals("custom", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registerAndUnregisterBroadcast() {
		agent.register("device");
		agent.unregister("device");
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// One broadcast per callback, both with the same action.
		assertEquals(2, sent.size());
		for (Intent intent : sent) {
			assertEquals(MyApplication.CALLBACK_RECEIVER_ACTION, intent.getAction());
		}
	}

	private static UMessage message(int builderId) {
		UMessage msg = new UMessage();
		msg.custom = "custom";
		msg.title = "title";
		msg.text = "text";
		msg.builder_id = builderId;
		return msg;
	}
}
