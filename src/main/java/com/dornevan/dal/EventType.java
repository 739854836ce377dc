package com.dornevan.dal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.dornevan.R;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.Logger;
import com.dornevan.utils.FileUtils;
import com.dornevan.utils.ImageUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.StorageUtils;
import com.dornevan.utils.XMLUtils;
import com.dornevan.web.WebImagesDownloader;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import org.xmlpull.v1.XmlSerializer;

/**
 * Event type record whose icon is resolved lazily and kept in memory in drawableImage, and also
 * cached on disk per event type and company.
 */
public class EventType {

	private Drawable drawableImage          = null;

	private String description;

	private String eventColor;

	private int eventTypeId;

	private int rawEventNumber;

	private String resourceImageSmall;

	/**
	 * Constructor of the class
	 */
	public EventType() {
		// Ids default to -1. EventImageFetcher only looks up icons for a positive eventTypeId, so
		// an instance built this way never reads the cache or the network there.
		this(-1, "", "", -1, "");
	}

	/**
	 * Proper constructor of the class
	 *
	 * @param eventTypeId       the event type identifier
	 * @param description       the description
	 * @param eventColor        the event color
	 * @param rawEventNumber    the raw event number
	 * @param resourceImageSmall the resource image link
	 */
	public EventType(int eventTypeId, String description, String eventColor, int rawEventNumber, String resourceImageSmall) {
		this.description = description;
		this.eventColor = eventColor;
		this.eventTypeId = eventTypeId;
		this.rawEventNumber = rawEventNumber;
		this.resourceImageSmall = resourceImageSmall;
	}

	/**
	 * Method used to write this instance as Xml.
	 *
	 * @param xmlSerializer an xmlSerializer to use when writing the instance as Xml
	 */
	public void getXml(XmlSerializer xmlSerializer) {
		try {
			// Child tags are written in this fixed order. Any exception is logged and swallowed,
			// so the caller gets no signal, and tags already written stay in the serializer.
			xmlSerializer.startTag("", "EventType");
			XMLUtils.addXMLTag(xmlSerializer, "Description", getDescription());
			XMLUtils.addXMLTag(xmlSerializer, "EventColor", getEventColor());
			XMLUtils.addXMLTag(xmlSerializer, "EventTypeId", String.valueOf(getEventTypeId()));
			XMLUtils.addXMLTag(xmlSerializer, "RawEventNumber", String.valueOf(getRawEventNumber()));
			XMLUtils.addXMLTag(xmlSerializer, "ResourceImageSmall", getResourceImageSmall());
			xmlSerializer.endTag("", "EventType");

		} catch (Exception e) {
			Logger.Log("Quatenus Error", "QuatenusCurrency::getXml", e.toString(), e, Logger.LogType.ERROR);
		}
	}

	/**
	 * Gets or sets the description.
	 *
	 * @return A string that represents the description.
	 */
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Gets or sets the event color.
	 *
	 * @return A string that represents the event color.
	 */
	public String getEventColor() {
		return eventColor;
	}

	public void setEventColor(String eventColor) {
		this.eventColor = eventColor;
	}

	/**
	 * Gets or sets the event type identifier.
	 *
	 * @return A unique integer that represents the Event type identifier.
	 */
	public int getEventTypeId() {
		return eventTypeId;
	}

	public void setEventTypeId(int eventTypeId) {
		this.eventTypeId = eventTypeId;
	}

	/**
	 * Gets or sets the raw event number.
	 *
	 * @return A unique integer that represents the raw event number.
	 */
	public int getRawEventNumber() {
		return rawEventNumber;
	}

	public void setRawEventNumber(int rawEventNumber) {
		this.rawEventNumber = rawEventNumber;
	}

	/**
	 * Gets or sets the resource image small.
	 *
	 * @return A string with the file name.
	 */
	public String getResourceImageSmall() {
		return resourceImageSmall;
	}

	public void setResourceImageSmall(String resourceImageSmall) {
		this.resourceImageSmall = resourceImageSmall;
	}

	/**
	 * Gets an instance of the Drawable that corresponds to the Event.
	 *
	 * @param ctx     the Context to use
	 * @param settings the ApplicationPreferences of the Application
	 * @return The EventType default Drawable if no Drawable can be found
	 */
	public Drawable getDrawableImage(Context ctx, ApplicationPreferences settings) {
		Drawable drawable = this.getDrawableImageOrNull(ctx, settings);
		if (drawable == null) {//When the EventType has an Image we return that image, else we return the default one.
			// With the generic marker as fallback, this method never returns null.
			drawable = ctx.getResources().getDrawable(R.drawable.ic_marker_generic);
		}
		return drawable;
	}

	/**
	 * Use only if the result can be null, if not, use getDrawableImage instead.
	 *
	 * @param ctx     the Context to use
	 * @param settings the ApplicationPreferences of the Application
	 * @return Returns an Drawable if possible or null
	 */
	public Drawable getDrawableImageOrNull(Context ctx, ApplicationPreferences settings) {
		// A lookup that finds nothing stores null, so the next call tries the cache and the
		// network again. Nothing guards concurrent callers, so two threads may both download the
		// same icon.
		if (this.drawableImage == null) {
			//Try the cache first
			Drawable eventTypeDrawable = this.fromCache(ctx);
			//Download the image resource if it hasn't been cached
			if (eventTypeDrawable == null) {
				WebImagesDownloader downloader = new WebImagesDownloader();
				//Do not forget that this method must be called into a background thread!
				eventTypeDrawable = downloader.downloadQuatenusImage(ctx, settings, this.resourceImageSmall);
				//Cache the icon in the device for fast retrieval if we've successfully downloaded the drawable
				if (eventTypeDrawable != null) {
					// Passing false writes the file on the calling thread, which is already
					// required to be a background thread.
					this.toCache(ctx, eventTypeDrawable, false);
				}
			}
			//Save the Drawable reference
			this.drawableImage = eventTypeDrawable;
		}
		return this.drawableImage;
	}

	/**
	 * Sets the {@link Drawable} instance that represents the {@link EventType}.
	 *
	 * @param drawableImage the {@link Drawable} to relate with the current instance
	 */
	public void setDrawableImage(Drawable drawableImage) {
		this.drawableImage = drawableImage;
	}

	/**
	 * Gets an instance of the Drawable that corresponds to the Event.
	 *
	 * @param ctx         the Context to use
	 * @param settings     the ApplicationPreferences of the Application
	 * @param imageView   the ImageView instance where the icon of the EventType
	 *                    will be showed
	 * @param tag         the tag to identify the View for this icon so the icon
	 *                    doesn't get rendered in a View that doesn't corresponds
	 *                    to it
	 * @param goneIfNull  decides if the ImageView has to be gone or hidden when
	 *                    no icon can be found on the EventType
	 */
	public void setDrawableImageInUI(Context ctx, ApplicationPreferences settings, ImageView imageView, String tag, boolean goneIfNull) {
		// Passes false for defaultDrawable, so no generic marker is shown when the event type has
		// no icon.
		this.setDrawableImageInUI(ctx, imageView, tag, goneIfNull, false);
	}

	/**
	 * Loads the icon for the current EventType into an ImageView from the UI to show the
	 * corresponding icon of the current EventType if it can be found. The icon search can be made by
	 * cache, or by web service.
	 *
	 * @param ctx         the Context to use
	 * @param imageView   the ImageView instance where the icon of the EventType
	 *                    will be showed
	 * @param tag         the tag to identify the View for this icon so the icon
	 *                    doesn't get rendered in a View that doesn't corresponds
	 *                    to it
	 * @param goneIfNull  decides if the ImageView has to be gone or hidden when
	 *                    no icon can be found on the EventType
	 * @param defaultDrawable decides if the default Drawable can be shown if no
	 *                    EventType Drawable can be found from the EventType sent
	 */
	public void setDrawableImageInUI(Context ctx, ImageView imageView, String tag, boolean goneIfNull, boolean defaultDrawable) {
		if (this.drawableImage == null) {
			// With no drawable in memory, the fetch runs on the serial executor, so queued icon
			// requests run one at a time in submission order. In both branches the ImageView must
			// carry a non-null tag, because it is read with toString().
			new EventImageFetcher(ctx, this, imageView, tag, goneIfNull, defaultDrawable).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
		} else if (imageView.getTag().toString().equals(tag)) { //Only set drawable if tags match
			//Check whether the instance of the Drawable is a BitmapDrawable
			if (this.drawableImage instanceof BitmapDrawable) {
				// Both branches make the view visible. goneIfNull matters only on the asynchronous
				// path.
				imageView.setImageBitmap(((BitmapDrawable) this.drawableImage).getBitmap());
				imageView.setVisibility(View.VISIBLE);
			} else {
				imageView.setImageDrawable(this.drawableImage);
				imageView.setVisibility(View.VISIBLE);
			}
		}
	}

	/*
	 * CACHING METHODS
	 *
	 */

	/**
	 * Returns a file name to be used on the cache of the image.
	 *
	 * @param context the Application's Context
	 * @return A String with the file name
	 */
	private String getEventCacheFileName(Context context) {
		// The company id keeps each company's icons apart. Example: eventTypeId 12, rawEventNumber
		// 305 and company 7 give "event_type_12_305_7.png".
		return String.format(Locale.getDefault(), "event_type_%d_%d_%d.png", this.eventTypeId, this.rawEventNumber, ApplicationPreferences.getInstance(context).getCompanyId());
	}

	/**
	 * Returns the File instance of the Directory where the cache is kept
	 *
	 * @param context the Application's Context
	 * @return The File instance of the Directory where the cache is kept
	 */
	private File getEventCacheDirectory(Context context) {
		File cacheDirectory;
		try {
			// The fallback path is used only when this call throws, not when the directory is
			// missing or not writable.
			cacheDirectory = new File(Environment.getExternalStorageDirectory(), "qmx");
		} catch (Exception e) {
			//Fall back to the external sdcard path
			cacheDirectory = new File(StorageUtils.getExternalSdcardPath(context), "qmx");
		}
		return cacheDirectory;
	}

	/**
	 * Loads the Drawable associated with the current instance of
	 * EventType from the Device cache if it can be loaded before
	 * attempting it from the server side.
	 *
	 * @return A BitmapDrawable instance from the Icon if the EventType has
	 * a valid Icon and it can be loaded from the Device cache
	 */
	private Drawable fromCache(Context context) {
		Drawable eventTypeDrawable = null;

		//Get the File instance of the Drawable if it exists
		File eventTypeFile = new File(this.getEventCacheDirectory(context), this.getEventCacheFileName(context));

		//Check if file does exists on disk
		if (eventTypeFile.exists()) {
			// If the file exists but cannot be decoded, null is returned, and the caller downloads
			// the icon again and overwrites the file.
			Bitmap bitmap = ImageUtils.getImageFromFile(context, eventTypeFile);

			if (bitmap != null) {
				eventTypeDrawable = new BitmapDrawable(bitmap);
			}
		}

		return eventTypeDrawable;
	}

	/**
	 * This method is used to store an EventType
	 * to the File System so they can be loaded on demand
	 * if they couldn't be loaded by network before.
	 *
	 * @param context  the Application's Context
	 * @param drawable the drawable we want to be cached
	 * @param async    true to execute the method in a different thread; false
	 *                 otherwise
	 * @return true if a new cache file was created and the drawable stored in it, else false
	 */
	private boolean toCache(final Context context, final Drawable drawable, boolean async) {
		// Returns true only when a new file was created and written. Overwriting an existing file
		// returns false even if the write succeeds.
		boolean saved = false;
		boolean directoryExists = false;

		//First we create the directory (if needed)
		File cacheDirectory = this.getEventCacheDirectory(context);
		directoryExists = cacheDirectory.exists();
		if (!directoryExists) {
			directoryExists = cacheDirectory.mkdirs();
		}

		//If the directory exists we try to Cache the Drawable
		if (directoryExists) {
			//Returns a File reference to the Drawable file in SdCard
			File eventTypeFile = new File(this.getEventCacheDirectory(context), this.getEventCacheFileName(context));

			//Create the file if it doesn't exist yet, otherwise overwrite it
			if (!eventTypeFile.exists()) {
				try {
					// If createNewFile returns false because the file appeared meanwhile, nothing
					// is stored and false is returned.
					if (eventTypeFile.createNewFile()) {
						FileUtils.storeDrawableOnPath(drawable, eventTypeFile.getAbsolutePath(), async, Bitmap.CompressFormat.PNG);
						saved = true;
					}
				} catch (IOException e) {
					LogUtils.d(EventType.class.getSimpleName(), e.toString());
				}
			} else {
				// Existing files are rewritten with the overload that takes no format, while new
				// files pass PNG explicitly.
				FileUtils.storeDrawableOnPath(drawable, eventTypeFile.getAbsolutePath(), async);
			}
		}

		return saved;
	}

	/**
	 * Async Task to fetch the Drawable associated with the current EventType to the UI ImageView
	 * associated with this instance.
	 */
	private static class EventImageFetcher extends AsyncTask<Void, Void, Drawable> {
		private final Context mContext;
		private final ImageView mImageView;
		private final String mTag;
		private final boolean mGoneIfNull;
		private final boolean mDefaultDrawable;
		private final EventType mEventType;

		EventImageFetcher(Context context, EventType eventType, ImageView imageView, String tag, boolean goneIfNull, boolean defaultDrawable) {
			super();
			this.mContext = context;
			this.mImageView = imageView;
			this.mTag = tag;
			this.mGoneIfNull = goneIfNull;
			this.mDefaultDrawable = defaultDrawable;
			this.mEventType = eventType;
		}

		@Override
		protected Drawable doInBackground(Void... params) {
			Drawable image = this.mEventType.drawableImage;
			// The in-memory drawable is checked again here because an earlier queued task may
			// already have resolved it.
			if (image == null && this.mEventType.eventTypeId > 0) {
				//Try the cache first
				Drawable eventTypeDrawable = this.mEventType.fromCache(this.mContext);

				//Download the image resource if it hasn't been cached
				if (eventTypeDrawable == null) {
					WebImagesDownloader downloader = new WebImagesDownloader();
					eventTypeDrawable = downloader.downloadQuatenusImage(this.mContext, ApplicationPreferences.getInstance(), this.mEventType.resourceImageSmall);
					//Cache the icon in the device for fast retrieval if we've
					// successfully downloaded the drawable
					if (eventTypeDrawable != null) {
						this.mEventType.toCache(this.mContext, eventTypeDrawable, false);
					}
				}
				//Save the Drawable reference
				this.mEventType.drawableImage = eventTypeDrawable;
				image = eventTypeDrawable;
			}
			// The default marker is returned but never stored on the EventType, so later requests
			// still look for the real icon.
			if (image == null && this.mDefaultDrawable) {
				//We try to load a Default Drawable image if needed
				image = ContextCompat.getDrawable(this.mContext, R.drawable.ic_marker_generic);
			}
			return image;
		}

		@Override
		protected void onPostExecute(Drawable result) {
			super.onPostExecute(result);
			//We only show the icon when the View's tag still corresponds to this request
			if (this.mTag.equals(this.mImageView.getTag().toString())) {
				if (result != null) { //Check if the Drawable has been downloaded correctly
					//Check whether the instance of the Drawable is a BitmapDrawable
					if (result instanceof BitmapDrawable) {
						this.mImageView.setImageBitmap(((BitmapDrawable) result).getBitmap());
						this.mImageView.setVisibility(View.VISIBLE);
					} else {
						this.mImageView.setImageDrawable(result);
						this.mImageView.setVisibility(View.VISIBLE);
					}
				} else if (this.mGoneIfNull) { //No icon found
					this.mImageView.setVisibility(View.GONE);
				}
			}
		}
	}
}
