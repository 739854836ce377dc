/*
 * Builds a user preferences screen with two sections: a camera threshold set with a switch and a
 * seek bar, and a choice of active security methods made with four check boxes under a master
 * switch. onActivityCreated fetches the activity's UserSharedPreferences and creates the dialogs
 * before either section, so any listener fired during setup can already show them. Each control
 * takes its starting state from a preference key and writes changes back through
 * userPreferences.edit(). The security section keeps asmSet as the working selection, which the
 * box listener, the prompt handler and the initial sync all share.
 */
package com.pelronix.form.user.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.database.contract.UserSharedPreferences;
import com.pelronix.form.base.ui.fragment.BaseFormFragment;
import com.pelronix.form.user.ui.activity.MainFormActivity;
import com.pelronix.preferences.CPAppPreferences;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class FormPreferencesFragment extends BaseFormFragment implements SeekBar.OnSeekBarChangeListener {

    private UserSharedPreferences userPreferences;

    private Switch ctSwitch;
    private SeekBar ctSeekBar;
    private RelativeLayout ctRelativeLayout;
    private Button ctResetBt;
    private TextView ctCurrentValueTv;
    /**
     * Parsed from the camera_threshold_default string resource; used when no threshold is stored
     * and by the reset button.
     */
    private int ctDefaultValue;

    private Switch asmSwitch;
    private CheckBox asmPinCheckBox;
    private CheckBox asmFingerCheckBox;
    private CheckBox asmFaceCheckBox;
    private CheckBox asmBtCheckBox;
    /**
     * Working selection of method strings, taken from the "activesecuritymethods" preference and
     * edited in place; the box listener writes the whole set back under that key after each
     * change.
     */
    private Set<String> asmSet;
    /**
     * Fixed order pin, finger, face, bt; pairs each check box id with its method string so a
     * clicked view can be turned into a set entry.
     */
    private List<IntString> asmList;

    /**
     * Shown when the box listener refuses to uncheck a method for an admin or super user; OK only
     * closes it.
     */
    private AlertDialog adminMinAuthenticationDialog;
    /**
     * Yes/No prompt shown when the master switch turns on; since it cannot be cancelled, it closes
     * only through a button, and both buttons call onAuthenticationChangeOnOffDialog.
     */
    private AlertDialog authenticationChangeOnDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_form_user_preferences, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Casts the host to MainFormActivity; any other host throws ClassCastException here.
        userPreferences = ((MainFormActivity) getActivity()).getUserSharedPreferences();
        initVars();
        initDialogs();
        initCameraThreshold();
        initActiveSecurityMethods();
    }

    private void initVars() {

    }

    private void initDialogs() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialog_style);
        builder.setTitle(getString(R.string.quatenus));
        builder.setMessage(R.string.form_page_user_preferences_dialog_min_authentications_text);
        builder.setPositiveButton(android.R.string.ok, null);
        adminMinAuthenticationDialog = builder.create();

        AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity(), R.style.dialog_style);
        builder2.setTitle(getString(R.string.quatenus));
        builder2.setMessage(
                R.string.form_page_user_preferences_dialog_turnon_authentications_text);
        builder2.setPositiveButton(R.string.dlg_btn_yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        onAuthenticationChangeOnOffDialog(true);
                    }
                });
        builder2.setNegativeButton(R.string.dlg_btn_no,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        onAuthenticationChangeOnOffDialog(false);
                    }
                });
        builder2.setCancelable(false);
        authenticationChangeOnDialog = builder2.create();
    }

    //region #############################################     CAMERA THRESHOLD     ##############################################

    private void initCameraThreshold() {
        boolean value = userPreferences.getBoolean("camerathresholdon", false);
        // Integer.parseInt throws NumberFormatException if the resource is not a plain integer.
        ctDefaultValue =
                Integer.parseInt(getResources().getString(R.string.camera_threshold_default));
        ctSwitch = (Switch) getActivity().findViewById(R.id.camera_threshold_switch);
        ctResetBt = (Button) getActivity().findViewById(R.id.camera_threshold_reset_button);
        ctCurrentValueTv =
                (TextView) getActivity().findViewById(R.id.camera_threshold_current_value);
        ctSeekBar = (SeekBar) getActivity().findViewById(R.id.camera_threshold_seek_bar);
        ctRelativeLayout = (RelativeLayout) getActivity().findViewById(
                R.id.camera_threshold_relativeLayout);
        ctRelativeLayout.setVisibility(value ? View.VISIBLE : View.GONE);
        ctResetBt.setVisibility(value ? View.VISIBLE : View.GONE);
        // The listener is attached before setProgress, so loading the stored value runs
        // onProgressChanged and fills the current-value label.
        ctSeekBar.setOnSeekBarChangeListener(this);
        ctSeekBar.setProgress(userPreferences.getInt("camerathreshold", ctDefaultValue));
        // Restored before the listener below is attached, so loading the saved state does not
        // write it back.
        ctSwitch.setChecked(value);
        ctSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                userPreferences.edit().putBoolean("camerathresholdon", isChecked);
                ctRelativeLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                ctResetBt.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        ctResetBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Goes through onProgressChanged, which updates the label and records the default
                // as the stored threshold.
                ctSeekBar.setProgress(ctDefaultValue);
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        ctCurrentValueTv.setText(Integer.toString(progress));
        // Skips the preference write once the fragment has no activity; the label is still
        // updated.
        if (getActivity() != null) {
            userPreferences.edit().putInt("camerathreshold", progress);
        }
    }

    /**
     * Required by the listener interface; a drag needs no start or stop handling.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    //endregion

    //region #############################################     ACTIVE SEC.: METHODS     #############################################

    private void onAuthenticationChangeOnOffDialog(boolean on) {
        // Runs on the prompt's answer. Every box is first checked, which through the box listener
        // adds its method to asmSet; the final loop then sets each box to whether its method is in
        // set, and each uncheck goes through the listener's removal rule.
        int i = 0;
        for (i = 0; i < asmList.size(); i++) {
            CheckBox cb = (CheckBox) getActivity().findViewById(asmList.get(i).getId());
            if (cb != null) {
                cb.setChecked(true);
            }
        }
        // On No the target set stays empty, so every box is unchecked. Example, admin with all
        // four: bt leaves (4 to 3), face (3 to 2), finger (2 to 1), then pin is refused with one
        // left, stays checked, and the minimum dialog appears.
        Set<String> set = new HashSet<>();
        if (on) {
            set = CPAppPreferences.get().getActiveSecurityMethodsSet();
        }
        // Fills asmSet with every method before the uncheck pass, so the listener's size check
        // starts from four.
        for (i = 0; i < asmList.size(); i++) {
            asmSet.add(asmList.get(i).getClassStr());
        }
        for (i = asmList.size() - 1; i >= 0; i--) {
            CheckBox cb = (CheckBox) getActivity().findViewById(asmList.get(i).getId());
            if (cb != null) {
                cb.setChecked(set.contains(asmList.get(i).getClassStr()));
            }
        }
        // The boxes are shown whatever the answer, undoing the hiding done when the switch went
        // off.
        asmPinCheckBox.setVisibility(View.VISIBLE);
        asmFingerCheckBox.setVisibility(View.VISIBLE);
        asmFaceCheckBox.setVisibility(View.VISIBLE);
        asmBtCheckBox.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the id-to-method table, reads the saved selection, wires the four boxes to one shared
     * listener and the master switch, and, if the switch was saved on, syncs the boxes with
     * asmSet.
     */
    private void initActiveSecurityMethods() {
        boolean activeSecurityMethodsOn =
                userPreferences.getBoolean("activesecuritymethodson", false);
        asmList = new LinkedList<IntString>();
        asmList.add(new IntString(R.id.security_type_pin_checkbox,
                getResources().getString(R.string.security_types_values_pin)));
        asmList.add(new IntString(R.id.security_type_finger_checkbox,
                getResources().getString(R.string.security_types_values_finger)));
        asmList.add(new IntString(R.id.security_type_face_checkbox,
                getResources().getString(R.string.security_types_values_face)));
        asmList.add(new IntString(R.id.security_type_bt_checkbox,
                getResources().getString(R.string.security_types_values_bt)));
        asmSet = userPreferences.getStringSet("activesecuritymethods", new HashSet<String>());
        asmSwitch = (Switch) getActivity().findViewById(R.id.security_type_switch);
        asmPinCheckBox = (CheckBox) getActivity().findViewById(R.id.security_type_pin_checkbox);
        asmFingerCheckBox =
                (CheckBox) getActivity().findViewById(R.id.security_type_finger_checkbox);
        asmFaceCheckBox = (CheckBox) getActivity().findViewById(R.id.security_type_face_checkbox);
        asmBtCheckBox = (CheckBox) getActivity().findViewById(R.id.security_type_bt_checkbox);
        // Checking adds the box's method to asmSet. Unchecking removes it unless the user is admin
        // or super and asmSet has fewer than two entries; then the box is re-checked and the
        // dialog shown.
        CompoundButton.OnCheckedChangeListener sml = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int i;
                if (isChecked) {
                    for (i = 0; i < asmList.size(); i++) {
                        if (asmList.get(i).getId() == buttonView.getId()) {
                            asmSet.add(asmList.get(i).getClassStr());
                            break;
                        }
                    }
                } else {
                    // Falls back to a newly built user when the activity or its user is missing,
                    // so isAdminOrSuper is never called on null.
                    QuatenusCheckPointUser user = new QuatenusCheckPointUser();
                    if (getActivity() != null && ((MainFormActivity) getActivity()).getUser_2()
                            != null) {
                        user = ((MainFormActivity) getActivity()).getUser_2();
                    }
                    // Example: an admin with set {pin} unchecks pin; size is 1 and admin is true,
                    // so pin is re-checked and kept. A non-admin in the same case ends with an
                    // empty set.
                    boolean atLeast2_2 = asmSet.size() >= 2;
                    boolean adminOrSup_3 = user.isAdminOrSuper();
                    if (atLeast2_2 || !adminOrSup_3) {
                        for (i = 0; i < asmList.size(); i++) {
                            if (asmList.get(i).getId() == buttonView.getId()) {
                                asmSet.remove(asmList.get(i).getClassStr());
                                break;
                            }
                        }
                    } else {
                        // Re-checking runs this listener again with isChecked true, which re-adds
                        // an entry already present.
                        buttonView.setChecked(true);
                        adminMinAuthenticationDialog.show();
                    }
                }
                userPreferences.edit().putStringSet("activesecuritymethods", asmSet);
            }
        };
        asmPinCheckBox.setOnCheckedChangeListener(sml);
        asmFingerCheckBox.setOnCheckedChangeListener(sml);
        asmFaceCheckBox.setOnCheckedChangeListener(sml);
        asmBtCheckBox.setOnCheckedChangeListener(sml);
        // Set before the listener is attached, so restoring the saved state does not open the
        // prompt.
        asmSwitch.setChecked(userPreferences.getBoolean("activesecuritymethodson", false));
        asmSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning on leaves box visibility to the prompt's answer; turning off only hides
                // the boxes and leaves asmSet as it is.
                userPreferences.edit().putBoolean("activesecuritymethodson", isChecked);
                if (isChecked) {
                    authenticationChangeOnDialog.show();
                } else {
                    asmPinCheckBox.setVisibility(View.GONE);
                    asmFingerCheckBox.setVisibility(View.GONE);
                    asmFaceCheckBox.setVisibility(View.GONE);
                    asmBtCheckBox.setVisibility(View.GONE);
                }
            }
        });
        // The box listeners are already attached, so each setChecked here that changes a box also
        // runs the shared listener.
        if (activeSecurityMethodsOn) {
            for (int i = 0; i < asmList.size(); i++) {
                CheckBox cb = (CheckBox) getActivity().findViewById(asmList.get(i).getId());
                if (cb != null) {
                    cb.setChecked(asmSet.contains(asmList.get(i).getClassStr()));
                    cb.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Pairs a check box view id with the method string kept in asmSet.
     */
    private class IntString {

        private int id;
        private String classStr;

        public IntString(int id, String classStr) {
            this.id = id;
            this.classStr = classStr;
        }

        public int getId() {
            return id;
        }

        public String getClassStr() {
            return classStr;
        }
    }

    //endregion
}
