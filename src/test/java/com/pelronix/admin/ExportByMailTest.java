/*
 * Tests the data export screen reached from the tools menu, sending mail to an in-process SMTP
 * server and parsing what arrives. The first test sends with no sender password and expects the
 * missing-password dialog, then sets the sender address in preferences and the password on the
 * background-validation settings page, sends again, and reads the zipped CSV attachment. The
 * second processes a day with payroll steps, exports another type and checks that every data row
 * marks the day open. The third attaches a one-column export document to the screen and checks
 * that typed titles and offsets reach the column. Each mail test stops the SMTP server and backend
 * in finally; teardown clears the SMTP host and port properties.
 */
package com.pelronix.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AdminTools.waitFor;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.pelronix.R;
import com.pelronix.dal.ExportDoc;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.preferences.dal.PreferencePage;
import com.pelronix.sync.accounts.GenericAccountService;
import com.pelronix.ui.AdminActivity;
import com.pelronix.ui.ExportDataActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.zip.ZipInputStream;

import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import org.subethamail.wiser.Wiser;

import server.BackendServer;
import testsupport.AdminTools;
import testsupport.BackgroundApp;
import testsupport.AppProcess;
import testsupport.AppSyncs;
import testsupport.CoreBackend;
import testsupport.Mailbox;
import testsupport.PayrollSteps;

/**
 * The manager opens "export" in the tools menu and sends the month's timetable to an
 * address. Without a sender account in the app's mail settings the export says so; with one, the
 * mail reaches the SMTP server on loopback with the zipped export attached.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportByMailTest {

    @After
    public void endProcess() {
        // The SMTP host and port are cleared so any values set during this test do not reach the
        // next one.
        System.clearProperty("mail.smtp.host");
        System.clearProperty("mail.smtp.port");
        AppProcess.end();
    }

    @Test
    public void exportArrivesWithItsAttachment() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = CoreBackend.start();
        Wiser inbox = Mailbox.start();
        try {
            AdminActivity tools = AdminTools.openTools(app, AdminTools.loadUser(app, server, 101));
            AppSyncs.runSync(app, GenericAccountService.GetAccount(), "com.pelronix.users", null);
            AdminTools.tap(tools, 7);
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(ExportDataActivity.class.getName(), next.getComponent().getClassName());
            ExportDataActivity export = Robolectric.buildActivity(ExportDataActivity.class, next).setup().get();
            ((EditText) export.findViewById(R.id.activity_export_data_email_edittext)).setText("payroll@example.com");
            // No sender account in the mail settings yet: the export says so and sends nothing.
            export.findViewById(R.id.activity_export_data_button_submit).performClick();
            // The export shows the missing-password message in an AlertDialog, so the test polls
            // until the latest dialog is one whose message matches that string.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && app.getString(R.string.email_password_missing).equals(
                    String.valueOf(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText())));
            // Nothing must have been sent while the password was missing.
            assertTrue(inbox.getMessages().isEmpty());

            // The sender account, its password typed on the background validation settings page.
            CPAppPreferences.get().setBackgroundValidationSenderMail("kiosk@example.com").save();
            // Clicking this preference opens its edit dialog, picked up next as the latest dialog.
            AdminTools.clickPreference(AdminTools.openSettingsPage(app, tools, PreferencePage.BACKGROUND_VALIDATION),
                    "backgroundvalidation_mail_sender_pwd");
            AlertDialog password = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) password.findViewById(android.R.id.edit)).setText("kiosk-mail-pass");
            password.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The password is saved asynchronously, so the test waits until the preference reads
            // non-empty before exporting again.
            waitFor(() -> !CPAppPreferences.get().getBackgroundValidationSenderPassword().isEmpty());
            export.findViewById(R.id.activity_export_data_button_submit).performClick();
            waitFor(() -> !inbox.getMessages().isEmpty());

            // The raw bytes the SMTP server received are parsed back into a MIME message, using a
            // session with empty properties.
            MimeMessage mail = new MimeMessage(Session.getInstance(new Properties()),
                    new ByteArrayInputStream(inbox.getMessages().get(0).getData()));
            assertEquals("kiosk@example.com", mail.getFrom()[0].toString());
            assertEquals("payroll@example.com", mail.getAllRecipients()[0].toString());
            Multipart parts = (Multipart) mail.getContent();
            // Part 1, the second body part, is the one checked as the zip attachment.
            Part attachment = parts.getBodyPart(1);
            assertTrue(attachment.getFileName().endsWith(".zip"));
            // The zipped timetable: one line per employee and day.
            try (ZipInputStream zip = new ZipInputStream(attachment.getInputStream())) {
                // The first entry of the zip must be a CSV file.
                assertTrue(zip.getNextEntry().getName().endsWith(".csv"));
                String csv = new String(readAll(zip), StandardCharsets.UTF_8);
                assertTrue(csv.contains("Anna Alves"));
            }
        } finally {
            inbox.stop();
            server.stop();
        }
    }

    /** The allowances export of a processed, open day marks it open in the timetable. */
    @Test
    public void allowancesExportMarksAnOpenDayOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = CoreBackend.start();
        Wiser inbox = Mailbox.start();
        try {
            // A day is processed before the tools open, so the export has a processed, open day to
            // report.
            PayrollSteps.processFirstDay(app, server);
            AdminActivity tools = AdminTools.openTools(app, AdminTools.loadUser(app, server, 101));
            CPAppPreferences.get().setBackgroundValidationSenderMail("kiosk@example.com").save();
            AdminTools.clickPreference(AdminTools.openSettingsPage(app, tools, PreferencePage.BACKGROUND_VALIDATION),
                    "backgroundvalidation_mail_sender_pwd");
            AlertDialog password = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) password.findViewById(android.R.id.edit)).setText("kiosk-mail-pass");
            password.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitFor(() -> !CPAppPreferences.get().getBackgroundValidationSenderPassword().isEmpty());
            AdminTools.tap(tools, 7);
            Intent next = shadowOf(app).getNextStartedActivity();
            while (!ExportDataActivity.class.getName().equals(next.getComponent().getClassName())) next = shadowOf(app).getNextStartedActivity();
            System.setProperty("robolectric.useRealSpinnerSelection", "true");
            ExportDataActivity export = Robolectric.buildActivity(ExportDataActivity.class, next).setup().get();
            ((Spinner) export.findViewById(R.id.activity_export_data_type_spinner)).setSelection(2);
            shadowOf(Looper.getMainLooper()).idle();
            ((EditText) export.findViewById(R.id.activity_export_data_email_edittext)).setText("payroll@example.com");
            export.findViewById(R.id.activity_export_data_button_submit).performClick();
            waitFor(() -> !inbox.getMessages().isEmpty());

            MimeMessage mail = new MimeMessage(Session.getInstance(new Properties()),
                    new ByteArrayInputStream(inbox.getMessages().get(0).getData()));
            try (ZipInputStream zip = new ZipInputStream(((Multipart) mail.getContent()).getBodyPart(1).getInputStream())) {
                zip.getNextEntry();
                // Splits on LF with an optional CR, so both line-ending styles give the same
                // lines.
                String[] lines = new String(readAll(zip), StandardCharsets.UTF_8).split("\r?\n");
                // The open-day column is found by its header title among the semicolon-separated
                // fields; -1 means it is absent.
                int open = java.util.Arrays.asList(lines[0].split(";")).indexOf("Timetable open");
                assertTrue(lines.length > 1 && open >= 0);
                // Every data line must hold "1" in that column; the failure message is the whole
                // line.
                for (int i = 1; i < lines.length; i++) assertEquals(lines[i], "1", lines[i].split(";")[open]);
            }
        } finally {
            // The users sync adapter and the app's preferences keep this test's context in statics.
            for (java.lang.reflect.Field f : new java.lang.reflect.Field[]{CPAppPreferences.class.getDeclaredField("mInstance"),
                    com.pelronix.sync.service.CheckPointUserSyncService.class.getDeclaredField("sSyncAdapter")}) {
                // The fields are private statics, so access is forced and they are set to null
                // through a null receiver.
                f.setAccessible(true);
                f.set(null, null);
            }
            inbox.stop();
            server.stop();
        }
    }

    /**
     * A column named by the user but holding no custom text keeps the title typed into its row, and
     * an offset that is no number leaves it without offset.
     */
    @Test
    public void typedColumnTitleIsKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = CoreBackend.start();
        try {
            AdminTools.tap(AdminTools.openTools(app, AdminTools.loadUser(app, server, 101)), 7);
            ExportDataActivity export = Robolectric.buildActivity(ExportDataActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            // A column whose text and formatted text are always empty, so any title shown can come
            // only from what is typed into its row.
            ExportDoc.Column<ExportDoc.ColumnElements> titled = new ExportDoc.Column<ExportDoc.ColumnElements>(0, 1, R.string.static_text,
                    R.string.column_type_text, R.string.column_type_text_format_title, R.string.column_type_text_format_error, false, true) {
                @Override public String getText(ExportDoc.ColumnElements elements) { return ""; }
                @Override public String getFormattedText(ExportDoc.ColumnElements elements, String format) { return ""; }
                @Override public boolean isFormatValid() { return true; }
            };
            // A document with just that one column, shown on the export screen in place of the
            // built-in ones.
            ExportDoc doc = new ExportDoc(99) {
                @Override public int getTitle() { return R.string.static_text; }
                @Override public void doWork(Bundle bundle) { }
                @Override public ExportDoc.Column[] getDefaultColumns() { return new ExportDoc.Column[]{titled}; }
            };
            export.setItems(doc, doc.getTypes()[0]);
            RecyclerView columns = export.findViewById(R.id.activity_export_data_columns_recyclerview);
            // The RecyclerView is measured and laid out by hand so it creates its row views, and
            // child 0 is the single column's row.
            columns.measure(800, 1280);
            columns.layout(0, 0, 800, 1280);
            ((EditText) columns.getChildAt(0).findViewById(R.id.view_export_data_column_custom_title)).setText("Payroll id");
            // Typing into the row's title field must store the title on the column object itself.
            assertEquals("Payroll id", titled.getCustomTitle());

            // In the fixed-length format a lone sign typed as the offset counts as no offset.
            titled.setLeftOffset(5);
            // Type 1 is the fixed-length format, where the row shows an offset field.
            export.setItems(doc, doc.getTypes()[1]);
            columns.measure(800, 1280);
            columns.layout(0, 0, 800, 1280);
            ((EditText) columns.getChildAt(0).findViewById(R.id.view_export_data_column_offset)).setText("-");
            assertEquals(0, titled.getLeftOffset());
        } finally {
            server.stop();
            // Unlike the other tests, this one ends with BackgroundApp.end() rather than relying
            // only on the @After teardown.
            BackgroundApp.end();
        }
    }

    /**
     * Reads the zip entry the stream is currently positioned on, until read returns -1 at the end
     * of that entry, and returns its bytes.
     */
    private static byte[] readAll(ZipInputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
