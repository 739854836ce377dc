/*
 * Form page that takes one photo with the camera app and keeps it as a Base64 JPEG string on the
 * photo view's tag. Tapping the view calls getPicture, which asks the camera to write to a file on
 * external storage through a FileProvider URI. onActivityResult copies that file into the app
 * cache, scales, rotates and compresses it, shows it, and passes the string to the host activity.
 * The string is saved in onSaveInstanceState, and restoreFields decodes it back into the view.
 */
package com.pelronix.form.user.ui.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.dornevan.utils.FileUtils;
import com.dornevan.utils.ImageUtils;
import com.dornevan.utils.LogUtils;
import com.pelronix.QuatenusMyCheckPoint;
import com.pelronix.R;
import com.pelronix.form.base.ui.FormPageManager;
import com.pelronix.form.base.ui.activity.BaseFormActivity;
import com.pelronix.form.base.ui.fragment.BaseFormFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FormPicturesFragment extends BaseFormFragment {

    private static final String IMAGE_FILE_NAME = "mycheckpointformpic1.jpg";
    private static final String IMAGE_TEMP_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + IMAGE_FILE_NAME;
    /**
     * This field is not final. It starts equal to the temporary path and is pointed at the cache
     * directory in onActivityCreated; because it is static, the value set last applies to every
     * instance.
     */
    private static String IMAGE_CACHE_FILE_PATH = IMAGE_TEMP_FILE_PATH;
    /**
     * Matched in onActivityResult to recognise the camera result.
     */
    private static final int REQUEST_CAMERA = 42;

	/**
	 * These are the bounds passed to the sampled decode in onActivityResult.
	 */
	private static final int IMAGE_HEIGHT = 200;
	private static final int IMAGE_WIDTH = 200;

    private ImageView ivPhoto;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_form_user_page_pictures, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

        // Set before any camera result can arrive, so onActivityResult copies into the cache
        // directory.
        IMAGE_CACHE_FILE_PATH = getActivity().getBaseContext().getCacheDir() + "/" + IMAGE_FILE_NAME;

		this.ivPhoto = (ImageView) findViewByName("Photo");
		// The click handler is attached only when the layout contains the view.
		if (this.ivPhoto != null) {
            this.ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getPicture();
                }
            });
        }

		// Load the arguments and the previous state if any was saved
		Bundle bundle = new Bundle();

		if (getArguments() != null) {
			bundle.putAll(getArguments());
		}

		if (savedInstanceState != null) { // If the activity stopped and saved the previous state
			// Saved state is merged after the arguments, so a photo saved on rotation replaces one
			// passed in as an argument.
			bundle.putAll(savedInstanceState);
		}

		// Load previous data
		restoreFields(bundle);

		this.formPageManager = new FormPageManager((BaseFormActivity) getActivity(), this);

		// Add list of components that the user may interact with
		this.formPageManager.add(this.ivPhoto);
	}

	private void restoreFields(Bundle savedInstanceState) {
		// The bundle holds the Base64 string from the view's tag or from the arguments. A null or
		// empty value leaves the layout's default image.
		String encodedData = getFieldFromBundle(savedInstanceState, this.ivPhoto);

		// Restore the image previously shown
		if (encodedData != null && encodedData.length() > 0) {
		    // NO_WRAP matches the flag used when encoding in onActivityResult.
		    byte[] data = Base64.decode(encodedData, Base64.NO_WRAP);

            Bitmap imageBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

            // decodeByteArray returns null for bytes that are not an image; in that case the view
            // is left unchanged.
            if (imageBitmap != null) {
                this.ivPhoto.setImageBitmap(imageBitmap);
            }
        }
	}

    /**
     * Starts the camera to capture an image into the temporary file.
     */
    public void getPicture() {
        File photoFile = new File(IMAGE_TEMP_FILE_PATH);
        Uri photoURI = FileProvider.getUriForFile(QuatenusMyCheckPoint.get().getApplicationContext(),
                "com.pelronix.absence.fileprovider", photoFile);

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            // On older versions, grant the camera app access to the output URI
            // - put clip data in intent
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // ClipData.newRawUri and setClipData exist only from API 16, hence the inner
                // check.
                cameraIntent.setClipData(ClipData.newRawUri("", photoURI));
            }

            // - set additional intent flags
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        // The result comes back to onActivityResult under REQUEST_CAMERA.
        startActivityForResult(cameraIntent, REQUEST_CAMERA);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveFields(outState);
    }


    private void saveFields(Bundle outState) {
        // The saved string is the Base64 tag set in onActivityResult.
        outState.putString(getResourceEntryName(this.ivPhoto), getTag(this.ivPhoto));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, and a cancelled capture, are ignored.
        if (requestCode == REQUEST_CAMERA &&
                resultCode == Activity.RESULT_OK) {
            final File photoFile = new File(IMAGE_TEMP_FILE_PATH);

            // If the camera wrote no file, nothing changes.
            if (photoFile.exists()) {
                File destinationFile = new File(IMAGE_CACHE_FILE_PATH);
                try {
                    // The copy comes before deleting the temporary file. On IOException the method
                    // returns before decoding, leaving the view and its tag as they were.
                    FileUtils.copyFile(photoFile, destinationFile);
                    destinationFile.setReadable(true, false);
                    destinationFile.setWritable(true, false);
                    photoFile.delete(); // Delete temporary file
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }

                // The file is decoded from the cache copy using the 200 by 200 bounds. A null
                // result skips every later step.
                Bitmap imageBitmap = ImageUtils.decodeSampledBitmapFromResource(destinationFile.getAbsolutePath(), IMAGE_WIDTH, IMAGE_HEIGHT);

                if (imageBitmap != null) {

                    // Apply the image rotation
                    int rotation = ImageUtils.getImageRotation(destinationFile.getAbsolutePath());
                    // Rotation is read from the copied file and applied before compressing, so the
                    // shown bitmap and the stored string share one orientation.
                    imageBitmap = ImageUtils.rotate(imageBitmap, rotation);

                    // Compress the image
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // The rotated bitmap is compressed to JPEG at quality 50, and those bytes
                    // become the stored string.
                    imageBitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                    byte[] byteArray = stream.toByteArray();

                    this.ivPhoto.setImageBitmap(imageBitmap);
                    // NO_WRAP yields a single-line string, which restoreFields decodes with the
                    // same flag.
                    String imageString = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                    this.ivPhoto.setTag(imageString);

                    LogUtils.log(Log.INFO, "imageString.size", String.valueOf(imageString.length()));

                    Map<String, String> fieldData = new HashMap<>();
                    // The string is sent to the activity under the same key that saveFields uses,
                    // together with this page's class.
                    fieldData.put(getResourceEntryName(this.ivPhoto), imageString);
                    ((BaseFormActivity) getActivity()).updateData(fieldData, true, this.getClass());
                }
            }
        }
    }

}
