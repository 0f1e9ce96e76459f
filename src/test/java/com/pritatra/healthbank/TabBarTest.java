/*
 * Tests the favorite and map tabs of the guest main screen with Robolectric. Favorites are
 * inserted straight into the favorite table. The favorite tab's list is then laid out so its rows
 * exist as child views. rows reads each row's labels, and stored reads icon title and sort back
 * from the store. The map tests open the map tab, obtain its map object through getMapAsync, and
 * read back the camera, markers and map type the fragment set. Each tab switch idles the main
 * looper so the fragment change is done before the shown fragment is read.
 */
package com.pritatra.healthbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.pritatra.healthbank.coredata.Favorite;
import com.pritatra.healthbank.tabbarcontrollers.topbarcontrollers.ListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TabBarTest {

	/**
	 * A text node with its text inline; opening it as a favorite needs only a looper idle.
	 */
	private static final String TEXT_NODE = "{\"appId\":\"11\",\"fatherId\":\"10\",\"menuType\":\"Text\",\"textContent\":\"Drink water.\"}";
	/**
	 * A list node with no content of its own; opening it loads its page, so the test must wait.
	 */
	private static final String LIST_NODE = "{\"appId\":\"15\",\"fatherId\":\"10\",\"menuType\":\"List\"}";

	private GSViewActivity main;
	private GSAppDelegate app;

	@Before
	public void setUp() throws Exception {
		main = TestApp.launchMain();
		app = GSAppDelegate.sharedApplication();
	}

	/**
	 * Clicks the tab button and idles so the fragment swap has run, then returns what the content
	 * frame holds.
	 */
	private Fragment tab(int buttonId) {
		main.findViewById(buttonId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return GSViewActivityTest.shown(main);
	}

	private void addFavorite(int sort, String favoriteTitle, String iconTitle, String appInfo) {
		// Writes straight to the table, bypassing the app's favorite code. createTime is fixed so
		// the shown description is known, and appInfo holds the node JSON the favorite opens.
		app.mOrmModel.getWritableDatabase().execSQL("INSERT INTO favorite (sort, favoriteTitle, iconTitle, createTime, appInfo)"
				+ " VALUES (?, ?, ?, '2026-12-01 09:30:00.000000', ?)", new Object[] { sort, favoriteTitle, iconTitle, appInfo });
	}

	private ListView favoriteList() {
		// Clicks the tab again on each call, so the list reflects the store as it is now.
		ListView list = (ListView) tab(R.id.button_favorite).getView().findViewById(R.id.listView_favorite);
		// A ListView creates its row views only on layout; without this there are no children to
		// read or touch.
		list.layout(0, 0, 480, 800);
		return list;
	}

	/**
	 * Reads only the rows laid out as children, each as title, space, description, then a
	 * semicolon.
	 */
	private String rows(ListView list) {
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.append(((TextView) list.getChildAt(i).findViewById(R.id.textView_titleLabel)).getText()).append(' ')
					.append(((TextView) list.getChildAt(i).findViewById(R.id.textView_descriptLabel)).getText()).append(';');
		}
		return rows.toString();
	}

	private String stored() {
		StringBuilder stored = new StringBuilder();
		// Favorites in the order getFavorites returns them, each as icon title followed by sort
		// number.
		for (Favorite favorite : app.mOrmModel.getFavorites()) {
			stored.append(favorite.getIconTitle()).append(favorite.getSort());
		}
		return stored.toString();
	}

	private static MotionEvent touch(int action, View row) {
		// Touches at x 10, five pixels below the row's top, so the event falls inside that row.
		return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, row.getTop() + 5, 0);
	}

	@Test
	public void favoritesAreListedInSortOrderReorderedByTheHandleAndDeletedAfterYes() throws Exception {
		// Inserted with sorts 3, 1, 2 but listed by sort as A, b, C. The row with an empty
		// favoriteTitle shows its icon title b instead.
		addFavorite(3, "C", "c", TEXT_NODE);
		addFavorite(1, "A", "a", TEXT_NODE);
		addFavorite(2, "", "b", TEXT_NODE);
		ListView list = favoriteList();
		assertEquals("A 2026-12-01;b 2026-12-01;C 2026-12-01;", rows(list));

		// Down on the first row's drag handle, then move and up over the third row. This drags a
		// from the top to the bottom, giving b1 c2 a3 with sorts renumbered from 1.
		list.getChildAt(0).findViewById(R.id.imageView_drop).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, list.getChildAt(0)));
		list.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, list.getChildAt(2)));
		list.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, list.getChildAt(2)));
		assertEquals("b1c2a3", stored());

		// Lays out again after the reorder, so child 1 is the row now second, c.
		list.layout(0, 0, 480, 800);
		// Opens the delete confirmation for that row; the positive button deletes it, leaving b1
		// a2 with the sorts closed up.
		list.showContextMenuForChild(list.getChildAt(1));
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("b1a2", stored());
		// The adapter count drops too, not only the store.
		assertEquals(2, list.getCount());
	}

	@Test
	public void aTappedFavoriteShowsItsTextOrLoadsItsPage() throws Exception {
		addFavorite(1, "Tips", "t", TEXT_NODE);
		addFavorite(2, "Products", "p", LIST_NODE);
		// Position 0 is Tips, a text node, shown from its stored JSON after one idle.
		favoriteList().performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Drink water.", GSViewActivityTest.text(GSViewActivityTest.shown(main)));

		// favoriteList reclicks the tab, returning to the list before tapping position 1.
		favoriteList().performItemClick(null, 1, 1);
		TestApp.await(() -> GSViewActivityTest.shown(main) instanceof ListFragment);
		assertEquals("Vitamin C", GSViewActivityTest.firstTitle(GSViewActivityTest.shown(main)));
	}

	private GoogleMap openMap() {
		Fragment fragment = tab(R.id.button_map);
		final GoogleMap[] map = new GoogleMap[1];
		((MapView) fragment.getView().findViewById(R.id.mapView)).getMapAsync(googleMap -> map[0] = googleMap);
		shadowOf(Looper.getMainLooper()).idle();
		return map[0];
	}

	@Test
	public void theMapCentresOnTheStoreWithItsIconMarkerAndTheButtonSwitchesSatellite() throws Exception {
		GoogleMap map = openMap();
		// Waits because the marker is added only once the store icon has been fetched.
		TestApp.await(() -> !map.markers.isEmpty());
		assertEquals(25.0330, map.camera.target.latitude, 1e-9);
		assertEquals(121.5654, map.camera.target.longitude, 1e-9);
		// The camera is centred on the store coordinates at zoom 13.
		assertEquals(13f, map.camera.zoom, 0f);
		Marker marker = map.markers.get(0);
		assertEquals("No. 7, Xinyi Rd, Taipei", marker.title);
		assertEquals("02-2345-6789", marker.snippet);
		// The marker uses the downloaded icon, 80 pixels wide.
		assertEquals(80, marker.icon.bitmap.getWidth());
		// The info window starts shown, and a tap on the marker hides it.
		assertTrue(marker.isInfoWindowShown());
		map.markerClickListener.onMarkerClick(marker);
		assertFalse(marker.isInfoWindowShown());

		View button = GSViewActivityTest.shown(main).getView().findViewById(R.id.imageButton_changeMapMode);
		// Each click toggles between satellite and normal.
		button.performClick();
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.mapType);
		button.performClick();
		assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.mapType);
	}

	@Test
	public void noStoreIconGivesTheDefaultMarkerAndBadCoordinatesNone() throws Exception {
		// An empty icon URL gives the default marker, which has no bitmap.
		app.settingObject.mapStroeIconUrl = "";
		GoogleMap map = openMap();
		assertNull(map.markers.get(0).icon.bitmap);

		// A latitude that is not a number leaves the reopened tab's map with no camera move and no
		// marker.
		app.settingObject.mapLat = "north";
		map = openMap();
		// Gives any delayed work a second to run, so the empty list is not simply a marker still
		// to come.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(map.markers.isEmpty());
		assertNull(map.camera);
	}
}
