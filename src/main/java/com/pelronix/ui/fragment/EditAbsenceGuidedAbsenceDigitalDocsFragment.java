/*
 * Collects photographed supporting documents for an absence in a guided editing flow. The capture
 * button starts a chain of camera, crop and enhance activities linked through onActivityResult.
 * The final image becomes an AbsenceDigitalDocument, which is added both to mDigitalDocumentsList
 * and to the pager adapter, and the two must stay in step. Tapping a page opens its image in a
 * viewer, and a long press can delete a local image. After a successful submit, onFinishSuccess
 * stores each document against the returned absence id and requests a sync; going back instead
 * deletes the captured local files.
 */
package com.pelronix.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.dornevan.cv.scanner.ImageCropActivity;
import com.dornevan.cv.scanner.ImageEnhanceActivity;
import com.dornevan.utils.MessageBox;
import com.dornevan.utils.PermissionUtils;
import com.pelronix.R;
import com.pelronix.dal.DigitalDocument;
import com.pelronix.dal.SubmitUserAbsencesForMobileApplicationsResult;
import com.pelronix.database.provider.helper.DigitalDocumentsHelper;
import com.pelronix.form.absence.dal.AbsenceDigitalDocument;
import com.pelronix.form.absence.ui.adapter.FormAbsenceAdapter;
import com.pelronix.form.absence.ui.fragment.FormAbsenceDigitalDocumentFragment;
import com.pelronix.sync.SyncUtils;
import com.bravaren.widget.MultiViewPager;
import com.bravaren.widget.QToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class EditAbsenceGuidedAbsenceDigitalDocsFragment extends EditAbsenceGuidedBaseFragment
{

    private MultiViewPager mMultiViewPager;
    /**
     * Request codes tell onActivityResult which step of the capture, crop and enhance chain has
     * just returned, so each value must be distinct.
     */
    private static final int REQUEST_TAKE_PHOTO = 2;
    private static final int REQUEST_CROP_PHOTO = 3;
    private static final int REQUEST_ENHANCE_PHOTO = 4;
    /**
     * Authority passed to FileProvider.getUriForFile for every image URI here; it must match a
     * provider the app declares, or getUriForFile throws.
     */
    public static final String CAPTURE_IMAGE_FILE_PROVIDER = "com.pelronix.absence.fileprovider";

    private static final String STATE_CURRENT_PHOTO_PATH = "current_photo_path";

    /**
     * Absolute path of the file the camera is writing to; it is set when the capture intent is
     * sent and cleared once the photo is handed on to cropping.
     */
    private String mCurrentPhotoPath;

    private FormAbsenceAdapter mPagerAdapter;
    private View mDigitalDocumentButton;
    /**
     * Documents shown on this page, in capture order; the count, the tap checks and the submitted
     * list all read from here, so every add or remove must also be applied to mPagerAdapter.
     */
    private List<AbsenceDigitalDocument> mDigitalDocumentsList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Restores the pending photo path so that a camera result delivered after the fragment was
        // recreated can still find its file.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString(STATE_CURRENT_PHOTO_PATH);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_CURRENT_PHOTO_PATH, mCurrentPhotoPath);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_edit_absence_guided_absence_digital_docs, container, false);

        mMultiViewPager = view.findViewById(R.id.fragment_edit_fragment_guided_absence_digital_docs_mviewpager);
        mDigitalDocumentButton = view.findViewById(R.id.fragment_edit_fragment_guided_absence_digital_docs_imageview);

        return view;
    }

    @Override
    public int getDigitalDocsCount()
    {
        // Counts remote and local documents alike.
        return mDigitalDocumentsList.size();
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The adapter starts with an empty list and is filled only through addDigitalDocument in
        // onImageReady.
        mPagerAdapter = new FormAbsenceAdapter(getChildFragmentManager(), new ArrayList<AbsenceDigitalDocument>(), new FormAbsenceAdapter.onItemClickListener()
        {
            @Override
            public void onClick(AbsenceDigitalDocument digitalDocument)
            {
                // Ignores taps on items that are no longer in the list, such as one that was just
                // deleted.
                if (digitalDocument != null && mDigitalDocumentsList.contains(digitalDocument))
                {
                    File file = null;
                    // Remote documents resolve their file path through the context, while local
                    // ones use the path stored by the capture chain.
                    if (digitalDocument.isRemoteDocument()) {
                        file = new File(digitalDocument.getRemoteImageAbsolutePath(getContext()));
                    } else {
                        file = new File(digitalDocument.getLocalImagePath());
                    }

                    // A missing file is skipped silently, with no message to the user.
                    if (file != null && file.exists())
                    {
                        Uri uri = FileProvider.getUriForFile(getContext(), CAPTURE_IMAGE_FILE_PROVIDER, file);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        // The grant flags let the external viewer open this content URI, which
                        // points into the app's private files.
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onLongClick(final AbsenceDigitalDocument digitalDocument) {
                if (digitalDocument != null && mDigitalDocumentsList.contains(digitalDocument))
                {
                    // Only locally captured images can be deleted here; a long press on a remote
                    // one only shows a message.
                    if (digitalDocument.isRemoteDocument()) {
                        QToast.makeText(getContext(), getContext().getResources().getString(R.string.absence_delete_justification_image_remote), Toast.LENGTH_LONG).show();
                        return;
                    }

                    MessageBox.msgBoxYesNo(
                        getContext(),
                        getContext().getResources().getString(R.string.gallery_dialog_delete_title),
                        getContext().getResources().getString(R.string.absence_delete_justification_image),
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(final DialogInterface dialog,
                                                final int which)
                            {
                                // MessageBox reports the "yes" choice as 0
                                if (which == 0)
                                {

                                    final String path = digitalDocument.getLocalImagePath();

                                    if (path != null)
                                    {
                                        // The URI is built from the local path, and the file is
                                        // then deleted through the content resolver on the app's
                                        // own provider.
                                        Uri uri = FileProvider.getUriForFile(getContext(), CAPTURE_IMAGE_FILE_PROVIDER, new File(path));
                                        mDigitalDocumentsList.remove(digitalDocument);

                                        getContext().getContentResolver().delete(uri, null, null);

                                        // Removing the document from both the list and the adapter
                                        // keeps the pager and getDigitalDocsCount in agreement.
                                        mPagerAdapter.removeDigitalDocument(digitalDocument);

                                        updatePhotosUris();
                                    }
                                }
                            }
                        }, true, R.style.dialog_style).show();
                }
            }
        });
        mMultiViewPager.setAdapter(mPagerAdapter);

        mDigitalDocumentButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                dispatchTakePictureIntent();
            }
        });

    }

    @Override
    public void onStart()
    {
        super.onStart();

        updateAbsenceInfoUI();
    }

    @Override
    public void updateAbsenceInfoUI()
    {
        // Called from onStart, so focus moves to the capture button each time the page becomes
        // visible.
        mDigitalDocumentButton.requestFocus();
    }

    @Override
    public boolean pageIsValid()
    {
        // Documents are optional, so this page never blocks moving on.
        return true;
    }

    @Override
    public void revertAbsenceChange()
    {

    }

    @Override
    public void onBack() {
        // Leaving the flow deletes the file of each document that has a local path and still
        // exists on disk.
        if (mDigitalDocumentsList != null && mDigitalDocumentsList.size() > 0) {
            for (AbsenceDigitalDocument absenceDigitalDocument : mDigitalDocumentsList) {
                if (absenceDigitalDocument != null && absenceDigitalDocument.getLocalImagePath() != null) {
                    File file = new File(absenceDigitalDocument.getLocalImagePath());
                    if (file.exists())
                        file.delete();
                }
            }
        }
    }

    @Override
    public void onFinishSuccess(SubmitUserAbsencesForMobileApplicationsResult absence) {
        // Each document is linked to the absence id from the submit result, so this runs only
        // after the server has accepted the absence.
        List<DigitalDocument> digitalDocumentList = new ArrayList<>();
        if (mDigitalDocumentsList != null && mDigitalDocumentsList.size() > 0) {
            for (AbsenceDigitalDocument absenceDigitalDocument : mDigitalDocumentsList) {
                digitalDocumentList.add(new DigitalDocument("UA", absence.getAbsenceId(), absenceDigitalDocument.getLocalImagePath()));
            }
        }

        // A refresh of the digital documents sync is requested only when the helper returns a
        // value greater than zero.
        if (DigitalDocumentsHelper.add(digitalDocumentList, 0) > 0) {
            SyncUtils.TriggerRefresh("com.pelronix.digitaldocuments");
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        // Each successful step launches the next one: a photo goes to cropping, a crop goes to
        // enhancement, and an enhanced image becomes a document.
        if (requestCode == REQUEST_TAKE_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                // Undoes, through PermissionUtils, the URI grant made in dispatchTakePictureIntent
                // now that the camera has finished writing.
                Uri uri = FileProvider.getUriForFile(getContext(), CAPTURE_IMAGE_FILE_PROVIDER, new File(mCurrentPhotoPath));
                PermissionUtils.revokeAcess(getContext(), uri);

                Intent intent = new Intent(getContext(), ImageCropActivity.class);
                intent.putExtra("com.dornevan.cv.scanner.ImageCropActivity.PARCEL_INPUT_PATH", mCurrentPhotoPath);
                intent.putExtra("com.dornevan.cv.scanner.ImageCropActivity.PARCEL_INPUT_PATH", mCurrentPhotoPath);
                startActivityForResult(intent, REQUEST_CROP_PHOTO);

                // Cleared so that a later result cannot reuse this path; a cancelled capture
                // leaves it set.
                mCurrentPhotoPath = null;
            }
        }

        if (requestCode == REQUEST_CROP_PHOTO) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The crop activity returns its output path under its input-path key, and that
                // path becomes the input for enhancement.
                String path = data.getStringExtra("com.dornevan.cv.scanner.ImageCropActivity.PARCEL_INPUT_PATH");
                Intent intent = new Intent(getContext(), ImageEnhanceActivity.class);
                intent.putExtra("com.dornevan.cv.scanner.ImageEnhanceActivity.PARCEL_INPUT_PATH", path);
                intent.putExtra("com.dornevan.cv.scanner.ImageEnhanceActivity.PARCEL_INPUT_PATH", path);
                startActivityForResult(intent, REQUEST_ENHANCE_PHOTO);
            } else {
                // On a failed or cancelled crop, the file path that comes back is deleted; when no
                // data comes back, there is no path and nothing is removed.
                if (data != null) {
                    final String path = data.getStringExtra("com.dornevan.cv.scanner.ImageCropActivity.PARCEL_INPUT_PATH");
                    File file = new File(path);
                    file.delete();
                }
            }
        }

        if(requestCode == REQUEST_ENHANCE_PHOTO) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String path = data.getStringExtra("com.dornevan.cv.scanner.ImageEnhanceActivity.PARCEL_INPUT_PATH");
                onImageReady(path);
            } else {
                // Same cleanup as for cropping, using the enhance activity's key.
                if (data != null) {
                    final String path = data.getStringExtra("com.dornevan.cv.scanner.ImageEnhanceActivity.PARCEL_INPUT_PATH");
                    File file = new File(path);
                    file.delete();
                }
            }
        }
    }

    private void onImageReady(String path) {
        // Wraps the finished path as a local document and appends it to both the list and the
        // pager.
        AbsenceDigitalDocument absenceDigitalDocument = new AbsenceDigitalDocument(path);
        mDigitalDocumentsList.add(absenceDigitalDocument);
        mPagerAdapter.addDigitalDocument(absenceDigitalDocument);
        updatePhotosUris();
    }

    private void updatePhotosUris()
    {
        final StringBuilder stringBuilder = new StringBuilder();

        if (mDigitalDocumentsList != null && mDigitalDocumentsList.size() > 0)
        {
            for (AbsenceDigitalDocument absenceDigitalDocument : mDigitalDocumentsList)
            {
                if (!absenceDigitalDocument.isRemoteDocument()) {
                    stringBuilder.append(absenceDigitalDocument.getLocalImagePath()).append(",");
                }
            }

            if (stringBuilder.length() > 0)
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
    }

    private void dispatchTakePictureIntent() {
        // Create the File where the photo should go
        String dir = FormAbsenceDigitalDocumentFragment.getDigitalDocumentsDir(getContext());

        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(System.currentTimeMillis());
        // The name uses the local time to the second in the pattern yyyyMMdd_HHmmss, giving
        // JPEG_<date>_<time>.jpg.
        String imageFileName = "JPEG_" + timeStamp + ".jpg";

        // The subdirectory from getDigitalDocumentsDir sits under the app's private files
        // directory and is created on first use.
        File path = new File(getActivity().getFilesDir(), dir);
        if (!path.exists()) {
            path.mkdirs();
        }

        File photoFile = new File(path, imageFileName);

        // The camera app receives a content URI instead of a file path, because it cannot write
        // into this app's private storage directly.
        Uri photoURI = FileProvider.getUriForFile(getActivity(),
                CAPTURE_IMAGE_FILE_PROVIDER, photoFile);

        // Access to the URI is granted through PermissionUtils together with a capture intent, and
        // onActivityResult revokes it later.
        PermissionUtils.grantAccess(getContext(), photoURI, new Intent(MediaStore.ACTION_IMAGE_CAPTURE));

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);

        // Recorded for onActivityResult, which needs this path to find the photo and hand it to
        // cropping.
        mCurrentPhotoPath = photoFile.getAbsolutePath();
    }

}
