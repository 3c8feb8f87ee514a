/*
 * Shows a text in a long-duration toast on the given context.
 */
package cn.mobage.g12000128.util;

import android.content.Context;
import android.widget.Toast;

public class Utils {
	public static void showLongToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
