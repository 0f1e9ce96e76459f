/*
 * Gives every content screen the shared app delegate and store. Its methods replace the content
 * frame and record each step on the back stack. Items open as text, web pages, messages fetched
 * from the server, or another menu screen chosen by menu type. Alerts go through a dialog fragment
 * that calls back into the fragment that showed it, and subclasses receive the tap by overriding
 * alertViewClickButtonIndex.
 */
package com.pritatra.healthbank.parentcontrollers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.pritatra.healthbank.GSAppDelegate;
import com.pritatra.healthbank.R;
import com.pritatra.healthbank.coredata.OrmModel;
import com.pritatra.healthbank.http.GSHTTPAsyncResquest;
import com.pritatra.healthbank.http.json.GSBaseDataRequestJson;
import com.pritatra.healthbank.http.json.GSResultJson;
import com.pritatra.healthbank.manager.GSAppInfo;
import com.pritatra.healthbank.manager.GSResponseObject;
import com.pritatra.healthbank.tabbarcontrollers.topbarcontrollers.CoverflowFragment;
import com.pritatra.healthbank.tabbarcontrollers.topbarcontrollers.IconFragment;
import com.pritatra.healthbank.tabbarcontrollers.topbarcontrollers.LinkFragment;
import com.pritatra.healthbank.tabbarcontrollers.topbarcontrollers.ListFragment;
import com.pritatra.healthbank.tabbarcontrollers.topbarcontrollers.PhotoFragment;
import com.pritatra.healthbank.tabbarcontrollers.topbarcontrollers.TextFragment;

/**
 * A screen of the content frame. The push methods put another screen in its place, and back
 * returns to this one.
 */
public class GSFragment extends Fragment {

	/**
	 * Read when the fragment object is built, so the application must exist by then; ormModel is
	 * taken from it right after, in declaration order.
	 */
	protected GSAppDelegate mAppDelegate = GSAppDelegate.sharedApplication();
	protected OrmModel ormModel = mAppDelegate.mOrmModel;

	protected void pushTextFragmnetWithTextContent(String textContent) {
		pushFragment(TextFragment.newInstance(textContent));
	}

	protected void pushLinkFragmentWithUrl(String url) {
		pushFragment(LinkFragment.newInstance(url));
	}

	// Lists the messages that the api gives for the current setting.
	protected void pushMessageFragment(String api) {
		// Uses the setting's appId as objectId and the given api in place of BaseData; for News
		// this sends api=News&objectId= followed by the appId.
		GSBaseDataRequestJson request = GSBaseDataRequestJson.objectId(mAppDelegate.settingObject.appId);
		request.apiType = api;
		// Locking, so MenuFragment ignores taps until the answer arrives.
		GSHTTPAsyncResquest.LoadBaseDataWithDelegate(true,
				new GSHTTPAsyncResquest.GSBaseDataResponseProtocol() {
					public void didResultJsonSuccess(GSResultJson resultJson) {
						// Messages are separated by a blank line in the pushed text screen.
						pushTextFragmnetWithTextContent(TextUtils.join("\n\n", resultJson.messages));
					}

					// Any other outcome leaves the current screen in place.
					public void didBaseDataSuccess(GSResponseObject dataSources) {
					}

					public void didEndFailure() {
					}

					public void didEndNotReachable() {
					}
				}).execute(request.encodingUrlParamsWithApiType());
	}

	/**
	 * Ebook and News have no screen here and push nothing; the no-argument factories read the
	 * current setting from the app delegate.
	 */
	protected void pushFragmentWithViewType(GSAppInfo.MenuType menuType) {
		switch (menuType) {
		case Icon:
			pushFragment(IconFragment.newInstance());
			break;
		case List:
			pushFragment(ListFragment.newInstance());
			break;
		case Coverflow:
			pushFragment(CoverflowFragment.newInstance());
			break;
		case Text:
			pushFragment(TextFragment.newInstance());
			break;
		case Link:
			pushFragment(LinkFragment.newInstance());
			break;
		case Photo:
			pushFragment(PhotoFragment.newInstance());
			break;
		default:
		}
	}

	private void pushFragment(Fragment fragment) {
		// addToBackStack lets back restore the screen that was replaced.
		getFragmentManager().beginTransaction()
				.replace(R.id.frameLayout_content, fragment).addToBackStack(null).commit();
	}

	protected void showAlert(String title, String message, boolean hasCancelButton) {
		Bundle arguments = new Bundle();
		arguments.putString("title", title);
		arguments.putString("message", message);
		arguments.putBoolean("hasCancelButton", hasCancelButton);
		AlertViewFragment alertView = new AlertViewFragment();
		alertView.setArguments(arguments);
		// The dialog finds this fragment again through the target when a button is tapped.
		alertView.setTargetFragment(this, 0);
		alertView.show(getFragmentManager(), "alert");
	}

	// buttonIndex is DialogInterface's: BUTTON_POSITIVE for yes, BUTTON_NEGATIVE for no.
	protected void alertViewClickButtonIndex(int buttonIndex, AlertViewFragment alertView) {
	}

	public static class AlertViewFragment extends DialogFragment implements DialogInterface.OnClickListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
					.setTitle(getArguments().getString("title"))
					.setMessage(getArguments().getString("message"))
					.setPositiveButton(android.R.string.yes, this);
			// Without the flag, the dialog offers only the yes button.
			if (getArguments().getBoolean("hasCancelButton")) {
				builder.setNegativeButton(android.R.string.no, this);
			}
			return builder.create();
		}

		/**
		 * Relies on the target that showAlert sets.
		 */
		public void onClick(DialogInterface dialog, int buttonIndex) {
			((GSFragment) getTargetFragment()).alertViewClickButtonIndex(buttonIndex, this);
		}
	}
}
