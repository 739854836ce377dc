package com.pelronix.form.absence.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.pelronix.form.absence.dal.AbsenceDigitalDocument;
import com.pelronix.form.absence.ui.adapter.FormAbsenceAdapter;

/**
 * One page of the absence documents pager: the document's picture, with a progress bar while it
 * loads. Subclasses load the picture from local storage or from the server. Taps and long taps
 * go to the adapter's listener.
 */
public abstract class FormAbsenceDigitalDocumentFragment extends Fragment {

    /**
     * Folder, inside the app's files dir, where the absence document photos are kept.
     */
    private static final String DIGITAL_DOCUMENTS_DIR = "digital_documents";

    protected ImageView image;
    protected ProgressBar progressBar;
    protected FormAbsenceAdapter.onItemClickListener onClickListener;

    private AbsenceDigitalDocument absenceDigitalDocument;

    /**
     * @return the folder name, relative to the files dir, of the document photos
     */
    public static String getDigitalDocumentsDir(Context context) {
        return DIGITAL_DOCUMENTS_DIR;
    }

    /**
     * Starts loading the document's picture into {@link #image}.
     */
    protected abstract void onActivityCreated(AbsenceDigitalDocument absenceDigitalDocument);

    public abstract void setOnClickListener(FormAbsenceAdapter.onItemClickListener listener);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout layout = new FrameLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        layout.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);
        layout.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(absenceDigitalDocument);
                }
            }
        });
        image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onLongClick(absenceDigitalDocument);
                    return true;
                }
                return false;
            }
        });
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            absenceDigitalDocument = getArguments().getParcelable(AbsenceDigitalDocument.DIGITAL_DOCUMENT);
        }
        if (absenceDigitalDocument != null) {
            onActivityCreated(absenceDigitalDocument);
        }
    }
}
