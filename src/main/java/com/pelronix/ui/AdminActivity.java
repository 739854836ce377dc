/*
 * Shows a tools screen as a grid of tiles. The set of tiles depends on whether the user passed in
 * the intent is an admin or super user, a team leader, or neither. Each builder method creates an
 * Action with the next id from a shared counter, plus a label, colour, icon and callback, and
 * initGrid runs that callback when its tile is tapped. The alarm and time-machine tiles treat
 * their enabled flag as the inverse of a persisted preference and flip both together. Time-machine
 * changes are logged to the preference history and reported on a serial background executor, with
 * an optional cached photo. Other tiles open activities directly or through icon context menus
 * that are built once and then reused.
 */
package com.pelronix.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.dornevan.audio.MessageSpeaker;
import com.dornevan.dialogs.QuatenusDateTimePickerDialog;
import com.dornevan.menu.IconContextMenu;
import com.dornevan.roles.web.RolesDownloadTask;
import com.dornevan.view.DateTimePicker;
import com.dornevan.view.MaterialRippleLayout;
import com.pelronix.R;
import com.pelronix.alarm.AlarmEventDispatcher;
import com.pelronix.alarm.AlarmMediaPlayerController;
import com.pelronix.dal.Action;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.database.contract.PreferenceHistory;
import com.pelronix.database.helper.PreferencesHistoryDatabase;
import com.pelronix.form.usercomments.ui.activity.MainFormActivity;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.preferences.ui.PreferencesButtonsActivity;
import com.pelronix.utils.CheckpointTrackerEventSender;
import com.pelronix.view.ActionView;
import com.pelronix.view.adapter.StateAdapter;
import com.bravaren.widget.QToast;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class AdminActivity extends MyCheckPointTimedActivity{

    private static final String DESTINATION_IMEI = "000000000000000";
    /**
     * Counter that hands out Action ids in creation order. It is reset to 0 in initActivity, so
     * for an admin the tiles get ids 0 (preferences) through 7 (export), in the order the list is
     * filled.
     */
    private long actionsId;
    /**
     * Created in initGrid. Both the grid click handler and the time-machine picker callback call
     * notifyDataSetChanged on it, so tiles redraw after their enabled state changes.
     */
    private StateAdapter myStateAdapter;

    /**
     * Each menu's first constant is the id passed to the IconContextMenu constructor, and the rest
     * are item ids that its click listener compares against. The close menu uses 10010 with items
     * 10011 and 10012, the timetable menu 20010 with items 20011 to 20013, and the user menu 30010
     * with items 30011 and 30012.
     */
    private static final int CLOSE_CONTEXT_MENU_ID = 10010;
    private static final int CLOSEWEEK_CONTEXT_MENU_ID = 10011;
    private static final int CLOSEMONTH_CONTEXT_MENU_ID = 10012;

    private static final int ALLOWANCES_CONTEXT_MENU_ID = 20012;
    private static final int TIMETABLE_CONTEXT_MENU_ID = 20010;
    private static final int PAYMENT_CONTEXT_MENU_ID = 20013;
    private static final int WORKSHEET_CONTEXT_MENU_ID = 20011;

    private static final int USER_CONTEXT_MENU_ID = 30010;
    private static final int USERADMIN_CONTEXT_MENU_ID = 30011;
    private static final int USERCOMMENT_CONTEXT_MENU_ID = 30012;

    /**
     * The three context menus start as null and are built on first use. After that the same
     * instance, with its items and listener, is shown again on every later tap.
     */
    private IconContextMenu closeContextMenu;
    private IconContextMenu timeTableContextMenu;
    IconContextMenu userContextMenu;
    /**
     * Read from the launching intent and dereferenced in initActivity before the grid is built, so
     * the caller must supply it under the key shown there.
     */
    private QuatenusCheckPointUser userAdmin;
    /**
     * Used both for the alarm update broadcast and for the time-machine on and off events.
     */
    private CheckpointTrackerEventSender mEventSender;

    @Override
    public int getLayoutId() {
        return R.layout.activity_admin;
    }

    @Override
    public boolean showWaitDialog() {
        return false;
    }

    @Override
    public String getEntityDescription() {
        return "";
    }

    /**
     * Creates the event sender and resets the id counter before any builder runs, because every
     * builder consumes an id. Admin and super users get six tiles, team leaders get the menu-style
     * work map and user notes, and everyone else gets the direct work map and user notes. Every
     * role then gets equipment, and only admins get export. After the grid is set up, the roles
     * download starts in the background.
     */
    @Override
    public void initActivity(Bundle savedInstanceState) {

        mEventSender = new CheckpointTrackerEventSender(getApplicationContext());
        actionsId = 0;

        // This key is the same one every launched activity receives the admin user under, so the
        // user is passed through unchanged.
        userAdmin = getIntent().getParcelableExtra("QuatenusCheckPointUser.admin");

        ((TextView) findViewById(R.id.TextView_stateName)).setText(R.string.action_tools);

        ((Button) findViewById(R.id.user_states_button_back)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The list order becomes the grid order and also the order in which ids are assigned.
        List<Action> list = new ArrayList<>();

        if (userAdmin.isAdminOrSuper()) {
            list.add(getPreferencesAction());
            list.add(getTimeMachineAction());
            list.add(getUserManagementAction());
            list.add(getAlarmAction());
            list.add(getPreferencesClosing());
            list.add(getWorkMapActionAdmin());
        } else {
            // Team leaders get the tile variant that opens the timetable context menu. That menu
            // also shows the allowance item only for team leaders.
            if (userAdmin.isTeamLeader()) {
                list.add(getWorkMapActionAdmin());
                list.add(getUsersNotesAction());
            } else {
                list.add(getWorkMapAction());
                list.add(getUsersNotesAction());
            }
        }

        // Added for every role. Its label and target activity are chosen inside getEquipmentAction
        // from the user's role.
        list.add(getEquipmentAction());

        if (userAdmin.isAdminOrSuper()) {
            list.add(getExportDataAction());
        }

        // Must run before any tile can be tapped, since the click handler and the time-machine
        // callback both use the adapter it creates.
        initGrid(list);
        if (userAdmin != null) {
            // Runs on THREAD_POOL_EXECUTOR, so it runs alongside other work rather than waiting
            // behind the time-machine tasks queued on SERIAL_EXECUTOR.
            RolesDownloadTask downloadRolesTask = new RolesDownloadTask(this.getApplicationContext(), null);
            downloadRolesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
}

    /**
     * Opens month-end closing without passing any user extra, the same way the close menu's month
     * item does.
     */
    private Action getPreferencesMonthEndClosing() {
        Action.ActionEvent actionEvent = new Action.ActionEvent() {

            @Override
            public void onAction() {
                Intent intent = new Intent(AdminActivity.this, MonthEndClosingActivity.class);
                startActivity(intent);
            }
        };

        // The post-increment means this tile takes the current counter value and the next builder
        // gets the following one.
        return new Action(actionsId++, getString(R.string.action_month_closing),
                getResources().getColor(R.color.moon), R.drawable.ic_month_end_closing, actionEvent);
    }

    /**
     * Export tile; the target activity receives the admin user under the admin key.
     */
    private Action getExportDataAction() {
        Action.ActionEvent actionEvent = new Action.ActionEvent() {

            @Override
            public void onAction() {
                Intent intent = new Intent(AdminActivity.this, ExportDataActivity.class);
                intent.putExtra("QuatenusCheckPointUser.admin", userAdmin);
                startActivity(intent);
            }
        };

        return new Action(actionsId++, getString(R.string.generic_export), getResources().getColor(R.color.olive),
                R.drawable.ic_file_upload_white, actionEvent);
    }

    /**
     * Does not start an activity itself. It shows the close context menu, where the user chooses
     * between week-end and month-end closing.
     */
    private Action getPreferencesClosing() {
        Action.ActionEvent actionEvent = new Action.ActionEvent() {

            @Override
            public void onAction() {
                createCloseContextMenu();
            }
        };

        return new Action(actionsId++, getString(R.string.action_closing),
                getResources().getColor(R.color.moon), R.drawable.ic_month_end_closing, actionEvent);
    }

    /**
     * Opens week-end closing with no user extra, matching the week item in the close menu.
     */
    private Action getPreferencesWeekEndClosing() {
        Action.ActionEvent actionEvent = new Action.ActionEvent() {

            @Override
            public void onAction() {
                Intent intent = new Intent(AdminActivity.this, WeekEndClosingActivity.class);
                startActivity(intent);
            }
        };

        return new Action(actionsId++, getString(R.string.action_week_closing),
                getResources().getColor(R.color.moon), R.drawable.ic_month_end_closing, actionEvent);
    }

    /**
     * Builds the same navigation as the allowance item in the timetable menu, passing the admin
     * user under the admin key.
     */
    private Action getAllowanceTypes() {
        Action.ActionEvent actionEvent = new Action.ActionEvent() {

            @Override
            public void onAction() {
                Intent intent = new Intent(AdminActivity.this, AllowancesTypesManagementActivity.class);
                intent.putExtra("QuatenusCheckPointUser.admin", userAdmin);
                startActivity(intent);
            }
        };

        return new Action(actionsId++, getString(R.string.action_allowances_type_management),
                getResources().getColor(R.color.black),  R.drawable.ic_allowance, actionEvent);
    }

    /**
     * Builds the same navigation as the payroll item in the timetable menu.
     */
    private Action getPayRoll() {
        Action.ActionEvent actionEvent = new Action.ActionEvent() {

            @Override
            public void onAction() {
                Intent intent = new Intent(AdminActivity.this, PayRollActivity.class);
                intent.putExtra("QuatenusCheckPointUser.admin", userAdmin);
                startActivity(intent);
            }
        };

        return new Action(actionsId++, getString(R.string.payroll),
                getResources().getColor(R.color.green_dark),  R.drawable.ic_menu_payroll_svg, actionEvent);
    }

    /**
     * Setup tile; opens the preferences buttons screen with the admin user.
     */
    private Action getPreferencesAction() {
        Action.ActionEvent actionEvent = new Action.ActionEvent() {

            @Override
            public void onAction() {
                Intent intent = new Intent(AdminActivity.this, PreferencesButtonsActivity.class);
                intent.putExtra("QuatenusCheckPointUser.admin", userAdmin);
                startActivity(intent);
            }
        };

        return new Action(actionsId++, getString(R.string.menu_setup),
                getResources().getColor(R.color.quatenus_orange), R.drawable.ic_icon_tools, actionEvent);
    }

    /**
     * The destination is chosen when the tile is tapped, not when it is built. Admins and super
     * users get the user chooser; anyone else goes straight to the form with their own user under
     * the plain key. Both paths also carry the admin key.
     */
    private Action getUsersNotesAction() {
        Action.ActionEvent actionEvent = new Action.ActionEvent() {

            @Override
            public void onAction() {
                Intent intent;
                if (userAdmin.isAdminOrSuper()) {
                    intent = new Intent(AdminActivity.this, CommentUserChooserActivity.class);
                } else {
                    intent = new Intent(AdminActivity.this, MainFormActivity.class);
                    intent.putExtra("QuatenusCheckPointUser", userAdmin);
                }

                intent.putExtra("QuatenusCheckPointUser.admin", userAdmin);
                startActivity(intent);
            }
        };

        return new Action(actionsId++, getString(R.string.action_user_comments),
                getResources().getColor(R.color.purple),  R.drawable.ic_menu_comment, actionEvent);
    }
    /**
     * Same label, colour and icon as getWorkMapAction, but tapping opens the timetable context
     * menu instead of the worksheet.
     */
    private Action getWorkMapActionAdmin() {
        Action.ActionEvent actionEvent = new Action.ActionEvent() {

            @Override
            public void onAction() {
                createAllowancesContextMenu();
            }
        };

        return new Action(actionsId++, getString(R.string.closing_day),
                getResources().getColor(R.color.green_dark_accent),  R.drawable.ic_menu_timesheet_svg,
                actionEvent);
    }
    /**
     * Opens the worksheet directly, passing the user under the plain key that the worksheet reads.
     */
    private Action getWorkMapAction() {
        Action.ActionEvent actionEvent = new Action.ActionEvent() {

            @Override
            public void onAction() {
                Intent intent = new Intent(AdminActivity.this, WorkSheetActivity.class);
                intent.putExtra("QuatenusCheckPointUser", userAdmin);
                startActivity(intent);
            }
        };

        return new Action(actionsId++, getString(R.string.closing_day),
                getResources().getColor(R.color.green_dark_accent),  R.drawable.ic_menu_timesheet_svg,
                actionEvent);
    }
    /**
     * The tile's enabled flag is the inverse of the alarm preference: a disabled tile means the
     * alarm is active. For example, with the alarm active the tile starts disabled, and tapping it
     * clears the preference, re-enables the tile and returns to the main menu.
     */
    private Action getAlarmAction() {
        // Built with a null event because the callback refers to the final act, which must exist
        // before the event can be attached.
        final Action act = new Action(actionsId++, getString(R.string.menu_prf_alarm),
                getResources().getColor(R.color.red),  R.drawable.ic_menu_alarm, null);

        // Sets the starting state from the stored preference, so the tile matches the alarm state
        // each time the screen opens.
        if (CPAppPreferences.get().isAlarmActive())
            act.disable();

        act.setActionEvent(new Action.ActionEvent() {

            @Override
            public void onAction() {

                // Deactivation path. It saves the preference, flips the tile, clears queued alarm
                // events and stops playback before announcing and leaving.
                if (!act.isEnabled()) {
                    CPAppPreferences.get().setAlarmActive(false).save();
                    act.enable();
                    QToast.makeQText(AdminActivity.this,
                            R.string.alarm_deactivated, Toast.LENGTH_SHORT).show();
                    AlarmEventDispatcher.getInstance().clearEvents();
                    AlarmMediaPlayerController.getInstance().stop();

                    // The speaker may be missing or not ready yet; in that case the spoken
                    // confirmation is skipped and only the toast is shown.
                    if (MessageSpeaker.getInstance() != null && MessageSpeaker.getInstance().isReadyToTalk()) {
                        MessageSpeaker.getInstance().speakOut(
                                getApplicationContext().getResources().getString(R.string.alarm_deactivated));
                    }

                    // Leaves the screen through the main menu, which also sends the alarm update
                    // broadcast.
                    returnToMain();
                } else {
                    // With the screensaver on, the alarm is switched on at once. Otherwise only
                    // the dialog's OK button does it. Closing the dialog any other way leaves the
                    // preference and the tile unchanged.
                    if (CPAppPreferences.get().isScreensaverOn()) {
                        CPAppPreferences.get().setAlarmActive(true).save();
                        act.disable();
                        QToast.makeQText(AdminActivity.this,
                                R.string.alarm_activated, Toast.LENGTH_SHORT).show();

                        if (MessageSpeaker.getInstance() != null && MessageSpeaker.getInstance().isReadyToTalk()) {
                            MessageSpeaker.getInstance().speakOut(
                                    getApplicationContext().getResources().getString(R.string.alarm_activated));
                        }

                        returnToMain();

                    } else {
                        // without the screensaver on, the alarm is only activated after confirmation
                        new AlertDialog.Builder(AdminActivity.this, R.style.dialog_style)
                                .setTitle(getApplicationContext().getResources().getString(R.string.menu_prf_alarm))
                                .setMessage(getApplicationContext().getResources().getString(R.string.menu_prf_alarm_no_screensaver))
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Performs the same steps as the immediate activation
                                        // branch, in the same order.
                                        CPAppPreferences.get().setAlarmActive(true).save();
                                        act.disable();
                                        QToast.makeQText(AdminActivity.this,
                                                R.string.alarm_activated, Toast.LENGTH_SHORT).show();

                                        if (MessageSpeaker.getInstance() != null && MessageSpeaker.getInstance().isReadyToTalk()) {
                                            MessageSpeaker.getInstance().speakOut(
                                                    getApplicationContext().getResources().getString(R.string.alarm_activated));
                                        }

                                        returnToMain();

                                    }

                                })
                                .show();
                    }
                }
            }
        });

        return act;
    }
    /**
     * A lambda, so this refers to the activity, just like AdminActivity.this in the other branch.
     * Admins open the full equipment list. Other users open their own equipment, with the user
     * under both the plain key and the admin key.
     */
    private Action getEquipmentAction() {
        Action.ActionEvent actionEvent = () -> {
            if (userAdmin.isAdminOrSuper()) {
                Intent intent = new Intent(AdminActivity.this, EquipmentsActivity.class);
                intent.putExtra("QuatenusCheckPointUser.admin", userAdmin);

                startActivity(intent);
            } else {
                Intent intent = new Intent(this, UserEquipmentsActivity.class);
                intent.putExtra("QuatenusCheckPointUser", userAdmin);
                intent.putExtra("QuatenusCheckPointUser.admin", userAdmin);

                startActivity(intent);
            }
        };

        Action action;
        // The label is fixed when the tile is built, while the target is chosen again at tap time
        // using the same role check.
        if (userAdmin.isAdminOrSuper())
            action = new Action(actionsId++, getString(R.string.action_equipments_attr),
                    getResources().getColor(R.color.action_equipment),  R.drawable.ic_equipment_24dp_white, actionEvent);
        else
            action = new Action(actionsId++, getString(R.string.action_my_equipments),
                    getResources().getColor(R.color.action_equipment),  R.drawable.ic_equipment_24dp_white, actionEvent);

        return action;
    }

    /**
     * Sends the broadcast before navigating. NEW_TASK together with CLEAR_TASK starts the main
     * menu in a fresh task, replacing this screen and anything beneath it. A parent activity, if
     * there is one, is finished too.
     */
    public void returnToMain(){
        sendAlarmUpdateBroadcast();
        Intent intent = new Intent(this, MainMenuActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        if (getParent() != null) {
            getParent().finish();
        }
    }

    /**
     * Builds key=value strings. For example, display id 42 in company 7 gives u=42, n1=7 and n2=0.
     * The n2 value is always 0 here.
     */
    private void sendAlarmUpdateBroadcast() {
        List<String> params = new ArrayList<>();
        // custom fields:
        params.add(String.format("%s=%s", "u", userAdmin.getDisplayUserId()));
        params.add(String.format("%s=%s", "n1", userAdmin.getCompanyId()));
        params.add(String.format("%s=%s", "n2", 0));

        mEventSender.sendAlarmUpdateBroadcast(params);
    }

    /**
     * Opens the user context menu, which offers user management and user comments.
     */
    private Action getUserManagementAction() {
        Action.ActionEvent actionEvent = new Action.ActionEvent() {

            @Override
            public void onAction() {
                createUserContextMenu();
            }
        };

        return new Action(actionsId++, getString(R.string.action_user_management),
                getResources().getColor(R.color.quatenus_blue),  R.drawable.ic_tools_users, actionEvent);
    }

    /**
     * A stored epoch of Long.MIN_VALUE means no custom time is set. Any other value disables the
     * tile. Tapping the disabled tile clears the custom time. Tapping the enabled tile opens a
     * date-time picker seeded with the current time.
     */
    private Action getTimeMachineAction() {

        final Action act = new Action(actionsId++, getString(R.string.action_time_machine),
                getResources().getColor(R.color.quatenus_dark_gray),  R.drawable.ic_tools_time, null);


        // the action is shown disabled while a custom time machine date is set
        if (CPAppPreferences.get().getTimeMachineEpoch() != Long.MIN_VALUE)
                act.disable();

        act.setActionEvent(new Action.ActionEvent() {

            @Override
            public void onAction() {

                if (!act.isEnabled()) {
                    // Writing Long.MIN_VALUE back restores the value the startup check treats as
                    // no custom time.
                    CPAppPreferences.get().setTimeMachineEpoch(Long.MIN_VALUE).save();
                    act.enable();
                    QToast.makeQText(AdminActivity.this,
                            R.string.admin_device_datetime_selected, Toast.LENGTH_SHORT).show();

                    // save in the preference history
                    addPrefLog(userAdmin, "timemachine", "");
                    // SERIAL_EXECUTOR runs the on and off tasks one at a time in the order they
                    // were submitted, so the reported events keep the user's order.
                    new TimemachineOffAsyncTask(userAdmin).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

                } else {
                    // the current time
                    final Calendar c = Calendar.getInstance();

                    // Builds the chosen time in the default locale and time zone. clear() zeroes
                    // the seconds and milliseconds, so the epoch falls at the start of the picked
                    // minute. The month is zero-based, because the picker was seeded from
                    // Calendar.MONTH.
                    DateTimePicker.OnDateTimeChangedListener onDateTimeChangedListener = new DateTimePicker.OnDateTimeChangedListener() {
                        @Override
                        public void onDateTimeChanged(DateTimePicker view, int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute) {

                            Calendar tempCal = Calendar.getInstance(Locale.getDefault());
                            tempCal.setTimeZone(TimeZone.getDefault());
                            tempCal.clear();
                            tempCal.set(year, monthOfYear, dayOfMonth, hourOfDay, minute);
                            long newTime = tempCal.getTimeInMillis();

                            long currTime = System.currentTimeMillis();
                            // only a time in the past can be selected
                            if (currTime > newTime) {
                                CPAppPreferences.get().setTimeMachineEpoch(newTime).save();
                                act.disable();
                                // This callback runs after the grid click handler has already
                                // refreshed, so it must redraw the now-disabled tile and the clock
                                // itself.
                                myStateAdapter.notifyDataSetChanged();
                                updateActionBarNameClock();
                                QToast.makeQText(AdminActivity.this,
                                        R.string.admin_custom_datetime_selected, Toast.LENGTH_SHORT).show();


                                // A two-line hour and date text that is stored as the state of the
                                // history entry.
                                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm\nEEE, d MMM yy", Locale.getDefault());
                                sdf.setTimeZone(TimeZone.getDefault());
                                String formattedTime =  sdf.format(newTime);
                                addPrefLog(userAdmin, "timemachine", formattedTime);

                                // Carries the chosen epoch to the background task so the event
                                // reports the same time that was saved.
                                new TimemachineOnAsyncTask(userAdmin, newTime).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                            } else {
                                QToast.makeQText(AdminActivity.this.getApplicationContext(),
                                        R.string.admin_custom_datetime_future_no, Toast.LENGTH_SHORT).show();
                            }
                        }

                    };

                    // The picker opens on the current date and minute taken from the calendar
                    // above.
                    int pYear = c.get(Calendar.YEAR);
                    int pMonth = c.get(Calendar.MONTH);
                    int pDay = c.get(Calendar.DAY_OF_MONTH);
                    int pHr = c.get(Calendar.HOUR_OF_DAY);
                    int pMn = c.get(Calendar.MINUTE);

                    QuatenusDateTimePickerDialog dateTime = new QuatenusDateTimePickerDialog(AdminActivity.this, onDateTimeChangedListener,
                            pYear, pMonth, pDay, pHr, pMn);
                    dateTime.show();

                    // pause the activity while the dialog is open and resume it when dismissed
                    pause();
                    // The listener is attached after show(). resume() runs whenever the dialog is
                    // dismissed, so the pause() above is always matched.
                    dateTime.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            resume();
                        }
                    });
                }
            }
        });

        return act;
    }

    /**
     * Writes one history row with id -1, the current time, the user's display id (or an empty
     * string when the user is null), the preference type and its state. The database write runs on
     * the calling thread.
     */
    private void addPrefLog(QuatenusCheckPointUser userAdmin, String preferenceType, String state) {
        long timestamp = System.currentTimeMillis();
        String userAdminId = userAdmin != null ? String.valueOf(userAdmin.getDisplayUserId()) : "";
        PreferenceHistory obj = new PreferenceHistory(-1L, timestamp, userAdminId, preferenceType, state);

        PreferencesHistoryDatabase prefDb = new PreferencesHistoryDatabase(getApplicationContext());
        prefDb.addPreferenceHistory(obj);
    }

    /**
     * The adapter is built with an empty list and the action list. Taps unwrap a ripple wrapper to
     * reach the ActionView, run its action, then redraw the tiles and clock so alarm and
     * time-machine state changes show at once.
     */
    private void initGrid(List<Action> stateList) {

        myStateAdapter = new StateAdapter(this, new ArrayList<>(), stateList);

        final GridView gridView = (GridView) findViewById(R.id.gridView_states);

        gridView.setAdapter(myStateAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                // if the button is a material ripple we need the children to execute the action
                if( view instanceof MaterialRippleLayout)
                    view = ((MaterialRippleLayout)view).getChildAt(0);

                if (view instanceof ActionView) {
                    ((ActionView) view).getActionData().onAction();
                    // Refreshes after each action so that toggled tiles, such as the alarm tile,
                    // are redrawn right away.
                    myStateAdapter.notifyDataSetChanged();
                    updateActionBarNameClock();
                }
            }
        });
    }

    /**
     * Reads the column count from resources again on each configuration change, so a value that
     * differs per orientation or screen size is applied to the existing grid.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        GridView gridView = (GridView) findViewById(R.id.gridView_states);
        gridView.setNumColumns(getResources().getInteger(R.integer.Grid_nColumns));

        super.onConfigurationChanged(config);
    }

    /**
     * There are no results to show on this screen.
     */
    @Override
    public void updateResultsInUi() {
        return;
    }

    /**
     * When the base class's inactivity timeout fires, the screen closes as if Back were pressed.
     */
    @Override
    protected void runAfterTimeoutOnUi() {
        onBackPressed();
    }

    /**
     * Sends the time-machine-on event with the chosen epoch and the cached photo. The two tasks
     * below ignore the returned value.
     */
    private Long updateStateTrackerOn(QuatenusCheckPointUser quatenusCheckPointUser, Long timeMachineEpoch) {
        return mEventSender.sendTimeMachineEventOn(quatenusCheckPointUser, timeMachineEpoch, getCachedPhoto());
    }

    /**
     * Sends the time-machine-off event together with the cached photo.
     */
    private Long updateStateTrackerOff(QuatenusCheckPointUser quatenusCheckPointUser) {
        return mEventSender.sendTimeMachineEventOff(quatenusCheckPointUser, getCachedPhoto());
    }

    /**
     * Returns the cached photo as a single-line Base64 string. Returns null when background
     * validation is off or the file is missing, empty or unreadable.
     */
    private String getCachedPhoto() {
        if (CPAppPreferences.get().isBackgroundValidationActive()) {
            final File file = new File(getApplicationContext().getCacheDir(),
                    "cached_photo.jpg");
            // Empty files are skipped, so the result is either null or non-empty Base64. For
            // example, a 3000-byte file becomes a 4000-character string.
            if (file.exists() && file.length() > 0) {

                byte[] b = new byte[(int) file.length()];
                try (FileInputStream fileInputStream = new FileInputStream(file)) {
                    fileInputStream.read(b);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                // NO_WRAP leaves out line breaks, giving the single-line form described above.
                return Base64.encodeToString(b, Base64.NO_WRAP);
            }
        }
        return null;
    }

    /**
     * Built once. The worksheet and payroll items are always added, and the allowance item only
     * for team leaders. The role check runs only on the first build, because the cached menu is
     * reused after that.
     */
    private void createAllowancesContextMenu() {
        if (timeTableContextMenu == null) {

            timeTableContextMenu = new IconContextMenu(this, TIMETABLE_CONTEXT_MENU_ID);

            timeTableContextMenu.addItem(getResources(), R.string.closing_day,
                    R.drawable.ic_calendar_timetable_24, WORKSHEET_CONTEXT_MENU_ID);

            timeTableContextMenu.addItem(getResources(), R.string.payroll,
                    R.drawable.ic_calendar_allowance_24, PAYMENT_CONTEXT_MENU_ID);

            if (userAdmin.isTeamLeader()) {
            timeTableContextMenu.addItem(getResources(), R.string.action_allowances_type_management,
                    R.drawable.ic_baseline_account_balance_wallet_24, ALLOWANCES_CONTEXT_MENU_ID);
            }

            IconContextMenu.IconContextMenuOnClickListener listener = new IconContextMenu.IconContextMenuOnClickListener() {
                @Override
                public void onClick(final int menuId) {
                    // Payroll and allowances receive the admin key, while the worksheet receives
                    // the plain key, matching the direct tile variants.
                    if (menuId == ALLOWANCES_CONTEXT_MENU_ID) {
                        Intent intent = new Intent(AdminActivity.this, AllowancesTypesManagementActivity.class);
                        intent.putExtra("QuatenusCheckPointUser.admin", userAdmin);
                        startActivity(intent);
                    } else if (menuId == WORKSHEET_CONTEXT_MENU_ID) {
                        Intent intent = new Intent(AdminActivity.this, WorkSheetActivity.class);
                        intent.putExtra("QuatenusCheckPointUser", userAdmin);
                        startActivity(intent);
                    } else if (menuId == PAYMENT_CONTEXT_MENU_ID) {
                        Intent intent = new Intent(AdminActivity.this, PayRollActivity.class);
                        intent.putExtra("QuatenusCheckPointUser.admin", userAdmin);
                        startActivity(intent);
                    }
                }
            };

            timeTableContextMenu.setOnClickListener(listener);
        }

        timeTableContextMenu.createMenu("").show();
    }
    /**
     * Built once with week-end and month-end closing items. Neither target receives a user extra.
     */
    private void createCloseContextMenu() {
        if (closeContextMenu == null) {

            closeContextMenu = new IconContextMenu(this, CLOSE_CONTEXT_MENU_ID);

            closeContextMenu.addItem(getResources(), R.string.action_week_closing,
                    R.drawable.ic_calendar_week_24, CLOSEWEEK_CONTEXT_MENU_ID);

            closeContextMenu.addItem(getResources(), R.string.action_month_closing,
                    R.drawable.ic_calendar_month_24, CLOSEMONTH_CONTEXT_MENU_ID);

            IconContextMenu.IconContextMenuOnClickListener listener = new IconContextMenu.IconContextMenuOnClickListener() {
                @Override
                public void onClick(final int menuId) {
                    if (menuId == CLOSEWEEK_CONTEXT_MENU_ID) {
                        Intent intent = new Intent(AdminActivity.this, WeekEndClosingActivity.class);
                        startActivity(intent);
                    } else if (menuId == CLOSEMONTH_CONTEXT_MENU_ID) {
                        Intent intent = new Intent(AdminActivity.this, MonthEndClosingActivity.class);
                        startActivity(intent);
                    }
                }
            };

            closeContextMenu.setOnClickListener(listener);
        }

        closeContextMenu.createMenu("").show();
    }
    /**
     * Built once. The comments item applies the same role-based destination rule as
     * getUsersNotesAction, and the user-management item opens the user chooser with the admin key.
     */
    private void createUserContextMenu() {
        if (userContextMenu == null) {

            userContextMenu = new IconContextMenu(this, USER_CONTEXT_MENU_ID);

            userContextMenu.addItem(getResources(), R.string.action_user_management,
                    R.drawable.ic_baseline_account_circle_24, USERADMIN_CONTEXT_MENU_ID);

            userContextMenu.addItem(getResources(), R.string.action_user_comments,
                    R.drawable.ic_baseline_comment_24, USERCOMMENT_CONTEXT_MENU_ID);

            IconContextMenu.IconContextMenuOnClickListener listener = new IconContextMenu.IconContextMenuOnClickListener() {
                @Override
                public void onClick(final int menuId) {
                    if (menuId == USERADMIN_CONTEXT_MENU_ID) {
                        Intent intent = new Intent(AdminActivity.this, CreateAndEditUserChooserActivity.class);
                        intent.putExtra("QuatenusCheckPointUser.admin", userAdmin);
                        startActivity(intent);
                    } else if (menuId == USERCOMMENT_CONTEXT_MENU_ID) {
                        Intent intent;
                        if (userAdmin.isAdminOrSuper()) {
                            intent = new Intent(AdminActivity.this, CommentUserChooserActivity.class);
                        } else {
                            intent = new Intent(AdminActivity.this, MainFormActivity.class);
                            intent.putExtra("QuatenusCheckPointUser", userAdmin);
                        }
                        intent.putExtra("QuatenusCheckPointUser.admin", userAdmin);
                        startActivity(intent);
                    }
                }
            };

            userContextMenu.setOnClickListener(listener);
        }

        userContextMenu.createMenu("").show();
    }

    /**
     * Keeps the user it was created with and sends the off event away from the UI thread. The
     * result is discarded, so nothing updates on completion.
     */
    private class TimemachineOffAsyncTask extends AsyncTask<Void, Void, Void> {

        private QuatenusCheckPointUser quatenusCheckPointUser;

        public TimemachineOffAsyncTask(QuatenusCheckPointUser quatenusCheckPointUser){
            this.quatenusCheckPointUser = quatenusCheckPointUser;
        }

        @Override
        protected Void doInBackground(Void...params) {
             updateStateTrackerOff(this.quatenusCheckPointUser);
            return null;
        }
    }

    /**
     * Keeps the user and the epoch that was saved on the UI thread, and sends the matching on
     * event in the background.
     */
    private class TimemachineOnAsyncTask extends AsyncTask<Void, Void, Void> {

        private QuatenusCheckPointUser quatenusCheckPointUser;
        private long timemachineEpoch;

        public TimemachineOnAsyncTask(QuatenusCheckPointUser quatenusCheckPointUser, long timemachineEpoch) {
            this.quatenusCheckPointUser = quatenusCheckPointUser;
            this.timemachineEpoch = timemachineEpoch;
        }

        @Override
        protected Void doInBackground(Void... params) {
            updateStateTrackerOn(this.quatenusCheckPointUser, this.timemachineEpoch);
            return null;
        }
    }

}
