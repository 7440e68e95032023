package com.analisissentimen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.KeyEvent;

import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowAlertDialog;

import server.StubServer;

/**
 * Starts the backend stand-in once per JVM and points the app's HTTP at it; waits for the
 * screens' background tasks.
 */
public final class Backend {
	private Backend() {
	}

	public static synchronized void start() throws Exception {
		if (System.getProperty("http.proxyPort") == null) {
			int port = StubServer.start(0).getAddress().getPort();
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(port));
		}
	}

	/** Runs the main looper until the condition holds (20 s at most). */
	public static void until(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				fail("timed out waiting");
			}
			Thread.sleep(10);
		}
	}

	/** Waits for an alert that is not a progress dialog to show, and returns it. */
	public static AlertDialog alert() throws Exception {
		until(() -> {
			AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
			return latest != null && !(latest instanceof ProgressDialog) && latest.isShowing();
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses and releases the back key on a screen, through its window as on a device. */
	public static void back(Activity screen) {
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		screen.dispatchKeyEvent(down);
		screen.dispatchKeyEvent(KeyEvent.changeAction(down, KeyEvent.ACTION_UP));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses back on a member's screen: the exit prompt shows and the screen stays for the answer. */
	public static void assertBackAsksToExit(Activity screen) {
		ShadowAlertDialog.reset();
		back(screen);
		assertEquals("Anda Ingin Keluar Dari Aplikasi?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertFalse(screen.isFinishing());
	}
}
