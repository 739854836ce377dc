/*
 * Shows a preview of a scanned image and lets the user apply grayscale, black-and-white and
 * magic-color filters and 90-degree rotations before saving. On start, the input file is decoded
 * at the image view's size into an unfiltered base bitmap. Any filters and rotation restored from
 * saved state are then replayed on it. Each button press runs a Bitmap filter on the current
 * preview in a background task on a single-thread executor, and only if that task was started does
 * it record a matching Mat filter and its id. Saving decodes the input file again, replays the
 * recorded Mat filters and rotation with the native helper, writes the output file and returns to
 * the caller.
 */
package com.dornevan.cv.scanner;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.arch.core.util.Function;

import com.dornevan.cv.scanner.helpers.ActivityUtils;
import com.dornevan.cv.scanner.helpers.ImageUtils;
import com.dornevan.cv.scanner.libraries.NativeClass;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.opencv.R;
import org.opencv.core.Mat;

/**
 * onClick handles the save, back, filter and rotation buttons by view id.
 */
public class ImageEnhanceActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String PARCEL_INPUT_PATH = "com.dornevan.cv.scanner.ImageEnhanceActivity.PARCEL_INPUT_PATH";
    public static final String PARCEL_OUTPUT_PATH = "com.dornevan.cv.scanner.ImageEnhanceActivity.PARCEL_INPUT_PATH";
    /**
     * Bundle key for the ordered list of applied filter ids; the ids are saved rather than the
     * functions, since the function list cannot be put in a Bundle.
     */
    private final String PARCEL_FILTERS = "com.dornevan.cv.scanner.ImageEnhanceActivity.PARCEL_FILTERS";
    private final String PARCEL_ROTATION = "com.dornevan.cv.scanner.ImageEnhanceActivity.PARCEL_ROTATION";
    private ImageView imageView;
    private NativeClass nativeClass;
    private String mInputPath;
    private String mOutputPath;
    private InitializeAsyncTask mInitializeAsyncTask;
    /**
     * Bitmap currently shown; each filter task replaces it and recycles the old one, unless the
     * old one is the base bitmap.
     */
    private Bitmap selectedImageBitmap;
    /**
     * Base preview decoded at view size with EXIF rotation applied and no filters; the filter task
     * never recycles it, so the original button can return to it.
     */
    private Bitmap originalImageBitmap;
    private ExecutorService mImageExecutorService;
    private View mProgressBar;
    private ApplyFilterAsyncTask mApplyFilterAsyncTask;
    /**
     * Filter ids stored in mFiltersListToApplyIds and used by fillFiltersFromIds to rebuild the
     * Mat filter list.
     */
    private final int COMMAND_FILTER_BW = 1;
    private final int COMMAND_FILTER_GRAYSCALE = 2;
    private final int COMMAND_FILTER_MAGIC_COLOR = 3;
    /**
     * Kept parallel to mFiltersListToApply: every branch that adds to one adds the matching entry
     * to the other in the same order, and the original button clears both.
     */
    private ArrayList<Integer> mFiltersListToApplyIds = new ArrayList<>();
    private List<Function<Mat, Mat>> mFiltersListToApply = new ArrayList<>();
    /**
     * Total rotation in degrees, changed by plus or minus 90 per started rotation and never
     * wrapped: three right clicks give 270, then two left clicks give 90; it may go negative.
     */
    private int mRotationToApply = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityUtils.lockOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_enhance);
        mInputPath = getIntent().getExtras().getString(PARCEL_INPUT_PATH);
        mOutputPath = getIntent().getExtras().getString(PARCEL_INPUT_PATH);
        // A single thread makes filter tasks run one after another on the preview bitmap, in click
        // order.
        mImageExecutorService = Executors.newSingleThreadExecutor();
        // Must run before fillFiltersFromIds, because bound method references such as
        // nativeClass::getBW throw NullPointerException while nativeClass is still null.
        initializeElement();
        if (savedInstanceState != null) {
            //Restore parcels
            ArrayList<Integer> savedFilterList = savedInstanceState.getIntegerArrayList(PARCEL_FILTERS);
            if (savedFilterList != null) {
                mFiltersListToApplyIds = savedFilterList;
                fillFiltersFromIds();
            }
            mRotationToApply = savedInstanceState.getInt(PARCEL_ROTATION, 0);
        }
        // Posting defers loading until the view has been laid out, so getWidth and getHeight give
        // the size used to sample the decode; read directly in onCreate they would be zero.
        imageView.post(() -> initializeImage());
    }

    /**
     * Rebuilds the Mat filter list from the saved ids in their saved order, so a reload replays
     * filters as they were added; an unknown id is skipped.
     */
    private void fillFiltersFromIds() {
        mFiltersListToApply.clear();
        for (int id : mFiltersListToApplyIds) {
            switch (id) {
                case COMMAND_FILTER_BW:
                    mFiltersListToApply.add(nativeClass::getBW);
                    break;
                case COMMAND_FILTER_GRAYSCALE:
                    mFiltersListToApply.add(nativeClass::getGray);
                    break;
                case COMMAND_FILTER_MAGIC_COLOR:
                    mFiltersListToApply.add(nativeClass::getMagicColor);
                    break;
            }
        }
    }

    private void initializeElement() {
        nativeClass = new NativeClass();
        imageView = findViewById(R.id.activity_image_enhance_imageView);
        mProgressBar = findViewById(R.id.activity_image_enhance_progressBar);
    }

    private void initializeImage() {
        int widthImageView = imageView.getWidth();
        int heightImageView = imageView.getHeight();

        // Cancels an earlier load without interrupting it; a cancelled AsyncTask calls onCancelled
        // instead of onPostExecute, so only the latest load updates the view.
        cancelInitializeTask();
        mInitializeAsyncTask = new InitializeAsyncTask(this, widthImageView, heightImageView);
        mInitializeAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void onInitializeFinish(Bitmap bitmap) {
        selectedImageBitmap = bitmap;
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        if (imageView != null) {
            imageView.setImageBitmap(selectedImageBitmap);
        }
    }

    /**
     * Runs on a background thread. It decodes a sampled copy near the view size, scales it with
     * the file's EXIF rotation and frees the intermediate bitmap. The scaled bitmap becomes the
     * unfiltered base, then the restored filters and rotation are applied so the preview matches
     * the saved state. With nothing restored, the list is empty and the rotation is 0.
     */
    private Bitmap getScaledBitmap(int widthImageView, int heightImageView) {
        Bitmap tempBitmap = ImageUtils.decodeSampledBitmapFromPath(mInputPath, widthImageView, heightImageView);

        Bitmap scaledBitmap = ImageUtils.scaledBitmap(tempBitmap, widthImageView, heightImageView, ImageUtils.getExifRotation(mInputPath));
        tempBitmap.recycle();
        originalImageBitmap = scaledBitmap;
        return nativeClass.applyFilters(scaledBitmap, mFiltersListToApply, mRotationToApply, false);
    }

    private void cancelInitializeTask() {
        if (mInitializeAsyncTask != null) {
            mInitializeAsyncTask.cancel(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelInitializeTask();
        // Unlike the load task, the filter task is cancelled with interruption allowed; the
        // executor is then shut down so it accepts no new tasks.
        stopFilterTask();
        mImageExecutorService.shutdown();
    }

    private void stopFilterTask() {
        if (mApplyFilterAsyncTask != null) {
            mApplyFilterAsyncTask.cancel(true);
        }
    }

    /**
     * Lint flags switches on resource ids because they are not final constants in library modules;
     * the suppression keeps this switch.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_image_enhance_save:
                SaveAsyncTask mSaveAsyncTask = new SaveAsyncTask(this, nativeClass, mInputPath, mOutputPath, mFiltersListToApply, mRotationToApply);
                mSaveAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            case R.id.activity_image_enhance_back:
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog_style);
                builder.setTitle(R.string.confirm_quit_enhance);
                builder.setMessage(R.string.current_changes_will_be_lost);
                builder.setPositiveButton(R.string.generic_exit, (di, i) -> onBackPressed());
                builder.setNegativeButton(R.string.generic_cancel, null);
                builder.show();
                break;
            case R.id.activity_image_enhance_btn_grayscale:
                // Grayscale is added once, and never after black-and-white. The lists change only
                // when applyFilter started the task, so an ignored click leaves the saved state
                // unchanged.
                if (!mFiltersListToApplyIds.contains(COMMAND_FILTER_GRAYSCALE) && !mFiltersListToApplyIds.contains(COMMAND_FILTER_BW) && applyFilter(nativeClass::getGrayBitmap)) {
                    mFiltersListToApply.add(nativeClass::getGray);
                    mFiltersListToApplyIds.add(COMMAND_FILTER_GRAYSCALE);
                }
                break;
            case R.id.activity_image_enhance_btn_magicColor:
                // Magic color can be stacked up to four times: with three entries the frequency is
                // 3 and one more is accepted, with four it is refused. It is also refused after
                // black-and-white.
                if (!mFiltersListToApplyIds.contains(COMMAND_FILTER_BW) && Collections.frequency(mFiltersListToApplyIds, COMMAND_FILTER_MAGIC_COLOR) < 4 && applyFilter(nativeClass::getMagicColorBitmap)) {
                    mFiltersListToApply.add(nativeClass::getMagicColor);
                    mFiltersListToApplyIds.add(COMMAND_FILTER_MAGIC_COLOR);
                }
                break;
            case R.id.activity_image_enhance_btn_blackWhite:
                // Black-and-white is added once; after it, grayscale and magic color are refused.
                if (!mFiltersListToApplyIds.contains(COMMAND_FILTER_BW) && applyFilter(nativeClass::getBWBitmap)) {
                    mFiltersListToApply.add(nativeClass::getBW);
                    mFiltersListToApplyIds.add(COMMAND_FILTER_BW);
                }
                break;
            case R.id.activity_image_enhance_btn_original:
                // The first function ignores its input and returns the base bitmap, and the second
                // rotates that by the current total. The preview therefore loses all filters but
                // keeps its rotation, and mRotationToApply is left as is.
                if (applyFilter(bitmap -> originalImageBitmap, bitmap -> nativeClass.rotate90(bitmap, mRotationToApply))) {
                    mFiltersListToApply.clear();
                    mFiltersListToApplyIds.clear();
                }
                break;
            case R.id.activity_image_enhance_btn_right:
                // The preview turns by a single step now, while the running total is what saving
                // and a reload replay.
                if (applyFilter(bitmap -> nativeClass.rotate90(bitmap, 90))) {
                    mRotationToApply += 90;
                }
                break;
            case R.id.activity_image_enhance_btn_left:
                if (applyFilter(bitmap -> nativeClass.rotate90(bitmap, -90))) {
                    mRotationToApply -= 90;
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra(PARCEL_INPUT_PATH, mInputPath);
        intent.putExtra(PARCEL_INPUT_PATH, mOutputPath);
        // Back reports RESULT_CANCELED, also when reached through the exit button of the quit
        // dialog.
        setResult(RESULT_CANCELED, intent);
        super.onBackPressed();
    }

    /**
     * On success it calls the superclass onBackPressed directly, skipping this class's override,
     * so the RESULT_OK set here is not replaced by RESULT_CANCELED. On failure the activity stays
     * open with an error dialog and the filters are kept, so the user can save again.
     */
    private void onSaveFinish(boolean result) {
        if (result) {
            Intent intent = new Intent();
            intent.putExtra(PARCEL_INPUT_PATH, mOutputPath);
            setResult(RESULT_OK, intent);
            super.onBackPressed();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog_style);
            builder.setTitle(R.string.image_enhance);
            builder.setMessage(R.string.error_image_save_enhance);
            builder.setPositiveButton(R.string.generic_ok, null);
            builder.show();
        }
    }

    /**
     * Functions run in order on the current preview, each receiving the previous one's output.
     */
    @SafeVarargs
    private final boolean applyFilter(Function<Bitmap, Bitmap>... filters) {
        boolean success = false;
        // Only one filter task may run at a time. A click while one is running, or before the
        // image has loaded, is ignored and returns false, so the caller leaves its lists unchanged.
        if (selectedImageBitmap != null && (mApplyFilterAsyncTask == null || mApplyFilterAsyncTask.getStatus() == AsyncTask.Status.FINISHED)) {
            // updateBitmap hides the progress bar again when the task finishes.
            mProgressBar.setVisibility(View.VISIBLE);
            mApplyFilterAsyncTask = new ApplyFilterAsyncTask(this, filters);
            mApplyFilterAsyncTask.executeOnExecutor(mImageExecutorService);
            success = true;
        }

        return success;
    }

    /**
     * Runs on the main thread from onPostExecute; selectedImageBitmap was already replaced in the
     * background.
     */
    private void updateBitmap(Bitmap bitmap) {
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only ids and rotation are saved; after recreation, initializeImage rebuilds the bitmaps
        // from the input file.
        outState.putIntegerArrayList(PARCEL_FILTERS, mFiltersListToApplyIds);
        outState.putInt(PARCEL_ROTATION, mRotationToApply);
    }

    /**
     * Loads the preview off the main thread at the view size captured at creation, and passes the
     * result to onInitializeFinish on the main thread unless cancelled.
     */
    private class InitializeAsyncTask extends AsyncTask<Void, Void, Bitmap> {

        private final ImageEnhanceActivity mActivity;
        private final int mWidth, mHeight;

        private InitializeAsyncTask(ImageEnhanceActivity activity, int width, int height) {
            super();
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
        protected Bitmap doInBackground(Void... voids) {
            return mActivity.getScaledBitmap(mWidth, mHeight);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            mActivity.onInitializeFinish(bitmap);
        }

        @Override
        protected void onCancelled(Bitmap bitmap) {
            super.onCancelled(bitmap);
        }
    }

    /**
     * Runs a chain of Bitmap functions on the preview and installs the result as the new preview.
     */
    private class ApplyFilterAsyncTask extends AsyncTask<Void, Void, Bitmap> {

        private final ImageEnhanceActivity mActivity;
        private final Function<Bitmap, Bitmap>[] mFilters;

        @SafeVarargs
        private ApplyFilterAsyncTask(ImageEnhanceActivity activity, Function<Bitmap, Bitmap>... filters) {
            super();
            mActivity = activity;
            mFilters = filters;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ActivityUtils.lockOrientation(mActivity);
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            // With no functions the result is the unfiltered base bitmap; otherwise the chain
            // starts from the current preview, so grayscale pressed after magic color is applied
            // to the magic-color image.
            Bitmap resultBitmap = mActivity.originalImageBitmap;
            if (mFilters != null && mFilters.length > 0) {
                resultBitmap = mActivity.selectedImageBitmap;
                for (Function<Bitmap, Bitmap> mFilter : mFilters) {
                    resultBitmap = mFilter.apply(resultBitmap);
                }
            }

            // Frees the replaced preview unless it is the base bitmap, which must survive for the
            // original button and later filters. The new bitmap is stored here in the background,
            // before onPostExecute runs.
            if (mActivity.selectedImageBitmap != mActivity.originalImageBitmap) {
                mActivity.selectedImageBitmap.recycle();
            }
            mActivity.selectedImageBitmap = resultBitmap;

            return resultBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            mActivity.updateBitmap(bitmap);
        }

        @Override
        protected void onCancelled(Bitmap bitmap) {
            super.onCancelled(bitmap);
        }
    }

    /**
     * Writes the output from a fresh decode of the input file rather than from the scaled preview,
     * replaying the Mat filter list and total rotation.
     */
    private class SaveAsyncTask extends AsyncTask<Void, Void, Boolean> {

        private final ImageEnhanceActivity mActivity;
        private final NativeClass mNativeClass;
        private final String mInputPath;
        private final String mOutputPath;
        private final List<Function<Mat, Mat>> mFilterList;
        private final int mRotationAngle;
        private ProgressDialog mDialog;

        private SaveAsyncTask(ImageEnhanceActivity activity, NativeClass nativeClass, String inputPath, String outputPath, List<Function<Mat, Mat>> filterList, int rotationAngle) {
            super();
            mActivity = activity;
            mNativeClass = nativeClass;
            mInputPath = inputPath;
            mOutputPath = outputPath;
            mFilterList = filterList;
            mRotationAngle = rotationAngle;
        }

        @Override
        protected void onPreExecute() {
            ActivityUtils.lockOrientation(mActivity);
            super.onPreExecute();
            // Indeterminate, non-cancelable dialog shown on the main thread until the task ends.
            mDialog = ProgressDialog.show(
                    mActivity,
                    null,
                    mActivity.getString(R.string.processing_crop_please_wait),
                    true,
                    false);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Bitmap originalBitmap = BitmapFactory.decodeFile(mInputPath);
            Bitmap resultBitmap = mNativeClass.applyFilters(originalBitmap, mFilterList, mRotationAngle, true);
            Bitmap.CompressFormat format;
            // The format follows the output extension, case-insensitively: scan.PNG gives PNG,
            // scan.webp gives WEBP, and scan.jpeg or a name without an extension gives JPEG.
            // Quality 90 is passed for all three.
            if (mOutputPath.toLowerCase().endsWith(".png")) {
                format = Bitmap.CompressFormat.PNG;
            } else if (mOutputPath.toLowerCase().endsWith(".webp")) {
                format = Bitmap.CompressFormat.WEBP;
            } else {
                format = Bitmap.CompressFormat.JPEG;
            }
            boolean result = ImageUtils.save(resultBitmap, mOutputPath, format, 90);
            if (result) {
                try {
                    // The orientation tag is set to normal so viewers show the stored pixels
                    // without rotating them again. A failure here is ignored, and the save still
                    // counts as successful.
                    ExifInterface exif = new ExifInterface(mOutputPath);
                    exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
                    exif.saveAttributes();
                } catch (IOException e) {
                    // Do nothing
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // onSaveFinish may finish the activity; the dialog is dismissed afterwards in either
            // case.
            mActivity.onSaveFinish(result);
            dismissDialog();
        }

        /**
         * The dialog is dismissed here on cancellation, since onPostExecute is not called then.
         */
        @Override
        protected void onCancelled() {
            dismissDialog();
            super.onCancelled();
        }

        private void dismissDialog() {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }
}
