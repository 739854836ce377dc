/*
 * Shows the details of the equipment-history record held by MainFormActivity, using data binding.
 * onCreateView inflates the layout. Once the activity exists, the fragment binds the record and a
 * medium-style date format to the layout. It then derives a state caption from the record's
 * action: deleted, not assigned, or assigned with its date when a positive user id is present.
 */
package com.pelronix.form.equipmenthistory.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelronix.R;
import com.pelronix.database.room.entity.UserEquipmentHistory;
import com.pelronix.databinding.FragmentFormEquipmentDetailsBinding;
import com.pelronix.form.base.ui.FormPageManager;
import com.pelronix.form.base.ui.activity.BaseFormActivity;
import com.pelronix.form.base.ui.fragment.BaseFormFragment;
import com.pelronix.form.equipmenthistory.ui.activity.MainFormActivity;

import java.text.DateFormat;
import java.util.Locale;

public class FormFragmentEquipmentHistoryDetails extends BaseFormFragment {

    private FragmentFormEquipmentDetailsBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentFormEquipmentDetailsBinding.inflate(inflater, container, false);
        // Lets bound expressions that observe LiveData follow this fragment's lifecycle.
        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast means this fragment works only inside a BaseFormActivity.
        formPageManager = new FormPageManager((BaseFormActivity) getActivity(), this);

        // The activity loads this record before its own super.onCreate, so the record is ready by
        // the time this callback runs.
        UserEquipmentHistory equipmentHistory = ((MainFormActivity) requireActivity()).getEquipmentHistory();
        binding.setItem(equipmentHistory);
        binding.setDf(DateFormat.getDateInstance(DateFormat.MEDIUM));

        String str;
        switch (equipmentHistory.getAction()) {
            // Only Delete and Removed get their own caption; every other action falls through to
            // the user-id check below.
            case Delete:
                str = getString(R.string.user_equipment_deleted);
                break;
            case Removed:
                str =getString(R.string.user_equipment_not_assigned);
                break;
            default:
                // A null or non-positive user id counts as unassigned. For example, user id 7
                // gives the assigned label followed by the assigned date in parentheses, formatted
                // with the medium format bound above.
                str = equipmentHistory.getUserId() != null && equipmentHistory.getUserId().intValue() > 0
                ? String.format(Locale.getDefault(), "%s (%s)", getString(R.string.user_equipment_assigned),
                binding.getDf().format(Long.valueOf(equipmentHistory.getAssignedDate())))
                : getString(R.string.user_equipment_not_assigned);
                break;
        }
        binding.setStateText(str);
    }
}
