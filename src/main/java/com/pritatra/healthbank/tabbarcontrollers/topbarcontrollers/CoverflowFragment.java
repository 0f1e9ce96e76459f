/*
 * Supplies a Gallery as the menu view; MenuFragment fills it with the current page's items and
 * handles taps.
 */
package com.pritatra.healthbank.tabbarcontrollers.topbarcontrollers;

import android.widget.AdapterView;
import android.widget.Gallery;

// The items' icons in a horizontal gallery.
public class CoverflowFragment extends MenuFragment {

	public static CoverflowFragment newInstance() {
		return new CoverflowFragment();
	}

	@Override
	protected AdapterView<?> createMenuView() {
		return new Gallery(getActivity());
	}
}
