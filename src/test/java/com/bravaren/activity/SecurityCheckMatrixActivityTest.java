/*
 * Tests the two-step security matrix check through a subclass that lets any user and password past
 * the pre-validations. A first validate click with user and password shows three cell questions.
 * expectedValue parses each question, such as "B3, digit 2", and computes the answer from the
 * matrix generated from the normalized user name and the password. A second validate click either
 * returns RESULT_OK with the user name or returns result code -2. One test starts a back-end and
 * checks that only a known user gets the questions, while an unknown user gets a toast instead.
 */
package com.bravaren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dornevan.security.QuatenusSecurityMatrix;
import com.dornevan.security.SecurityMatrixCell;
import com.dornevan.utils.StringUtils;
import com.bravaren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import testsupport.CoreBackend;
import testsupport.CoreTestApplication;

/**
 * The security matrix check. After user and password, the screen asks for the values of
 * three random cells of the matrix made from them; the right values give RESULT_OK with the user
 * name, a wrong one gives the "wrong" result. Online, the back-end first tells whether the user
 * may unlock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class SecurityCheckMatrixActivityTest {

    /** The matrix check of a test application: any user and password may try. */
    public static class MatrixCheckActivity extends SecurityCheckMatrixActivity {
        /**
         * The theme is set before super.onCreate because the activity's AppCompat views need an
         * AppCompat theme when the layout is inflated.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        /**
         * Returning true lets any user and password pass the first check.
         */
        @Override
        protected boolean userPasswordPreValidation() {
            return true;
        }

        /**
         * Returning true lets the cell answers go on to the real comparison against the matrix.
         */
        @Override
        protected boolean matrixCellsPreValidation() {
            return true;
        }

        @Override
        protected int getPasswordMaxLength() {
            return 0;
        }
    }

    /**
     * The same user and password feed both the form and expectedValue, so the answers match the
     * matrix the activity builds.
     */
    private static final String USER = "ana";
    private static final String PASSWORD = "matrix-pass";

    /**
     * The first validate click moves to the cell step; the assertion fails the test early if the
     * questions are not shown.
     */
    private MatrixCheckActivity enterUserAndPassword() {
        MatrixCheckActivity activity = Robolectric.buildActivity(MatrixCheckActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.activity_security_check_matrix_username_edittext)).setText(USER);
        activity.mPasswordEditText.setText(PASSWORD);
        activity.onValidateClick(null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_security_check_matrix_validation_wrapper).getVisibility());
        return activity;
    }

    /** The value of the cell a validation row asks for, e.g. "B3, digit 2". */
    private static String expectedValue(TextView question) {
        String text = question.getText().toString();
        // For "B3, digit 2": row = 'B' - 'A' = 1, column = 3 - 1 = 2 (the text between the letter
        // and the comma), element = 2 - 1 = 1 (the text after the last space). All three are
        // zero-based for SecurityMatrixCell.
        int row = text.charAt(0) - 'A';
        int column = Integer.parseInt(text.substring(1, text.indexOf(','))) - 1;
        int element = Integer.parseInt(text.substring(text.lastIndexOf(' ') + 1)) - 1;
        // The matrix is rebuilt from the normalized user name and the password, and the cell value
        // is turned into the string typed into the answer field.
        return String.valueOf(QuatenusSecurityMatrix.generate(StringUtils.normalizeString(USER), PASSWORD)
                .get(new SecurityMatrixCell(row, column, element)));
    }

    @Test
    public void rightCellValuesPass() {
        MatrixCheckActivity activity = enterUserAndPassword();
        // The two arrays are parallel: question i is answered in edit text i.
        int[] questions = {R.id.activity_security_check_matrix_validation_textview_0, R.id.activity_security_check_matrix_validation_textview_1, R.id.activity_security_check_matrix_validation_textview_2};
        int[] answers = {R.id.activity_security_check_matrix_validation_edittext_0, R.id.activity_security_check_matrix_validation_edittext_1, R.id.activity_security_check_matrix_validation_edittext_2};
        for (int i = 0; i < 3; i++) {
            ((EditText) activity.findViewById(answers[i])).setText(expectedValue(activity.findViewById(questions[i])));
        }
        // This second click checks the three answers rather than the user and password.
        activity.onValidateClick(null);

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        Intent result = Shadows.shadowOf(activity).getResultIntent();
        assertEquals(USER, result.getStringExtra(SecurityCheckMatrixActivity.PARCEL_USERNAME));
        // The default is true, so the test passes only if the extra is present and false.
        assertFalse(result.getBooleanExtra(SecurityCheckMatrixActivity.PARCEL_BACKDOOR, true));
    }

    /** The matrix asks for cells only when the back-end's GetUserStatus allows the user. */
    @Test
    public void backEndAllowsKnownUsersOnly() throws Exception {
        // try/finally stops the server even when an assertion fails.
        BackendServer server = CoreBackend.start();
        try {
            CoreBackend.configure(RuntimeEnvironment.getApplication(), server);
            // The known user reaches the cell step, while "nobody" does not.
            assertEquals(View.VISIBLE, checkUser(CoreBackend.USER).findViewById(R.id.activity_security_check_matrix_validation_wrapper).getVisibility());
            assertNotEquals(View.VISIBLE, checkUser("nobody").findViewById(R.id.activity_security_check_matrix_validation_wrapper).getVisibility());
            // The rejected user is told by a toast.
            assertNotNull(ShadowToast.getLatestToast());
        } finally {
            server.stop();
        }
    }

    /** Enters a user and password and waits for the back-end's answer on the user. */
    private static MatrixCheckActivity checkUser(String user) throws InterruptedException {
        MatrixCheckActivity activity = Robolectric.buildActivity(MatrixCheckActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.activity_security_check_matrix_username_edittext)).setText(user);
        activity.mPasswordEditText.setText(PASSWORD);
        // Clearing earlier toasts keeps an old toast from ending the wait below at once.
        ShadowToast.reset();
        activity.onValidateClick(null);
        // Waits up to 200 rounds of 50 ms (about 10 s), ending early when a toast appears or the
        // cell questions become visible, which are the two possible answers from the back-end.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null
                && activity.findViewById(R.id.activity_security_check_matrix_validation_wrapper).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    @Test
    public void wrongCellValueFails() {
        // The answer fields are left empty, so the second click compares blank values against the
        // matrix.
        MatrixCheckActivity activity = enterUserAndPassword();
        activity.onValidateClick(null);
        // -2 is the result code the activity sets for wrong answers.
        assertEquals(-2, Shadows.shadowOf(activity).getResultCode());
    }
}
