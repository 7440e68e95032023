/*
 * Starts the local server, finds the LAUNCHER activity through the package manager and builds it
 * with the real tab shadows. It then walks the decor view depth-first and prints the text of every
 * visible TextView.
 */
package com.analisissentimen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starts the app here, with Robolectric as its host: the backend stand-in, then the manifest's
 * LAUNCHER activity; prints the texts its screen shows. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabShadows.RealTabActivity.class, RealTabShadows.RealTabHost.class,
		RealTabShadows.RealTabSpec.class, RealTabShadows.RealParentActivity.class,
		RealTabShadows.NoSdkSandbox.class })
public class StartApp {

	@Test
	public void start() throws Exception {
		Backend.start();
		Context context = RuntimeEnvironment.getApplication();
		// The class comes from the manifest, so the run follows whichever activity the manifest
		// marks as the launcher.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity screen = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		print(screen.getWindow().getDecorView());
	}

	private static void print(View view) {
		// isShown needs the view and all of its ancestors to be visible, and subclasses such as
		// Button also print their labels.
		if (view instanceof TextView && view.isShown()) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			// Children are visited in order, so the texts print in layout order, depth-first.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
