/*
 * Hosts the equipment create/edit form. onCreate loads the equipment and its history count on a
 * background task while the UI thread waits on a latch, then reuses or creates an equipment id and
 * seeds formData from the entity. Fragments exchange string fields through formData. submit copies
 * those fields back onto the shared userEquipment in submitAsync, and it saves and triggers a sync
 * only when something differs. Delete and back navigation also run their database work in
 * background tasks. Back navigation discards digital objects that were attached but never saved.
 */
package com.pelronix.form.equipment.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.core.util.ObjectsCompat;

import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.MessageBox;
import com.dornevan.utils.ViewUtils;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.database.provider.helper.UserHelper;
import com.pelronix.database.room.converters.Converters;
import com.pelronix.database.room.entity.UserEquipment;
import com.pelronix.database.room.repository.DigitalObjectRepository;
import com.pelronix.database.room.repository.UserEquipmentHistoryRepository;
import com.pelronix.database.room.repository.UserEquipmentRepository;
import com.pelronix.form.base.ui.activity.BaseFormActivity;
import com.pelronix.form.equipment.dal.FormData;
import com.pelronix.sync.SyncUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** equipment form activity **/
public class MainFormActivity extends BaseFormActivity {

  /**
   * constants for activity (and fragment) Bundle to share data
   **/
  public static final String BUNDLE_CUSTOM_USER_ID = "customUserId";
  /**
   * When absent, -1 is read, which makes the form start a new equipment.
   */
  public static final String BUNDLE_USER_EQUIPMENT_ID = "userEquipmentId";
  /**
   * Holds the id generated for a new equipment, so a recreated activity reuses it instead of
   * generating another. Long.MIN_VALUE means none has been generated yet.
   */
  public static final String BUNDLE_NEW_EQUIPMENT_ID = "newEquipmentId";

  /** signed user **/
  private QuatenusCheckPointUser user;

  /** flag if new form, used to manage the Back procedure **/
  private boolean newEquipment;

  /** equipment id (new id generated if new equipment) **/
  private long newEquipmentId;

  /** whether the user may edit the equipment **/
  private boolean canEdit;

  /** equipment being edited **/
  private UserEquipment userEquipment;

  /** constructor **/
  public MainFormActivity() {
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    // apply theme
    setTheme(R.style.MyAppBaseTheme);
    // signed user and equipment id, if editing an existing equipment
    user = getIntent().getParcelableExtra("QuatenusCheckPointUser");
    // The user is dereferenced without a check, so the intent must carry it. Only admin or super
    // users can edit; others get no submit button and no menu.
    canEdit = user.isAdminOrSuper();
    userEquipment = null;
    final long equipmentId = getIntent().getLongExtra(BUNDLE_USER_EQUIPMENT_ID, -1L);
    newEquipmentId = getIntent().getLongExtra(BUNDLE_NEW_EQUIPMENT_ID, Long.MIN_VALUE);
    // The latch makes onCreate block until the background task has set userEquipment and formData,
    // which fillFormData and the steps below rely on.
    final CountDownLatch latch = new CountDownLatch(1);
    BaseAsyncTask.execSimple(this, activity -> {
      // For a new equipment the history count is queried with -1, and the history page appears
      // only if that count is above zero.
      activity.userEquipment = equipmentId == -1L ? null : UserEquipmentRepository.get(getApplicationContext()).get(equipmentId);
      // must be set here to avoid Exception trying to modify the page list
      activity.formData = new FormData(UserEquipmentHistoryRepository.get(getApplicationContext()).getCount(equipmentId) > 0);
      latch.countDown();
      return activity;
    }, null);
    try {
      // If the wait is interrupted, the exception is logged and onCreate carries on.
      latch.await();
    } catch (final InterruptedException e) {
      LogUtils.printException(e);
    }
    if (userEquipment == null) {
      userEquipment = new UserEquipment(user);
      // On first creation, the id generated by the new UserEquipment is kept and written into the
      // intent. After recreation, the id from the intent is reused, so digital objects already
      // stored under that id stay linked.
      if (newEquipmentId == Long.MIN_VALUE) {
        newEquipmentId = userEquipment.getUserEquipmentId();
        getIntent().putExtra(BUNDLE_NEW_EQUIPMENT_ID, newEquipmentId);
      } else
        userEquipment.setUserEquipmentId(newEquipmentId);
      newEquipment = true;
    } else {
      newEquipment = false;
    }
    final int titleId = newEquipment ? R.string.user_equipment_new : R.string.user_equipment_edit;
    // Fields are seeded only on first creation, so entity values are not written again after a
    // recreation.
    if (savedInstanceState == null)
      fillFormData(userEquipment);
    // super.onCreate runs only after formData is built and seeded, and before submitButton is
    // used.
    super.onCreate(savedInstanceState);
    if (!canEdit)
      submitButton.setVisibility(View.GONE);
    setTitle(getString(titleId));
    setDrawerTitle(getString(titleId));
  }

  /** get user **/
  public QuatenusCheckPointUser getUser_2() {
    return user;
  }

  /** get user rights **/
  public boolean isCanEdit() {
    return canEdit;
  }

  /** get equipment id **/
  public long getEquipmentId() {
    // This is valid only after onCreate has set userEquipment. For a new equipment it returns the
    // generated or reused id.
    return userEquipment.getUserEquipmentId();
  }

  /** fill form data with database data **/
  private void fillFormData(final UserEquipment userEquipment) {
    // Empty or null values leave their field unset, while the enabled flag is always written as
    // "true" or "false".
    if (!TextUtils.isEmpty(userEquipment.getDescription()))
      formData.putField("edit_text_description", userEquipment.getDescription());
    if (!TextUtils.isEmpty(userEquipment.getSerialNumber()))
      formData.putField("edit_text_serial_number", userEquipment.getSerialNumber());
    formData.putField("checkbox_is_enabled", String.valueOf(userEquipment.isEnabled()));
    if (userEquipment.getAssignedDateEpoch() != null)
      formData.putField("edit_text_assignment_date", String.valueOf(userEquipment.getAssignedDateEpoch()));
    if (!TextUtils.isEmpty(userEquipment.getNotes()))
      formData.putField("edit_text_notes", userEquipment.getNotes());
    if (userEquipment.getUserId() != null)
      formData.putField("user_id", String.valueOf(userEquipment.getUserId()));
    // Group ids are joined with commas, and submitAsync splits them back with the same separator.
    if (userEquipment.getUserEquipmentGroupIds() != null && !userEquipment.getUserEquipmentGroupIds().isEmpty())
      formData.putField("group_ids", ArrayUtils.join(",", ArrayUtils.toLongArray(userEquipment.getUserEquipmentGroupIds())));
    if (getIntent() != null) {
      // A positive custom user id from the intent overrides the equipment's own user. The
      // Integer.MIN_VALUE default, zero and negative values are ignored.
      final int customUserId = getIntent().getIntExtra(BUNDLE_CUSTOM_USER_ID, Integer.MIN_VALUE);
      if (customUserId > 0)
        formData.putField("user_id", String.valueOf(customUserId));
    }
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    super.onCreateOptionsMenu(menu);
    // Non-editors get no equipment menu, so only admin or super users can reach the delete action.
    if (canEdit)
      // Inflate the menu; this adds items to the action bar if it is present.
      getMenuInflater().inflate(R.menu.equipment_menu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    if (item.getItemId() == R.id.action_delete) {
      // ASK FOR CONFIRMATION
      MessageBox.msgBoxYesNo(this, R.string.dialog_delete_user_equipment_title, R.string.dialog_delete_user_equipment_message, (dialog, which) -> {
        if (which == 0) {
          // Deletion is not done locally. The entity is saved again as a Delete operation with its
          // sync error, last sync and tries reset, and the assigner fields record who deleted it
          // and when.
          userEquipment.setOperation(UserEquipment.Operation.Delete);
          userEquipment.setLastSyncError(null);
          userEquipment.setLastSyncEpoch(null);
          userEquipment.setSyncTries(0);
          userEquipment.setAssignerUserId(user.getId());
          userEquipment.setAssignerUserName(user.getName());
          userEquipment.setAssignedDateEpoch(System.currentTimeMillis());
          BaseAsyncTask.execSimple(userEquipment, item1 -> {
            UserEquipmentRepository.get(getApplicationContext()).add(item1);
            SyncUtils.TriggerRefresh("com.pelronix.userequipments");
            return null;
          }, null);
          // The activity finishes at once, without waiting for the background save.
          finish();
        }
      });
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Rotation stays locked and a non-cancelable progress dialog stays up while submitAsync runs.
   * The completion callback unlocks rotation, dismisses the dialog and finishes only if the
   * returned activity is still alive.
   */
  @Override protected void submit() {
    // lock screen rotation during operation
    DeviceUtils.lockScreenRotation(this);
    // show dialog
    final ProgressDialog dialog = ProgressDialog.show(this, getString(R.string.processing), getString(R.string.wait_please), true, false);
    // async process
    BaseAsyncTask.execSimple(this, this::submitAsync, result -> {
      if (result != null && !result.isActivityDestroyed()) {
        // unlock screen rotation
        DeviceUtils.unlockScreenRotation(result);
        // dismiss dialog
        if (dialog.isShowing())
          dialog.dismiss();
        // close activity
        result.finish();
      }
    });
  }

  /** run form asynchronous part **/
  private MainFormActivity submitAsync(
      final MainFormActivity activity) {
    // changed decides between a full Update save and, at most, a digital-object list update. Each
    // field below sets it when the form value differs from the entity.
    boolean changed = false;
    // remove removed digitalobjects
    final String removedDigitalObjectIds = activity.formData.getField("removed_digital_object_ids");
    if (!TextUtils.isEmpty(removedDigitalObjectIds)) {
      // deleteIn always runs on the split ids, but changed becomes true only if at least one id is
      // positive. For example, "0,-5" is passed to deleteIn yet leaves changed false.
      final long result[] = ArrayUtils.splitLong(removedDigitalObjectIds, ",");
      boolean remove = false;
      for (final long id : result) {
        if (id > 0L) {
          remove = true;
          break;
        }
      }
      changed = remove;
      DigitalObjectRepository.get(activity.getApplicationContext()).deleteIn(result, "Equipment", activity.userEquipment.getUserEquipmentId());
    }
    // description
    String value;
    value = activity.formData.getField("edit_text_description");
    // ObjectsCompat.equals treats two nulls as equal, so an unset field against a null description
    // counts as no change.
    if (!ObjectsCompat.equals(value, activity.userEquipment.getDescription())) {
      activity.userEquipment.setDescription(value);
      changed = true;
    }
    // serial number
    value = activity.formData.getField("edit_text_serial_number");
    if (!ObjectsCompat.equals(value, activity.userEquipment.getSerialNumber())) {
      activity.userEquipment.setSerialNumber(value);
      changed = true;
    }
    // enabled
    boolean isEnabled;
    // A missing field parses to false.
    isEnabled = Boolean.parseBoolean(activity.formData.getField("checkbox_is_enabled"));
    if (!ObjectsCompat.equals(isEnabled, activity.userEquipment.isEnabled())) {
      activity.userEquipment.setEnabled(isEnabled);
      changed = true;
    }
    // notes
    value = activity.formData.getField("edit_text_notes");
    if (!ObjectsCompat.equals(value, activity.userEquipment.getNotes())) {
      activity.userEquipment.setNotes(value);
      changed = true;
    }
    // company
    final int companyId = activity.user.getCompanyId();
    // The company is taken from the signed user, not from the form.
    if (!ObjectsCompat.equals(companyId, activity.userEquipment.getCompanyId())) {
      activity.userEquipment.setCompanyId(companyId);
      changed = true;
    }
    // custom user
    QuatenusCheckPointUser user;
    if (activity.formData.getField("user_id") != null)
      user = UserHelper.getUser(Integer.parseInt(activity.formData.getField("user_id")));
    else
      user = null;
    final Integer userIdValue = user == null ? null : user.getId();
    final String userNameValue = user == null ? null : user.getName();
    // Id and name are compared separately, so a change in either counts, and both are stored
    // together.
    if (!ObjectsCompat.equals(userIdValue, activity.userEquipment.getUserId()) || !ObjectsCompat.equals(userNameValue, activity.userEquipment.getUserName())) {
      activity.userEquipment.setUserId(userIdValue);
      activity.userEquipment.setUserName(userNameValue);
      changed = true;
    }
    // groups
    final long groupIdsArray[] = ArrayUtils.splitLong(activity.formData.getField("group_ids"), ",");
    final List<Long> groupIds = new ArrayList<>();
    for (final long id : groupIdsArray)
      groupIds.add(id);
    // ArrayList.equals matches only another list holding the same ids in the same order. Any other
    // difference rewrites the groups.
    if (!groupIds.equals(activity.userEquipment.getUserEquipmentGroupIds())) {
      activity.userEquipment.setUserEquipmentGroupIds(groupIds);
      changed = true;
    }
    // assigned date
    final Long assignedDate = TextUtils.isEmpty(activity.formData.getField("edit_text_assignment_date")) ? null : Long.parseLong(activity.formData.getField("edit_text_assignment_date"));
    // A different assignment date counts only when a user is assigned. With no user, the date is
    // not compared here and is later set to now.
    changed |= activity.userEquipment.getUserId() != null && !ObjectsCompat.equals(assignedDate, activity.userEquipment.getAssignedDateEpoch());
    // save data
    final List<Long> selectedDigitalObjects = DigitalObjectRepository.get(activity.getApplicationContext()).getAllIds("Equipment", activity.userEquipment.getUserEquipmentId(), true);
    if (changed) {
      // timestamp
      final long now = System.currentTimeMillis();
      // save data
      if (activity.userEquipment.getUserId() == null) {
        // Without an assigned user, the assignment date becomes now. With one, the form date is
        // kept, falling back to now when it is blank.
        activity.userEquipment.setAssignedDateEpoch(now);
      } else {
        activity.userEquipment.setAssignedDateEpoch(assignedDate == null ? now : assignedDate);
      }
      activity.userEquipment.setAssignerUserId(activity.user.getId());
      activity.userEquipment.setAssignerUserName(activity.user.getName());
      activity.userEquipment.setLastUpdateUserId(activity.user.getId());
      activity.userEquipment.setLastUpdateUserName(activity.user.getName());
      activity.userEquipment.setLastUpdateDateEpoch(now);
      activity.userEquipment.setDigitalObjectIds(selectedDigitalObjects);
      // Every saved change is queued as an Update with sync state reset, including for a new
      // equipment.
      activity.userEquipment.setOperation(UserEquipment.Operation.Update);
      activity.userEquipment.setLastSyncError(null);
      activity.userEquipment.setLastSyncEpoch(null);
      activity.userEquipment.setSyncTries(0);
      UserEquipmentRepository.get(activity.getApplicationContext()).add(activity.userEquipment);
      SyncUtils.TriggerRefresh("com.pelronix.userequipments");
    } else if (!activity.userEquipment.getDigitalObjectIds().equals(selectedDigitalObjects)) {
      // When no field changed but the attached objects differ, only the stored id list is
      // rewritten. The assigner and last-update stamps stay as they were.
      UserEquipmentRepository.get(activity.getApplicationContext()).updateDigitalObjects(activity.userEquipment.getUserEquipmentId(), Converters.longListToString(selectedDigitalObjects));
      SyncUtils.TriggerRefresh("com.pelronix.userequipments");
    }
    return activity;
  }

  @Override
  protected void onSaveInstanceState(final Bundle outState) {
    // Saves the form fields and the current equipment id into the outgoing state.
    outState.putAll(this.formData.getBundle());
    outState.putLong(BUNDLE_NEW_EQUIPMENT_ID, userEquipment.getUserEquipmentId());
    super.onSaveInstanceState(outState);
  }

  @Override
  protected void onRestoreInstanceState(final Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    if (savedInstanceState != null) {
      // This runs after onCreate, so it only updates the field; onCreate itself took the id from
      // the intent.
      newEquipmentId = savedInstanceState.getLong(BUNDLE_NEW_EQUIPMENT_ID, Long.MIN_VALUE);
    }
  }

  @Override
  public void onBackPressed() {
    // Back first closes an open drawer in portrait. Otherwise it hides a visible keyboard. Only
    // when neither applies does it leave the form.
    if (DeviceUtils.isPortrait(getBaseContext()) && mDrawerLayout.isDrawerOpen(mDrawerList)) {
      mDrawerLayout.closeDrawer(mDrawerList);
    } else {
      if (ViewUtils.isKeyboardVisible(getBaseContext())) {
        ViewUtils.hideKeyboard(this);
      } else {
        // Unsaved attachment changes are undone in the background while the activity closes. A new
        // equipment loses all its digital objects. An existing one loses those not in its saved id
        // list.
        BaseAsyncTask.execSimple(this, activity -> {
          final Context context = activity.getApplicationContext();
          final long equipmentId = activity.getEquipmentId();
          // remove added digital objects if data change not saved
          final DigitalObjectRepository repository = DigitalObjectRepository.get(context);
          // if is new equipment, then delete everything just to be sure
          if (newEquipment)
            repository.delete("Equipment", new long[]{equipmentId});
          else
            repository.deleteNotIn(ArrayUtils.toLongArray(userEquipment.getDigitalObjectIds()), "Equipment", equipmentId);
          return null;
        }, null);
        super.onBackPressed();
      }
    }
  }
}
