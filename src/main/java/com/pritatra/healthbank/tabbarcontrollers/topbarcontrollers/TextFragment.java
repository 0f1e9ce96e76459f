/*
 * Shows a block of text in a scroll view. The text is fixed when the fragment is created, either
 * passed in or taken from the current setting.
 */
package com.pritatra.healthbank.tabbarcontrollers.topbarcontrollers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pritatra.healthbank.GSAppDelegate;
import com.pritatra.healthbank.parentcontrollers.GSFragment;

public class TextFragment extends GSFragment {

	private String mTextContent;

	// Shows the current setting's text.
	public static TextFragment newInstance() {
		return newInstance(GSAppDelegate.sharedApplication().settingObject.textContent);
	}

	public static TextFragment newInstance(String textContent) {
		TextFragment fragment = new TextFragment();
		fragment.mTextContent = textContent;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Built anew on each onCreateView from the stored text.
		TextView textView = new TextView(getActivity());
		textView.setText(mTextContent);
		// Wrapping the text lets content taller than the frame scroll.
		ScrollView scrollView = new ScrollView(getActivity());
		scrollView.addView(textView);
		return scrollView;
	}
}
