/*
 * Checks AlertService's local alerts. Alarms are scheduled from a JSON list, one per usable entry,
 * with a repeat interval chosen by the entry's interval code, and the same list cancels them.
 * Handling a fired intent must post a notification whose tap opens Airfight.
 */
package com.fenlaria.plane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elinkent.airforcefury.R;
import com.fenlaria.airfight.Airfight;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AlertServiceTest {
	/**
	 * Types 1 to 3 fall due after 60, 120 and 180 seconds with interval codes 0, 1 and 2; the
	 * fourth has time 0 and must schedule nothing.
	 */
	private static final String ALERTS = "[{'type':1,'time':60,'msg':'once','interval':0},"
			+ "{'type':2,'time':120,'msg':'daily','interval':1},{'type':3,'time':180,'msg':'weekly','interval':2},"
			+ "{'type':4,'time':0,'msg':'none','interval':0}]";

	@Test
	public void alertsAreScheduledPerIntervalAndCancelled() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		long now = System.currentTimeMillis();
		AlertService.startAllAlert(app, ALERTS);
		// Text that is not JSON must neither throw nor add an alarm, so the count below still
		// covers only the first call.
		AlertService.startAllAlert(app, "not json");
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(3, scheduled.size());
		// Code 0 means no repeat, 1 a day and 2 a week, matching the entries in order.
		long[] intervals = { 0, AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY * 7 };
		for (int i = 0; i < 3; i++) {
			ShadowAlarmManager.ScheduledAlarm alarm = scheduled.get(i);
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			assertEquals(new ComponentName(app, AlertService.class), intent.getComponent());
			assertEquals(i + 1, intent.getIntExtra("push_type", 0));
			assertEquals(new String[] { "once", "daily", "weekly" }[i], intent.getStringExtra("push_msg"));
			assertEquals(intervals[i], alarm.getIntervalMs());
			// time counts seconds from now: entry i is due at now plus (i+1)×60000 ms, e.g. 120000
			// ms for the daily one; the 5 second margin covers the time spent scheduling.
			long due = now + (i + 1) * 60000L;
			assertTrue(alarm.getTriggerAtMs() >= due && alarm.getTriggerAtMs() < due + 5000);
		}

		// Cancelling with the same list must remove every alarm the first call scheduled.
		AlertService.cancelAllAlert(app, ALERTS);
		assertEquals(0, alarms.getScheduledAlarms().size());
	}

	@Test
	public void firedAlarmPostsANotificationThatOpensTheGame() {
		Application app = RuntimeEnvironment.getApplication();
		Intent fired = new Intent(app, AlertService.class).putExtra("push_type", 2).putExtra("push_msg", "Fuel is full");
		AlertService service = Robolectric.buildService(AlertService.class, fired).create().get();
		// The service is created first so that it has its context before the intent is handled by
		// a direct call.
		service.onHandleIntent(fired);

		List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		assertEquals(1, posted.size());
		Notification notification = posted.get(0);
		// The content view is inflated into a throwaway parent so that its text view can be read.
		TextView text = (TextView) notification.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.text);
		assertEquals("Fuel is full", text.getText().toString());
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(new ComponentName(app, Airfight.class), open.getComponent());
	}
}
