/*
 * Contract for fetching images as Drawables, either from a prepared ImageDownloadSpecs or from a
 * location id with a target pixel size. The crop options and other flags are passed through to the
 * implementation, and getLocationDigitalObject adds a digital object id that may be null.
 */
package com.dornevan.managers.interfaces;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dornevan.dal.ImageDownloadSpecs;

/**
 * Downloads object and location images from the server.
 */
public interface IImageFetchManager {

	Drawable getImageWithSpecs(ImageDownloadSpecs specs, Context context);

	Drawable getLocationImage(long locationId, long heightPx, long widthPx, boolean useGO, boolean useGOwithoutLocation,
							  Context context, boolean noCrop, String cropHexColor, boolean emptyImageOnNull);

	Drawable getLocationDigitalObject(long locationId, Long digitalObject, long heightPx, long widthPx, boolean useGO,
									  boolean useGOwithoutLocation, Context context, boolean noCrop, String cropHexColor,
									  boolean emptyImageOnNull);
}
