/*
 * Checks the employee comment flow. Employee 102 opens the comments form from tools tile 1,
 * submits a comment and the form finishes. The comments sync, run for user 102, stores the comment
 * on the backend server. The form is then reopened on drawer page 1, and the test waits until the
 * comment list holds two items.
 */
package com.pelronix.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.pelronix.R;
import com.pelronix.form.usercomments.ui.activity.MainFormActivity;
import com.pelronix.sync.accounts.GenericAccountService;
import com.pelronix.ui.AdminActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;
import testsupport.AdminTools;
import testsupport.AppProcess;
import testsupport.AppSyncs;

/**
 * An employee opens "user comments" in the tools menu, writes a comment about themselves
 * and submits it; the comments sync sends it to the stand-in (InsertUserComment). The comments
 * page then lists every comment about the employee, whoever wrote it.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCommentsTest {

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void commentIsSentToTheBackEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = testsupport.CoreBackend.start();
        try {
            // For user 102, tile 1 is expected to start the comments form, which the class-name
            // assertion checks.
            AdminActivity tools = AdminTools.openTools(app, AdminTools.loadUser(app, server, 102));
            AdminTools.tap(tools, 1);
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(MainFormActivity.class.getName(), next.getComponent().getClassName());

            MainFormActivity form = Robolectric.buildActivity(MainFormActivity.class, next).setup().get();
            // Lets the work the form posts during setup finish before the text field is used.
            shadowOf(Looper.getMainLooper()).idle();
            EditText comment = form.findViewById(R.id.commentText);
            comment.setText("Left early for the dentist");
            shadowOf(Looper.getMainLooper()).idle();
            form.findViewById(R.id.drawer_submit_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // A finishing form shows that the submit was accepted and the form closed itself.
            assertTrue(form.isFinishing());

            android.os.Bundle extras = new android.os.Bundle();
            // The sync adapter reads this user id from the extras, so the sync handles user 102's
            // comments.
            extras.putInt("com.pelronix.sync.adapter.UsersCommentsSyncAdapter.BUNDLE_COMMENTS_USER_ID", 102);
            AppSyncs.runSync(app, GenericAccountService.GetAccount(), "com.pelronix.usersComments", extras);
            // OR-ing over every row makes the check pass if any stored comment has this text and
            // user id 102.
            boolean sent = false;
            for (JsonObject row : server.getStore().rows("userComments")) {
                sent |= "Left early for the dentist".equals(row.get("text").getAsString())
                        && row.get("userId").getAsInt() == 102;
            }
            assertTrue("comment stored by the stand-in", sent);

            // Her comments page lists hers and the one her manager wrote about her.
            AdminTools.tap(tools, 1);
            form = Robolectric.buildActivity(MainFormActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            android.widget.ListView pages = form.findViewById(R.id.left_drawer);
            // Drawer item 1 is clicked with its own view and item id, as a real tap would supply
            // them.
            pages.performItemClick(pages.getAdapter().getView(1, null, pages), 1, pages.getAdapter().getItemId(1));
            shadowOf(Looper.getMainLooper()).idle();
            androidx.recyclerview.widget.RecyclerView list = form.findViewById(R.id.Comment_list);
            // The list loads asynchronously, so the test waits until it holds the employee's own
            // comment and the one written about her.
            AdminTools.waitFor(() -> list.getAdapter().getItemCount() == 2);
        } finally {
            server.stop();
        }
    }
}
