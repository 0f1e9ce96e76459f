/*
 * Application subclass that holds process-wide state for the screens and drives start-up loading.
 * The constructor stores the instance so sharedApplication can return it anywhere, and activities
 * keep mActivity pointing at the current screen. onCreateFromSplash measures the display, opens
 * the ORM store, loads the user, then runs two base-data requests in sequence. The first request's
 * success starts the second. The second downloads the icon and, four seconds later, broadcasts the
 * action the splash screen waits for, while any failed or unreachable request ends the process
 * through exit.
 */
package com.pritatra.healthbank;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;

import com.pritatra.healthbank.common.DLog;
import com.pritatra.healthbank.common.Tools;
import com.pritatra.healthbank.coredata.OrmModel;
import com.pritatra.healthbank.coredata.User;
import com.pritatra.healthbank.http.GSHTTPAsyncResquest;
import com.pritatra.healthbank.http.json.GSBaseDataRequestJson;
import com.pritatra.healthbank.http.json.GSResultJson;
import com.pritatra.healthbank.manager.CustomSettingObject;
import com.pritatra.healthbank.manager.GSAppInfo;
import com.pritatra.healthbank.manager.GSResponseObject;

public class GSAppDelegate extends Application {

	/**
	 * Set by the constructor; Android creates one Application per process, so every caller of
	 * sharedApplication gets this object.
	 */
	private static GSAppDelegate mShareInstance = null;
	/**
	 * These defaults stay until setScaleRate runs with an activity set; the two screen sizes then
	 * hold pixels divided by mScaledDensity.
	 */
	public int mScaledDensity = 2;
	public int screenWidth = 320;
	public int screenHeight = 580;
	public User mUser;
	public OrmModel mOrmModel;
	public GSAppInfo settingObject;
	public GSResponseObject dataSourceObject;
	public GSAppInfo backSettingObject;
	public GSResponseObject backDataSourceObject;
	public CustomSettingObject mCustomSettingObject;
	public Activity mActivity; // Current Activity Instance

	public GSAppDelegate() {
		mShareInstance = this;
	}

	public static GSAppDelegate sharedApplication() {
		return mShareInstance;
	}

	public void onCreate() {

		super.onCreate();
	}

	/**
	 * Does nothing while mActivity is null. Example: a scaledDensity of 2.75 truncates to 2, so a
	 * 1080 × 1920 display gives 540 × 960; 0.75 truncates to 0 and is raised to 1.
	 */
	public void setScaleRate() {
		if (this.mActivity != null) {
			DisplayMetrics dm = new DisplayMetrics();
			this.mActivity.getWindowManager().getDefaultDisplay()
					.getMetrics(dm);

			// Never below 1, it is used as a divisor
			this.mScaledDensity = Math.max(1, (int) dm.scaledDensity);
			this.screenWidth = dm.widthPixels / this.mScaledDensity;
			this.screenHeight = dm.heightPixels / this.mScaledDensity;

			DLog.Log("test", "density=" + dm.density);
			DLog.Log("test", "densityDpi=" + dm.densityDpi);
			DLog.Log("test", "scaledDensity=" + dm.scaledDensity);
			DLog.Log("test", "screenWidth=" + dm.widthPixels);
			DLog.Log("test", "screenHeight=" + dm.heightPixels);
		}
	}

	public void onCreateFromSplash() {

		this.setScaleRate();

		// The ORM model must exist before getUser; a null mUser skips the default setting below.
		this.mOrmModel = OrmModel.initInstance(this);
		
		this.mUser = this.mOrmModel.getUser();
		
		// Make Default Setting
		if (this.mUser!=null && !this.mUser.isFirstTimeLaunch()) {
			this.mUser.setIsFirstTimeLaunch(true);
			this.mUser.setCanPlayVoice(true);
			this.mUser.setCanPushPhoneCall(true);
			this.mUser.update();
		}

		DLog.Log("mUser", "" + this.mUser);

		// Load Base Data
		this.loadBaseAppSettingObject();
	}

	private void loadBaseAppSettingObject() {

		String urlParams;
		GSHTTPAsyncResquest request;

		// The parent app id request must succeed before the app's own data is requested; failure
		// or an unreachable network kills the process.
		GSHTTPAsyncResquest.GSBaseDataResponseProtocol callback = new GSHTTPAsyncResquest.GSBaseDataResponseProtocol() {

			public void didResultJsonSuccess(final GSResultJson resultJson) {

				
			}

			public void didBaseDataSuccess(GSResponseObject dataSources) {

				DLog.Log("Main SettingObject",
						"dataSources.appinfo.size="
								+ dataSources.appInfos.size());

				// Load Data
				GSAppDelegate.this.loadBaseAppInfoObject();
			}

			public void didEndFailure() {

				GSAppDelegate.this.exit();
			}

			public void didEndNotReachable() {

				GSAppDelegate.this.exit();
			}
		};

		request = GSHTTPAsyncResquest.LoadBaseDataWithDelegate(true, callback);

		urlParams = GSBaseDataRequestJson
				.objectId(Tools.SMART_APP_FATHER_ID)
				.encodingUrlParamsWithApiType();

		request.execute(urlParams);
	}

	/**
	 * Ends the whole app by killing its own process; used when start-up data cannot load and by
	 * the splash quit dialog.
	 */
	public void exit() {
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	private void loadBaseAppInfoObject() {

		String urlParams;
		GSHTTPAsyncResquest request;

		GSHTTPAsyncResquest.GSBaseDataResponseProtocol callback = new GSHTTPAsyncResquest.GSBaseDataResponseProtocol() {

			public void didResultJsonSuccess(final GSResultJson resultJson) {

			}

			public void didBaseDataSuccess(final GSResponseObject dataSources) {

				// Download Current App Icon Image
				dataSources.downloadIconImage();

				// new Handler() binds to the looper of the thread running this callback; the 4000
				// ms delay keeps the splash up at least that long after downloadIconImage returns.
				Handler handler = new Handler();

				handler.postDelayed(new Runnable() {
				    @Override
				    public void run() {
	                    // This action must match the filter SplashActivity registers, or the
	                    // splash never moves on.
	                    Intent intent = new Intent("kGSResponseObjectLoadedTopBaseDataNotifyCationName");
	                    LocalBroadcastManager.getInstance(GSAppDelegate.sharedApplication()).sendBroadcast(intent);
				    }

				}, 4000);

			}

			public void didEndFailure() {

				GSAppDelegate.this.exit();
			}

			public void didEndNotReachable() {

				GSAppDelegate.this.exit();
			}
		};

		request = GSHTTPAsyncResquest.LoadBaseDataWithDelegate(true, callback);

		urlParams = GSBaseDataRequestJson.objectId(Tools.SMART_APP_ID)
				.encodingUrlParamsWithApiType();

		request.execute(urlParams);
	}

	public void onLowMemory() {
		super.onLowMemory();

		DLog.Log("onLowMemory", "");

		// Frees images cached by GSResponseObject when the system reports low memory.
		GSResponseObject.releaseImageWhenReceiveMemorryWarning();
	}
}
