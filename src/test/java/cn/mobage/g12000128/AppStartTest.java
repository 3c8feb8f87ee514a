/*
 * Checks what AppActivity does on its own as AppCase launches it: hidden system bars, the GL
 * view's surface format, the permission request, sign-in through LCM and the balance. It then
 * checks the dialog for each init error, the channel and version read from the manifest, and how
 * each lifecycle callback is passed on to LCM. The assertions read the LCMSDK, AppActivity,
 * MobClickCppHelper and Cocos2dxHelper log tags and the latest dialog.
 */
package cn.mobage.g12000128;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.denachina.lcm.sdk.LCMError.ErrorType;
import com.denachina.lcm.sdk.LCMInitializer;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;

/** Jobs 1, 2, 15 and 20: start, init failure, app info and the lifecycle. */
public class AppStartTest extends AppCase {
	/**
	 * Only these three flags are compared, so other visibility bits the system sets cannot affect
	 * the checks.
	 */
	private static final int BARS_HIDDEN = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
			| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

	private int bars() {
		return activity.getWindow().getDecorView().getSystemUiVisibility() & BARS_HIDDEN;
	}

	@Test
	public void startHidesBarsShowsTheGlViewAndLogsInThroughLcm() throws Exception {
		assertEquals(BARS_HIDDEN, bars());
		assertTrue(log("MobClickCppHelper").contains("init cn.mobage.g12000128"));
		View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(content instanceof Cocos2dxGLSurfaceView);
		// The surface format is read from GLSurfaceView's private config chooser and its size
		// fields, in the order of the names below.
		Field chooser = GLSurfaceView.class.getDeclaredField("mEGLConfigChooser");
		chooser.setAccessible(true);
		Object sizes = chooser.get(content);
		int[] bits = new int[6];
		String[] names = { "mRedSize", "mGreenSize", "mBlueSize", "mAlphaSize", "mDepthSize", "mStencilSize" };
		for (int i = 0; i < names.length; i++) {
			Field size = sizes.getClass().getDeclaredField(names[i]);
			size.setAccessible(true);
			bits[i] = size.getInt(sizes);
		}
		// Red 5, green 6, blue 5, no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		assertEquals("[5, 6, 5, 0, 16, 8]", Arrays.toString(bits));
		assertTrue(log("AppActivity").contains("str:android.permission.READ_EXTERNAL_STORAGE"));
		// This is the whole LCMSDK log of the start, in order. "recover 0 bundles" follows from
		// AppCase emptying VCBundle.bundles before the launch.
		assertEquals(Arrays.asList("hideSplash", "hideMenubar", "hideSplash", "recover 0 bundles", "resume"),
				log("LCMSDK"));
		// The start must reach the game side exactly once, with the login.
		assertEquals(Collections.singletonList("nativeMobageLoginComplete"), log("Cocos2dxHelper"));
		assertNotNull(AppActivity.getLAccessToken());
		assertTrue(log("AppActivity").contains("getCurrentBalance complete"));
		assertTrue(log("AppActivity").contains("setBalanceVisible onComplete."));
		assertNotNull(AppActivity.getWXApi());
	}

	@Test
	public void initFailureShowsAFixedDialogByTypeThatRetriesOrQuits() {
		// Each init error type has its own fixed text, whatever the error's message, which AppCase
		// sets to the type's name.
		String[][] texts = { { "AUTH_STORE_ACCOUNT_ERROR", "登录失败，请重试" },
				{ "AUTH_STORE_TYPE_ERROR", "网络异常或系统时间错误，请检查后重试" },
				{ "AUTH_SESSION_OCCUPIED", "连接服务器失败，请检查网络重试" } };
		for (String[] text : texts) {
			lcm.onInitComplete(new LCMInitializer(error(ErrorType.valueOf(text[0]))));
			assertEquals(text[1], message(dialog()));
			assertFalse(shadowOf(dialog()).isCancelable());
		}
		// Counting the game-side messages before the click shows that the retry sends exactly one
		// more.
		int logins = log("Cocos2dxHelper").size();
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertFalse(dialog().isShowing());
		assertEquals(logins + 1, log("Cocos2dxHelper").size());

		// A fresh dialog is needed for the quit branch, because the retry closed the last one.
		lcm.onInitComplete(new LCMInitializer(error(ErrorType.AUTH_STORE_ACCOUNT_ERROR)));
		// The negative button must end the app with status 0.
		assertExits(() -> click(dialog(), AlertDialog.BUTTON_NEGATIVE));
	}

	@Test
	public void appInfoComesFromTheManifest() throws Exception {
		assertEquals("default", AppActivity.getChannelName());
		assertEquals("default", AppActivity.getAffcode());
		assertEquals("1.0", AppActivity.getAppVersion());
		assertEquals("1", AppActivity.getAppBuild());
		// With no meta-data at all, the channel name must fall back to an empty string.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData = null;
		assertEquals("", AppActivity.getChannelName());
	}

	@Test
	public void lifecycleReachesLcmAndHidesTheBarsAgain() {
		// Clearing the flags first proves that the resume, and below that the window focus, hide
		// the bars again rather than leaving them from the start.
		activity.getWindow().getDecorView().setSystemUiVisibility(0);
		controller.pause().stop().restart().start().resume();
		assertEquals(BARS_HIDDEN, bars());
		activity.getWindow().getDecorView().setSystemUiVisibility(0);
		controller.windowFocusChanged(true);
		assertEquals(BARS_HIDDEN, bars());
		controller.newIntent(new Intent("next"));
		activity.onActivityResult(1, 2, null);
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		activity.onRequestPermissionsResult(3, new String[] { "p" }, new int[] { 0 });
		controller.pause().stop().destroy();
		// Destroying the activity must send "end" to the game side as its last message.
		assertEquals("end", game());
		// The lines are joined so each expected call is found as a substring, in any order.
		String calls = String.join("\n", log("LCMSDK"));
		for (String call : new String[] { "pause", "onStop", "onRestart", "onNewIntent Intent { act=next }",
				"onActivityResult 1 2 null", "onConfigurationChanged", "onRequestPermissionsResult 3 [p] [0]",
				"onDestroy" }) {
			assertTrue(call, calls.contains(call));
		}
	}
}
