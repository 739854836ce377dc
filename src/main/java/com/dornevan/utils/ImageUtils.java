/*
 * Static helpers that turn files, byte arrays and drawables into bitmaps and back, and adjust them
 * in size, orientation, colour and shape. File decoding reads the bounds first and picks a
 * power-of-two sample size, so large photos are not loaded at full resolution; EXIF orientation is
 * read and applied by rewriting the file. Object images are looked up through the ImageManager
 * obtained from the ServiceFactory, downloaded only off the main thread, and may fall back to a
 * per-type default. Toast display is posted to the main looper so it can be called from any
 * thread.
 */
package com.dornevan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.dornevan.dal.ImageTargetType;
import com.dornevan.managers.ImageManager;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap and drawable helpers: decoding, scaling, rotating, tinting, rounding and the object
 * images kept by the {@link ImageManager}.
 */
public final class ImageUtils {

    private static final String LOG_TAG = "ImageUtils";

    /**
     * Returns the sample size BitmapFactory should use: 1 when the image already fits, otherwise
     * the largest power of 2 for which both halved sides divided by it still reach the asked size.
     * Example: a 4000x3000 image asked at 1000x750 gives halves 2000 and 1500; 1 and 2 pass the
     * test, 4 fails (375 < 750), so the result is 4 and the bitmap decodes at 1000x750.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Largest power of 2 that keeps both sides at least as big as asked.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Decodes the image file at a size near the asked one; null when it can not be decoded.
     */
    public static Bitmap decodeSampledBitmapFromResource(String path, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight without allocating pixels; the sample
        // size depends on them, and inJustDecodeBounds must be reset before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable's own bitmap is returned directly rather than drawn into a new one.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size, such as colour drawables, report -1; falling back
        // to 1 keeps createBitmap from failing on a zero or negative size.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 1;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 1;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap getImageFromFile(Context context, File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /**
     * Rotation in degrees written in the EXIF data of the image file, 0 when there is none.
     */
    public static int getImageRotation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // Flipped and transposed orientations are not matched and give 0, as does a missing
            // tag.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            LogUtils.d(LOG_TAG, e.toString());
            return 0;
        }
    }

    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The final true turns on filtering, which smooths the rotated pixels; the result is a new
        // bitmap whose width and height are swapped for 90 and 270.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Rewrites the image file turned upright as its EXIF data says.
     */
    public static void rotateImage(Context context, String path, Bitmap.CompressFormat format, int quality) {
        int rotation = getImageRotation(path);
        if (rotation == 0) {
            return;
        }
        // When the file can not be decoded it is left unchanged; otherwise it is overwritten in
        // place with the rotated image.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        Bitmap rotated = rotate(bitmap, rotation);
        try (FileOutputStream out = new FileOutputStream(path)) {
            rotated.compress(format, quality, out);
        } catch (IOException e) {
            LogUtils.d(LOG_TAG, e.toString());
        }
    }

    public static Bitmap getScaledBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap getThumbnail(Bitmap bitmap, int size) {
        if (bitmap == null) {
            return null;
        }
        // extractThumbnail scales the bitmap and crops its centre to a square of size pixels.
        return ThumbnailUtils.extractThumbnail(bitmap, size, size);
    }

    public static Drawable tintDrawable(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        // mutate keeps the tint from reaching other drawables that share the same constant state,
        // such as other loads of the same resource; SRC_IN keeps the drawable's alpha and replaces
        // its colours with the tint.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        DrawableCompat.setTintMode(wrapped, PorterDuff.Mode.SRC_IN);
        return wrapped;
    }

    public static Drawable tintDrawable(Context context, int drawableResId, int color) {
        return tintDrawable(ContextCompat.getDrawable(context, drawableResId), color);
    }

    public static Drawable getRoundedDrawable(Context context, Drawable drawable) {
        Bitmap bitmap = drawableToBitmap(drawable);
        if (bitmap == null) {
            // Only a null drawable gives a null bitmap here, so that case returns null.
            return drawable;
        }
        RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        rounded.setCircular(true);
        return rounded;
    }

    /**
     * A round drawable with the first letter of the text, coloured from the text.
     */
    public static Drawable getRoundedTextDrawable(String text) {
        final int size = 96;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        String letter = (text == null || text.trim().isEmpty()) ? "?" : text.trim().substring(0, 1).toUpperCase();
        // The hue comes from the letter, so the same initial always gets the same colour: for "A",
        // hashCode 65 times 37 is 2405, and 2405 % 360 gives a hue of 245.
        float[] hsv = {Math.abs(letter.hashCode() * 37) % 360, 0.5f, 0.8f};
        paint.setColor(Color.HSVToColor(hsv));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(size / 2f);
        paint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // by half the glyph height and centres the letter vertically.
        canvas.drawText(letter, size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2f, paint);
        return new BitmapDrawable(null, bitmap);
    }

    /**
     * The stored image of an object; when it is not stored yet and this is not the main thread,
     * it is downloaded from the server first.
     *
     * @param loadDefaultImage give the type's default image when there is none, instead of null
     */
    public static Drawable getAndFetchQuatenusImage(Context context, int companyId, int objectId, ImageTargetType type, boolean loadDefaultImage) {
        ImageManager imageManager = ServiceFactory.getInstance().getService(ImageManager.class, context.getApplicationContext());
        Drawable image = imageManager.getImage(companyId, objectId, type, false);
        // The download is a network call and is only tried off the main thread; on the main thread
        // a missing image is not fetched.
        if (image == null && Looper.myLooper() != Looper.getMainLooper()) {
            String url = ApplicationPreferences.getInstance(context).getUrl() + "/quatenus10/QDats/FileDownload";
            // A non-null result from fetchImageForObject is taken as success, and the image is
            // then read back through getImage.
            if (imageManager.fetchImageForObject(url, companyId, objectId, type) != null) {
                image = imageManager.getImage(companyId, objectId, type, false);
            }
        }
        if (image == null && loadDefaultImage) {
            image = imageManager.getDefaultImage(type);
        }
        return image;
    }

    /**
     * Shows a toast with an image (encoded bytes) above a message written in the given colour.
     */
    public static void showToastWithMessage(final Context context, final String message, final byte[] image, final int color) {
        // Callers are reader threads: the toast is built and shown on the main thread.
        new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.CENTER_HORIZONTAL);
                layout.setBackgroundColor(Color.WHITE);
                // When the bytes are missing or can not be decoded, the toast shows only the
                // message.
                if (image != null) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
                    if (bitmap != null) {
                        ImageView imageView = new ImageView(context);
                        imageView.setImageBitmap(bitmap);
                        layout.addView(imageView);
                    }
                }
                TextView textView = new TextView(context);
                textView.setText(message);
                textView.setTextColor(color);
                layout.addView(textView);
                Toast toast = new Toast(context);
                toast.setView(layout);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }
}
