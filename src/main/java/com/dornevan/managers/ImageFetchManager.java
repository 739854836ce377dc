/*
 * Builds image download URLs and downloads them through WebImagesDownloader. Spec-based images use
 * a path made from the spec fields plus a query carrying the current best token, and a failed
 * download triggers one forced token read and one retry. Location images use a separate
 * query-parameter URL built with Uri.Builder, with no token refresh or retry. The class keeps no
 * state of its own: tokens and base URLs come from ApplicationPreferences on every call.
 */
package com.dornevan.managers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import com.dornevan.dal.ImageDownloadSpecs;
import com.dornevan.dal.QuatenusToken;
import com.dornevan.managers.interfaces.IImageFetchManager;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.WebImagesDownloader;
import com.dornevan.web.readers.QuatenusTokenReader;

import java.util.Locale;

public class ImageFetchManager implements IImageFetchManager
{
	// ======================================================
	// VARS & CONST
	// ======================================================
	private static final boolean DEBUG = true;

	// ======================================================
	// PRIVATE METHODS
	// ======================================================

	private void log(int priority, String tag, String msg)
	{
		// DEBUG is a constant true, so every message reaches LogUtils.
		if (DEBUG)
			LogUtils.log(priority, tag, msg);
	}

	/**
	 * The context is not kept; each method takes its own context.
	 */
	public ImageFetchManager(Context context)
	{
	}

	@Override
	public Drawable getImageWithSpecs(ImageDownloadSpecs specs, Context context)
	{
		String imageURL = buildURL(specs, context);

		Drawable image = WebImagesDownloader.downloadImageFromUrl(context, imageURL);
		// A null download is treated as a possibly stale token: the token is read again and the
		// URL is built again with the new token and fetched once more. A second null is returned as is.
		if (image == null)
		{
			new QuatenusTokenReader().read(context, ApplicationPreferences.getInstance(), true);
			imageURL = buildURL(specs, context);
			image = WebImagesDownloader.downloadImageFromUrl(context, imageURL);
		}
		return image;
	}

	public String buildURL(ImageDownloadSpecs specs, Context context)
	{
		specs.validate();

		// Numbers use Locale.US so digits stay ASCII whatever the device locale. Example: server
		// "S", type code "c", company 7, resource 42, index 0 gives "S/c/7/42/0".
		StringBuilder url =
				new StringBuilder(String.format("%s/%s", specs.getDataServerURL(), specs.getType().getCode())).append(String.format(Locale.US, "/%d", specs.getCompanyID())).append(String.format(Locale.US, "/%d", specs.getResourceID())).append(String.format(Locale.US, "/%d", specs.getImageIndex()));

		QuatenusToken token = ApplicationPreferences.getInstance(context).getBestToken();
		// A null token object, a null token string and an empty string all trigger a forced read
		// (third argument true) before the URL is finished.
		if (token == null || token.getToken() == null || token.getToken().length() == 0)
		{
			//token is empty, try and retrieve it
			new QuatenusTokenReader().read(context.getApplicationContext(), ApplicationPreferences.getInstance(context), true);
		}

		// The token is read again because the read above may have stored a new one; if it is still
		// null, the query gets "token=" with an empty value.
		token = ApplicationPreferences.getInstance(context).getBestToken();
		url.append(String.format("?token=%s", token != null ? token.getToken() : ""));
		// Example: width 96, height 96, keepAspectRatio true, scaleUp false appends
		// "&width=96&height=96&keepAspectRatio=true&scaleUp=false&showDefaultImageOnError=false";
		// the last flag is always false.
		url.append(String.format(Locale.US, "&width=%d", specs.getWidth())).append(String.format(Locale.US, "&height=%d", specs.getHeight())).append(String.format("&keepAspectRatio=%s", specs.isKeepAspectRatio() ? "true" : "false")).append(String.format("&scaleUp=%s", specs.isScaleUp() ? "true" : "false")).append(String.format("&showDefaultImageOnError=%s", "false"));

		return url.toString();
	}

	@Override
	public Drawable getLocationImage(long locationId, long heightPx, long widthPx, boolean useGO, boolean useGOwithoutLocation, Context context, boolean noCrop, String cropHexColor, boolean emptyImageOnNull)
	{

		String imageURL = buildLocationImageURL(locationId, heightPx, widthPx, useGO, useGOwithoutLocation, context, noCrop, cropHexColor, emptyImageOnNull);
		log(Log.DEBUG, getClass().getSimpleName(), imageURL);
		return WebImagesDownloader.downloadImageFromUrl(context, imageURL);

	}

	@Override
	public Drawable getLocationDigitalObject(long locationId, Long digitalObject, long heightPx, long widthPx, boolean useGO, boolean useGOwithoutLocation, Context context, boolean noCrop, String cropHexColor, boolean emptyImageOnNull)
	{
		String imageURL = buildLocationImageURL(locationId, digitalObject, heightPx, widthPx, useGO, useGOwithoutLocation, context, noCrop, cropHexColor, emptyImageOnNull);
		// Unlike getImageWithSpecs, a null download is returned without a token refresh or retry.
		return WebImagesDownloader.downloadImageFromUrl(context, imageURL);

	}

	private String buildLocationImageURL(long locationId, long heightPx, long widthPx, boolean useGO, boolean useGOwithoutLocation, Context context, boolean noCrop, String cropHexColor, boolean emptyImageOnNull)
	{

		// Passing null leaves out the "do" parameter.
		return buildLocationImageURL(locationId, null, heightPx, widthPx, useGO, useGOwithoutLocation, context, noCrop, cropHexColor, emptyImageOnNull);

	}

	private String buildLocationImageURL(long locationId, Long digitalObject, long heightPx, long widthPx, boolean useGO, boolean useGOwithoutLocation, Context context, boolean noCrop, String cropHexColor, boolean emptyImageOnNull)
	{

		ApplicationPreferences appPreferences = ApplicationPreferences.getInstance(context);
		Uri.Builder uriBuilder = Uri.parse(appPreferences.getUrl() + "/Quatenus10/QDats/AdditionalInfoImagesFast.axd").buildUpon();

		QuatenusToken token = appPreferences.getBestToken();
		// The token is taken as stored, with no forced read; Uri.Builder encodes each parameter
		// value.
		uriBuilder.appendQueryParameter("t", token != null ? token.getToken() : "");
		uriBuilder.appendQueryParameter("w", String.valueOf(widthPx));
		uriBuilder.appendQueryParameter("h", String.valueOf(heightPx));
		uriBuilder.appendQueryParameter("l", String.valueOf(locationId));
		uriBuilder.appendQueryParameter("noCrop", String.valueOf(noCrop));
		// "ei" is sent as 1 or 0, while "noCrop" is sent as "true" or "false".
		uriBuilder.appendQueryParameter("ei", String.valueOf(emptyImageOnNull ? 1 : 0));
		// A null or empty colour leaves "cropColor" out of the query.
		if (cropHexColor != null && cropHexColor.length() > 0)
		{
			uriBuilder.appendQueryParameter("cropColor", String.valueOf(cropHexColor));
		}

		if (digitalObject != null)
		{
			uriBuilder.appendQueryParameter("do", String.valueOf(digitalObject));
		}

		if (useGO)
		{
			uriBuilder.appendQueryParameter("n", String.valueOf(1));
		}

		// The two flags are independent, so both "n" and "go" can appear in one URL.
		if (useGOwithoutLocation)
		{
			uriBuilder.appendQueryParameter("go", "25");
		}

		return uriBuilder.build().toString();
	}

}
