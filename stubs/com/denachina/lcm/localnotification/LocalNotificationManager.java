// Stand-in for the LCM SDK's local notification manager (the SDK isn't here): a daily AlarmManager
// alarm under each code, kept in the app's preferences so that all of them can be cancelled.
package com.denachina.lcm.localnotification;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public class LocalNotificationManager {
	private static final String ACTION = "com.denachina.lcm.localnotification.NOTIFY";
	private static final String CODES = "codes";

	public static void setRepeatingEveryDay(Context context, int code, LocalNotification notification) {
		Calendar at = Calendar.getInstance();
		at.set(Calendar.HOUR_OF_DAY, notification.hour);
		at.set(Calendar.MINUTE, notification.min);
		at.set(Calendar.SECOND, 0);
		at.set(Calendar.MILLISECOND, 0);
		if (!at.after(Calendar.getInstance())) {
			at.add(Calendar.DAY_OF_YEAR, 1);
		}
		Intent intent = new Intent(ACTION).setPackage(context.getPackageName())
				.putExtra("title", notification.title).putExtra("text", notification.text);
		alarms(context).setRepeating(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(),
				AlarmManager.INTERVAL_DAY, pending(context, code, intent));
		Set<String> codes = new HashSet<String>(prefs(context).getStringSet(CODES, new HashSet<String>()));
		codes.add(String.valueOf(code));
		prefs(context).edit().putStringSet(CODES, codes).apply();
	}

	public static void removeAllNotification(Context context) {
		Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
		for (String code : prefs(context).getStringSet(CODES, new HashSet<String>())) {
			alarms(context).cancel(pending(context, Integer.parseInt(code), intent));
		}
		prefs(context).edit().remove(CODES).apply();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}

	private static PendingIntent pending(Context context, int code, Intent intent) {
		return PendingIntent.getBroadcast(context, code, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	private static AlarmManager alarms(Context context) {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("lcm_local_notification", Context.MODE_PRIVATE);
	}
}
