/*
 * Checks AppActivity's tools: the daily local notification and its cleanup through AlarmManager,
 * opening a web page, the clipboard from the main and another thread, deleting a directory tree,
 * and sharing text, links and images to WeChat. WeChat is checked through a proxy IWXAPI that is
 * written into AppActivity's private static wxapi field and records each request sent. The last
 * case shows that one channel name turns sharing off even with that proxy in place.
 */
package cn.mobage.g12000128;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.denachina.lcm.sdk.LCMSDK;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

/** Jobs 14 and 16 to 19: local notifications, web page, clipboard, WeChat and deleting a directory. */
public class ToolsTest extends AppCase {
	/**
	 * Requests the proxy captured, in the order they were sent. The list is fresh for each test
	 * because JUnit builds a new instance per test.
	 */
	private final List<BaseReq> sent = new ArrayList<BaseReq>();

	/** Puts a WeChat API that records what is sent, and says that WeChat is there, into AppActivity. */
	private IWXAPI recordWeChat() throws Exception {
		// Every boolean method of the proxy answers true, so installation checks pass; every other
		// method answers null.
		IWXAPI api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[] { IWXAPI.class },
				(proxy, method, args) -> {
					if (method.getName().equals("sendReq")) {
						sent.add((BaseReq) args[0]);
					}
					return method.getReturnType() == boolean.class ? true : null;
				});
		Field wxapi = AppActivity.class.getDeclaredField("wxapi");
		wxapi.setAccessible(true);
		// The field is static, so it is set with a null receiver.
		wxapi.set(null, api);
		return api;
	}

	/**
	 * A blank ARGB square of the given side, compressed as PNG. PNG is lossless, so the quality
	 * argument has no effect.
	 */
	private static byte[] png(int size) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	private SendMessageToWX.Req lastSent(String transactionType, int scene) {
		SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(sent.size() - 1);
		// The transaction id must be the type name followed by digits, as in "text12345".
		assertTrue(req.transaction.matches(transactionType + "\\d+"));
		assertEquals(scene, req.scene);
		return req;
	}

	private static int thumbWidth(SendMessageToWX.Req req) {
		// Decodes the thumbnail bytes and requires the image to be square.
		Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
		assertEquals(thumb.getWidth(), thumb.getHeight());
		return thumb.getWidth();
	}

	@Test
	public void dailyNotificationIsSetUnderItsCodeAndCleaned() {
		AppActivity.lcmNotifyEveryday(8, 30, "签到", "来领奖励", "icon", 7);
		// Robolectric's shadow records the alarms instead of firing them, so the schedule can be
		// read back.
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		// Read back in the default time zone, the trigger must fall at the hour and minute given.
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, at.get(Calendar.MINUTE));
		assertEquals(7, shadowOf(alarm.operation).getRequestCode());
		// The pending intent keeps the notification's text as an extra.
		assertEquals("来领奖励", shadowOf(alarm.operation).getSavedIntent().getStringExtra("text"));
		AppActivity.lcmNotifyClean();
		// Cleaning must remove every alarm, including this one set under code 7.
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void openUrlStartsAViewIntentUnlessEmpty() {
		AppActivity.openUrl("");
		// An empty URL must start nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
		AppActivity.openUrl("https://example.com/news");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.com/news", view.getDataString());
	}

	@Test
	public void clipboardCopiesAndPastes() throws Exception {
		AppActivity.CopyToClipKeyboard("invite-123");
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("invite-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		clipboard.setText("pasted");
		assertEquals("pasted", AppActivity.GetFromClipKeyboard());
		clipboard.setText("pasted from the game thread");
		// The paste runs on another thread. The loop below keeps running the main looper, so any
		// work the call hands to the main thread can finish; otherwise the wait would never end.
		FutureTask<String> paste = new FutureTask<String>(AppActivity::GetFromClipKeyboard);
		new Thread(paste).start();
		while (!paste.isDone()) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("pasted from the game thread", paste.get());
	}

	@Test
	public void deleteDirRemovesANestedTree() throws Exception {
		// A tree two levels deep with files at both depths; deleteDir must remove all of it, root
		// included.
		File root = Files.createTempDirectory("cache").toFile();
		new File(root, "a/b").mkdirs();
		Files.write(new File(root, "a/b/c.txt").toPath(), new byte[] { 1 });
		Files.write(new File(root, "d.txt").toPath(), new byte[] { 2 });
		AppActivity.deleteDir(root.getPath());
		assertFalse(root.exists());
	}

	@Test
	public void weChatSharesTextLinksAndImages() throws Exception {
		// Before the proxy is put in, WeChat counts as not installed and cannot be opened.
		assertFalse(AppActivity.isWXAppInstalled());
		assertFalse(AppActivity.openWXApp());
		IWXAPI api = recordWeChat();
		assertSame(api, AppActivity.getWXApi());
		assertTrue(AppActivity.isWXAppInstalled());

		AppActivity.weixinShareText(1, "一起玩");
		SendMessageToWX.Req text = lastSent("text", 1);
		assertEquals("一起玩", ((WXTextObject) text.message.mediaObject).text);
		assertEquals("一起玩", text.message.description);

		// An empty thumbnail array must give no thumbnail data.
		AppActivity.weixinShareLink(0, "https://example.com", "标题", "内容", new byte[0]);
		assertNull(lastSent("webpage", 0).message.thumbData);
		AppActivity.weixinShareLink(0, "https://example.com", "标题", "内容", png(300));
		SendMessageToWX.Req link = lastSent("webpage", 0);
		assertEquals("https://example.com", ((WXWebpageObject) link.message.mediaObject).webpageUrl);
		assertEquals("标题", link.message.title);
		assertEquals("内容", link.message.description);
		// A 300 px square picture must come out as a 150 px square thumbnail.
		assertEquals(150, thumbWidth(link));

		byte[] image = png(200);
		AppActivity.weixinShareImage(2, image);
		SendMessageToWX.Req shared = lastSent("img", 2);
		// The image bytes must go out unchanged, with an 80 px square thumbnail.
		assertArrayEquals(image, ((WXImageObject) shared.message.mediaObject).imageData);
		assertEquals(80, thumbWidth(shared));
	}

	@Test
	public void huaweiChannelTurnsWeChatOff() throws Exception {
		// The channel is set in the manifest meta-data, and init then runs again through the
		// handler so that AppActivity reads the channel anew.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData.putString("channel_name", "huawei");
		IWXAPI api = recordWeChat();
		LCMSDK.init(activity, lcm);
		// The proxy stays in place, yet no request may be sent and WeChat must count as missing.
		assertSame(api, AppActivity.getWXApi());
		AppActivity.weixinShareText(1, "t");
		AppActivity.weixinShareLink(1, "u", "t", "c", png(10));
		AppActivity.weixinShareImage(1, png(10));
		assertTrue(sent.isEmpty());
		assertFalse(AppActivity.isWXAppInstalled());
		assertFalse(AppActivity.openWXApp());
	}
}
