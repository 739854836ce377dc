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

    /** Taps the tile at the position in the tools grid. */
    public static void tap(AdminActivity activity, int position) {
        GridView grid = activity.findViewById(R.id.gridView_states);
        grid.measure(800, 1280);
        grid.layout(0, 0, 800, 1280);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
