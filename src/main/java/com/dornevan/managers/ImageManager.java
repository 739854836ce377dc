/*
 * Fetches object and location images from the server, stores them as PNG files and loads them back
 * for display. Download URLs and specs are built here with a square pixel size taken from screen
 * density or from the caller, then handed to the IImageFetchManager service. Downloaded drawables
 * are encoded to PNG bytes and written under getCacheDirectory, which is the shared "qmx" folder
 * below Android Q and the app's external cache directory from Q on. Reads go through a static
 * expiring LRU bitmap cache keyed by full file path and shared by all instances. When no file or
 * bitmap is found, a bundled default drawable can be returned instead.
 */
package com.dornevan.managers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import com.dornevan.R;
import com.dornevan.cache.ExpiringLruCache;
import com.dornevan.dal.ImageDownloadSpecs;
import com.dornevan.dal.ImageTargetType;
import com.dornevan.dal.ScreenResolution;
import com.dornevan.managers.interfaces.IImageFetchManager;
import com.dornevan.managers.interfaces.IScreenManager;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.system.Logger;
import com.dornevan.utils.ImageUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.StorageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Image management, saving & downloading
 */
public class ImageManager
{
    // ======================================================
    // VARS & CONST
    // ======================================================
    private static final boolean DBG = false;
    /**
     * Static so the static closeQuietly can log with it.
     */
    protected static final String LOG_TAG = "ImageManager";

    /**
     * Used as both requested width and height when getImage(String, boolean) decodes a stored
     * file.
     */
    private static final int IMAGE_SIZE_MAGIC_NUMBER = 200;

    /**
     * Set once in the constructor and always ends with "/", so file names can be appended
     * directly.
     */
    private String IMAGE_SHARED_FOLDER;


    /**
     * Get the folder in which the Android app stores it's images. I.e. /qmx
     */
    public String getImageSharedFolder() {
        // Returns the shared folder on every SDK level, even though getCacheDirectory uses it only
        // below Android Q.
        return IMAGE_SHARED_FOLDER;
    }

    /**
     * Used for resources, services and preferences.
     */
    private Context context;

    /**
     * One eighth of the maximum heap, in kilobytes. Example: a 256 MB max heap is 262144 KB,
     * giving 32768 KB.
     */
    private static final int CACHE_SIZE = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
    /**
     * Static, so every ImageManager shares the same entries. Keys are full file paths.
     */
    private static final ExpiringLruCache<String, Bitmap> CACHE_BITMAP =
            new ExpiringLruCache<String, Bitmap>(CACHE_SIZE, 60 * 1000) {
                // Sizes are counted in KB to match CACHE_SIZE. Example: a 200x200 ARGB_8888 bitmap
                // is 160000 bytes, giving 156 KB after integer division.
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // The cache size will be measured in kilobytes rather than
                    // number of items.
                    return value.getByteCount() / 1024;
                }
            };

    // ======================================================
    // PRIVATE METHODS
    // ======================================================
    protected void log(String message)
    {
        // DBG is false, so log() drops every message; LogUtils and Logger calls elsewhere are
        // unaffected.
        if (DBG)
            Log.d(LOG_TAG, message);
    }

    // ==============================================
    // PUBLIC METHODS
    // ==============================================

    /*
     * Constructor
     */
    public ImageManager(Context context) {
		this.context = context;

        // If external storage lookup throws, the folder falls back to the path from StorageUtils.
        // Either way the name is "qmx" with a trailing slash.
        try {
            IMAGE_SHARED_FOLDER = new File(Environment.getExternalStorageDirectory(), "qmx").getAbsolutePath() + "/";
        } catch (Exception e) {
            IMAGE_SHARED_FOLDER = new File(StorageUtils.getExternalSdcardPath(context), "qmx").getAbsolutePath() + "/";
        }
    }

    public String getUrlWithSpecs(int companyID, int objectID, ImageTargetType type) {
        // Size comes from screen density through buildSpecs. The cast requires the registered
        // IImageFetchManager service to be an ImageFetchManager, otherwise it throws
        // ClassCastException.
        String serverUrl = ApplicationPreferences.getInstance(context).getUrl() + "/quatenus10/QDats/FileDownload";

        ImageFetchManager imageFetchManager = (ImageFetchManager) ServiceFactory.getInstance().
                getService(IImageFetchManager.class, context);
        // buildURL may force a token read as a side effect when no token is stored.
        return imageFetchManager.buildURL(buildSpecs(serverUrl, companyID, objectID, type), context);
    }

    /**
     * Get download URL with pixel dimension
     */
    public String getUrlWithSpecs(int companyID, int objectID, ImageTargetType type, int pixelDimension) {
        // pixelDimension is still multiplied by the type's scale factor in buildSpecs.
        String serverUrl = ApplicationPreferences.getInstance(context).getUrl() + "/quatenus10/QDats/FileDownload";

        ImageFetchManager imageFetchManager = (ImageFetchManager) ServiceFactory.getInstance().
                getService(IImageFetchManager.class, context);
        return imageFetchManager.buildURL(buildSpecs(serverUrl, companyID, objectID, pixelDimension, type), context);
    }

    public String getUrlWithSpecs(int companyID, long objectID, ImageTargetType type, long imageIndex) {
        String serverUrl = ApplicationPreferences.getInstance(context).getUrl() + "/quatenus10/QDats/FileDownload";
        ImageFetchManager imageFetchManager = (ImageFetchManager) ServiceFactory.getInstance().getService(IImageFetchManager.class, context);
        ImageDownloadSpecs specs = buildSpecs(serverUrl, companyID, objectID, type);
        // The image index is set after the specs are built, since neither buildSpecs overload
        // takes one.
        specs.setImageIndex(imageIndex);
        return imageFetchManager.buildURL(specs, context);
    }

    /**
     * Get url with specified image id and dimension
     */
    public String getUrlWithSpecs(int companyID, long objectID, ImageTargetType type, long imageIndex, int pixelDimension) {
        String serverUrl = ApplicationPreferences.getInstance(context).getUrl() + "/quatenus10/QDats/FileDownload";
        ImageFetchManager imageFetchManager = (ImageFetchManager) ServiceFactory.getInstance().getService(IImageFetchManager.class, context);
        ImageDownloadSpecs specs = buildSpecs(serverUrl, companyID, objectID, pixelDimension, type);
        specs.setImageIndex(imageIndex);
        return imageFetchManager.buildURL(specs, context);
    }

    /*
     * Fetch an image from a remote source
     */

    public String fetchImageForObject(String url, int companyID, int objectID, ImageTargetType type) {
        // Downloads through getImageWithSpecs, which retries once with a refreshed token. The
        // image is then encoded to PNG and saved under getImageName in the cache directory.
        // Returns null only when both download attempts yield nothing. A failed save is only
        // logged, so the name is still returned.
        log(String.format("fetchImageForObject: %s, %d, %d", url, companyID, objectID));

        IImageFetchManager imageFetchManager = ServiceFactory.getInstance().getService(IImageFetchManager.class, context);

        ImageDownloadSpecs specs = buildSpecs(url, companyID, objectID, type);
        Drawable image = imageFetchManager.getImageWithSpecs(specs, context);

        String imageName = null;

        if (image != null) {
            byte[] imageData = convertDrawableToByteArray(image);
            imageName = getImageName(companyID, objectID, type);
            // save the image
            saveImageAs(imageData, imageName);
        }

        return imageName;
    }

    /**
     * Fetch image for object with specified pixelDimension
     */
    public String fetchImageForObject(String url, int companyID, int objectID, int pixelDimension, ImageTargetType type) {
        // Same flow as the overload above; only the requested size differs.
        log(String.format("fetchImageForObject: %s, %d, %d", url, companyID, objectID));

        IImageFetchManager imageFetchManager = ServiceFactory.getInstance().getService(IImageFetchManager.class, context);

        ImageDownloadSpecs specs = buildSpecs(url, companyID, objectID, pixelDimension, type);
        Drawable image = imageFetchManager.getImageWithSpecs(specs, context);

        String imageName = null;

        if (image != null) {
            byte[] imageData = convertDrawableToByteArray(image);
            imageName = getImageName(companyID, objectID, type);
            // save the image
            saveImageAs(imageData, imageName);
        }

        return imageName;
    }

    /*
     * Load an image from the application's image store
     */
    public Drawable getImage(int companyID, int objectID, ImageTargetType type) {
        log(String.format("getImage: %s, %d, %d", type.toString(), companyID, objectID));
        return getImage(companyID, objectID, type, true);
    }

    public Drawable getImage(int companyID, int objectID, ImageTargetType type, boolean loadDefaultImage) {
        log(String.format("getImage: %s, %d, %d", type.toString(), companyID, objectID));
        // The stored file name is derived from type, company and object, so it matches the name
        // written by fetchImageForObject.
        return getImage(getImageName(companyID, objectID, type), loadDefaultImage);
    }

    /**
     * Retrieve the file as resolved by the image name and type for an object
     */
    public File getImageFile(int companyID, int objectID, ImageTargetType type) {
        // Points at the same path that getImage reads and fetchImageForObject writes.
        return new File(getCacheDirectory() + getImageName(companyID, objectID, type));
    }

    /*
     * Load an image from the application's image store
     */
    public Drawable getImage(String imageName) {
        log(String.format("getImage: %s", imageName));
        return getImage(imageName, true);
    }

    public Drawable getImage(String imageName, boolean loadDefaultImage) {
        log(String.format("getImage: %s", imageName));
        Drawable image = null;

        // The full path is the cache key, so getImageFromPath with the same path shares the entry.
        String imageSharedPath = getCacheDirectory() + imageName;

        Bitmap bitmap = CACHE_BITMAP.get(imageSharedPath);
        if (bitmap == null) {
            File imageFile = new File(imageSharedPath);
            if (imageFile.exists()) {
                // Files are decoded only on a cache miss and only when they exist, so a missing
                // file leaves bitmap null.
                bitmap = ImageUtils.decodeSampledBitmapFromResource(imageSharedPath, IMAGE_SIZE_MAGIC_NUMBER, IMAGE_SIZE_MAGIC_NUMBER);
            }
        }
        if (bitmap != null) {
            // The bitmap is put back even on a cache hit, not only after decoding.
            CACHE_BITMAP.put(imageSharedPath, bitmap);
            image = new BitmapDrawable(context.getResources(), bitmap);
        }

        // A default is found only for names containing "user", "entity" or "area"; any other name
        // still yields null.
        if (image == null) {
            if (loadDefaultImage) {
                image = getDefaultImage(imageName);
            }
        }
        return image;
    }

    public Drawable getImageFromPath(String imagePath, int reqWidth, int reqHeigth)
    {
        log(String.format("getImage: %s", imagePath));
        Drawable image = null;

        // The requested size plays no part in the lookup, so a bitmap already cached for this path
        // is returned whatever size it was decoded at.
        Bitmap bitmap = CACHE_BITMAP.get(imagePath);
        if (bitmap == null) {
            File imageFile = new File(imagePath);
            if (imageFile.exists()) {
                bitmap = ImageUtils.decodeSampledBitmapFromResource(imagePath, reqWidth, reqHeigth);
            }
        }
        if (bitmap != null) {
            CACHE_BITMAP.put(imagePath, bitmap);
            image = new BitmapDrawable(context.getResources(), bitmap);
        }

        return image;
    }

    /**
     * Maps screen density to a base edge length, then multiplies by the type's scale factor;
     * height and width are always equal. Densities map as low 36, medium 48, high 72, xhigh 96,
     * xxhigh 120, xxxhigh 144, and any other value 96, so the initial 120 is always overwritten.
     * Example: xhigh with a scale factor of 2 gives 192x192.
     */
    private ImageDownloadSpecs buildSpecs(String serverUrl, int companyID, long objectID, ImageTargetType type) {
        ImageDownloadSpecs imageDownloadSpecs = null;

        IScreenManager screenManager = ServiceFactory.getInstance().getService(IScreenManager.class, context);
        ScreenResolution screenSize = screenManager.getScreenResolution();

        int screenPixel = 120;

        if (screenSize.getDensityDPI() == DisplayMetrics.DENSITY_LOW) {
            screenPixel = 36;
        } else if (screenSize.getDensityDPI() == DisplayMetrics.DENSITY_MEDIUM) {
            screenPixel = 48;
        } else if (screenSize.getDensityDPI() == DisplayMetrics.DENSITY_HIGH) {
            screenPixel = 72;
        } else if (screenSize.getDensityDPI() == DisplayMetrics.DENSITY_XHIGH) {
            screenPixel = 96;
        } else if (screenSize.getDensityDPI() == DisplayMetrics.DENSITY_XXHIGH) {
            screenPixel = 120;
        } else if (screenSize.getDensityDPI() == DisplayMetrics.DENSITY_XXXHIGH) {
            screenPixel = 144;
        } else {
            screenPixel = 96;
        }

        int imagePixelSize = (screenPixel) * type.getScaleFactor(); //screen pixel size of imaged based on screen density scaled up by a specific factor for some object types

        //build Specs
        imageDownloadSpecs = new ImageDownloadSpecs();
        imageDownloadSpecs.setCompanyID(companyID);
        imageDownloadSpecs.setResourceID(objectID);
        imageDownloadSpecs.setType(type);
        imageDownloadSpecs.setHeight(imagePixelSize);
        imageDownloadSpecs.setWidth(imagePixelSize);
        imageDownloadSpecs.setDataServerURL(serverUrl);

        return imageDownloadSpecs;
    }

    private ImageDownloadSpecs buildSpecs(String serverUrl, int companyID, long objectID, int imagePixelSize, ImageTargetType type) {
        ImageDownloadSpecs imageDownloadSpecs = null;

        //scaled up by a specific factor for some object types
        imagePixelSize = imagePixelSize * type.getScaleFactor();

        //build Specs
        imageDownloadSpecs = new ImageDownloadSpecs();
        imageDownloadSpecs.setCompanyID(companyID);
        imageDownloadSpecs.setResourceID(objectID);
        imageDownloadSpecs.setType(type);
        imageDownloadSpecs.setHeight(imagePixelSize);
        imageDownloadSpecs.setWidth(imagePixelSize);
        imageDownloadSpecs.setDataServerURL(serverUrl);

        return imageDownloadSpecs;
    }

    public byte[] convertDrawableToByteArray(Drawable image) {
        // Only BitmapDrawable is supported; any other Drawable type throws ClassCastException. PNG
        // is lossless, so the quality value 100 has no effect.
        Bitmap bitmap = ((BitmapDrawable) image).getBitmap();
        ByteArrayOutputStream bas = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bas);
        return bas.toByteArray();
    }

    public void saveImageAs(byte[] imageData, String imageName) {
        log(String.format("saveImageAs: %s, size: %dB", imageName, imageData.length));

        OutputStream outStream = null;
        // mkdir creates only the last folder level; the mkdirs on the file's parent below also
        // covers names with a subfolder such as "sub/123.png".
        File cacheDirectory = new File(this.getCacheDirectory());
        cacheDirectory.mkdir();

        File imageFile = new File(cacheDirectory, imageName);
        if(imageFile.getParent() != null) {
            File dirToRecreate = new File(imageFile.getParent());
            dirToRecreate.mkdirs();
        }

        // A createNewFile failure is only logged; FileOutputStream still tries to create the file.
        if (!imageFile.exists()) {

            try {
                imageFile.createNewFile();

            } catch (IOException e) {
                LogUtils.d(LOG_TAG, e.toString());
            }
        }

        try {

            // The stream is closed here and again in finally through closeQuietly. A write failure
            // is logged at level 5 and not thrown, so callers cannot tell that the save failed.
            outStream = new FileOutputStream(imageFile);
            outStream.write(imageData);
            outStream.flush();
            outStream.close();

        } catch (Exception e) {
            Logger.Log("Could not save image " + imageName + " to SD Card! Exception=" + e.getMessage(), 5);
        } finally {
            closeQuietly(outStream);
        }

    }

    /**
     * Writes to the exact given path, not under the cache directory, and creates missing parent
     * folders first.
     */
    public void saveImageInPath( byte[] imageData, String fullFilePath) {
        log(String.format("saveImageAs: %s, size: %dB", fullFilePath, imageData.length));

        OutputStream outStream = null;
        File imageFile = new File(fullFilePath);

        if(imageFile.getParent() != null) {
            File dirToRecreate = new File(imageFile.getParent());
            dirToRecreate.mkdirs();
        }

        try {

            outStream = new FileOutputStream(imageFile);
            outStream.write(imageData);
            outStream.flush();
            outStream.close();

        } catch (Exception e) {
            Logger.Log("Could not save image " + fullFilePath + " to SD Card! Exception=" + e.getMessage(), 5);
        } finally {
            closeQuietly(outStream);
        }

    }

    /**
     * A null stream is ignored, and a failed close is only logged.
     */
    private static void closeQuietly(OutputStream stream) {
        if (stream == null)
            return;
        try {
            stream.close();
        } catch (IOException e) {
            LogUtils.d(LOG_TAG, e.toString());
        }
    }
    /*
     * Get the file name under which an object's image is stored
     */
    public String getImageName(int companyID, int objectID, ImageTargetType type) {
        log(String.format("getImageName: %s, %d, %d", type.toString(), companyID, objectID));
        String imageType = null;
        // Example: USER, company 12, object 345 gives "user_12_345.png". Types not listed fall
        // back to their code, and Locale.US keeps the digits ASCII.
        switch (type) {
            case USER:
                imageType = "user";
                break;
            case DEVICE:
                imageType = "device";
                break;
            case GEOAREA:
                imageType = "area";
                break;
            case GEOENTITY:
                imageType = "entity";
                break;
            case COMPANY_LOGO:
                imageType = "logo";
                break;
            case TASK:
                imageType = "task";
                break;
            case USER_STATES:
                imageType = "userstates";
                break;
            case VEHICLE_TYPE:
                imageType = "vehicletype";
                break;
            case VEHICLE_ASSIGNMENT_REASON: {
                imageType = "vehicleassignmentrequestreason";
                break;
            }
            case ACTIVE_OBJECT_TYPE:
                imageType = "activeobjecttype";
                break;
            default:
                imageType = type.getCode();
                break;
        }
        return String.format(Locale.US, "%s_%d_%d.png", imageType, companyID, objectID);
    }

    public Drawable getDefaultImage(String imageName) {
        log(String.format("getDefaultImage: %s", imageName));
        Drawable image = null;

        // Matching is by substring, so "userstates_1_2.png" also gets the generic user photo.
        if (imageName.contains("user"))
            image = context.getResources().getDrawable(R.drawable.generic_user_photo);
        else if (imageName.contains("entity") || imageName.contains("area")) {
            image = context.getResources().getDrawable(R.drawable.unknown_geoobject);
        }

        return image;
    }

    public Drawable getDefaultImage(ImageTargetType type) {
        log(String.format("getDefaultImage: %s", type.toString()));
        Drawable image = null;
        // Matching is by exact type here, so USER_STATES gets null, unlike the name-based
        // overload.
        switch (type) {
            case USER:
                image = context.getResources().getDrawable(R.drawable.generic_user_photo);
                break;
            case GEOENTITY:
            case GEOAREA:
                image = context.getResources().getDrawable(R.drawable.unknown_geoobject);
                break;

            default:
                break;
        }
        return image;
    }

    /**
     * Below Android Q this returns the shared "qmx" folder; from Q on it returns the app's
     * external cache directory. Both end with "/".
     */
    public String getCacheDirectory() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            return IMAGE_SHARED_FOLDER;
        else
            return context.getExternalCacheDir().getPath() + "/";
    }

    /**
     * Below Q this is the cache directory plus File.separator plus "qmx/share"; from Q on it is
     * the cache directory plus "share".
     */
    public String getShareDirectory() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? getCacheDirectory() + File.separator + "qmx/share" :
                getCacheDirectory() + "share";
    }

    public boolean deleteImage(int companyID, int objectID, ImageTargetType type) {
        File imageFile = new File(getCacheDirectory(), getImageName(companyID, objectID, type));
        // Returns false both when no file exists and when deletion fails.
        if (imageFile.exists()) {
            return imageFile.delete();
        }
        return false;
    }

    /**
     * @param subfolder     savePath
     * @param locationId    locationID
     * @param desiredHeight pixelHeight
     * @param desiredWidth  pixelWidth
     * @return FileName
     */
    public String fetchLocationImageForObject(String subfolder, long locationId, long desiredHeight, long desiredWidth) {
        // Defaults to noCrop true and an empty colour, which leaves cropColor out of the URL.
        return fetchLocationImageForObject(subfolder, locationId, desiredHeight, desiredWidth, true, "");
    }

    public String fetchLocationImageForObject(String subfolder, long locationId, long desiredHeight, long desiredWidth, boolean noCrop, String cropHexColor) {
        // Turns off both geo-object flags and asks for an empty image when there is none.
        return fetchLocationImageForObject(subfolder, locationId, desiredHeight, desiredWidth, false, false, noCrop, cropHexColor, true);
    }

    /**
     * @param subfolder             savePath
     * @param locationId            locationId
     * @param desiredHeight         pixelHeight
     * @param desiredWidth          pixelWidth
     * @param useGO                 Use Geo-Objects to display the image.
     * @param useGOwithoutLocation  Use Geo-Objects to display the image without the specific location.
     * @param noCrop                Should the image be cropped to fill the desired sizes
     * @param cropHexColor          What color should be used for the filling.
     * @param emptyImageOnNull      Should an empty image be returned in case there is no image.
     * @return FileName, or null if no image was fetched
     */
    public String fetchLocationImageForObject(String subfolder, long locationId, long desiredHeight, long desiredWidth,
                                              boolean useGO, boolean useGOwithoutLocation, boolean noCrop,
                                              String cropHexColor, boolean emptyImageOnNull) {
        log(String.format("fetchLocationImageForObject: %d, h=d, w=d,  n=%d, go=%d", locationId, desiredHeight, desiredWidth, useGO, useGOwithoutLocation));

        IImageFetchManager imageFetchManager = ServiceFactory.getInstance().
                getService(IImageFetchManager.class, context);
        // getLocationImage does no token refresh or retry, so a single failed download returns
        // null.
        Drawable image = imageFetchManager.getLocationImage(locationId, desiredHeight, desiredWidth, useGO, useGOwithoutLocation, context, noCrop, cropHexColor, emptyImageOnNull);

        String imageName = null;

        if (image != null) {
            byte[] imageData = convertDrawableToByteArray(image);
            // Uses the device locale, unlike getImageName. The returned name leaves out the
            // subfolder, although the file is saved under it inside the cache directory.
            imageName = String.format(Locale.getDefault(), "%d.png", locationId);
            saveImageAs(imageData, subfolder + "/" + imageName);
        }

        return imageName;
    }

    public String fetchLocationImageForObjectInPath(String path, long locationId, long desiredHeight, long desiredWidth,
                                                    boolean noCrop, String cropHexColor) {
        // Each shorter overload fills in defaults and reaches the ten-argument version. Where
        // emptyImageOnNull is not given, it becomes true.
        return fetchLocationImageForObjectInPath(path, locationId, null, desiredHeight, desiredWidth, false, false, noCrop, cropHexColor);
    }

    public String fetchLocationImageForObjectInPath(String path, long locationId, long desiredHeight, long desiredWidth,
                                                    boolean noCrop, String cropHexColor, boolean emptyImageOnNull) {
        return fetchLocationImageForObjectInPath(path, locationId, null, desiredHeight, desiredWidth, false, false, noCrop, cropHexColor, emptyImageOnNull);
    }

    public String fetchLocationImageForObjectInPath(String path, long locationId, Long digitalObject, long desiredHeight, long desiredWidth, boolean noCrop, String cropHexColor) {
        return fetchLocationImageForObjectInPath(path, locationId, digitalObject, desiredHeight, desiredWidth, false, false, noCrop, cropHexColor);
    }

    public String fetchLocationImageForObjectInPath(String path, long locationId, long desiredHeight, long desiredWidth, boolean useGO, boolean useGOwithoutLocation, boolean noCrop, String cropHexColor) {
        return fetchLocationImageForObjectInPath(path, locationId, null, desiredHeight, desiredWidth, useGO, useGOwithoutLocation, noCrop, cropHexColor);
    }

    public String fetchLocationImageForObjectInPath(String path, long locationId, Long digitalObject, long desiredHeight, long desiredWidth,
                                                    boolean useGO, boolean useGOwithoutLocation, boolean noCrop, String cropHexColor) {
        return fetchLocationImageForObjectInPath(path, locationId, digitalObject, desiredHeight, desiredWidth, useGO, useGOwithoutLocation, noCrop, cropHexColor, true);
    }

    public String fetchLocationImageForObjectInPath(String path, long locationId, Long digitalObject, long desiredHeight, long desiredWidth,
                                                    boolean useGO, boolean useGOwithoutLocation, boolean noCrop, String cropHexColor, boolean emptyImageOnNull) {
        log(String.format("fetchLocationImageForObject: %d, h=d, w=d,  n=%d, go=%d", locationId, desiredHeight, desiredWidth, useGO, useGOwithoutLocation));

        IImageFetchManager imageFetchManager = ServiceFactory.getInstance().
                getService(IImageFetchManager.class, context);

        Drawable image = null;

        // A digital object id switches to getLocationDigitalObject, which adds the "do" parameter
        // to the location URL.
        if (digitalObject == null) {
            image = imageFetchManager.getLocationImage(locationId, desiredHeight, desiredWidth, useGO, useGOwithoutLocation, context, noCrop, cropHexColor, emptyImageOnNull);
        } else {
            image = imageFetchManager.getLocationDigitalObject(locationId, digitalObject, desiredHeight, desiredWidth, useGO, useGOwithoutLocation, context, noCrop, cropHexColor, emptyImageOnNull);
        }

        String imageName = null;

        if (image != null) {
            byte[] imageData = convertDrawableToByteArray(image);
            // With a digital object the file is named after it. Example: location 10 with digital
            // object 77 is saved as "77.png".
            if (digitalObject == null) {
                imageName = String.format(Locale.getDefault(), "%d.png", locationId);
            } else {
                imageName = String.format(Locale.getDefault(), "%d.png", digitalObject);
            }
            // Saved directly in the caller's path, not in the cache directory.
            saveImageInPath(imageData, new File(path, imageName).getAbsolutePath());
        }

        return imageName;
    }

    // ==============================================
    // GETTERS & SETTERS
    // ==============================================

    public Context getContext() {
        return context;
    }
}
