/*
 * Shows a user's avatar in an ImageView, loading it from the server only when the local image
 * cache has none. onPreExecute runs on the UI thread and either shows the cached image or shows
 * the default and sets needLoadImage. doInBackground fetches only when that flag is set.
 * onPostExecute then re-reads the cache and hands the result to the view and the listener.
 */
package com.dornevan.web;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dornevan.dal.ImageTargetType;
import com.dornevan.managers.ImageManager;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;

public class GetImageToUserTask  extends AsyncTask<String, Void, Boolean> {

	private final GetImageToUserTaskListener listener; 
	private Context context;
	private ImageView imageView;
	private int userId;
	private Drawable defaultImage;
	private boolean needLoadImage;

	public GetImageToUserTask(Context context, ImageView imageView, int userId, Drawable defaultImage, GetImageToUserTaskListener listener) {
		this.imageView = imageView;
		this.context = context;
		this.userId = userId;
		this.defaultImage = defaultImage;
		this.listener = listener;
		// The view is tagged with the user id so onPostExecute can tell whether the view has since
		// been reused for another user.
		if (imageView != null)
			imageView.setTag(userId);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Drawable entityImage = null;
		needLoadImage = false;
		try {
			// A lookup that throws is treated the same as a cache miss.
			entityImage = ServiceFactory.getInstance().getService(ImageManager.class, context).getImage(0, userId, ImageTargetType.USER, false);
		} catch (Exception e) {
		}
		if (entityImage == null) {
			if (imageView != null)
				imageView.setImageDrawable(defaultImage);
			needLoadImage = true;
		} else if (imageView != null) {
			imageView.setImageDrawable(entityImage);
		}
	}

	@Override
	protected Boolean doInBackground(String... params) {
		boolean res = false;
		// The result is false when no fetch was needed or when the fetch returned null. It is true
		// when the fetch returned a value, and also when the server URL, user name or password is
		// empty.
		if (needLoadImage) {
			res = true;
			String defaultServer = null;
			String defaultUser = null;
			String defaultPass = null;
			String imageUrl = null;

			ApplicationPreferences prefs = ApplicationPreferences.getInstance(context);

			defaultServer = prefs.getUrl();
			defaultUser = prefs.getUserName();
			defaultPass = prefs.getPassword();

			if (TextUtils.isEmpty(defaultUser) || TextUtils.isEmpty(defaultPass) || TextUtils.isEmpty(defaultServer)) 
				return res;

			imageUrl = String.format("%s%s", defaultServer, "/quatenus10/QDats/FileDownload");

			String fetchResult = null;
			try {
				fetchResult = ServiceFactory.getInstance().getService(ImageManager.class, context).fetchImageForObject(imageUrl, 0, userId, ImageTargetType.USER);
			} catch (Exception exp) {
				fetchResult = null;
			}
			if (fetchResult == null) {
				res = false;
			}

		}
		return res;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		Drawable entityImage = null;
		try {
			entityImage = ServiceFactory.getInstance().getService(ImageManager.class, context).getImage(0, userId, ImageTargetType.USER, false);
		} catch (Exception e) {
		}
		// The cache is re-read whatever doInBackground returned. The view is updated only if its
		// tag still equals this user id, and the listener receives the image even when it is null.
		if (imageView != null && entityImage != null && (int)imageView.getTag() == userId)
			imageView.setImageDrawable(entityImage);

		if (listener != null)
			listener.onImageLoaded(entityImage);
	}

	public interface  GetImageToUserTaskListener {
		void onImageLoaded(Drawable image);
	}

}
