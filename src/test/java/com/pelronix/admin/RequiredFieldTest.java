/*
 * Checks form validation in two ways. The first test opens the user-comments form from the admin
 * tools, toggles its text between filled and empty, and reads the field error and submit button
 * state after idling. The second runs the Validator directly on a small holder class whose only
 * field is a required check box. The first test needs a running backend server, stopped in
 * finally; the second builds its views from the Robolectric application alone.
 */
package com.pelronix.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.pelronix.R;
import com.pelronix.form.base.validation.Rule;
import com.pelronix.form.base.validation.Validator;
import com.pelronix.form.base.validation.annotation.Required;
import com.pelronix.form.usercomments.ui.activity.MainFormActivity;
import com.pelronix.ui.AdminActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.BackendServer;
import testsupport.AdminTools;
import testsupport.AppProcess;
import testsupport.CoreBackend;

/**
 * Form validation: a required field (the comment text) left empty shows the form's own error on
 * the field and keeps the submit button off; filling it in turns the button on. A required check
 * box with a label fails until it is checked.
 */
@RunWith(RobolectricTestRunner.class)
public class RequiredFieldTest {

    /**
     * Ends the app process after each test.
     */
    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void emptyRequiredFieldShowsItsError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = CoreBackend.start();
        try {
            AdminActivity tools = AdminTools.openTools(app, AdminTools.loadUser(app, server, 102));
            // Tools are loaded for user 102, and tool entry 1 records the intent for the comment
            // form.
            AdminTools.tap(tools, 1);
            Intent next = shadowOf(app).getNextStartedActivity();
            // Robolectric records started intents without launching them, so the form is built
            // from the intent by hand.
            MainFormActivity form = Robolectric.buildActivity(MainFormActivity.class, next).setup().get();
            // Runs work the form posted during setup before its fields are used.
            shadowOf(Looper.getMainLooper()).idle();

            EditText comment = form.findViewById(R.id.commentText);
            // The field is filled first so the empty case below follows a valid one; after the
            // one-second idle the submit button must be on.
            comment.setText("x");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(form.findViewById(R.id.drawer_submit_button).isClickable());

            // Clearing the field and idling again must show the form's required-field message and
            // turn the button off.
            comment.setText("");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // getError returns a CharSequence; String.valueOf gives a plain string to compare, or
            // "null" when no error is set.
            assertEquals(app.getString(R.string.fragment_form_comments_page_invalid_comment_required),
                    String.valueOf(comment.getError()));
            assertFalse(form.findViewById(R.id.drawer_submit_button).isClickable());
        } finally {
            server.stop();
        }
    }

    /** A form whose only required field is a labelled check box. */
    static class CheckBoxForm {
        /**
         * The holder's only field, marked required, which the Validator built below checks.
         */
        @Required(order = 1)
        CheckBox agree;
    }

    @Test
    public void requiredCheckBoxFailsUntilChecked() {
        CheckBoxForm form = new CheckBoxForm();
        // The check box gets a label, matching the labelled case this test covers.
        form.agree = new CheckBox(RuntimeEnvironment.getApplication());
        form.agree.setText("I agree");
        // Collects each failed view. Success is a no-op, so it shows only as the count not
        // growing.
        final List<View> failed = new ArrayList<>();
        Validator validator = new Validator(form);
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
            }

            @Override
            public void onValidationFailed(View failedView, Rule<?> failedRule) {
                failed.add(failedView);
            }
        });

        validator.validate();
        // Unchecked, the required box fails once.
        assertEquals(1, failed.size());

        form.agree.setChecked(true);
        validator.validate();
        // Checked, the second run adds no failure, so the count stays at 1.
        assertEquals(1, failed.size());
    }
}
