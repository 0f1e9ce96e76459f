/*
 * Tests the splash launch with Robolectric. The splash loads base data from the local HTTP server,
 * then offers register and guest. A guest choice or a filled login form is stored, so the next
 * launch goes straight to the main screen. Each test points the app at the server first.
 * Assertions re-read the user through a new store, and query reads the stored page data through
 * the app's own query call. Tests wait for the launch loads before using the buttons, because
 * those buttons stay hidden while loading.
 */
package com.pritatra.healthbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.pritatra.healthbank.coredata.OrmModel;
import com.pritatra.healthbank.logincontrollers.LoginActivity;
import com.pritatra.healthbank.manager.GSAppInfo;
import com.pritatra.healthbank.manager.GSResponseObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Before
	public void setUp() throws Exception {
		// Sets the server URL before any splash is built, so the loads a splash begins on setup go
		// to the local server.
		TestApp.pointAtServer();
	}

	// The stored user as a new OrmModel reads it from the database.
	private static OrmModel freshStore() {
		return OrmModel.initInstance(new ContextWrapper(RuntimeEnvironment.getApplication()));
	}

	/**
	 * Returns whatever the completion received before queryWithMode returned, so it only sees a
	 * result delivered synchronously. For an unknown id, a completion given null and a completion
	 * never called both yield null here.
	 */
	private static Object query(GSResponseObject.QueryMode mode, int id) {
		// A one-element array lets the anonymous class write the result back.
		final Object[] found = new Object[1];
		GSResponseObject.queryWithMode(mode, id, new GSResponseObject.QueryObjectCompletion() {
			public <T> void completion(T queryedObject) {
				found[0] = queryedObject;
			}
		});
		return found[0];
	}

	@Test
	public void launchLoadsBaseDataThenOffersRegisterAndGuest() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		View loading = splash.findViewById(R.id.textView_Loading);
		View register = splash.findViewById(R.id.imageButton_register_button);
		// Checked right after setup, before the loads finish: loading is visible, register is
		// hidden, and the stored user is still marked as a first launch.
		assertEquals(View.VISIBLE, loading.getVisibility());
		assertEquals(View.GONE, register.getVisibility());
		assertTrue(freshStore().getUser().isFirstTimeLaunch());

		TestApp.awaitLaunchLoads();
		assertEquals(View.GONE, loading.getVisibility());
		assertEquals(View.VISIBLE, register.getVisibility());
		assertEquals(View.VISIBLE, splash.findViewById(R.id.imageButton_guest_button).getVisibility());

		// Page 10's setting is an icon menu and its page holds eight items, while id 99 yields
		// null.
		assertEquals(GSAppInfo.MenuType.Icon, ((GSAppInfo) query(GSResponseObject.QueryMode.AppSettingInfo, 10)).menuType);
		assertEquals(8, ((GSResponseObject) query(GSResponseObject.QueryMode.AppPageInfo, 10)).appInfos.size());
		assertNull(query(GSResponseObject.QueryMode.AppPageInfo, 99));
	}

	@Test
	public void guestIsStoredAsLoggedInAndTheNextLaunchGoesStraightToTheMainScreen() throws Exception {
		SplashActivity splash = TestApp.launchSplash();
		// The guest button starts the main screen at once and stores the user as logged in.
		splash.findViewById(R.id.imageButton_guest_button).performClick();
		assertEquals(GSViewActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(freshStore().getUser().isLogin());

		// A new process starts with no current activity.
		GSAppDelegate.sharedApplication().mActivity = null;
		// With the login stored, this second splash starts the main screen itself and keeps the
		// guest button hidden.
		SplashActivity next = TestApp.launchSplash();
		assertEquals(GSViewActivity.class.getName(),
				shadowOf(next).getNextStartedActivity().getComponent().getClassName());
		assertEquals(View.GONE, next.findViewById(R.id.imageButton_guest_button).getVisibility());
	}

	@Test
	public void registerOpensLoginWhichRefusesAnEmptyFieldAndAcceptsAFilledForm() throws Exception {
		SplashActivity splash = TestApp.launchSplash();
		splash.findViewById(R.id.imageButton_register_button).performClick();
		Intent intent = shadowOf(splash).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

		// Built from the intent the splash sent, as the system would start it.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((EditText) login.findViewById(R.id.editText_password)).setText("secret");
		// Only the password is filled, so the account field is empty.
		login.findViewById(R.id.button_login).performClick();
		// An empty field brings the Login_Empty toast, starts nothing, and stores no login.
		assertEquals(login.getString(R.string.Login_Empty), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(freshStore().getUser().isLogin());

		((EditText) login.findViewById(R.id.editText_account)).setText("amy");
		// With both fields filled, login starts the main screen and stores the user as logged in.
		login.findViewById(R.id.button_login).performClick();
		assertEquals(GSViewActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(freshStore().getUser().isLogin());
	}

	@Test
	public void aSplashRecreatedOnRotationCarriesOn() throws Exception {
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		// Destroys the first splash and builds a new one, as a rotation does, while the loads the
		// first one started may still be running.
		controller.recreate();
		TestApp.awaitLaunchLoads();
		// controller.get() now returns the recreated splash, which must neither finish nor lose
		// the buttons once the loads are done.
		assertFalse(controller.get().isFinishing());
		assertEquals(View.VISIBLE, controller.get().findViewById(R.id.imageButton_guest_button).getVisibility());
	}

	@Test
	public void backAsksForConfirmationAndCancelStays() throws Exception {
		SplashActivity splash = TestApp.launchSplash();
		// Back shows a confirmation dialog instead of leaving.
		splash.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Lets the dismissal posted by the button click run before checking.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// Cancel closes the dialog and leaves the splash running.
		assertFalse(splash.isFinishing());
	}
}
