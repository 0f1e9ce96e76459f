package com.pritatra.healthbank;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pritatra.healthbank.common.Tools;
import com.pritatra.healthbank.http.GSHTTPAsyncResquest;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the stub server for the tests and launches the app the way the system does.
 */
public class TestApp {

	private static HttpServer server;

	public static void pointAtServer() throws Exception {
		if (server == null) {
			server = (HttpServer) Class.forName("StubServer").getMethod("start", int.class).invoke(null, 0);
		}
		Tools.ServerUrl = serverAddress() + "/api?";
	}

	public static String serverAddress() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	// Runs the main looper until the condition holds, while requests run in the background.
	public static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	public static SplashActivity launchSplash() throws InterruptedException {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		awaitLaunchLoads();
		return splash;
	}

	// Both launch loads and the broadcast that follows them.
	public static void awaitLaunchLoads() throws InterruptedException {
		await(GSHTTPAsyncResquest::isCanLoading);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4300));
	}

	// The main screen, entered as a guest.
	public static GSViewActivity launchMain() throws Exception {
		pointAtServer();
		SplashActivity splash = launchSplash();
		splash.findViewById(R.id.imageButton_guest_button).performClick();
		Intent intent = shadowOf(splash).getNextStartedActivity();
		GSViewActivity main = Robolectric.buildActivity(GSViewActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}
}
