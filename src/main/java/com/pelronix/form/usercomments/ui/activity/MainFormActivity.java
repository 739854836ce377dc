/*
 * Hosts the user-comment form: it reads the target user and the acting admin from the launching
 * intent, seeds the form data with the user's display id and name, and on submit stores a new
 * comment locally before asking the sync layer to refresh that user's comments. Its fragments read
 * the user back through getUser_2.
 */
package com.pelronix.form.usercomments.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Toast;

import com.dornevan.utils.FixUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.MessageBox;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.dal.UserComment;
import com.pelronix.database.provider.helper.UserCommentsHelper;
import com.pelronix.form.base.ui.activity.BaseFormActivity;
import com.pelronix.form.usercomments.dal.FormData;
import com.pelronix.sync.SyncUtils;
import com.bravaren.widget.QToast;

public class MainFormActivity extends BaseFormActivity {
    private static final boolean LOG = true;

    private QuatenusCheckPointUser user;
    private QuatenusCheckPointUser userAdmin;

    /**
     * Log utility.
     */
    public void log(int level, String sourcecode, String data) {
        LogUtils.log(level, sourcecode, data);
    }

    /**
     * Print exception.
     */
    public void printException(Exception e) {
        LogUtils.printException(e);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.MyAppBaseTheme);
        this.getWindow().requestFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        user = this.getIntent().getParcelableExtra("QuatenusCheckPointUser");
        userAdmin = this.getIntent().getParcelableExtra("QuatenusCheckPointUser.admin");
        // When either extra is missing the activity is finished, but onCreate still runs to the
        // end, which is why the user is checked again below.
        if (user == null || userAdmin == null) {
            finish();
        }

        // Created before super.onCreate, so the pages and prefilled fields already exist when the
        // base activity is set up.
        formData = new FormData();
        if (user != null) {
            addUserInfoToForm();
        }
        super.onCreate(savedInstanceState);
    }

    public QuatenusCheckPointUser getUser_2() {
        return user;
    }

    @Override
    protected void submit() {
        //newComment
        String commentText = formData.getField("commentText") != null ? formData.getField("commentText") : "";
        long epochMillis = FixUtils.fixUtcEpochForTracker(this.getApplicationContext(), System.currentTimeMillis());

        // local comments get negative row ids, below any existing one
        int rowId = UserCommentsHelper.getMinRowId();
        // If the smallest stored id is 5 or -1, it is clamped to -2 and the new id is -3; if it is
        // -7, the new id is -8, so local ids stay at -3 or below.
        if(rowId > -2){
            rowId = -2;
        }
        rowId--;
        // Creation and update times are the same value in seconds, for example 12345678 ms becomes
        // 12345, and the admin is recorded as the last updater.
        UserComment userComment = new UserComment(rowId, commentText, epochMillis/1000, user.getId(), epochMillis/1000, userAdmin.getName(), userAdmin.getId());

        long result = UserCommentsHelper.add(userComment, 0);

        // A result of -1 means the insert failed; the form then stays open and a message box is
        // shown instead.
        if (result != -1) {
            // success
            Bundle bundle = new Bundle();
            // Uses the same key and sync authority as the list fragment's manual refresh, scoped
            // to this user.
            bundle.putInt("com.pelronix.sync.adapter.UsersCommentsSyncAdapter.BUNDLE_COMMENTS_USER_ID", user.getId());
            SyncUtils.TriggerRefresh("com.pelronix.usersComments", bundle);

            QToast.makeQText(this, R.string.form_page_comments_details_submit_success, Toast.LENGTH_SHORT).show();
            this.finish();
        } else {
            MessageBox.msgBoxOk(this
                    , this.getString(R.string.form_page_comments_new_hint_comment)
                    , this.getString(R.string.form_page_comments_details_submit_error)
                    , null);
        }
    }

    private void addUserInfoToForm() {
        formData.putField("userId", String.valueOf(user.getDisplayUserId()));
        // An empty name is left out, so no blank userName field is stored.
        if (user.getName().length() > 0) {
            formData.putField("userName", user.getName());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar home button behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
