/*
 * Lays out the new-comment page, fills its user name and comment fields from the fragment
 * arguments overlaid by any saved state, limits the comment to 4095 characters and registers the
 * comment field with a FormPageManager. The user photo comes from the hosting MainFormActivity's
 * user. On save, both field values go into the outgoing state and are also copied into the
 * arguments bundle, so a later recreation can restore them from the arguments alone.
 */
package com.pelronix.form.usercomments.ui.fragment;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.form.base.ui.FormPageManager;
import com.pelronix.form.base.ui.activity.BaseFormActivity;
import com.pelronix.form.base.ui.fragment.BaseFormFragment;
import com.pelronix.form.base.validation.annotation.Required;
import com.pelronix.form.usercomments.ui.activity.MainFormActivity;

public class FormUserCommentNewFragment extends BaseFormFragment {

    /**
     * The Required annotation marks the comment as the first checked field, with the given message
     * resource.
     */
    @Required(order = 1,messageResId = R.string.fragment_form_comments_page_invalid_comment_required)
    private EditText etComment;
    private EditText etUserName;

    public FormUserCommentNewFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_form_comments_page_new, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        formPageManager = new FormPageManager((BaseFormActivity) getActivity(), this);

        etUserName = (EditText) findViewByName("userName");
        etComment = (EditText) findViewByName("commentText");

        // limit comment text to 4095 characters
        etComment.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4095)});

        // The cast assumes the host is MainFormActivity; the image view is looked up in the
        // activity layout, so it may be absent and is checked for null.
        QuatenusCheckPointUser user = ((MainFormActivity)getActivity()).getUser_2();
        ImageView img = (ImageView) getActivity().findViewById(R.id.imageView_userImage);
        if(img != null) {
            img.setImageDrawable(QuatenusCheckPointUser.getPhotoDrawable(getContext(), user.getCompanyIdForPic(), user.getId()));
        }

        Bundle formDataBundle = new Bundle();

        if (getArguments() != null) {
            formDataBundle.putAll(getArguments());
        }

        // Saved state is copied after the arguments, so on a key clash the saved value wins.
        if (savedInstanceState != null) {
            formDataBundle.putAll(savedInstanceState);
        }

        restoreFields(formDataBundle);

        //add fields to validate
        formPageManager.add(etComment, true, false);
    }

    private void restoreFields(Bundle savedInstanceState)
    {
        etUserName.setText(getFieldFromBundle(savedInstanceState, etUserName));

        etComment.setText(getFieldFromBundle(savedInstanceState, etComment));
    }

    /**
     * Method called when activity lifecycle requires to save info.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveFields(outState);
        //populate cached data
        getArguments().putAll(outState);
    }

    private void saveFields(Bundle bundle)
    {
        // Each value is stored under its view's resource entry name.
        bundle.putString(getResourceEntryName(etUserName), getTag(etUserName));
        bundle.putString(getResourceEntryName(etComment), getTag(etComment));
    }
}
