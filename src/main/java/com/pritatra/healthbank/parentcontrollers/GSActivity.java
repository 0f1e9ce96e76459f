/*
 * Hosts one content frame under three tab buttons and swaps fragments into it. A subclass hands
 * over the home screen through addMainFragment, while Favorite and Map build a fresh fragment on
 * each tap. Each switch first clears the back stack built by GSFragment's push methods, then
 * replaces the frame's content.
 */
package com.pritatra.healthbank.parentcontrollers;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;

import com.pritatra.healthbank.GSAppDelegate;
import com.pritatra.healthbank.R;
import com.pritatra.healthbank.tabbarcontrollers.FavoriteFragment;
import com.pritatra.healthbank.tabbarcontrollers.MapFragment;

/**
 * A content frame over a tab bar: Home shows the main fragment, Favorite the favorites, Map the
 * store map.
 */
public class GSActivity extends Activity implements View.OnClickListener {

	protected GSAppDelegate mAppDelegate;
	private GSFragment mMainFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAppDelegate = GSAppDelegate.sharedApplication();
		setContentView(R.layout.activity_gs);
		findViewById(R.id.button_home).setOnClickListener(this);
		findViewById(R.id.button_favorite).setOnClickListener(this);
		findViewById(R.id.button_map).setOnClickListener(this);
	}

	public void addMainFragment(GSFragment fragment) {
		mMainFragment = fragment;
		showFragment(fragment);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_home:
			// Before addMainFragment has run, mMainFragment is null and showFragment ignores the
			// tap.
			showFragment(mMainFragment);
			break;
		case R.id.button_favorite:
			showFragment(FavoriteFragment.newInstance());
			break;
		case R.id.button_map:
			showFragment(MapFragment.newInstance());
			break;
		}
	}

	private void showFragment(Fragment fragment) {
		if (fragment != null) {
			// A tab starts anew: the screens pushed on the last one are dropped.
			getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			// Not added to the back stack, so back from a tab's first screen leaves the activity.
			getFragmentManager().beginTransaction()
					.replace(R.id.frameLayout_content, fragment).commit();
		}
	}
}
