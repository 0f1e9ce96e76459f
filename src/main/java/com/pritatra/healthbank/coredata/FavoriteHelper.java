/*
 * Rebuilds a menu node from the JSON text saved in a favorite.
 */
package com.pritatra.healthbank.coredata;

import com.pritatra.healthbank.manager.GSAppInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteHelper {

	public static GSAppInfo convertToAppInfoFromFavorite(Favorite favorite) {
		try {
			return new GSAppInfo(new JSONObject(favorite.appInfo));
		} catch (JSONException e) {
			// Text that isn't a JSON object surfaces as an unchecked IllegalArgumentException.
			throw new IllegalArgumentException(e);
		}
	}
}
