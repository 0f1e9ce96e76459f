/*
 * Main screen that the splash opens once start-up data is loaded. It registers itself as the app's
 * current activity, looks up the stored app setting info and, only if that is found, the page info
 * for the same app id. It then adds one top fragment chosen by the setting's menu type. The second
 * query runs inside the first one's completion, so the menu type is read only after both objects
 * are stored.
 */
package com.pritatra.healthbank;

import android.os.Bundle;

import com.pritatra.healthbank.common.DLog;
import com.pritatra.healthbank.common.IntegerHelper;
import com.pritatra.healthbank.common.Tools;
import com.pritatra.healthbank.manager.GSAppInfo;
import com.pritatra.healthbank.manager.GSResponseObject;
import com.pritatra.healthbank.parentcontrollers.GSActivity;
import com.pritatra.healthbank.parentcontrollers.GSFragment;
import com.pritatra.healthbank.tabbarcontrollers.topbarcontrollers.CoverflowFragment;
import com.pritatra.healthbank.tabbarcontrollers.topbarcontrollers.IconFragment;
import com.pritatra.healthbank.tabbarcontrollers.topbarcontrollers.LinkFragment;
import com.pritatra.healthbank.tabbarcontrollers.topbarcontrollers.ListFragment;
import com.pritatra.healthbank.tabbarcontrollers.topbarcontrollers.PhotoFragment;
import com.pritatra.healthbank.tabbarcontrollers.topbarcontrollers.TextFragment;

public class GSViewActivity extends GSActivity {

	@Override
	protected void onCreate(Bundle bundle) {

		super.onCreate(bundle);

		// Set Main Activity
		DLog.Log("DebugDebugDebugDebug", "OnCreate");
		// Replaces the splash as current activity; SplashActivity closes itself at start while
		// this field is non-null.
		GSAppDelegate.sharedApplication().mActivity = this;

		GSResponseObject.queryWithMode(GSResponseObject.QueryMode.AppSettingInfo,
				IntegerHelper.fromStringValue(Tools.SMART_APP_ID),
				new GSResponseObject.QueryObjectCompletion() {

					public <T extends Object> void completion(T queryedObject) {

						// If either query returns null, no fragment is added and the screen stays
						// without top content.
						if (queryedObject != null) {
							mAppDelegate.settingObject = (GSAppInfo) queryedObject;
							
							GSResponseObject.queryWithMode(GSResponseObject.QueryMode.AppPageInfo,
									IntegerHelper.fromStringValue(Tools.SMART_APP_ID),
									new GSResponseObject.QueryObjectCompletion() {

										public <T extends Object> void completion(
												T queryedObject) {

											if (queryedObject != null) {
												mAppDelegate.dataSourceObject = (GSResponseObject) queryedObject;
												
												// Set Top View Type
												setTopViewType(mAppDelegate.settingObject.menuType);
											}
										}
											
								});
						}
					}
				});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the field only if it still points here, so a newer activity that has already
		// taken over is not unset.
		if (GSAppDelegate.sharedApplication().mActivity == this) {
			GSAppDelegate.sharedApplication().mActivity = null;
		}
	}

	private void setTopViewType(GSAppInfo.MenuType menuType) {

		GSFragment fragment = null;
		
		// Each of the six menu types maps to its own fragment; any other value leaves fragment
		// null and nothing is added.
		switch (menuType) {
		case Icon:
			fragment = IconFragment.newInstance();
			break;
		case List:
			fragment = ListFragment.newInstance();
			break;
		case Coverflow:
			fragment = CoverflowFragment.newInstance();
			break;
		case Text:
			fragment = TextFragment.newInstance();
			break;
		case Link:
			fragment = LinkFragment.newInstance();
			break;
		case Photo:
			fragment = PhotoFragment.newInstance();
			break;
		default:
		}
		
		if (fragment != null) {
			addMainFragment(fragment);
		} 
	}
}
