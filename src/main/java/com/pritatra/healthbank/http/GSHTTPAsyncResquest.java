/*
 * Runs one HTTP GET off the main thread and hands the reply to one delegate callback on the main
 * thread. A failed connection or read gives not reachable, a JSON object with an appInfos key
 * gives base data, any other JSON object gives a result, and unparsable text gives failure. A
 * static flag shared by every instance holds off new loads while a locking request runs.
 */
package com.pritatra.healthbank.http;

import android.os.AsyncTask;

import com.pritatra.healthbank.common.Tools;
import com.pritatra.healthbank.http.json.GSResultJson;
import com.pritatra.healthbank.manager.GSResponseObject;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * GETs the server at Tools.ServerUrl with the given URL parameters and answers the delegate.
 */
public class GSHTTPAsyncResquest extends AsyncTask<String, Void, String> {

	public interface GSBaseDataResponseProtocol {
		void didResultJsonSuccess(GSResultJson resultJson);

		void didBaseDataSuccess(GSResponseObject dataSources);

		void didEndFailure();

		void didEndNotReachable();
	}

	private static boolean isLoading = false;
	private final boolean isLockLoading;
	private final GSBaseDataResponseProtocol delegate;

	private GSHTTPAsyncResquest(boolean isLockLoading, GSBaseDataResponseProtocol delegate) {
		this.isLockLoading = isLockLoading;
		this.delegate = delegate;
	}

	// A request made with isLockLoading true holds isCanLoading false while it runs.
	public static GSHTTPAsyncResquest LoadBaseDataWithDelegate(boolean isLockLoading,
			GSBaseDataResponseProtocol delegate) {
		return new GSHTTPAsyncResquest(isLockLoading, delegate);
	}

	public static boolean isCanLoading() {
		return !isLoading;
	}

	@Override
	protected void onPreExecute() {
		if (isLockLoading) {
			isLoading = true;
		}
	}

	// Null when the server can't be reached.
	@Override
	protected String doInBackground(String... params) {
		try (InputStream in = new URL(Tools.ServerUrl + params[0]).openStream()) {
			Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
			// The \A delimiter makes next() return the whole body as one token; an empty body
			// becomes "", which fails to parse and reports failure.
			return scanner.hasNext() ? scanner.next() : "";
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(String answer) {
		// Cleared before the delegate runs, so a callback can start another locking request.
		if (isLockLoading) {
			isLoading = false;
		}
		if (answer == null) {
			delegate.didEndNotReachable();
			return;
		}
		try {
			JSONObject json = new JSONObject(answer);
			// A JSONException while building either answer, such as a result without messages,
			// also reports failure.
			if (json.has("appInfos")) {
				delegate.didBaseDataSuccess(new GSResponseObject(json));
			} else {
				delegate.didResultJsonSuccess(new GSResultJson(json));
			}
		} catch (JSONException e) {
			delegate.didEndFailure();
		}
	}
}
