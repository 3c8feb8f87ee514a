// Stand-in for the LCM SDK's activation-code request (the service isn't here): its UI is a log line.
package com.denachina.lcm.sdk.activation;

import android.util.Log;

public class LCMActivation {
	public void showDefaultUI() {
		Log.i("LCMSDK", "LCMActivation.showDefaultUI");
	}
}
