/*
 * Shows the page's items in a ListView with the icon view hidden, leaving only titles.
 */
package com.pritatra.healthbank.tabbarcontrollers.topbarcontrollers;

import android.widget.AdapterView;
import android.widget.ListView;

// The items' titles in a list.
public class ListFragment extends MenuFragment {

	public static ListFragment newInstance() {
		return new ListFragment();
	}

	@Override
	protected AdapterView<?> createMenuView() {
		return new ListView(getActivity());
	}

	/**
	 * Overrides MenuFragment's default, so every cell hides its icon.
	 */
	@Override
	protected boolean showsIcon() {
		return false;
	}
}
