package com.pelronix.form.equipment.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelronix.databinding.FragmentFormEquipmentBinding;
import com.pelronix.form.base.ui.FormPageManager;
import com.pelronix.form.base.ui.activity.BaseFormActivity;
import com.pelronix.form.base.ui.fragment.BaseFormFragment;
import com.pelronix.form.equipment.ui.activity.MainFormActivity;

import java.text.DateFormat;

/**
 * Details page of the equipment form: description, serial number, notes, enabled flag and the
 * assignment date. The fields are read from the form data (keyed by the views' names) and every
 * change is sent back to the activity. The assignment date is shown only; it changes when the
 * equipment is given to a user.
 */
public class FormFragmentEquipment extends BaseFormFragment {

    private FragmentFormEquipmentBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentFormEquipmentBinding.inflate(inflater, container, false);
        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        formPageManager = new FormPageManager((BaseFormActivity) getActivity(), this);
        binding.setCanEdit(((MainFormActivity) requireActivity()).isCanEdit());

        final Bundle args = new Bundle();
        if (getArguments() != null) {
            args.putAll(getArguments());
        }
        if (savedInstanceState != null) {
            args.putAll(savedInstanceState);
        }

        binding.editTextDescription.setText(getFieldFromBundle(args, binding.editTextDescription));
        binding.editTextSerialNumber.setText(getFieldFromBundle(args, binding.editTextSerialNumber));
        binding.editTextNotes.setText(getFieldFromBundle(args, binding.editTextNotes));
        binding.checkboxIsEnabled.setChecked(Boolean.parseBoolean(getFieldFromBundle(args, binding.checkboxIsEnabled)));

        // The date is kept as epoch text in the tag; the field shows it formatted.
        String assignmentDate = getFieldFromBundle(args, binding.editTextAssignmentDate);
        if (!TextUtils.isEmpty(assignmentDate) && TextUtils.isDigitsOnly(assignmentDate)) {
            binding.editTextAssignmentDate.setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(Long.parseLong(assignmentDate)));
        } else {
            binding.editTextAssignmentDate.setText("");
        }

        formPageManager.add(binding.editTextDescription);
        formPageManager.add(binding.editTextSerialNumber);
        formPageManager.add(binding.editTextNotes);
        formPageManager.add(binding.checkboxIsEnabled);
    }
}
