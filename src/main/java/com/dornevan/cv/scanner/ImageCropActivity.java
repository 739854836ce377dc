/*
 * Lets the user pick four corner points on an image loaded from a file path, then writes the
 * perspective-cropped result to an output path. Once the holder layout has been measured, a
 * background task decodes a scaled, EXIF-rotated bitmap sized to the holder. Back on the UI
 * thread, corners are detected from contours, replaced by the full image outline when the shape is
 * not valid, and handed to the polygon overlay. The save button starts a second background task
 * that maps the overlay points back to full-resolution pixels, crops natively and saves. Its
 * result code returns on the UI thread, which either finishes with RESULT_OK or shows an error
 * dialog.
 */
package com.dornevan.cv.scanner;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dornevan.cv.scanner.helpers.ActivityUtils;
import com.dornevan.cv.scanner.helpers.ImageUtils;
import com.dornevan.cv.scanner.libraries.NativeClass;
import com.dornevan.cv.scanner.libraries.PolygonView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.opencv.R;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;

public class ImageCropActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Result codes flow from cropSaveBitmap through CropAndSaveAsyncTask to onSavedCrop; 1 comes
     * from getCroppedImage when a corner is missing, and 2 when ImageUtils.save reports failure.
     */
    private final int RESULT_CODE_SUCCESS = 0;
    private final int RESULT_CODE_ERROR_BAD_CROP_POINTS = 1;
    private final int RESULT_CODE_ERROR_SAVE_ERROR = 2;

    public static final String PARCEL_INPUT_PATH = "com.dornevan.cv.scanner.ImageCropActivity.PARCEL_INPUT_PATH";
    public static final String PARCEL_OUTPUT_PATH = "com.dornevan.cv.scanner.ImageCropActivity.PARCEL_INPUT_PATH";

    private String mInputPath;
    private String mOutputPath;

    /**
     * Task references are kept so that starting a new run can cancel the previous one, and so that
     * onDestroy can cancel both.
     */
    private CropAndSaveAsyncTask mCropAndSaveAsyncTask;
    private InitializeAsyncTask mInitializeAsyncTask;

    private View mProgressView;
    private ImageView imageView;
    private PolygonView polygonView;
    private FrameLayout holderImageCrop;

    private NativeClass nativeClass;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityUtils.lockOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);

        // init arguments
        mInputPath = getIntent().getExtras().getString(PARCEL_INPUT_PATH);
        mOutputPath = getIntent().getExtras().getString(PARCEL_INPUT_PATH);

        // check file existence
        if (mInputPath != null && new File(mInputPath).exists()) {
            initializeElement();
        }
    }

    private void initializeElement() {
        nativeClass = new NativeClass();

        holderImageCrop = findViewById(R.id.activity_image_crop_holderImageCrop);
        imageView = findViewById(R.id.activity_image_crop_imageView);
        polygonView = findViewById(R.id.activity_image_crop_polygonView);
        mProgressView = findViewById(R.id.activity_image_crop_progressBar);

        // Posting defers the work until after the first layout pass; read directly in onCreate,
        // the holder's width and height would still be 0.
        holderImageCrop.post(this::initializeCropping);
    }

    /**
     * Runs on the background thread: it decodes with sampling bounded by the target size, then
     * scales and rotates by the EXIF angle. The intermediate decode is recycled right after
     * ImageUtils.scaledBitmap has used it.
     */
    private Bitmap getScaledInputBitmap(int dstWidth, int dstHeight) {
        Bitmap bitmap = ImageUtils.decodeSampledBitmapFromPath(mInputPath, dstWidth, dstHeight);
        Bitmap rotated = ImageUtils.scaledBitmap(bitmap,
                dstWidth,
                dstHeight,
                ImageUtils.getExifRotation(mInputPath));
        bitmap.recycle();
        return rotated;
    }

    /**
     * Runs on the UI thread from InitializeAsyncTask.onPostExecute, so contour detection here
     * happens on the main thread.
     */
    private void initializeCropping(Bitmap tempBitmap) {
        imageView.setImageBitmap(tempBitmap);
        final Bitmap tempBitmap1 = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        Map<Integer, PointF> pointFMap = getEdgePoints(tempBitmap1);
        polygonView.setPoints(pointFMap);
        polygonView.setVisibility(View.VISIBLE);

        // The overlay is sized to the bitmap plus padding on every side and centred in the holder;
        // for example, an 800x600 bitmap with 16px padding gives an 832x632 overlay.
        int padding = (int) getResources().getDimension(R.dimen.scanPadding);
        final int padding2 = padding * 2;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                tempBitmap1.getWidth() + padding2, tempBitmap1.getHeight() + padding2);
        layoutParams.gravity = Gravity.CENTER;

        polygonView.setLayoutParams(layoutParams);
        mProgressView.setVisibility(View.GONE);
    }

    /**
     * Cancels any earlier initialisation first, then captures the holder's measured size as the
     * decode target.
     */
    private void initializeCropping() {
        cancelInitializeTask();
        mInitializeAsyncTask = new InitializeAsyncTask(this,
                holderImageCrop.getWidth(),
                holderImageCrop.getHeight());
        mInitializeAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Runs on the background thread. Overlay points are in image-view coordinates, keyed 0 to 3,
     * and each is scaled by the ratio of full-resolution size to image-view size.
     */
    protected Pair<Bitmap, Integer> getCroppedImage() {
        Map<Integer, PointF> points = polygonView.getPoints();

        float xRatio;
        float yRatio;

        PointF pointF1 = points.get(0);
        PointF pointF2 = points.get(1);
        PointF pointF3 = points.get(2);
        PointF pointF4 = points.get(3);

        // If any corner is missing, the method returns the error code without decoding the file.
        if ((pointF1 == null || pointF2 == null) || (pointF3 == null || pointF4 == null)) {
            return Pair.create(null, RESULT_CODE_ERROR_BAD_CROP_POINTS);
        } else {
            // The file is decoded at full resolution, unlike the scaled preview.
            Bitmap bitmap = BitmapFactory.decodeFile(mInputPath);
            int rotation = ImageUtils.getExifRotation(mInputPath);

            // width and height of the decoded file are swapped relative to the displayed image
            boolean swap = rotation == 90 || rotation == 270;

            // Example: a file stored as 4000x3000 with EXIF 90 is shown in portrait, so swap is
            // true; with a 750x1000 image view, xRatio = 3000/750 = 4 and yRatio = 4000/1000 = 4,
            // so a point at (100, 50) maps to (400, 200).
            xRatio = (float) ((swap ? bitmap.getHeight() : bitmap.getWidth())) / imageView.getWidth();
            yRatio = (float) ((swap ? bitmap.getWidth() : bitmap.getHeight())) / imageView.getHeight();

            float x1 = pointF1.x * xRatio;
            float x2 = pointF2.x * xRatio;
            float x3 = pointF3.x * xRatio;
            float x4 = pointF4.x * xRatio;

            float y1 = pointF1.y * yRatio;
            float y2 = pointF2.y * yRatio;
            float y3 = pointF3.y * yRatio;
            float y4 = pointF4.y * yRatio;

            // The rotation is passed on so that the native crop can interpret the unrotated
            // pixels.
            Bitmap bitmap1 = nativeClass.cropBitmap(bitmap, x1, y1, x2, y2, x3, y3, x4, y4, rotation);
            bitmap.recycle();
            return Pair.create(bitmap1, RESULT_CODE_SUCCESS);
        }
    }

    /**
     * The polygon view orders the detected contour points; if they do not form a valid shape, the
     * full bitmap outline is used instead.
     */
    private Map<Integer, PointF> getEdgePoints(Bitmap tempBitmap) {
        List<PointF> pointFList = getContourEdgePoints(tempBitmap);
        Map<Integer, PointF> pointFMap = orderedValidEdgePoints(tempBitmap, pointFList);
        return pointFMap;
    }

    private List<PointF> getContourEdgePoints(Bitmap tempBitmap) {
        List<PointF> pointFList = new ArrayList<>();

        // A null result leaves the list empty, which still goes to getOrderedPoints and then to
        // the isValidShape check.
        MatOfPoint2f point2f = nativeClass.getContours(tempBitmap);

        if (point2f != null) {

            List<Point> points = Arrays.asList(point2f.toArray());

            for (int i = 0; i < points.size(); i++) {
                pointFList.add(new PointF(
                        (float) points.get(i).x,
                        (float) points.get(i).y));
            }
        }
        return pointFList;
    }

    /**
     * Corners are keyed 0 top-left, 1 top-right, 2 bottom-left and 3 bottom-right, in bitmap
     * pixels.
     */
    private Map<Integer, PointF> getOutlinePoints(Bitmap tempBitmap) {
        Map<Integer, PointF> pointFMap = new HashMap<>();
        pointFMap.put(0, new PointF(0, 0));
        pointFMap.put(1, new PointF(tempBitmap.getWidth(), 0));
        pointFMap.put(2, new PointF(0, tempBitmap.getHeight()));
        pointFMap.put(3, new PointF(tempBitmap.getWidth(), tempBitmap.getHeight()));
        return pointFMap;
    }

    private Map<Integer, PointF> orderedValidEdgePoints(Bitmap tempBitmap, List<PointF> pointFList) {
        Map<Integer, PointF> pointFMap = polygonView.getOrderedPoints(pointFList);
        if (!polygonView.isValidShape(pointFMap)) {
            pointFMap = getOutlinePoints(tempBitmap);
        }
        return pointFMap;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back asks for confirmation; only the exit button leaves, while cancel just closes the
        // dialog.
        if (id == R.id.activity_image_crop_back) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog_style);
            builder.setTitle(R.string.confirm_quit_crop);
            builder.setMessage(R.string.current_changes_will_be_lost);
            builder.setPositiveButton(R.string.generic_exit, (dialog, which) -> {
                onBackPressed();
            });
            builder.setNegativeButton(R.string.generic_cancel, null);
            builder.show();
        } else if (id == R.id.activity_image_crop_save) {
            // cancel(false) does not interrupt a crop already running, but its onCancelled runs
            // instead of onPostExecute, so only the newest task reports a result.
            cancelCropAndSaveTask();
            mCropAndSaveAsyncTask = new CropAndSaveAsyncTask(this);
            mCropAndSaveAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving without saving always reports RESULT_CANCELED.
        Intent data = new Intent();
        data.putExtra(PARCEL_INPUT_PATH, mInputPath);
        data.putExtra(PARCEL_INPUT_PATH, mOutputPath);
        setResult(Activity.RESULT_CANCELED, data);
        super.onBackPressed();
    }

    /**
     * Called on the UI thread with the code from cropSaveBitmap. Error codes keep the activity
     * open so the user can adjust the corners and retry.
     */
    private void onSavedCrop(final int result) {
        if (result == RESULT_CODE_SUCCESS) {
            Intent data = new Intent();
            data.putExtra(PARCEL_INPUT_PATH, mOutputPath);
            setResult(Activity.RESULT_OK, data);
            // super.onBackPressed skips this class's override, so the RESULT_OK set above is not
            // replaced by RESULT_CANCELED.
            super.onBackPressed();
        } else if (result == RESULT_CODE_ERROR_BAD_CROP_POINTS) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog_style);
            builder.setTitle(R.string.image_crop);
            builder.setMessage(R.string.error_bad_crop);
            builder.setPositiveButton(R.string.generic_ok, null);
            builder.show();
        } else if (result == RESULT_CODE_ERROR_SAVE_ERROR) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog_style);
            builder.setTitle(R.string.image_crop);
            builder.setMessage(R.string.error_image_save);
            builder.setPositiveButton(R.string.generic_ok, null);
            builder.show();
        }
    }

    /**
     * Runs on the background thread. The format is chosen by a case-insensitive extension match:
     * ".PNG" gives PNG, ".webp" gives WEBP, and anything else gives JPEG at quality 90.
     */
    private int cropSaveBitmap() {
        Bitmap.CompressFormat imageFormat = Bitmap.CompressFormat.JPEG;
        if (mOutputPath.toLowerCase().endsWith(".png")) {
            imageFormat = Bitmap.CompressFormat.PNG;
        } else if (mOutputPath.toLowerCase().endsWith(".webp")) {
            imageFormat = Bitmap.CompressFormat.WEBP;
        }

        Pair<Bitmap, Integer> croppedImage = getCroppedImage();

        if (croppedImage.second == RESULT_CODE_SUCCESS && croppedImage.first != null) {
            if (!ImageUtils.save(croppedImage.first, mOutputPath, imageFormat, 90)) {
                return RESULT_CODE_ERROR_SAVE_ERROR;
            } else {
                return RESULT_CODE_SUCCESS;
            }
        } else {
            return getCroppedImage().second;
        }
    }

    /**
     * With cancel(false), a running doInBackground finishes, but its result is not delivered to
     * onPostExecute.
     */
    private void cancelInitializeTask() {
        if (mInitializeAsyncTask != null) {
            mInitializeAsyncTask.cancel(false);
        }
    }

    private void cancelCropAndSaveTask() {
        if (mCropAndSaveAsyncTask != null) {
            mCropAndSaveAsyncTask.cancel(false);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps finished tasks from calling back into a destroyed activity.
        cancelInitializeTask();
        cancelCropAndSaveTask();
    }

    // tasks

    private class InitializeAsyncTask extends AsyncTask<Void, Void, Bitmap> {
        /**
         * Width and height are the holder size captured when the task was created, not re-read
         * later.
         */
        private final ImageCropActivity mActivity;
        private final int mWidth;
        private final int mHeight;

        private InitializeAsyncTask(ImageCropActivity activity, int width, int height) {
            mActivity = activity;
            mWidth = width;
            mHeight = height;
        }

        @Override
        protected void onPreExecute() {
            ActivityUtils.lockOrientation(mActivity);
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            return mActivity.getScaledInputBitmap(mWidth, mHeight);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            mActivity.initializeCropping(bitmap);
        }

        @Override
        protected void onCancelled(Bitmap bitmap) {
            super.onCancelled(bitmap);
        }
    }

    private class CropAndSaveAsyncTask extends AsyncTask<Void, Void, Integer> {
        private final ImageCropActivity mActivity;
        private ProgressDialog mDialog;

        private CropAndSaveAsyncTask(ImageCropActivity activity) {
            mActivity = activity;
        }

        @Override
        protected void onPreExecute() {
            ActivityUtils.lockOrientation(mActivity);
            super.onPreExecute();
            // The dialog is indeterminate and not cancelable by the user, so it stays up until the
            // task finishes or is cancelled.
            mDialog = ProgressDialog.show(
                    mActivity,
                    null,
                    mActivity.getString(R.string.processing_crop_please_wait),
                    true,
                    false);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return mActivity.cropSaveBitmap();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            dismissDialog();
            mActivity.onSavedCrop(result);
        }

        @Override
        protected void onCancelled() {
            // Dismissing on cancel keeps the dialog from staying on screen after the task is
            // abandoned.
            dismissDialog();
            super.onCancelled();
        }

        /**
         * The guard covers a dialog that was never shown or has already been dismissed.
         */
        private void dismissDialog() {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }
}
