package testsupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.readers.QuatenusTokenReader;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.ui.AdminActivity;
import com.pelronix.web.loaders.QuatenusCheckPointUserLoader;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

/**
 * Test glue for the tools menu: the identified user as the stand-in gives it (with its role),
 * the tools screen opened for that user, and a tap on one of its tiles.
 */
public final class AdminTools {

    private AdminTools() {
    }

    /** Configures the app for the stand-in and loads one of the manager's users. */
    public static QuatenusCheckPointUser loadUser(Application app, BackendServer server, int id) throws Exception {
        ApplicationPreferences prefs = CoreBackend.configure(app, server);
        prefs.setCompanyId(1);
        prefs.save();
        new QuatenusTokenReader().read(app, prefs, true);
        List<QuatenusCheckPointUser> users = new ArrayList<>();
        new QuatenusCheckPointUserLoader(101, new int[]{id}, null).load(app, prefs, users,
                new QuatenusWSUtils.OnWebServiceResultError());
        assertEquals(1, users.size());
        return users.get(0);
    }

    /** Opens the tools screen as the state screen's "tools" button does. */
    public static AdminActivity openTools(Application app, QuatenusCheckPointUser user) {
        Intent intent = new Intent(app, AdminActivity.class);
        intent.putExtra("QuatenusCheckPointUser.admin", user);
        AdminActivity activity = Robolectric.buildActivity(AdminActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Picks the item at the position in the submenu a tile opened. */
    public static void pickMenuItem(int position) {
        androidx.appcompat.app.AlertDialog menu = (androidx.appcompat.app.AlertDialog)
                org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView list = menu.getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens a settings page as the "setup" tile (the first of the manager's tools) and the page's
     * button do.
     */
    public static com.pelronix.preferences.ui.EditXPreferencesCategoryActivity openSettingsPage(
            Application app, AdminActivity tools, com.pelronix.preferences.dal.PreferencePage page) {
        tap(tools, 0);
        Intent setupIntent = shadowOf(app).getNextStartedActivity();
        android.app.Activity setup = Robolectric.buildActivity(
                com.pelronix.preferences.ui.PreferencesButtonsActivity.class, setupIntent).setup().get();
        GridView pages = (GridView) ((android.view.ViewGroup) setup.findViewById(android.R.id.content)).getChildAt(0);
        int position = page.ordinal();
        pages.performItemClick(pages.getAdapter().getView(position, null, pages), position, position);
        com.pelronix.preferences.ui.EditXPreferencesCategoryActivity opened = Robolectric.buildActivity(
                com.pelronix.preferences.ui.EditXPreferencesCategoryActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return opened;
    }

    /** Taps the preference with this key on a settings page. */
    public static void clickPreference(com.pelronix.preferences.ui.EditXPreferencesCategoryActivity page, String key) {
        for (androidx.fragment.app.Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof androidx.preference.PreferenceFragmentCompat) {
                ((androidx.preference.PreferenceFragmentCompat) fragment).findPreference(key).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the user's tile in a user chooser's grid. */
    public static void pickUser(com.pelronix.ui.SimpleUserChooserActivity chooser, int userId) throws Exception {
        androidx.recyclerview.widget.RecyclerView grid = chooser.findViewById(R.id.activity_simple_user_chooser_users_recyclerview);
        long end = System.currentTimeMillis() + 10000;
        while ((grid.getAdapter() == null || grid.getAdapter().getItemCount() == 0) && System.currentTimeMillis() < end) {
            Kiosk.idleFor(50);
        }
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            if (grid.getAdapter().getItemId(i) == userId) {
                androidx.recyclerview.widget.RecyclerView.ViewHolder holder =
                        grid.getAdapter().createViewHolder(grid, grid.getAdapter().getItemViewType(i));
                grid.getAdapter().bindViewHolder(holder, i);
                holder.itemView.findViewById(R.id.backgroundImageView).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("user " + userId + " not in the chooser");
    }

    /** Tools → user management → the user's tile: the user form as it opens. */
    public static com.pelronix.form.user.ui.activity.MainFormActivity editUser(Application app, AdminActivity tools, int userId) throws Exception {
        // The form's spinners need their selection told as Android does: after the layout, with the view.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        tap(tools, 2);
        pickMenuItem(0);
        pickUser(Kiosk.open(shadowOf(app).getNextStartedActivity()), userId);
        return Kiosk.open(shadowOf(app).getNextStartedActivity());
    }

    /** Taps the tile at the position in the tools grid (or in the kiosk's states grid, which has the same id). */
    public static void tap(android.app.Activity activity, int position) {
        GridView grid = activity.findViewById(R.id.gridView_states);
        grid.measure(800, 1280);
        grid.layout(0, 0, 800, 1280);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The words of the buttons (not switches or check boxes) under the view, in layout order, each followed by "|". */
    public static String buttonTexts(android.view.View view) {
        String texts = view instanceof android.widget.Button && !(view instanceof android.widget.CompoundButton) ? ((android.widget.Button) view).getText() + "|" : "";
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            texts += buttonTexts(((android.view.ViewGroup) view).getChildAt(i));
        }
        return texts;
    }

    /** Runs the main looper until the condition holds (background work included), 20 s at most. */
    public static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        org.junit.Assert.assertTrue(condition.call());
    }

    /**
     * From a manager's tools: "closing day" → worksheet, every user shown (no search at the first
     * opening), waiting until the month of that many users is loaded.
     */
    public static com.pelronix.ui.WorkSheetActivity openWorksheet(Application app, AdminActivity tools, int users) throws Exception {
        tap(tools, 5);
        pickMenuItem(0);
        final com.pelronix.ui.WorkSheetActivity sheet = Kiosk.open(Kiosk.nextStarted(app, 1000));
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> ((com.pelronix.ui.fragment.WorkSheetFragment) sheet.getSupportFragmentManager().getFragments().get(0))
                .getUserInfos().length == users);
        return sheet;
    }

    /**
     * Setup → biometric data page → a training preference → the user chooser, the employee picked
     * and her PIN typed: the intent of the training screen that opens.
     */
    public static Intent openTraining(Application app, BackendServer server, String preference,
            Class<?> chooser, int userId, String pin) throws Exception {
        com.pelronix.preferences.ui.EditXPreferencesCategoryActivity biometrics = openSettingsPage(app,
                openTools(app, loadUser(app, server, 101)), com.pelronix.preferences.dal.PreferencePage.BIOMETRIC_DATA);
        clickPreference(biometrics, preference);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(chooser.getName(), next.getComponent().getClassName());
        pickUser(Kiosk.open(next), userId);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.dialog_pin_edittext)).setText(pin);
        dialog.findViewById(R.id.dialog_pin_ok).performClick();
        return Kiosk.nextStarted(app, 5000);
    }

    /** The worksheet moved to a month (0-based) as its date picker does, once its users are loaded. */
    public static com.pelronix.ui.fragment.WorkSheetFragment showMonth(com.pelronix.ui.WorkSheetActivity sheet,
            int year, int month, int users) throws Exception {
        com.pelronix.ui.fragment.WorkSheetFragment fragment =
                (com.pelronix.ui.fragment.WorkSheetFragment) sheet.getSupportFragmentManager().getFragments().get(0);
        fragment.onDateChange(year, month);
        waitFor(() -> fragment.getUserInfos().length == users);
        return fragment;
    }
}
