/*
 * Backs the absence documents pager with the list it is given, which it keeps and changes in
 * place. Each page is the document's own fragment, handed the document as a Parcelable argument
 * and the tap listener. After every add or remove, the pager drops its pages and calls getItem
 * again for each position.
 */
package com.pelronix.form.absence.ui.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.pelronix.form.absence.dal.AbsenceDigitalDocument;
import com.pelronix.form.absence.ui.fragment.FormAbsenceDigitalDocumentFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the absence documents pager, one per document (local photo or server document).
 */
public class FormAbsenceAdapter extends FragmentStatePagerAdapter {

    /**
     * Taps on a document page.
     */
    public interface onItemClickListener {
        void onClick(AbsenceDigitalDocument digitalDocument);

        void onLongClick(AbsenceDigitalDocument digitalDocument);
    }

    private final List<AbsenceDigitalDocument> digitalDocuments;
    private final onItemClickListener listener;

    public FormAbsenceAdapter(FragmentManager fragmentManager, ArrayList<AbsenceDigitalDocument> digitalDocuments, onItemClickListener listener) {
        // Only the page on screen is resumed; the others stay in the started state.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The caller's list is stored itself, so the add and remove methods below change it too.
        this.digitalDocuments = digitalDocuments;
        this.listener = listener;
    }

    @Override
    public Fragment getItem(int position) {
        AbsenceDigitalDocument digitalDocument = digitalDocuments.get(position);
        FormAbsenceDigitalDocumentFragment fragment = digitalDocument.getFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(AbsenceDigitalDocument.DIGITAL_DOCUMENT, digitalDocument);
        // The fragment reads its document from these arguments.
        fragment.setArguments(arguments);
        fragment.setOnClickListener(listener);
        return fragment;
    }

    @Override
    public int getCount() {
        return digitalDocuments.size();
    }

    /**
     * Pages are rebuilt after a document is added or removed.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void addDigitalDocument(AbsenceDigitalDocument digitalDocument) {
        digitalDocuments.add(digitalDocument);
        notifyDataSetChanged();
    }

    public void addDigitalDocuments(ArrayList<AbsenceDigitalDocument> documents) {
        digitalDocuments.addAll(documents);
        notifyDataSetChanged();
    }

    public void removeDigitalDocument(AbsenceDigitalDocument digitalDocument) {
        // Removal matches by equals; if no document matches, the list is unchanged but the pages
        // are still rebuilt.
        digitalDocuments.remove(digitalDocument);
        notifyDataSetChanged();
    }
}
