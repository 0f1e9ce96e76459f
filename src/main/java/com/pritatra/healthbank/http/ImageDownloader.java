/*
 * Fetches one image off the main thread and decodes it into a Bitmap. It then tells the delegate,
 * on the main thread, whether that worked. Each call starts its own task.
 */
package com.pritatra.healthbank.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageDownloader {

	public void downloadWithUrl(String url, BitmapDownloaderTask.BitmapDownloaderTaskDelegate delegate) {
		new BitmapDownloaderTask(delegate).execute(url);
	}

	public static class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> {

		public interface BitmapDownloaderTaskDelegate {
			void didEndFinishDownload(Bitmap image);

			void didEndFailureDownload();
		}

		private final BitmapDownloaderTaskDelegate delegate;

		BitmapDownloaderTask(BitmapDownloaderTaskDelegate delegate) {
			this.delegate = delegate;
		}

		// Null when the image can't be fetched or read.
		@Override
		protected Bitmap doInBackground(String... urls) {
			try (InputStream in = new URL(urls[0]).openStream()) {
				// decodeStream yields null for data that isn't an image, which reaches the same
				// failure callback as a network error.
				return BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap image) {
			if (image == null) {
				delegate.didEndFailureDownload();
			} else {
				delegate.didEndFinishDownload(image);
			}
		}
	}
}
