package com.pritatra.healthbank.http.json;

/**
 * A request for the server's answer of one node: its base data, or what its api gives.
 */
public class GSBaseDataRequestJson {

	private final String objectId;
	public String apiType = "BaseData";

	private GSBaseDataRequestJson(String objectId) {
		this.objectId = objectId;
	}

	public static GSBaseDataRequestJson objectId(String objectId) {
		return new GSBaseDataRequestJson(objectId);
	}

	public String encodingUrlParamsWithApiType() {
		return "api=" + apiType + "&objectId=" + objectId;
	}
}
