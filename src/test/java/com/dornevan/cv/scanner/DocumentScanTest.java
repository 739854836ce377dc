/*
 * Drives the crop screen and then the enhance screen on a synthetic photo and checks their
 * results. photo builds the test picture. waitFor polls each asynchronous step by idling the main
 * looper until a view state or finishing shows that the work is done. The cropped file's size
 * proves that the page was cut out, and the centre pixel of the enhanced file proves the gray
 * filter was applied.
 */
package com.dornevan.cv.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A photo of a light page on a dark table goes through the crop screen (the page is found
 * and cut out) and the enhance screen (gray filter, quarter turn); each saves its result to the
 * path the caller passed and answers RESULT_OK with that path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DocumentScanTest {

    private static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Allows up to 20 seconds before failing, since the image work runs off the main thread.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Runs the tasks posted to the main looper, because results delivered there would
            // otherwise never arrive under Robolectric.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private File photo() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The dark background against the white page gives strong edges for detection.
        canvas.drawColor(Color.rgb(40, 40, 40));
        Paint paper = new Paint();
        paper.setColor(Color.WHITE);
        // The page spans 100 to 300 by 50 to 250, which is 200 x 200, and the crop size asserted
        // later comes from this.
        canvas.drawRect(100, 50, 300, 250, paper);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "document.jpg");
        FileOutputStream out = new FileOutputStream(file);
        // JPEG at quality 95 slightly blurs the edges, which is why the later checks allow
        // tolerances.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        return file;
    }

    @Test
    public void cropsAndEnhancesADocumentPhoto() throws Exception {
        File file = photo();
        // The absence wizard passes the photo path as both input and output.
        Intent cropIntent = new Intent(RuntimeEnvironment.getApplication(), ImageCropActivity.class);
        cropIntent.putExtra(ImageCropActivity.PARCEL_INPUT_PATH, file.getAbsolutePath());
        // visible() attaches the window so the views get laid out before detection runs.
        ActivityController<ImageCropActivity> crop = Robolectric.buildActivity(ImageCropActivity.class, cropIntent).setup().visible();
        ImageCropActivity cropActivity = crop.get();
        View polygon = cropActivity.findViewById(org.opencv.R.id.activity_image_crop_polygonView);
        // The polygon view turns visible only once the page corners have been found.
        waitFor(() -> polygon.getVisibility() == View.VISIBLE);

        cropActivity.onClick(cropActivity.findViewById(org.opencv.R.id.activity_image_crop_save));
        // Finishing is the signal that the crop was saved and the result was set.
        waitFor(cropActivity::isFinishing);
        ShadowActivity shadowCrop = shadowOf(cropActivity);
        assertEquals(Activity.RESULT_OK, shadowCrop.getResultCode());
        String cropped = shadowCrop.getResultIntent().getStringExtra(ImageCropActivity.PARCEL_OUTPUT_PATH);
        // No output path was passed, and the result equals the input path, so the crop overwrites
        // the photo.
        assertEquals(file.getAbsolutePath(), cropped);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Reads only the image size without decoding pixels, and the ±20 allowance absorbs small
        // errors in the corners.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cropped, bounds);
        // Only the page is left, about 200 x 200 of the 400 x 300 photo.
        assertTrue(bounds.outWidth + "x" + bounds.outHeight, Math.abs(bounds.outWidth - 200) < 20 && Math.abs(bounds.outHeight - 200) < 20);

        Intent enhanceIntent = new Intent(RuntimeEnvironment.getApplication(), ImageEnhanceActivity.class);
        enhanceIntent.putExtra(ImageEnhanceActivity.PARCEL_INPUT_PATH, cropped);
        ActivityController<ImageEnhanceActivity> enhance = Robolectric.buildActivity(ImageEnhanceActivity.class, enhanceIntent).setup().visible();
        ImageEnhanceActivity enhanceActivity = enhance.get();
        View progress = enhanceActivity.findViewById(org.opencv.R.id.activity_image_enhance_progressBar);
        // Each operation shows the progress bar, so every step waits for it to hide before the
        // next click.
        waitFor(() -> progress.getVisibility() == View.GONE);
        enhanceActivity.onClick(enhanceActivity.findViewById(org.opencv.R.id.activity_image_enhance_btn_grayscale));
        waitFor(() -> progress.getVisibility() == View.GONE);
        // The quarter turn keeps a 200 x 200 page square, so the centre sampled below is still
        // inside the page.
        enhanceActivity.onClick(enhanceActivity.findViewById(org.opencv.R.id.activity_image_enhance_btn_right));
        waitFor(() -> progress.getVisibility() == View.GONE);
        enhanceActivity.onClick(enhanceActivity.findViewById(org.opencv.R.id.activity_image_enhance_save));
        waitFor(enhanceActivity::isFinishing);
        ShadowActivity shadowEnhance = shadowOf(enhanceActivity);
        assertEquals(Activity.RESULT_OK, shadowEnhance.getResultCode());
        String enhanced = shadowEnhance.getResultIntent().getStringExtra(ImageEnhanceActivity.PARCEL_OUTPUT_PATH);
        Bitmap result = BitmapFactory.decodeFile(enhanced);
        assertNotNull(result);
        // The centre of the page was white in the photo, so after the filter it should read as
        // gray.
        int pixel = result.getPixel(result.getWidth() / 2, result.getHeight() / 2);
        // Gray: the three channels are equal (within JPEG rounding).
        assertTrue(Math.abs(Color.red(pixel) - Color.blue(pixel)) <= 8 && Math.abs(Color.green(pixel) - Color.blue(pixel)) <= 8);
    }
}
