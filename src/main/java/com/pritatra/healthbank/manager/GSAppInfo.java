/*
 * Copies one menu node's fields out of a server JSON object; missing string keys become empty
 * strings, and a missing fatherId becomes 0. The menuType decides how MenuFragment opens the node
 * and, through api, which server api answers for it.
 */
package com.pritatra.healthbank.manager;

import org.json.JSONObject;

/**
 * One node of the app's menu tree, as the server sends it.
 */
public class GSAppInfo {

	public enum MenuType {
		Icon, List, Coverflow, Text, Link, Photo, Ebook, News;

		// The server api that answers for a node of this type.
		public String api() {
			return this == News ? "News" : "BaseData";
		}
	}

	public String appId;
	private int fatherId;
	public MenuType menuType;
	public String title;
	public String iconUrl;
	public String textContent;
	public String linkUrl;
	public String ebookUrl;
	public String mapLat;
	public String mapLng;
	public String mapInfoAddress;
	public String mapInfoPhoneNumber;
	public String mapStroeIconUrl;

	public GSAppInfo(JSONObject json) {
		appId = json.optString("appId");
		fatherId = json.optInt("fatherId");
		// valueOf throws IllegalArgumentException unless the text names a constant exactly, case
		// included; an absent key gives "", which fails too.
		menuType = MenuType.valueOf(json.optString("menuType"));
		title = json.optString("title");
		iconUrl = json.optString("iconUrl");
		textContent = json.optString("textContent");
		linkUrl = json.optString("linkUrl");
		ebookUrl = json.optString("ebookUrl");
		mapLat = json.optString("mapLat");
		mapLng = json.optString("mapLng");
		mapInfoAddress = json.optString("mapInfoAddress");
		mapInfoPhoneNumber = json.optString("mapInfoPhoneNumber");
		mapStroeIconUrl = json.optString("mapStroeIconUrl");
	}

	public int getFatherId() {
		return fatherId;
	}
}
