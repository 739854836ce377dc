/*
 * Runs a two-stage identity check: the user enters a name and password, then types digits read
 * from three cells of a security matrix derived from those two values. mMatrix being null marks
 * the login stage, and non-null marks the matrix stage. onValidateClick may first ask a server
 * about the user's status through CheckUserNameAsyncTask, then onValidate either pre-validates the
 * password and builds the matrix or checks the typed digits and finishes with a result intent. A
 * separate path scans Bluetooth LE for device addresses listed in a resource array and finishes
 * with RESULT_OK and MASTER_KEY set when one is seen. Subclasses supply the password and cell
 * pre-validation and the password length limit.
 */
package com.bravaren.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.dornevan.activity.QuatenusRootActivity;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.security.AESManager;
import com.dornevan.security.QuatenusSecurityMatrix;
import com.dornevan.security.SecurityMatrix;
import com.dornevan.security.SecurityMatrixCell;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.utils.StringUtils;
import com.dornevan.web.loaders.QuatenusGetUserStatusPost;
import com.bravaren.R;
import com.bravaren.widget.QToast;
import com.bravaren.widget.loadingdialog.LoadingDialog;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Subclasses must implement userPasswordPreValidation, matrixCellsPreValidation and
 * getPasswordMaxLength, and may override getPasswordEditTextLayoutId and validateCellsCount to
 * change the password field or the pass rule.
 */
public abstract class SecurityCheckMatrixActivity extends QuatenusRootActivity {

    /**
     * Result-intent extra with the typed username, or with "ByTAG:" followed by the device address
     * when the master key path finishes.
     */
    public static final String PARCEL_USERNAME = "com.bravaren.activity.SecurityCheckMatrixActivity.username";
    /**
     * Boolean result extra taken from the backdoor argument of finishCellsValidation;
     * validateMatrixCells always passes false.
     */
    public static final String PARCEL_BACKDOOR = "com.bravaren.activity.SecurityCheckMatrixActivity.backdoor";
    /**
     * Boolean result extra that only the master key path puts, always as true.
     */
    public static final String MASTER_KEY = "com.bravaren.activity.SecurityCheckMatrixActivity.masterkey";

    /**
     * Number of matrix cells the user must answer; it sizes the four per-cell arrays below, whose
     * indices pair with each other.
     */
    protected final int N_VALIDATIONS = 3;
    /**
     * Null while the login form is shown; set by initMatrixValidation and cleared again by
     * onBackPressed.
     */
    protected SecurityMatrix mMatrix = null;

    protected ScrollView mSecurityMatrixScrollView;
    protected ViewGroup mSecurityMatrixWrapper;

    protected TextView[] mValidationTextView = new TextView[N_VALIDATIONS];
    protected EditText[] mValidationEditText = new EditText[N_VALIDATIONS];
    protected SecurityMatrixCell[] mValidationCells = new SecurityMatrixCell[N_VALIDATIONS];
    /**
     * Replaced in drawMatrixView by an array the size of mValidationCells; an entry stays null
     * until its cell's view is drawn, so readers must null-check it.
     */
    protected TextView[] mMatrixHintTextView = new TextView[N_VALIDATIONS];
    protected EditText mNameEditText;
    protected EditText mPasswordEditText;
    protected TextInputLayout mNameTextInputLayout;
    protected TextInputLayout mPasswordTextInputLayout;
    protected View mLoginWrapperView;
    protected View mValidationWrapperView;
    protected TextView mErrorTextView;
    protected TextView mValidationTitleTextView;
    protected TextView mValidationTitleSubTextView;
    protected int mColorPrimary;
    protected int mColorObscureGray;
    protected int mColorWhite;
    private TextView mMasterKeyDotsTextView;
    protected AppCompatTextView mMasterKeyButton;
    private View mMasterKeyLayout;

    /**
     * Strings compared with the address of every scanned device and also used as scan filters on
     * API 21 and above.
     */
    private List<String> mMasterKeysImeis;
    /**
     * Set once a listed device is seen, so later scan hits are ignored and onPause leaves the
     * "found" button state alone.
     */
    private boolean hasMasterKey;
    /**
     * Result code for a wrong matrix answer, distinct from RESULT_OK (-1) and RESULT_CANCELED (0),
     * so the caller can tell a failed check from a cancel.
     */
    private static final int RESULT_WRONG = -2;
    /**
     * Scan timeout in milliseconds; after it mMasterKeyStopRunnable stops scanning and reports
     * that no key was found.
     */
    private static final int MASTER_LISTENING_DELAY = 15000;
    /**
     * Period in milliseconds of the scanning animation that changeScanningIcon draws.
     */
    private static final int IMAGE_FLIPPER_DELAY = 500;
    /**
     * How long in milliseconds the "not found" state stays before the button is restored.
     */
    private static final int MASTER_KEY_FAIL_DELAY = 2000;
    /**
     * Delay in milliseconds between showing "found" and finishing the activity, so the success
     * state stays visible.
     */
    private static final int MASTER_KEY_DONE_DELAY = 750;
    /**
     * Its parity selects the next scanning icon; starting at 2 makes the first tick show icon a.
     */
    private int mMasterKeyIcon = 2;
    /**
     * Number of dots drawn on the next tick, cycling 1, 2, 3, 1.
     */
    private int mMasterKeyDots = 1;
    /**
     * Holds both the animation runnable and the timeout runnable, so one
     * removeCallbacksAndMessages(null) cancels both.
     */
    private final Handler mMasterKeyImageFlipperHandler = new Handler();
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Callback for the API 21+ scanner; it is created once and reused so stopScan receives the
     * same instance that startScan got.
     */
    private ScanCallback mBluetoothLeScanCallback;
    /**
     * Callback for the legacy startLeScan path used on API 18 to 20.
     */
    private BluetoothAdapter.LeScanCallback mBluetoothLeScanCallbackLe;


    /**
     * Fills the cell array with placeholder cells (-1, -1, -1) so it holds no nulls before a
     * matrix exists; initMatrixValidation replaces it.
     */
    public SecurityCheckMatrixActivity() {
        for (int i = 0; i < N_VALIDATIONS; i++) {
            mValidationCells[i] = new SecurityMatrixCell(-1, -1, -1);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_check_matrix);

        // The adapter is only fetched on API 18 and above; otherwise it stays null, which makes
        // isBluetoothEnabled false and hides the master key layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }

        mMasterKeysImeis = Arrays.asList(getResources().getStringArray(R.array.master_key_imei));
        hasMasterKey = false;

        int i;

        mColorPrimary = ContextCompat.getColor(this, R.color.colorPrimary);
        mColorObscureGray = ContextCompat.getColor(this, R.color.obscure_gray);
        mColorWhite = ContextCompat.getColor(this, R.color.white);
        mMasterKeyDotsTextView = (TextView) findViewById(R.id.activity_security_check_matrix_master_key_dots);
        mMasterKeyLayout = findViewById(R.id.activity_security_check_matrix_master_key_layout);
        // The master key layout shows only if Bluetooth was on and LE supported at creation time;
        // later Bluetooth changes do not update it.
        mMasterKeyLayout.setVisibility(isBluetoothEnabled() && isBluetoothLeSupported() ? View.VISIBLE : View.GONE);
        mMasterKeyButton = (AppCompatTextView) findViewById(R.id.activity_security_check_matrix_master_key_button);
        mMasterKeyButton.setOnClickListener(view -> {
            // The button is disabled while a scan runs; the timeout's delayed reset or onPause
            // enables it again.
            mMasterKeyButton.setClickable(false);
            startMasterKeyScanning();
        });

        mNameEditText = (EditText) findViewById(R.id.activity_security_check_matrix_username_edittext);
        mNameTextInputLayout = (TextInputLayout) findViewById(R.id.activity_security_check_matrix_username_textinputlayout);

        ViewStub viewStub = (ViewStub) findViewById(R.id.activity_security_check_matrix_password_viewstub);
        // The stub's layout comes from the overridable getPasswordEditTextLayoutId, and the root
        // of that layout must be an EditText for the cast below to hold.
        viewStub.setLayoutResource(getPasswordEditTextLayoutId());
        mPasswordEditText = (EditText) viewStub.inflate();
        mPasswordTextInputLayout = (TextInputLayout) findViewById(R.id.activity_security_check_matrix_password_textinputlayout);
        mErrorTextView = (TextView) findViewById(R.id.activity_security_check_matrix_error_textview);
        mValidationTitleTextView = (TextView) findViewById(R.id.activity_security_check_matrix_validation_tries_textview);
        mValidationTitleSubTextView = (TextView) findViewById(R.id.activity_security_check_matrix_validation_tries_sub_textview);
        mLoginWrapperView = findViewById(R.id.activity_security_check_matrix_login_wrapper);
        mValidationWrapperView = findViewById(R.id.activity_security_check_matrix_validation_wrapper);
        mSecurityMatrixWrapper = (ViewGroup) findViewById(R.id.activity_security_check_matrix_table_wrapper);
        mValidationTextView[0] = (TextView) findViewById(R.id.activity_security_check_matrix_validation_textview_0);
        mValidationTextView[1] = (TextView) findViewById(R.id.activity_security_check_matrix_validation_textview_1);
        mValidationTextView[2] = (TextView) findViewById(R.id.activity_security_check_matrix_validation_textview_2);
        mValidationEditText[0] = (EditText) findViewById(R.id.activity_security_check_matrix_validation_edittext_0);
        mValidationEditText[1] = (EditText) findViewById(R.id.activity_security_check_matrix_validation_edittext_1);
        mValidationEditText[2] = (EditText) findViewById(R.id.activity_security_check_matrix_validation_edittext_2);

        int maxLength = getPasswordMaxLength();
        // A length of zero or less leaves the password field without a length filter; setFilters
        // replaces the field's filter list with just this one.
        if (maxLength > 0) {
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(maxLength);
            mPasswordEditText.setFilters(filterArray);
        }

        for (i = 0; i < mValidationEditText.length; i++) {
            // Each focus change re-highlights the hint cell matching the focused field, but only
            // once a matrix exists.
            mValidationEditText[i].setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    if (mMatrix != null) {
                        updateHintMatrixView(mMatrix);
                    }
                }
            });
            // Every field except the last gets a watcher that moves focus to the view found below
            // it; that view is resolved once here.
            if (i < mValidationEditText.length -1 ) {
                View nextView = mValidationEditText[i].focusSearch(View.FOCUS_DOWN);
                mValidationEditText[i].addTextChangedListener(new ValidationTextWatcher(nextView));
            } else if(i ==  mValidationEditText.length -1 ) {
                // The last field instead gets a watcher that hides the soft keyboard after a digit
                // is typed; it does not submit.
                mValidationEditText[i].addTextChangedListener(new ValidationEndTextWatcher(mValidationEditText[i]));
            }
        }
    }

    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Re-applies the orientation integer resource to the validation row when the configuration
        // changes without a restart; the null check covers layouts lacking that view.
        LinearLayout validationWrapperView = (LinearLayout) findViewById(R.id.activity_security_check_matrix_validation_orientation);
        if(validationWrapperView != null) {
            validationWrapperView.setOrientation(getResources().getInteger(R.integer.security_check_matrix_orientation));
        }
    }

    public int getPasswordEditTextLayoutId() {
        return R.layout.activity_security_check_matrix_password_edittext;
    }

    protected void setErrorText(String errorString){
        // Null or empty text hides the error view; any other text is shown.
        if(!TextUtils.isEmpty(errorString)) {
            mErrorTextView.setText(errorString);
            mErrorTextView.setVisibility(View.VISIBLE);
        } else {
            mErrorTextView.setVisibility(View.GONE);
            mErrorTextView.setText(errorString);
        }
    }

    public void onBackClick(View view) {
        onBackPressed();
    }

    public void onValidateClick(View view) {
        final String username = mNameEditText.getText().toString();
        // Offline devices and usernames shorter than 4 characters skip the server check and go
        // straight to onValidate.
        if(!NetworkUtils.isOnline(getBaseContext()) || username.length() < 4) {
            onValidate();
        } else {
            new CheckUserNameAsyncTask(this, username, new CheckUserNameAsyncTask.CheckUserNameAsyncTaskListener() {
                @Override
                public void onTaskComplete(Boolean userStatus) {
                    // Null, which comes from a failed lookup or an empty result, is treated like
                    // true, so only an explicit false blocks the user with a toast.
                    if(userStatus == null || userStatus) {
                        onValidate();
                    } else {
                        QToast.makeQText(getBaseContext(), R.string.user_not_allowed_to_unlock, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onTaskCanceled() {

                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Handles the Validate Click operation
     */
    protected void onValidate() {
        // With no matrix the click belongs to the login stage; otherwise it checks the typed cell
        // answers.
        if (mMatrix == null) {
            if (userPasswordPreValidation()) {
                initMatrixValidation();
            }

        } else if (this.matrixCellsPreValidation()) {
            validateMatrixCells();
        }
    }


    private void validateMatrixCells() {
        int i;
        int nValidationCorrect = 0;
        // Counts correct answers; a field that is empty or not a valid short stays -1 and is
        // compared as -1. For example, entries "4", "x", "7" against matrix values 4, 2, 7 count
        // 2, so validateCellsCount fails and the result is RESULT_WRONG.
        for (i = 0; i < N_VALIDATIONS; i++) {
            String s = mValidationEditText[i].getText().toString();
            short v = -1;
            try {
                v = Short.parseShort(s);
            } catch(NumberFormatException ignored) {}

            if (mMatrix.get(mValidationCells[i]) == v) {
                nValidationCorrect++;
            }
        }

        // Always passes false for backdoor, so this path never sets that extra to true.
        finishCellsValidation(nValidationCorrect, false);
    }


    protected void finishCellsValidation(int nValidations, boolean backdoor) {
        // The intent carries the backdoor flag and the typed username whatever the outcome, and
        // finish runs in both cases, so one wrong attempt ends this screen.
        final Intent intent = new Intent();
        intent.putExtra(PARCEL_BACKDOOR, backdoor);
        intent.putExtra(PARCEL_USERNAME, mNameEditText.getText().toString());
        if (validateCellsCount(nValidations)) {
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_WRONG, intent);
        }
        finish();
    }

    protected boolean validateCellsCount(int nValidations) {
        // Default rule: every one of the N_VALIDATIONS answers must be correct; subclasses may
        // relax it.
        return nValidations == N_VALIDATIONS;
    }

    /**
     * Handles the password verification operation and if successful initializes the Matrix Validation
     */
    protected abstract boolean userPasswordPreValidation();

    protected abstract boolean matrixCellsPreValidation();

    /**
     * Special validation for the special cells
     */
    protected void initMatrixValidation() {

        // The matrix is generated from the normalized username and the raw password.
        String username = mNameEditText.getText().toString();
        String password = mPasswordEditText.getText().toString();

        mMatrix = QuatenusSecurityMatrix.generate(StringUtils.normalizeString(username), password);
        // This must run before drawMatrixView and refreshValidation, because both read
        // mValidationCells to size the hint array and mark the requested cells.
        mValidationCells = mMatrix.generateValidationCells(N_VALIDATIONS);

        // Labels each field with its cell and clears old entries, then redraws the table before
        // switching from the login view to the validation view.
        refreshValidation(mValidationCells);
        drawMatrixView(mMatrix);

        mLoginWrapperView.setVisibility(View.GONE);
        mValidationWrapperView.setVisibility(View.VISIBLE);

        // Focuses the first field and asks for the soft keyboard, so typing can start at once.
        if (mValidationEditText != null && mValidationEditText.length > 0) {
            mValidationEditText[0].requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(mValidationEditText[0], InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void refreshValidation(SecurityMatrixCell[] validationCells) {
        int i;
        for (i = 0; i < N_VALIDATIONS; i++) {
            // Each label reads like "B3, digit 2" (see securityMatrixCellToString); clearing the
            // field text removes answers left from an earlier matrix.
            mValidationTextView[i].setText(securityMatrixCellToString(validationCells[i]));
            mValidationEditText[i].setText("");
        }
    }

    /**
     * Get the max length for the password edittext input
     *
     * @return <p>
     * int - the length of the password if 0 or lower no max length
     * is set
     */
    protected abstract int getPasswordMaxLength();


    public void onBackPressed() {
        // Back from the login stage cancels the activity; back from the matrix stage drops the
        // matrix and shows the login form again, so the next validate builds fresh cells.
        if (mMatrix == null) {
            setResult(RESULT_CANCELED, new Intent());
            super.onBackPressed();
        } else {
            mMatrix = null;
            mLoginWrapperView.setVisibility(View.VISIBLE);
            mValidationWrapperView.setVisibility(View.GONE);
        }
    }

    /**
     * Highlights the hint cell whose field has focus and greys the rest. Index i pairs
     * mValidationEditText[i] with mMatrixHintTextView[i], so the hint array must not be longer
     * than N_VALIDATIONS.
     */
    private void updateHintMatrixView(SecurityMatrix securityMatrix) {

        int i;
        int length = mMatrixHintTextView.length;
        for (i = 0; i < length; i++) {
            if (mMatrixHintTextView[i] != null) {
                // Color 0 is fully transparent, so hint cells without focus lose their highlight.
                int backGroundColor = 0;
                int colorTxt = mColorObscureGray;
                if (mValidationEditText[i].hasFocus()) {
                    backGroundColor = mColorPrimary;
                    colorTxt = mColorWhite;

                    // Scrolling only happens once drawMatrixView has set the scroll view.
                    if (mSecurityMatrixScrollView != null)
                        autoScrollTo(mMatrixHintTextView[i]);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    mMatrixHintTextView[i].setBackground(new ColorDrawable(backGroundColor));
                else
                    mMatrixHintTextView[i].setBackgroundDrawable(new ColorDrawable(backGroundColor));
                mMatrixHintTextView[i].setTextColor(colorTxt);

            }
        }
    }

    private void autoScrollTo(final View view) {
        // Posted so it runs after pending layout, when the view has its size; the rectangle is in
        // the view's own coordinates.
        mSecurityMatrixScrollView.post(new Runnable() {
            public void run() {
                Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
                view.requestRectangleOnScreen(rect, false);
            }
        });
    }


    /**
     * Builds the table in two parts. The header row stays in an outer TableLayout, and the body
     * rows sit in an inner TableLayout inside a ScrollView, so the column numbers stay fixed while
     * rows scroll. Widths are (columns + 1) * (cellSize + 1): one extra column for the row letters
     * and one pixel per separator, e.g. 8 columns at 40 px give 9 * 41 = 369 px.
     */
    private void drawMatrixView(SecurityMatrix securityMatrix) {
        int i, j, k;
        mMatrixHintTextView = new TextView[mValidationCells.length];
        int cellSize = getResources().getDimensionPixelSize(R.dimen.security_check_matrix_cell_size);
        TableLayout.LayoutParams tableParams;
        tableParams = new TableLayout.LayoutParams((securityMatrix.getColumnCount() + 1) * (cellSize + 1), cellSize);
        TableRow.LayoutParams rowParams = new TableRow.LayoutParams(cellSize, cellSize);
        TableLayout.LayoutParams separatorParams = new TableLayout.LayoutParams(cellSize, 1);
        TableRow.LayoutParams colSeparatorParams = new TableRow.LayoutParams(1, cellSize);
        TableLayout securityMatrixTableLayout = new TableLayout(this);
        securityMatrixTableLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams((securityMatrix.getColumnCount() + 1) * (cellSize + 1), android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));
        TableLayout secondTableLayoutContent = new TableLayout(this);
        secondTableLayoutContent.setLayoutParams(new FrameLayout.LayoutParams((securityMatrix.getColumnCount() + 1) * (cellSize + 1), android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));
        ScrollView scrollView = new ScrollView(this);
        scrollView.setLayoutParams(new TableRow.LayoutParams((securityMatrix.getColumnCount() + 1) * (cellSize + 1), android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));
        scrollView.addView(secondTableLayoutContent);

        TextView cellView;
        TableRow row;
        View horizontalSeparator;
        // Indices start at -1 so the first row and column become headers; the corner cell (-1, -1)
        // is a blank filled square.
        for (i = -1; i < securityMatrix.getRowCount(); i++) {
            row = new TableRow(this);
            row.setLayoutParams(tableParams);
            for (j = -1; j < securityMatrix.getColumnCount(); j++) {
                cellView = new TextView(this);
                cellView.setLayoutParams(rowParams);
                cellView.setGravity(Gravity.CENTER);

                cellView.setTextColor(mColorObscureGray);


                if (j == -1 && i == -1) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        cellView.setBackground(new ColorDrawable(mColorPrimary));
                    else
                        cellView.setBackgroundDrawable(new ColorDrawable(mColorPrimary));
                } else if (j == -1) {
                    // Row headers are letters starting at 'A' for row 0, matching
                    // securityMatrixCellToString.
                    cellView.append("" + (char) (i + 65));
                    cellView.setTextColor(mColorWhite);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        cellView.setBackground(new ColorDrawable(mColorPrimary));
                    else
                        cellView.setBackgroundDrawable(new ColorDrawable(mColorPrimary));
                } else if (i == -1) {
                    // Column headers are 1-based, so column 0 shows "1".
                    cellView.append(String.valueOf(j + 1));
                    cellView.setTextColor(mColorWhite);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        cellView.setBackground(new ColorDrawable(mColorPrimary));
                    else
                        cellView.setBackgroundDrawable(new ColorDrawable(mColorPrimary));
                } else {
                    // Each body cell shows one character per element: "?" where a requested cell
                    // is at (i, j, k) and "X" elsewhere, so no real matrix value is ever drawn.
                    // With 2 elements and a requested cell at k = 1, the cell reads "X?" and its
                    // view is stored as that cell's hint.
                    for (k = 0; k < securityMatrix.getElementCount(); k++) {
                        //do not display any password or the PIN, simply X
                        int cellPosition = SecurityMatrixCell.getCellIndex(mValidationCells, i, j, k);
                        if (SecurityMatrixCell.getCellIndex(mValidationCells, i, j, k) > -1) {
                            cellView.append("?");
                            mMatrixHintTextView[cellPosition] = cellView;
                        } else {
                            cellView.append("X");
                        }
                    }
                }
                row.addView(cellView);

                // A one-pixel colored view after each cell draws the vertical grid line.
                View colSeparator = new View(this);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    colSeparator.setBackground(new ColorDrawable(ContextCompat.getColor(this, R.color.colorPrimary)));
                else
                    colSeparator.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorPrimary)));
                row.addView(colSeparator, colSeparatorParams);
            }

            horizontalSeparator = new View(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                horizontalSeparator.setBackground(new ColorDrawable(ContextCompat.getColor(this, R.color.colorPrimary)));
            else
                horizontalSeparator.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorPrimary)));
            // The header row and its separator go into the fixed outer table; all other rows go
            // into the scrolled table.
            if (i == -1) {
                securityMatrixTableLayout.addView(row);
                securityMatrixTableLayout.addView(horizontalSeparator, separatorParams);
            } else {
                secondTableLayoutContent.addView(row);
                secondTableLayoutContent.addView(horizontalSeparator, separatorParams);
            }
        }
        // The scroll view is added last, so it sits below the header row.
        securityMatrixTableLayout.addView(scrollView);
        mSecurityMatrixScrollView = scrollView;

        // Clearing the wrapper stops a second validation round from stacking a second table.
        mSecurityMatrixWrapper.removeAllViews();
        mSecurityMatrixWrapper.addView(securityMatrixTableLayout);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            mSecurityMatrixScrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Re-highlights when the scroll view's height changes, so the focused hint
                    // cell is scrolled back into view after resizing.
                    if (v.getHeight() != (oldBottom - oldTop)) {
                        if (mMatrix != null) {
                            updateHintMatrixView(mMatrix);
                        }
                    }
                }
            });
        }
    }

    /**
     * Moves focus to the next field when exactly one character is added without replacing any;
     * deletions and multi-character pastes leave focus where it is.
     */
    private class ValidationTextWatcher implements TextWatcher {

        private final View mNextView;

        public ValidationTextWatcher(View nextView) {
            mNextView = nextView;
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Typing a single digit into an empty field gives before 0 and count 1, which is the
            // case that advances focus.
            if (before == 0 && count == 1) {
                mNextView.requestFocus();
            }
        }

        public void afterTextChanged(Editable s) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    }

    /**
     * Watcher for the last field: it hides the soft keyboard after the same single-character
     * insertion, using the field's window token.
     */
    private class ValidationEndTextWatcher implements TextWatcher {

        private final View mView;

        public ValidationEndTextWatcher(View view) {
            mView = view;
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (before == 0 && count == 1) {
                InputMethodManager imm = (InputMethodManager)mView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mView.getWindowToken(),  InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }

        public void afterTextChanged(Editable s) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    }

    public String securityMatrixCellToString(SecurityMatrixCell securityMatrixCell) {
        // For example, row 1, column 2, element 0 gives "B3, " followed by the generic_digit
        // string and " 1"; all three indices are shown 1-based or as letters.
        return (char) (securityMatrixCell.getRow() + 65) + "" + (securityMatrixCell.getColumn() + 1) + ", " + getString(R.string.generic_digit) + " " + (securityMatrixCell.getElement() + 1);
    }

    /*******!MASTER KEY methods *******/

    private boolean isBluetoothLeSupported() {
        // Checks the API level first so the LE feature is only queried on API 18 and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    private boolean isBluetoothEnabled() {
        // False when no adapter was fetched in onCreate.
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }


    /**
     * Reposts itself every IMAGE_FLIPPER_DELAY ms until the handler's callbacks are removed.
     */
    private final Runnable mMasterKeyImageFlipperRunnable = new Runnable() {
        @Override
        public void run() {
            changeScanningIcon();
            mMasterKeyImageFlipperHandler.postDelayed(this, IMAGE_FLIPPER_DELAY);
        }
    };

    /**
     * Runs when MASTER_LISTENING_DELAY passes with no listed device: it stops the animation and
     * the scan, shows "not found", then restores the idle button after MASTER_KEY_FAIL_DELAY.
     */
    private final Runnable mMasterKeyStopRunnable = () -> {
        mMasterKeyImageFlipperHandler.removeCallbacksAndMessages(null);
        stopMasterKeyScanning();

        final Drawable drawable = AppCompatResources.getDrawable(getBaseContext(), R.drawable.ic_fail_36dp_svg);
        mMasterKeyButton.setText(R.string.activity_security_check_matrix_master_key_not_found);
        mMasterKeyButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        mMasterKeyButton.setTextColor(ContextCompat.getColor(this, R.color.security_matrix_ble_found));
        mMasterKeyDotsTextView.setText("");

        new Handler().postDelayed(() -> {
            mMasterKeyButton.setText(R.string.activity_security_check_matrix_unlock_by_master_key);
            mMasterKeyButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            mMasterKeyButton.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            // Only this delayed reset or onPause makes the button clickable again after a timeout.
            mMasterKeyButton.setClickable(true);
        }, MASTER_KEY_FAIL_DELAY);
    };

    /**
     * Resets hasMasterKey, then starts the animation and the timeout on the same handler before
     * starting the scan. API 21+ uses address filters; API 18 to 20 scans without filters and
     * relies on the list check in onLeScanDeviceFound.
     */
    private void startMasterKeyScanning() {
        if (isBluetoothEnabled()) {
            hasMasterKey = false;
            mMasterKeyButton.setText(getString(R.string.activity_security_check_matrix_master_key_searching));
            mMasterKeyButton.setTextColor(ContextCompat.getColor(this, R.color.bluetooth_color));
            mMasterKeyImageFlipperHandler.post(mMasterKeyImageFlipperRunnable);
            mMasterKeyImageFlipperHandler.postDelayed(mMasterKeyStopRunnable, MASTER_LISTENING_DELAY);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final ScanSettings.Builder scanSettingsBuilder = new ScanSettings.Builder();
                scanSettingsBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);

                // The callback is created once so later stopScan calls can match it.
                if (mBluetoothLeScanCallback == null) {
                    mBluetoothLeScanCallback = new ScanCallback() {
                        @Override
                        public void onScanResult(int callbackType, ScanResult result) {
                            super.onScanResult(callbackType, result);
                            onLeScanDeviceFound(result.getDevice());
                        }
                    };
                }

                final List<ScanFilter> scanFilterList = new ArrayList<>();
                // One filter per listed address; the scanner reports a device matching any of
                // them, and ScanFilter.Builder rejects a string that is not a valid Bluetooth
                // address.
                for (String scanTag : mMasterKeysImeis) {
                    final ScanFilter filter = new ScanFilter.Builder()
                            .setDeviceAddress(scanTag)
                            .build();
                    scanFilterList.add(filter);


                }

                // Flushes batched results left for this callback before starting a new scan.
                mBluetoothAdapter.getBluetoothLeScanner().flushPendingScanResults(mBluetoothLeScanCallback);
                mBluetoothAdapter.getBluetoothLeScanner().startScan(scanFilterList, scanSettingsBuilder.build(), mBluetoothLeScanCallback);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                if (mBluetoothLeScanCallbackLe == null) {
                    // The legacy callback is created once and reused for the matching stopLeScan.
                    mBluetoothLeScanCallbackLe = (device, rssi, scanRecord) -> onLeScanDeviceFound(device);
                }

                mBluetoothAdapter.startLeScan(mBluetoothLeScanCallbackLe);
            }
        } else {
            // With Bluetooth off, only a toast is shown.
            QToast.makeQText(getBaseContext(), R.string.bluetooth_off, Toast.LENGTH_SHORT).show();
        }
    }

    private void stopMasterKeyScanning() {
        // Any exception from stopping is logged and swallowed, so the timeout and onPause can
        // always call this.
        try {
            if (mBluetoothAdapter != null) {
                // Picks the stop call matching the API path startMasterKeyScanning used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (mBluetoothLeScanCallback != null) {
                        mBluetoothAdapter.getBluetoothLeScanner().stopScan(mBluetoothLeScanCallback);
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    if (mBluetoothLeScanCallbackLe != null) {
                        mBluetoothAdapter.stopLeScan(mBluetoothLeScanCallbackLe);
                    }
                }
            }
        } catch (Exception e) {
           LogUtils.printException(e);
        }
    }

    private void onLeScanDeviceFound(final BluetoothDevice device) {
        Log.d(SecurityCheckMatrixActivity.class.getSimpleName(), "LE DEVICE FOUND: " + device.getAddress());
        // Only the first matching address is handled; hasMasterKey blocks repeats from later scan
        // results until a new scan resets it.
        if (!hasMasterKey && mMasterKeysImeis != null && mMasterKeysImeis.contains(device.getAddress())) {
            hasMasterKey = true;

            final Handler mainHandler = new Handler(Looper.getMainLooper());

            // UI updates are posted to the main looper because this method is reached from scan
            // callbacks.
            mainHandler.post(() -> {
                final Drawable drawable = AppCompatResources.getDrawable(getBaseContext(), R.drawable.ic_sucess_36dp_svg);
                mMasterKeyButton.setText(R.string.activity_security_check_matrix_master_key_found);
                mMasterKeyButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                mMasterKeyButton.setTextColor(ContextCompat.getColor(this, R.color.security_matrix_ble_found));
                mMasterKeyDotsTextView.setText("");
            });

            // The result carries "ByTAG:" plus the address as the username and MASTER_KEY true,
            // and it is delivered after MASTER_KEY_DONE_DELAY.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                final Intent resultIntent = new Intent();
                resultIntent.putExtra(PARCEL_USERNAME, "ByTAG:" + device.getAddress());
                resultIntent.putExtra(MASTER_KEY, true);
                setResult(RESULT_OK, resultIntent);
                finish();
            }, MASTER_KEY_DONE_DELAY);

            // Removing all callbacks also cancels the pending timeout runnable, so "not found" is
            // never shown after a hit.
            mMasterKeyImageFlipperHandler.removeCallbacksAndMessages(null);
            stopMasterKeyScanning();
        }
    }


    private void changeScanningIcon() {
        int drawableID;
        // Alternates the two icons: an even counter shows icon a and sets it to 1, an odd one
        // shows icon b and sets it to 2.
        if (mMasterKeyIcon % 2 == 0) {
            mMasterKeyIcon = 1;
            drawableID = R.drawable.ic_bluetooth_search_a_24dp;
        } else {
            mMasterKeyIcon = 2;
            drawableID = R.drawable.ic_bluetooth_search_b_24dp;
        }
        final Drawable drawable = AppCompatResources.getDrawable(this, drawableID);
        mMasterKeyButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        StringBuilder builderDots = new StringBuilder();
        // Draws the current dot count, then advances it: ticks show ".", "..", "...", ".", and so
        // on.
        for (int i = 0; i < mMasterKeyDots; i++) {
            builderDots.append(".");
        }
        if (++mMasterKeyDots > 3) {
            mMasterKeyDots = 1;
        }
        mMasterKeyDotsTextView.setText(builderDots.toString());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing cancels the animation and the timeout and stops the scan, so no scan outlives
        // the visible screen.
        mMasterKeyImageFlipperHandler.removeCallbacksAndMessages(null);
        stopMasterKeyScanning();
        // A disabled button with no key found means a scan was cut short or failed, so the idle
        // state is restored; after a hit, the "found" state is kept while the activity finishes.
        if (!hasMasterKey && !mMasterKeyButton.isClickable()) {
            mMasterKeyButton.setText(R.string.activity_security_check_matrix_unlock_by_master_key);
            mMasterKeyButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            mMasterKeyButton.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            mMasterKeyDotsTextView.setText("");
            mMasterKeyButton.setClickable(true);
        }

    }


    //******* !MASTER KEY methods ***************//

    private static class CheckUserNameAsyncTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Created only when the activity is not finishing, so it can stay null and is null-checked
         * before dismissing.
         */
        private LoadingDialog mLoadingDialog;
        /**
         * The application context is used for the string and the network load; the activity is
         * kept for the dialog and the isFinishing checks.
         */
        private final Context mContext;
        private final String mUsername;
        private final CheckUserNameAsyncTaskListener mListener;
        private final Activity mActivity;

        interface CheckUserNameAsyncTaskListener {
            void onTaskComplete(Boolean userStatus);
            void onTaskCanceled();
        }

        CheckUserNameAsyncTask(Activity context, String username, CheckUserNameAsyncTaskListener listener) {
            mUsername = username;
            mListener = listener;
            mContext = context.getApplicationContext();
            mActivity = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Skips the dialog if the activity is already finishing, since showing a dialog for a
            // finishing activity is not valid.
            if (!mActivity.isFinishing()) {
                mLoadingDialog = new LoadingDialog(mActivity,
                        new LoadingDialog.LoadindDialogListener() {

                            @Override
                            public void onRefresh() {

                            }

                            @Override
                            public void onDialogCancel(DialogInterface dialog) {
                                // Cancelling the dialog posts onTaskCanceled and cancels the task,
                                // so onPostExecute, and with it onTaskComplete, does not run.
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mListener.onTaskCanceled();
                                    }
                                });
                                CheckUserNameAsyncTask.this.cancel(true);
                            }
                        },
                        mContext.getString(R.string.checking_username),
                        R.style.LoadingDialog,
                        ContextCompat.getColor(mActivity, R.color.colorPrimary));
                mLoadingDialog.show();
            }
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Null means "unknown": it is returned when encryption throws one of the listed
            // exceptions or the post yields no results.
            Boolean userAllowed = null;
            try {
                // The username is encrypted with stored keys before it is sent in the status post.
                final String usernameEncrypted = AESManager.encryptWithStoredKeys(mUsername);

                final QuatenusGetUserStatusPost post = new QuatenusGetUserStatusPost(usernameEncrypted);

                List<Boolean> results = new ArrayList<>();
                post.load(mContext, ApplicationPreferences.getInstance(), results, null);
                // Only the first boolean the loader adds is used.
                if (!results.isEmpty()) {
                    return results.get(0);
                }
            } catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidAlgorithmParameterException
                    | InvalidKeyException | UnsupportedEncodingException | IllegalBlockSizeException
                    | BadPaddingException e) {
                LogUtils.printException(e);
            }

            return userAllowed;
        }

        @Override
        protected void onPostExecute(final Boolean userAllowed) {
            super.onPostExecute(userAllowed);
            // The dialog is dismissed only while the activity is alive; the listener is still
            // called in either case.
            if(!mActivity.isFinishing()) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            }

            // The listener is posted rather than called directly, so it runs after onPostExecute
            // returns.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mListener.onTaskComplete(userAllowed);
                }
            });
        }
    }

}
