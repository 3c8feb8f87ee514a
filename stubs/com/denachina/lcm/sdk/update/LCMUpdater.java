// Stand-in for the LCM SDK's update notice (the service isn't here): its UI is a log line.
package com.denachina.lcm.sdk.update;

import android.util.Log;

public class LCMUpdater {
	public void showDefaultUI() {
		Log.i("LCMSDK", "LCMUpdater.showDefaultUI");
	}
}
