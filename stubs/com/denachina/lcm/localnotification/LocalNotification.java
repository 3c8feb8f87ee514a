// Stand-in for the LCM SDK's local notification (the SDK isn't here): what to show, and when each day.
package com.denachina.lcm.localnotification;

import android.content.Context;

public class LocalNotification {
	final int hour;
	final int min;
	final String title;
	final String text;

	public LocalNotification(Context context, int hour, int min, String title, String text, int icon) {
		this.hour = hour;
		this.min = min;
		this.title = title;
		this.text = text;
	}
}
