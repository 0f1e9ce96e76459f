package com.pritatra.healthbank.manager;

import android.graphics.Bitmap;

import com.pritatra.healthbank.common.GSNull;
import com.pritatra.healthbank.http.ImageDownloader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One base-data answer of the server: the menu nodes under its objectId. Every answer is kept by
 * objectId for queryWithMode.
 */
public class GSResponseObject {

	public enum QueryMode {
		AppSettingInfo, AppPageInfo
	}

	public interface QueryObjectCompletion {
		<T extends Object> void completion(T queryedObject);
	}

	private static final Map<String, GSResponseObject> responseObjects = new HashMap<String, GSResponseObject>();
	private static final Map<String, Bitmap> iconImages = new HashMap<String, Bitmap>();

	public List<GSAppInfo> appInfos = new ArrayList<GSAppInfo>();

	public GSResponseObject(JSONObject json) throws JSONException {
		JSONArray array = json.getJSONArray("appInfos");
		for (int i = 0; i < array.length(); i++) {
			appInfos.add(new GSAppInfo(array.getJSONObject(i)));
		}
		responseObjects.put(json.getString("objectId"), this);
	}

	/**
	 * AppSettingInfo finds the kept node whose appId is id, AppPageInfo the answer kept for
	 * objectId id; either gives null when nothing is kept.
	 */
	public static void queryWithMode(QueryMode mode, int id, QueryObjectCompletion completion) {
		String objectId = String.valueOf(id);
		Object queryedObject = null;
		if (mode == QueryMode.AppPageInfo) {
			queryedObject = responseObjects.get(objectId);
		} else {
			for (GSResponseObject responseObject : responseObjects.values()) {
				for (GSAppInfo appInfo : responseObject.appInfos) {
					if (appInfo.appId.equals(objectId)) {
						queryedObject = appInfo;
					}
				}
			}
		}
		completion.completion(queryedObject);
	}

	public void downloadIconImage() {
		for (final GSAppInfo appInfo : appInfos) {
			if (!GSNull.isEmpty(appInfo.iconUrl)) {
				new ImageDownloader().downloadWithUrl(appInfo.iconUrl,
						new ImageDownloader.BitmapDownloaderTask.BitmapDownloaderTaskDelegate() {
							public void didEndFinishDownload(Bitmap image) {
								iconImages.put(appInfo.iconUrl, image);
							}

							public void didEndFailureDownload() {
							}
						});
			}
		}
	}

	// The downloaded icon of the url, or null.
	public static Bitmap iconImage(String url) {
		return iconImages.get(url);
	}

	public static void releaseImageWhenReceiveMemorryWarning() {
		iconImages.clear();
	}
}
