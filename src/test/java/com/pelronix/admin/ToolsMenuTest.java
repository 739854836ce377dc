package com.pelronix.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;

import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.ui.AdminActivity;
import com.pelronix.ui.EquipmentsActivity;
import com.pelronix.ui.UserEquipmentsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import server.BackendServer;
import testsupport.AdminTools;
import testsupport.AppProcess;
import testsupport.CoreBackend;

/**
 * The tools menu of an identified user is built by the user's role as the stand-in gives it:
 * the manager gets the admin tools, an employee the worksheet, comments and own equipment; the
 * equipment tile leads to the screen of that role.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsMenuTest {

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void menuDependsOnRole() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = CoreBackend.start();
        try {
            QuatenusCheckPointUser manager = AdminTools.loadUser(app, server, 101);
            AdminActivity admin = AdminTools.openTools(app, manager);
            GridView grid = admin.findViewById(R.id.gridView_states);
            // setup, time machine, users, alarm, closing, closing day, equipment, export
            assertEquals(8, grid.getAdapter().getCount());
            AdminTools.tap(admin, 6);
            Intent next = shadowOf(app).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(EquipmentsActivity.class.getName(), next.getComponent().getClassName());

            QuatenusCheckPointUser employee = AdminTools.loadUser(app, server, 102);
            AdminActivity tools = AdminTools.openTools(app, employee);
            grid = tools.findViewById(R.id.gridView_states);
            // worksheet, comments, my equipment
            assertEquals(3, grid.getAdapter().getCount());
            AdminTools.tap(tools, 2);
            next = shadowOf(app).getNextStartedActivity();
            assertEquals(UserEquipmentsActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            server.stop();
        }
    }
}
