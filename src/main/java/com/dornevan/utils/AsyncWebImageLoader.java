package com.dornevan.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.dornevan.system.Logger;
import com.dornevan.web.WebImagesDownloader;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads images off the main thread. A placeholder drawable in the ImageView carries the
 * running task, so stale results are dropped.
 */
public class AsyncWebImageLoader {

	// Will load the image from web and display it on the imageView with an animation
	// Arguments: imageUrl is where the image is located, imageView is where the
	// image will be displayed, animationSlideType= 0:no animation, 1:from left,
	// any other value:from right
	public void load(String imageUrl, ImageView imageView, int animationSlideType) {
		// A new task starts only if no task for the same URL is already attached to this view.
		if (cancelPotentialWebLoad(imageUrl, imageView)) {
				WebLoadImageTask task = new WebLoadImageTask(imageView, animationSlideType);
				// The placeholder links the view to its task, which later calls and onPostExecute
				// look up.
				imageView.setImageDrawable(new WebLoadDrawable(task));

			// From Honeycomb on, execute() runs tasks one at a time, so the thread pool lets
			// several images load at once.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imageUrl);
			} else {
				task.execute(imageUrl);
			}
		}
	}
		
	private static boolean cancelPotentialWebLoad(String data, ImageView imageView) {
	    final WebLoadImageTask bitmapWorkerTask = getAsyncWebLoadImageTask(imageView);

	    if (bitmapWorkerTask != null) {
	        final String bitmapData = bitmapWorkerTask.getUrl();
	        // If bitmapData is not yet set or it differs from the new data
	        if (bitmapData == null || !bitmapData.equals(data)) {
	            // Cancel previous task
	            bitmapWorkerTask.cancel(true);
	        } else {
	            // The same work is already in progress
	            return false;
	        }
	    } 
	    // No task associated with the ImageView, or an existing task was
	    // canceled
	    return true;
	}

	/**
	    * @param imageView Any imageView
	    * @return Retrieve the currently active work task (if any) associated with this imageView.
	    * null if there is no such task.
	    */
	private static WebLoadImageTask getAsyncWebLoadImageTask(ImageView imageView) {
		if (imageView != null) {
	       final Drawable drawable = imageView.getDrawable();
	       if (drawable instanceof WebLoadDrawable) {
	           final WebLoadDrawable webLoadDrawable = (WebLoadDrawable) drawable;
	           return webLoadDrawable.getAsyncWebLoadTask();
	       }
	    }
	    return null;
	}

	private class WebLoadDrawable extends ColorDrawable {
	    /**
	     * Weak, so the placeholder does not keep a finished task alive.
	     */
	    private final WeakReference<WebLoadImageTask> asyncWebLoadTaskReference;

	    public WebLoadDrawable(WebLoadImageTask bitmapWebLoadTask) {
	        super(Color.BLACK);
	        asyncWebLoadTaskReference = new WeakReference<>(bitmapWebLoadTask);
	    }

	    public WebLoadImageTask getAsyncWebLoadTask() {
	        return asyncWebLoadTaskReference.get();
	    }
	}

	private class WebLoadImageTask extends AsyncTask<String, Void, Bitmap> {
		/**
		 * Weak, so a pending download does not keep the view and its context alive.
		 */
		private final WeakReference<ImageView> mImageViewReference;
		private String mUrl;
		private int animationType;

		public String getUrl() {
			return mUrl;	
		}

		public WebLoadImageTask(ImageView imageView, int animationType) {
			mImageViewReference = new WeakReference<ImageView>(imageView);
			this.animationType = animationType;
		}
		
		@Override
		protected void onPostExecute(Bitmap bmp){
			ImageView imageView = mImageViewReference.get();
			// Only the task still attached to the view may set the image. A view that was reused
			// for another URL, or already collected, ignores this result.
			if (this == getAsyncWebLoadImageTask(imageView)) {
				if (animationType != 0) 
				{
					TranslateAnimation animation = null;
					if (animationType == 1) // from Left
						animation = new TranslateAnimation(-500.0f, 0, 0,0);
					else // from Right
						animation = new TranslateAnimation(500.0f, 0, 0,0);
					
					// Slides in over 500 px during 1000 ms and stays at the end position.
					animation.setDuration(1000);
					animation.setFillAfter(true);
					imageView.startAnimation(animation);
				}	
				imageView.setImageBitmap(bmp);
			}
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			// mUrl is set only when background work starts. Before that getUrl returns null, so a
			// new load always cancels this task.
			String url = mUrl = params[0];
			return loadImageFromWeb(url);
		}
	}

	private Bitmap loadImageFromWeb(String url) {
		// Removes every "TempFiles/" in the URL before encoding its last segment.
		String encoded = WebImagesDownloader.encodeLastPartOfTheUrl(url.replace("TempFiles/", ""));
		HttpURLConnection connection = null;
		InputStream inputStream = null;
		try {
			URL imageUrlConnection = new URL(encoded);

			connection = (HttpURLConnection)imageUrlConnection.openConnection();
			connection.setDoInput(true);
			connection.connect();

			inputStream = connection.getInputStream();

			Drawable drawable = BitmapDrawable.createFromStream(inputStream, "");
			BitmapDrawable bitDrawable = (BitmapDrawable)drawable;
			return bitDrawable.getBitmap();
		} catch (Exception ex) {
			Logger.Log("WebImagesDownloader", "downloadImageFromUrl", "Error: " + ex.toString(), ex, Logger.LogType.ERROR);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException ignored) {
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
		return null;
	}
}
