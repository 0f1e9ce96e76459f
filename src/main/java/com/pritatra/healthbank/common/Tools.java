package com.pritatra.healthbank.common;

public class Tools {

	// Ids of the father node and of this app in the server's menu tree.
	public static final String SMART_APP_FATHER_ID = "1";
	public static final String SMART_APP_ID = "10";

	// The splash offers Register and Guest to a user who is not logged in.
	public static final boolean RequireLogin = true;

	// The server's address on this machine; the request's URL parameters follow it.
	public static String ServerUrl = "http://127.0.0.1:8080/api?";
}
