/*
 * Shows a single user's name and round photo above a PIN field, and checks the PIN once four
 * characters have been typed. The Bundle arguments supply the user and state info. Each check
 * first reloads the user from the database, then compares the hash of the input with the stored
 * PIN hash. A match starts the next activity with the user attached. A mismatch asks for one sync
 * of that user and shows a wrong-PIN label for three seconds. On a configuration change the layout
 * is inflated again inside the same container and all listeners are bound again.
 */
package com.pelronix.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.ImageUtils;
import com.dornevan.utils.StringUtils;
import com.pelronix.QuatenusMyCheckPoint;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.dal.UserStateInfo;
import com.pelronix.database.provider.helper.UserHelper;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.sync.SyncUtils;
import com.pelronix.ui.ForegroundBackgroundValidationActivity;
import com.pelronix.ui.SecurityCheckActivity;
import com.pelronix.ui.UserStatesActivity;

public class SecurityCheckPinFragment extends SecurityCheckFragment {
    private FrameLayout frameLayout;
    private QuatenusCheckPointUser user;
    private UserStateInfo userStateInfo;
    private TextView wrongPinTextView;
    /**
     * Created in onActivityCreated on the main thread, so the delayed runnable that hides the
     * wrong-PIN label runs on the UI thread.
     */
    private Handler handler;
    /**
     * Limits the user sync triggered by a wrong PIN to one request per onActivityCreated, however
     * many wrong attempts follow.
     */
    private boolean alreadyUpdatedUsers;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout sits inside this wrapper so onConfigurationChanged can replace its
        // content without replacing the fragment's root view.
        frameLayout = new FrameLayout(getActivity());
        View layout = inflater.inflate(R.layout.fragment_securitycheck_pin, null);

        frameLayout.addView(layout);

        return frameLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        handler = new Handler();
        alreadyUpdatedUsers = false;
        // Looked up through the activity here, but through frameLayout after a configuration
        // change, once the layout has been inflated again.
        wrongPinTextView = (TextView) this.getActivity().findViewById(R.id.TextView_pin_Wrong);

        Bundle bundle = getArguments();
        // If the arguments hold no user, updateViewData binds nothing: no name, photo, PIN
        // listener or back button.
        user = bundle.getParcelable("QuatenusCheckPointUser");
        userStateInfo = bundle.getParcelable(UserStateInfo.class.getName());

        updateViewData();
    }

    private void updateViewData() {
        if (user != null) {
            TextView name = (TextView) frameLayout.findViewById(R.id.TextView_name);

            // Only a positive display id is shown next to the name; zero or negative shows the
            // name alone.
            if (user.getDisplayUserId() > 0) {
                name.setText(user.getNameAndId());
            } else {
                name.setText(user.getName());
            }

            // load photo
            Drawable pictureDrawable = QuatenusCheckPointUser.getPhotoDrawable(getActivity(), user.getCompanyIdForPic(),
                    user.getDisplayUserId());
            Bitmap picture = ImageUtils.drawableToBitmap(pictureDrawable);

            // Falls back to the default user icon when the user's photo can't be turned into a
            // bitmap, provided the fragment is still attached to a context.
            if(picture == null && this.getContext() != null) {
                picture = ImageUtils.drawableToBitmap(this.getContext().getResources().getDrawable(R.drawable.user_icon_default));
            }

            if(picture != null) {
                // Center-crops a non-square picture to a square, using the drawable's intrinsic
                // size. For example, 200x100 gives x = (200-100)/2 = 50, y = 0, and a 100x100 crop
                // starting at (50, 0).
                if (pictureDrawable.getIntrinsicWidth() != pictureDrawable.getIntrinsicHeight()){
                    int x = 0;
                    int y = 0;

                    if (pictureDrawable.getIntrinsicWidth() > pictureDrawable.getIntrinsicHeight()) {
                        x = (pictureDrawable.getIntrinsicWidth() - pictureDrawable.getIntrinsicHeight()) / 2;
                    } else {
                        y = (pictureDrawable.getIntrinsicHeight() - pictureDrawable.getIntrinsicWidth()) / 2;
                    }

                    picture = Bitmap.createBitmap(picture, x, y, picture.getWidth() - 2 * x, picture.getHeight() - 2 * y);
                }

                RoundedBitmapDrawable rd = RoundedBitmapDrawableFactory.create(QuatenusMyCheckPoint.getInstance().getResources(), picture);
                rd.setAntiAlias(true);
                // A corner radius of half the side turns the square into a circle, e.g. 100x100
                // gives a radius of 50.
                rd.setCornerRadius(Math.max(picture.getWidth(), picture.getHeight()) / 2.0f);
                ((ImageView)frameLayout.findViewById(R.id.imageView_pinUserImage)).setImageDrawable(rd);
            }

            EditText pinET = ((EditText)frameLayout.findViewById(R.id.editText_PIN));
            pinET.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Validation runs only when the text reaches exactly four characters. On
                    // failure, clearing the Editable fires afterTextChanged again with length 0,
                    // so the activity's reset is called both for the edit and for the clear.
                    if(s.length() == 4) {
                        if(!validatePin(s.toString())) {
                            s.clear();
                        }
                    }
                    ((SecurityCheckActivity)getActivity()).reset();
                }
            });

            Button back_btn = (Button)frameLayout.findViewById(R.id.button_PIN_back);
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }
    }

    private boolean validatePin() {
        EditText pinET = (EditText) getActivity().findViewById(R.id.editText_PIN);
        String pinInput = pinET.getText().toString();

        return validatePin(pinInput);
    }

    /**
     * Refreshes the user from the database before comparing, so a PIN changed by a sync is
     * honored. If the lookup returns null, the previously held user is kept.
     */
    private void updateUser(){
        QuatenusCheckPointUser userUpdated = UserHelper.getUser(user.getId());
        if(userUpdated != null){
            user = userUpdated;
        }
    }

    /**
     * Returns true and starts the next activity when the hashed input matches. Otherwise it
     * returns false after showing the wrong-PIN label.
     */
    private boolean validatePin(String pinInput){
        updateUser();
        if (user.getPinHash().equals(StringUtils.toHash(pinInput))) {
            ((SecurityCheckActivity) getActivity()).resetTries();
            Intent i = new Intent();
            // UserStatesActivity is the target only when both background validation and foreground
            // facial detection are off. If either is on, ForegroundBackgroundValidationActivity is
            // used.
            if(!CPAppPreferences.get().isBackgroundValidationActive() && !CPAppPreferences.get().isFacialDetectionOnForeground()) {
                i.setClass(getActivity(), UserStatesActivity.class);
            }
            else{
                i.setClass(getActivity(), ForegroundBackgroundValidationActivity.class);
            }

            i.putExtra("QuatenusCheckPointUser", user);
            i.putExtra(UserStateInfo.class.getName(), userStateInfo);
            i.putExtra("com.pelronix.security_method", 0);
            // Passes on the caller's RETURN_TO_EXTERNAL_APP flag, which defaults to false when the
            // arguments lack it.
            i.putExtra("RETURN_TO_EXTERNAL_APP", getArguments().getBoolean("RETURN_TO_EXTERNAL_APP", false));

            startActivity(i);

            return true;
        } else {
            // Request a sync of this user once
            if(!alreadyUpdatedUsers){
                // Set before the sync is requested, so later wrong PINs in this fragment instance
                // skip the sync.
                alreadyUpdatedUsers = true;

                Bundle syncUserBundle = new Bundle();
                // Joining a one-element array gives just this user's id as a string, so only this
                // user is requested.
                syncUserBundle.putString("CheckPointUserSyncAdapter.PARCEL_USER_IDS_ARRAY",
                        ArrayUtils.join(",", new int[]{user.getId()}));
                SyncUtils.TriggerRefresh("com.pelronix.users", syncUserBundle);
            }

            wrongPinTextView.setVisibility(View.VISIBLE);
            // Hides the label 3000 ms later. Each wrong attempt posts its own runnable, so an
            // earlier runnable can hide the label shown by a later attempt.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    wrongPinTextView.setVisibility(View.INVISIBLE);
                }
            }, 3000);

            return false;
        }
    }

    @Override
    public void onResume() {
        //Abrir o teclado
        ((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard that onResume forced open. This works only when some view in the
        // activity still holds focus.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getActivity().getCurrentFocus();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Drops the old views and their listeners, then inflates a fresh layout into the same
        // wrapper.
        frameLayout.removeAllViews();

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.fragment_securitycheck_pin, null);

        frameLayout.addView(layout);
        // Must be looked up again because the previous label was removed along with the old
        // layout.
        wrongPinTextView = (TextView) frameLayout.findViewById(R.id.TextView_pin_Wrong);

        updateViewData();
    }
}
