/*
 * Full-width search box with a text field, a search icon and a cancel icon, reporting to a
 * SearchDialogListener. The search icon and the keyboard's search action both dismiss the dialog
 * and pass the current text to onPerformSearch. The cancel icon clears the text first and closes
 * the dialog only when tapped on an empty field. Back and outside taps report onSearchCanceled
 * through an internal cancel listener. A plain dismiss does not fire that listener.
 */
package com.bravaren.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.bravaren.R;

/**
 * Search dialog.
 * <ul>
 * <li><b>Uses the given listener</b> for onPerformSearch and onSearchCanceled</li>
 * <li><b>onSearchCanceled() is not called</b> when onPerformSearch() was called</li>
 * </ul>
 *
 */
public class SearchDialog extends AppCompatDialog {

    /**
     * May be null; every call site checks it first.
     */
    private final SearchDialogListener listener;
    private final EditText text;
    private final ImageView search;
    private final ImageView cancel;

    public SearchDialog(final Context context, int hintResId, String inputText, SearchDialogListener listener) {
        super(context, R.style.Search_Dialog);
        this.listener = listener;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        View view = getLayoutInflater().inflate(R.layout.dialog_search, null);
        text = view.findViewById(R.id.edit_search);
        search = view.findViewById(R.id.image_search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field keeps its text after dismiss, so it is read after the dialog closes.
                SearchDialog.this.dismiss();
                if (SearchDialog.this.listener != null) {
                    SearchDialog.this.listener.onPerformSearch(text.getText().toString());
                }
            }
        });
        cancel = view.findViewById(R.id.image_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty field is only cleared; on an empty field the dialog closes, and
                // onSearchCanceled receives the empty text.
                if (text.length() > 0) {
                    text.setText("");
                } else {
                    SearchDialog.this.dismiss();
                    if (SearchDialog.this.listener != null) {
                        SearchDialog.this.listener.onSearchCanceled(text.getText().toString());
                    }
                }
            }
        });
        // A value of 0 or below leaves the field without a hint.
        if (hintResId > 0) {
            text.setHint(hintResId);
        }
        if (inputText != null) {
            text.setText(inputText);
        }
        text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SearchDialog.this.dismiss();
                    if (SearchDialog.this.listener != null) {
                        SearchDialog.this.listener.onPerformSearch(text.getText().toString());
                    }
                    // Returning true consumes the search action; any other action goes to default
                    // handling.
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Uses super because this class's own override ignores listeners; this one fires on back
        // or an outside tap, both enabled above.
        super.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (SearchDialog.this.listener != null) {
                    SearchDialog.this.listener.onSearchCanceled(text.getText().toString());
                }
            }
        });
        setContentView(view);
    }

    @Override
    public void show() {
        super.show();
        // Stretch the dialog to the full width of the display
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = getWindow();
        layoutParams.copyFrom(window.getAttributes());
        // Only width and height change; the rest of the window's attributes are copied from its
        // current settings.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        // Show the soft keyboard and focus the input
        // The window's soft input state opens the keyboard without waiting for a tap in the field,
        // and the keyboard goes away with the dialog's window.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        text.requestFocus();
    }

    /**
     * Overridden so callers cannot replace the cancel listener installed in the constructor.
     */
    @Override
    public void setOnCancelListener(OnCancelListener listener) {
        // Ignored: cancel events are reported through SearchDialogListener.
    }

    public interface SearchDialogListener {

        void onPerformSearch(String text);

        void onSearchCanceled(String text);

    }

}
