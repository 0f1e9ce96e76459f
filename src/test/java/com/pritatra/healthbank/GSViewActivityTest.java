/*
 * Drives the guest main screen through Robolectric, each test starting from a fresh launch by
 * TestApp.launchMain. The static helpers read the fragment in the content frame, the first
 * TextView of a text screen, and the first item title of a menu. open taps a menu item by title
 * and waits for a different fragment to fill the frame, and back pops one back-stack entry and
 * checks the icon menu is shown again. Tests pair each open with back, so every open starts from
 * the top menu.
 */
package com.pritatra.healthbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pritatra.healthbank.manager.GSAppInfo;
import com.pritatra.healthbank.manager.GSResponseObject;
import com.pritatra.healthbank.tabbarcontrollers.topbarcontrollers.CoverflowFragment;
import com.pritatra.healthbank.tabbarcontrollers.topbarcontrollers.IconFragment;
import com.pritatra.healthbank.tabbarcontrollers.topbarcontrollers.ListFragment;
import com.pritatra.healthbank.tabbarcontrollers.topbarcontrollers.PhotoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GSViewActivityTest {

	private GSViewActivity main;

	@Before
	public void setUp() throws Exception {
		// Runs the whole splash-to-guest path against the local server, so every test sees menus
		// built from the server's data.
		main = TestApp.launchMain();
	}

	/**
	 * Returns null when nothing is in the frame. TabBarTest uses this helper too.
	 */
	static Fragment shown(Activity activity) {
		return activity.getFragmentManager().findFragmentById(R.id.frameLayout_content);
	}

	/**
	 * Assumes the fragment's root is a ViewGroup whose first child is a TextView; any other layout
	 * fails with ClassCastException.
	 */
	static String text(Fragment fragment) {
		return ((TextView) ((ViewGroup) fragment.getView()).getChildAt(0)).getText().toString();
	}

	/**
	 * Assumes the root is an AdapterView of GSAppInfo holding at least one item.
	 */
	static String firstTitle(Fragment menu) {
		return ((GSAppInfo) ((AdapterView<?>) menu.getView()).getItemAtPosition(0)).title;
	}

	// Taps the shown menu's item of that title and waits for the screen it opens.
	private Fragment open(String title) throws InterruptedException {
		// Kept so the wait below can tell when the frame holds a different fragment.
		final Fragment menu = shown(main);
		AdapterView<?> menuView = (AdapterView<?>) menu.getView();
		// Every item with a matching title is clicked, not only the first. With no match nothing
		// is clicked, and await fails after about ten seconds.
		for (int i = 0; i < menuView.getCount(); i++) {
			if (((GSAppInfo) menuView.getItemAtPosition(i)).title.equals(title)) {
				// The view is null; the item listener gets position and id both set to i.
				menuView.performItemClick(null, i, i);
			}
		}
		// Compares identity, so a new fragment of the menu's own class still counts, as when
		// Services opens another IconFragment.
		TestApp.await(() -> shown(main) != menu);
		return shown(main);
	}

	private void back() {
		// What Activity.onBackPressed does on a device; Robolectric's only finishes the activity.
		main.getFragmentManager().popBackStackImmediate();
		// Every item here is opened from the top icon menu, so one pop must land back there.
		assertTrue(shown(main) instanceof IconFragment);
	}

	@Test
	public void showsTheAppsMenuAndOpensTextLinkEbookAndNewsItems() throws Exception {
		assertTrue(shown(main) instanceof IconFragment);
		assertEquals(8, ((AdapterView<?>) shown(main).getView()).getCount());
		assertEquals("Health Tips", firstTitle(shown(main)));

		assertEquals("Drink eight glasses of water a day.", text(open("Health Tips")));
		back();
		// Link and e-book items show a WebView; the shadow reports the last URL it was asked to
		// load.
		assertEquals("https://www.example.com/health", shadowOf((WebView) open("Web Site").getView()).getLastLoadedUrl());
		back();
		assertEquals("https://www.example.com/ebook.pdf", shadowOf((WebView) open("E-Book").getView()).getLastLoadedUrl());
		back();
		// The two messages are joined by a blank line.
		assertEquals("The store opens at 9 on Sundays.\n\nNew vitamins have arrived.", text(open("News")));
	}

	@Test
	public void aMenuItemLoadsItsOwnPageAndShowsItWithTheFragmentOfItsType() throws Exception {
		// Each row gives the menu title to tap, the exact fragment class its type should use, and
		// the first item title of the page it loads.
		Object[][] pages = { { "Products", ListFragment.class, "Vitamin C" },
				{ "Photos", PhotoFragment.class, "Our Store" },
				{ "Showcase", CoverflowFragment.class, "Fish Oil" },
				{ "Services", IconFragment.class, "Booking" } };
		for (Object[] page : pages) {
			Fragment fragment = open((String) page[0]);
			assertEquals(page[1], fragment.getClass());
			assertEquals(page[2], firstTitle(fragment));
			back();
		}
	}

	@Test
	public void lowMemoryReleasesTheDownloadedIcons() throws Exception {
		String url = TestApp.serverAddress() + "/icons/icon.png";
		// The icon downloads in the background, so the test waits until it is cached before
		// releasing it.
		TestApp.await(() -> GSResponseObject.iconImage(url) != null);
		// Calls the application's onLowMemory directly, as the system would.
		main.getApplication().onLowMemory();
		assertNull(GSResponseObject.iconImage(url));
	}
}
