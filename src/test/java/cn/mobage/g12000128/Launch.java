/*
 * Starts AppActivity once under Robolectric and prints every log line to standard output, so the
 * start can be watched; it asserts nothing.
 */
package cn.mobage.g12000128;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (mvn -q test -Dtest=Launch): Android's part only, as Robolectric hosts it, with the log on
 * stdout.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() {
		// Set before the build, so the lines written during the start are printed too.
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(AppActivity.class).setup();
	}
}
