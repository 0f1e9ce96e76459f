package com.pritatra.healthbank;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start example (run by name, with the stub server running; see the README): does the host's
 * part, launching the app from its manifest's launcher intent, letting time pass, following each
 * activity that gets started, and prints each screen's visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		while (intent != null) {
			Activity activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			intent = null;
			String screen = "";
			for (int second = 0; second < 10 && intent == null; second++) {
				StringBuilder texts = new StringBuilder();
				visibleTexts(activity.getWindow().getDecorView(), texts);
				if (!texts.toString().equals(screen)) {
					screen = texts.toString();
					System.out.println(activity.getClass().getSimpleName() + ":" + screen);
				}
				Thread.sleep(300);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				intent = shadowOf(activity).getNextStartedActivity();
			}
		}
	}

	private static void visibleTexts(View view, StringBuilder texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		} else if (view.getContentDescription() != null) {
			texts.append(" [").append(view.getContentDescription()).append(']');
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			visibleTexts(((ViewGroup) view).getChildAt(i), texts);
		}
	}
}
