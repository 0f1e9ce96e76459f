/*
 * Shows the page's items as icons in a two-column grid with titles hidden.
 */
package com.pritatra.healthbank.tabbarcontrollers.topbarcontrollers;

import android.widget.AdapterView;
import android.widget.GridView;

// The items' images in a grid.
public class PhotoFragment extends MenuFragment {

	public static PhotoFragment newInstance() {
		return new PhotoFragment();
	}

	@Override
	protected AdapterView<?> createMenuView() {
		GridView gridView = new GridView(getActivity());
		gridView.setNumColumns(2);
		return gridView;
	}

	/**
	 * Overrides the default, so only the image remains in each cell.
	 */
	@Override
	protected boolean showsTitle() {
		return false;
	}
}
