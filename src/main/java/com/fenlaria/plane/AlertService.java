/*
 * Schedules and shows local notifications. startAllAlert reads a JSON array of objects with type,
 * time (seconds from now), msg and interval. For each type it cancels any earlier alarm, then sets
 * a one-time, daily or weekly RTC alarm whose PendingIntent starts this service. When the alarm
 * fires, onHandleIntent runs on the IntentService worker thread, reads the extras and posts a
 * notification. Type is the request code of both PendingIntents and the notification id, so each
 * type has at most one alarm and one visible notification, and cancelAllAlert removes alarms by
 * type alone.
 */
package com.fenlaria.plane;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.elinkent.airforcefury.R;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlertService extends IntentService{
	
	/**
	 * Extra keys written by startAlert and read back in onHandleIntent.
	 */
	private static final String KEY_TYPE = "push_type";
	private static final String KEY_MSG = "push_msg";
	
	public AlertService(){
		super(AlertService.class.getName());
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null){
			// A missing type falls back to 0, which then becomes the notification id.
			int type = intent.getIntExtra(KEY_TYPE, 0);
			String msg = intent.getStringExtra(KEY_MSG);
			showAlert(this, type, msg);
		}
	}
	
	private void showAlert(Context context, int notificationId, String msg){
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.icon, msg, 0); 
		notification.contentView = new RemoteViews(this.getPackageName(), R.layout.notification_layout); 
		notification.contentView.setTextViewText(R.id.text, msg);
        notification.flags = Notification.FLAG_AUTO_CANCEL; 
        Calendar c = Calendar.getInstance();
        // Sound plays after 08:59 or in the afternoon. At 07:30 the hour is 7 and it is AM, so the
        // notification is silent; at 09:00 sound plays.
        if (c.get(Calendar.HOUR_OF_DAY) > 8 || c.get(Calendar.AM_PM) != Calendar.AM){
        	notification.defaults =  Notification.DEFAULT_SOUND;
        }
        notification.icon = R.drawable.icon;  
        
        Intent appIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());   
        // FLAG_ACTIVITY_CLEAR_TASK exists from API 11, hence the check for a version above 10.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1){
        	appIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // The request code per type keeps each notification's tap intent separate; FLAG_ONE_SHOT
        // lets it be used once.
        notification.contentIntent = PendingIntent.getActivity(context, notificationId, appIntent, PendingIntent.FLAG_ONE_SHOT);

        notificationManager.notify(notificationId, notification); //通知状态栏   
	}
	
	/**
	 * A malformed entry or missing key throws and ends the loop; entries before it stay scheduled.
	 */
	public static void startAllAlert(Context context, String json){
		try {
			JSONArray jsonArr = new JSONArray(json);
			int len = jsonArr.length();
			for (int i=0; i<len; ++i){
				JSONObject obj = jsonArr.getJSONObject(i);
				int type = obj.getInt("type");
				int seconds = obj.getInt("time");
				String msg = obj.getString("msg");
				int interval = obj.getInt("interval");
				startAlert(context, type, seconds, msg, interval);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static void cancelAllAlert(Context context, String json){
		try {
			JSONArray jsonArr = new JSONArray(json);
			int len = jsonArr.length();
			for (int i=0; i<len; ++i){
				JSONObject obj = jsonArr.getJSONObject(i);
				int type = obj.getInt("type");
				cancelAlert(context, type);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private static void startAlert(Context context, int type, int seconds, String msg, int interval){
		// Clears the old alarm first, so a time of zero or less simply removes the alarm for that
		// type.
		cancelAlert(context, type);
		
		if (seconds <= 0) return;
		Intent intent = new Intent(context, AlertService.class);
		intent.putExtra(KEY_TYPE, type);
		intent.putExtra(KEY_MSG, msg);
		// FLAG_CANCEL_CURRENT replaces any existing intent for this type, so the new msg extra
		// takes effect.
		PendingIntent pendingIntent = PendingIntent.getService(context, type, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		// The 1000L keeps the product in long: 86400 seconds gives 86,400,000 ms without int
		// overflow.
		long timeMs = (System.currentTimeMillis() + seconds * 1000L);
		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		switch (interval){
		case 1: // daily
			alarm.setRepeating(AlarmManager.RTC, timeMs, AlarmManager.INTERVAL_DAY, pendingIntent);
			break;
		case 2: // weekly
			alarm.setRepeating(AlarmManager.RTC, timeMs, AlarmManager.INTERVAL_DAY * 7, pendingIntent);
			break;
		default: // once
			alarm.set(AlarmManager.RTC, timeMs, pendingIntent);
			break;
		}
	}
	
	private static void cancelAlert(Context context, int type){
		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);		
		Intent intent = new Intent(context, AlertService.class);
		// Intent matching ignores extras, so an intent built without them still matches the alarm
		// set in startAlert for the same type.
		PendingIntent pendingIntent = PendingIntent.getService(context, type, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		alarm.cancel(pendingIntent);		
	}
}
