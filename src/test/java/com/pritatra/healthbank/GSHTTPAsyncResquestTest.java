/*
 * Checks, through Robolectric, that every outcome of a server request reaches its own delegate
 * callback and that image downloads report success or failure. Both delegates append a label to
 * one list. Each helper clears the list, starts the task, waits through TestApp until a label
 * arrives and returns the first one. The request helper also checks that the load lock is held
 * while a request runs and released afterwards.
 */
package com.pritatra.healthbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.pritatra.healthbank.common.Tools;
import com.pritatra.healthbank.http.GSHTTPAsyncResquest;
import com.pritatra.healthbank.http.ImageDownloader;
import com.pritatra.healthbank.http.json.GSResultJson;
import com.pritatra.healthbank.manager.GSResponseObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GSHTTPAsyncResquestTest {

	private final List<String> answers = new ArrayList<String>();

	private final GSHTTPAsyncResquest.GSBaseDataResponseProtocol recorder = new GSHTTPAsyncResquest.GSBaseDataResponseProtocol() {
		public void didResultJsonSuccess(GSResultJson resultJson) {
			answers.add("result");
		}

		public void didBaseDataSuccess(GSResponseObject dataSources) {
			answers.add("base data");
		}

		public void didEndFailure() {
			answers.add("failure");
		}

		public void didEndNotReachable() {
			answers.add("not reachable");
		}
	};

	private final ImageDownloader.BitmapDownloaderTask.BitmapDownloaderTaskDelegate imageRecorder = new ImageDownloader.BitmapDownloaderTask.BitmapDownloaderTaskDelegate() {
		public void didEndFinishDownload(Bitmap image) {
			answers.add("image");
		}

		public void didEndFailureDownload() {
			answers.add("no image");
		}
	};

	private String request(String serverUrl) throws InterruptedException {
		answers.clear();
		// Changes the shared static base url, which later requests in this process keep.
		Tools.ServerUrl = serverUrl;
		GSHTTPAsyncResquest.LoadBaseDataWithDelegate(true, recorder).execute("api=BaseData&objectId=1");
		// The lock is set in onPreExecute, which runs inside execute before it returns.
		assertFalse(GSHTTPAsyncResquest.isCanLoading());
		TestApp.await(() -> !answers.isEmpty());
		assertTrue(GSHTTPAsyncResquest.isCanLoading());
		return answers.get(0);
	}

	private String download(String url) throws InterruptedException {
		answers.clear();
		new ImageDownloader().downloadWithUrl(url, imageRecorder);
		TestApp.await(() -> !answers.isEmpty());
		return answers.get(0);
	}

	@Test
	public void eachKindOfAnswerReachesItsDelegateMethod() throws Exception {
		TestApp.pointAtServer();
		String server = TestApp.serverAddress();
		assertEquals("base data", request(server + "/api?"));
		// A png body isn't JSON, so parsing fails and the delegate gets failure.
		assertEquals("failure", request(server + "/icons/icon.png?"));
		// Expects the connection to fail, which gives not reachable.
		assertEquals("not reachable", request("http://127.0.0.1:1/api?"));
		assertEquals("image", download(server + "/icons/store.png"));
		// Expects the download to fail and report no image.
		assertEquals("no image", download(server + "/icons/missing.png"));
	}
}
