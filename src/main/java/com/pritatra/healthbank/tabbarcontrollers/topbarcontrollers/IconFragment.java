package com.pritatra.healthbank.tabbarcontrollers.topbarcontrollers;

import android.widget.AdapterView;
import android.widget.GridView;

// The items as icons with their titles in a grid.
public class IconFragment extends MenuFragment {

	public static IconFragment newInstance() {
		return new IconFragment();
	}

	@Override
	protected AdapterView<?> createMenuView() {
		GridView gridView = new GridView(getActivity());
		gridView.setNumColumns(3);
		return gridView;
	}
}
