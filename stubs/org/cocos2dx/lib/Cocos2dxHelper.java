// Stand-in for the Cocos2d-x engine's helper and the game's native bridge: the game isn't here, so
// each call writes one log line naming itself.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxHelper {
	private static final String TAG = "Cocos2dxHelper";

	public static void end() {
		Log.i(TAG, "end");
	}

	public static void nativeshowForceUpdateForbidden(String layoutJson) {
		Log.i(TAG, "nativeshowForceUpdateForbidden " + layoutJson);
	}

	public static void nativeMobageLogout() {
		Log.i(TAG, "nativeMobageLogout");
	}

	public static void nativeMobageLoginComplete() {
		Log.i(TAG, "nativeMobageLoginComplete");
	}

	public static void nativeMobageUpdateExtraData() {
		Log.i(TAG, "nativeMobageUpdateExtraData");
	}

	public static void nativeLCMPurchaseCancel() {
		Log.i(TAG, "nativeLCMPurchaseCancel");
	}

	public static void nativeLCMPurchaseSuccess() {
		Log.i(TAG, "nativeLCMPurchaseSuccess");
	}

	public static void nativeLCMPurchaseError() {
		Log.i(TAG, "nativeLCMPurchaseError");
	}

	public static void nativeLCMPurchaseBankError() {
		Log.i(TAG, "nativeLCMPurchaseBankError");
	}
}
