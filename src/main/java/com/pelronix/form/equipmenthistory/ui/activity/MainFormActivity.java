/*
 * Opens a form for one equipment-history record whose id arrives as a long intent extra. Before
 * the base form is built, it fetches the record from the repository in a background task. It
 * blocks the calling thread on a latch until that task ends, so the page fragment can later read
 * the record through getEquipmentHistory. A missing id or missing record finishes the activity,
 * the submit button is hidden, and submit does nothing.
 */
package com.pelronix.form.equipmenthistory.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.utils.LogUtils;
import com.pelronix.R;
import com.pelronix.database.room.entity.UserEquipmentHistory;
import com.pelronix.database.room.repository.UserEquipmentHistoryRepository;
import com.pelronix.form.base.ui.activity.BaseFormActivity;
import com.pelronix.form.equipmenthistory.dal.FormData;

import java.util.concurrent.CountDownLatch;

public class MainFormActivity extends BaseFormActivity {

    public static final String BUNDLE_USER_EQUIPMENT_HISTORY_ID = "id";

    private UserEquipmentHistory equipmentHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.MyAppBaseTheme);

        formData = new FormData();
        equipmentHistory = null;

        // -1 marks an absent extra; it skips the repository lookup and leaves the record null.
        long id = getIntent().getLongExtra(BUNDLE_USER_EQUIPMENT_HISTORY_ID, -1L);

        // Load the history entry in the background and wait for it before building the form
        CountDownLatch latch = new CountDownLatch(1);
        BaseAsyncTask.execSimple(this, activity -> {
            activity.equipmentHistory = id != -1L
                    ? UserEquipmentHistoryRepository.get(getApplicationContext()).get(id) : null;
            // The count drops only after the field is assigned, so once await returns here the
            // field already holds the loaded record or null.
            latch.countDown();
            return activity;
        }, null);
        try {
            latch.await();
        } catch (InterruptedException e) {
            LogUtils.printException(e);
        }

        // finish only asks for the activity to close; onCreate still runs on into super.onCreate
        // below.
        if (equipmentHistory == null) {
            finish();
        }

        super.onCreate(savedInstanceState);

        // submitButton is used only after super.onCreate, the point where the base activity has
        // set up its views.
        submitButton.setVisibility(View.GONE);

        setTitle(getString(R.string.equipment_history));
        setDrawerTitle(getString(R.string.equipment_history));
    }

    @Override
    protected void submit() {

    }

    public UserEquipmentHistory getEquipmentHistory() {
        return equipmentHistory;
    }
}
