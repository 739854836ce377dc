/*
 * Shows one UserStatus as a square, clickable tile. It has a round user photo loaded in the
 * background, an optional state icon, a name label on a colored strip, and a ripple that forwards
 * clicks. initialize caches the child views, fills them through updateView when user data is
 * present, and scales them from the size through updateSize. updateView starts a
 * FetchDrawableAsyncTask that loads, crops and rounds the photo off the UI thread. Its
 * onPostExecute applies the photo only if the view still shows the same display user id, so a
 * reused tile keeps no stale picture. A click travels from the ripple to performClick and then to
 * the listener stored by setOnClickListener.
 */
package com.pelronix.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.dornevan.dal.ImageTargetType;
import com.dornevan.dal.UserState;
import com.dornevan.managers.ImageManager;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.ImageUtils;
import com.dornevan.view.MaterialRippleLayout;
import com.pelronix.QuatenusMyCheckPoint;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.dal.UserStatus;
import com.pelronix.preferences.CPAppPreferences;

public class UserStatusView extends RelativeLayout {
    private final boolean LOG = false;
    private final String TAG = "userstatus";

    /**
     * All RATIO_ values are fractions of size. For size 300 they give 6 px padding, a 60 px icon
     * with a 9 px margin (300 × 0.0333333 = 9.99999, which truncates to 9), 30 px text and a 50 px
     * text strip.
     */
    public static final double RATIO_PADDING = 0.02;
    public static final double RATIO_ICON_SIZE = 0.2;
    public static final double RATIO_ICON_MARGIN = 0.0333333;
    public static final double RATIO_TEXT = 0.10;
    public static final double RATIO_TEXT_BACKGROUND_HEIGHT = 0.1666667;

    private UserStatus userData;

    private ImageView iconImageView;
    private TextView textView;
    private View textBackgroundView;
    private ImageView backgroundImageView;
    private MaterialRippleLayout ripple;

    /**
     * Holds the listener passed to the overridden setOnClickListener. It is not registered with
     * the View superclass, so it is called only from performClick.
     */
    private OnClickListener onClickListener;

    private int size;

    /**
     * The photo load currently in flight. updateView cancels it and creates a new one each time,
     * because an AsyncTask instance can execute only once.
     */
    private FetchDrawableAsyncTask fetchDrawableTask;

    /**
     * When true, users with local changes get a lighter text strip in updateTextBackgroundColor.
     */
    private boolean highlightLocalChangedUsers;

    public UserStatusView(Context context, AttributeSet attrs, int size, boolean highlightLocalChangedUsers) {
        super(context, attrs);

        // userData is null in this constructor, so initialize only inflates and sizes the views.
        // The highlight flag stored below takes effect on the next updateView.
        this.size = size;
        initialize();

        log(Log.DEBUG, TAG, "done2");

        this.highlightLocalChangedUsers = highlightLocalChangedUsers;
    }

    public UserStatusView(Context context, UserStatus userData, int size, boolean highlightLocalChangedUsers) {
        super(context);

        this.userData = userData;
        this.size = size;
        // Set before initialize because initialize calls updateView, which reads the flag through
        // updateTextBackgroundColor.
        this.highlightLocalChangedUsers = highlightLocalChangedUsers;
        initialize();

        log(Log.DEBUG, TAG, "done");

        this.highlightLocalChangedUsers = highlightLocalChangedUsers;
    }

    // logging is switched off for this view
    private void log(int level, String TAG, String message) {
    }

    private void printException(Exception e) {
    }

    private void initialize() {
        log(Log.DEBUG, TAG, "initialize");

        // This first task is given the application context and never started; the first updateView
        // cancels it and starts a fresh one.
        fetchDrawableTask = new FetchDrawableAsyncTask(getContext().getApplicationContext());

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_user_status, this, true);

        ripple = (MaterialRippleLayout) findViewById(R.id.ripple);
        // The ripple child receives the touch, so its click is passed to this view's performClick
        // to reach the stored listener.
        ripple.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                performClick();

            }
        });

        iconImageView = (ImageView) findViewById(R.id.iconImageView);
        textView = (TextView) findViewById(R.id.textView);
        textBackgroundView = findViewById(R.id.textBackgroundView);
        backgroundImageView = (ImageView) findViewById(R.id.backgroundImageView);

        if (userData != null) {
            updateView(CPAppPreferences.get().getNameFormat());
        }

        updateSize();
    }

    /**
     * Updates the view from the user data.
     *
     */
    public void updateView(QuatenusCheckPointUser.NameFormat nf) {
        // Clears the old photo first so that a reused tile shows nothing, rather than the previous
        // user's picture, while the new photo loads.
        updateBackgroundDrawable(null);
        fetchDrawableTask.cancel(true);
        fetchDrawableTask = new FetchDrawableAsyncTask(getContext().getApplicationContext());
        // From API 11 on, the thread pool executor lets several tiles load their photos in
        // parallel rather than one after another.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            fetchDrawableTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
        } else {
            fetchDrawableTask.execute(this);
        }

        // An icon id of 0 hides the state icon, and updateSize likewise skips sizing the icon in
        // that case.
        if (userData.getIconId() != 0) {
            iconImageView.setImageDrawable(UserState.getPhotoDrawable(getContext(), getUserData().getUserStateInfo().getCompanyId(), getUserData().getUserStateInfo().getUserStateConfigurationId()));
            iconImageView.setVisibility(VISIBLE);
        } else if (iconImageView.getVisibility() != GONE) {
            iconImageView.setVisibility(GONE);
        }

        textView.setText(userData.getText(nf));
        textView.setTextColor(userData.getTextColor());

        // The base strip color is set first because updateTextBackgroundColor reads it back from
        // the view's ColorDrawable in order to lighten it.
        textBackgroundView.setBackgroundColor(userData.getTextBackgroundColor());
        updateTextBackgroundColor();

    }

    private void updateBackgroundDrawable(Drawable draw) {
        backgroundImageView.setImageDrawable(draw);
    }

    public void updateSize() {
        Resources resources = getResources();
        boolean autoSize = resources.getBoolean(R.bool.UserStatusView_autoSize);

        log(Log.DEBUG, TAG, "auto size: " + autoSize);
        if (autoSize) {
            int size = this.size;
            // A zero or negative size leaves the inflated layout params and padding untouched.
            if (size <= 0) {
                return;
            }

            AbsListView.LayoutParams listParams = new AbsListView.LayoutParams(size, size);
            setLayoutParams(listParams);

            int padding = (int) (size * RATIO_PADDING);
            setPadding(padding, padding, padding, padding);

            if (userData != null && userData.getIconId() != 0) {
                updateIconSize(size);
            }
            updateTextSize(size);
            updateTextBackgroundSize(size);

            // The ripple is a centered square whose side is the size minus the strip height minus
            // both paddings. For size 300 that is 300 - 50 - 12 = 238 px, and a corner radius of
            // 119 makes it a circle.
            LayoutParams params = new LayoutParams(size - (int) (size * RATIO_TEXT_BACKGROUND_HEIGHT) - (2 * padding), size - (int) (size * RATIO_TEXT_BACKGROUND_HEIGHT) - (2 * padding));
            params.addRule(CENTER_IN_PARENT);
            ripple.setLayoutParams(params);
            ripple.setRippleRoundedCorners(params.height / 2);

        }
    }

    private void updateTextBackgroundSize(int size) {
        int height = (int) (size * RATIO_TEXT_BACKGROUND_HEIGHT);

        View text = findViewById(R.id.textBackgroundView);
        LayoutParams params = new LayoutParams(size, height);
        params.addRule(ALIGN_PARENT_BOTTOM);
        // set layout params
        text.setLayoutParams(params);
    }

    private void updateTextBackgroundColor() {
        if (highlightLocalChangedUsers && userData.getUser().hasLocalChanges()) {
            View textBackgroundView = findViewById(R.id.textBackgroundView);
            Drawable background = textBackgroundView.getBackground();
            // Only a plain ColorDrawable background can be lightened; any other background is left
            // as it is.
            if (background instanceof ColorDrawable) {
                int color = ((ColorDrawable) background).getColor();
                float[] hsv = new float[3];
                Color.colorToHSV(color, hsv);
                // Moves the brightness halfway toward full while keeping hue and saturation: a
                // value of 0.4 becomes 1 - 0.6 × 0.5 = 0.7.
                hsv[2] = 1 - ((1 - hsv[2]) * 0.5f);
                textBackgroundView.setBackgroundColor(Color.HSVToColor(hsv));
            }
        }
    }

    private void updateTextSize(int size) {
        TextView text = (TextView) findViewById(R.id.textView);

        int fontSize = (int) (RATIO_TEXT * size);

        int height = text.getLineHeight() / 2;

        // set text size
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The label is centered in the whole tile, not within the text strip.
        params.addRule(CENTER_IN_PARENT);
        // set layout params
        text.setLayoutParams(params);
    }

    private void updateIconSize(int size) {
        int iconSize = (int) (size * RATIO_ICON_SIZE);
        int iconMargin = (int) (size * RATIO_ICON_MARGIN);

        ImageView icon = (ImageView) findViewById(R.id.iconImageView);
        LayoutParams params = new LayoutParams(iconSize, iconSize);
        // The icon sits at the top-left, inset by the same margin from the top and the left.
        params.setMargins(iconMargin, iconMargin, 0, 0);

        // set layout params
        icon.setLayoutParams(params);
    }

    public void setUser(UserStatus user) {
        userData = user;
    }

    public UserStatus getUserData() {
        return userData;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.onClickListener = l;
    }

    @Override
    public boolean performClick() {
        // Returns false when no listener has been set, which tells the caller that the click was
        // not handled.
        boolean handled = onClickListener != null;
        if (handled) {
            onClickListener.onClick(this);
        }

        return handled;
    }

    private class FetchDrawableAsyncTask extends AsyncTask<UserStatusView, Void, Drawable> {

        private UserStatusView userView;
        private Context context;
        /**
         * The display user id captured when the load starts, checked again in onPostExecute.
         */
        private long id;

        public FetchDrawableAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected Drawable doInBackground(UserStatusView... params) {
            userView = params[0];
            // Records which user this load is for, so the result can be dropped if the view has
            // been rebound to another user before the load completes.
            id = userView.getUserData().getUser().getDisplayUserId();

            Drawable userPic = ServiceFactory.getInstance().getService(ImageManager.class, context)
                    .getImage(params[0].getUserData().getUser().getCompanyIdForPic(),
                            params[0].getUserData()
                                    .getUser()
                                    .getDisplayUserId(),
                            ImageTargetType.USER,
                            false);
            // A missing image falls back to the bundled default user picture, so userPic is
            // non-null below.
            if (userPic == null) {
                userPic = ContextCompat.getDrawable(context, R.drawable.default_user);
            }
            Bitmap bitmap = ImageUtils.drawableToBitmap(userPic);

            // Non-square pictures are center-cropped to a square of the shorter side: a 400 × 300
            // image loses 50 px on the left and right, leaving 300 × 300.
            if (userPic.getIntrinsicWidth() != userPic.getIntrinsicHeight()) { // halte dich nicht lange mit dem Spezialfall auf, dass beide Maße gleich sind
                int marginH = 0;
                int marginW = 0;

                if (userPic.getIntrinsicWidth() > userPic.getIntrinsicHeight()) {
                    marginW = (userPic.getIntrinsicWidth() - userPic.getIntrinsicHeight()) / 2;
                } else {
                    marginH = (userPic.getIntrinsicHeight() - userPic.getIntrinsicWidth()) / 2;
                }

                bitmap = Bitmap.createBitmap(bitmap,
                        marginW,
                        marginH,
                        bitmap.getWidth() - (marginW * 2),
                        bitmap.getHeight() - (marginH * 2));

            }
            RoundedBitmapDrawable draw = RoundedBitmapDrawableFactory.create(
                    QuatenusMyCheckPoint.getInstance().getResources(), bitmap);
            draw.setAntiAlias(true);
            // A corner radius of half the larger side turns the square bitmap into a circle, for
            // example 150 for 300 × 300.
            draw.setCornerRadius(Math.max(bitmap.getWidth(), bitmap.getHeight()) / 2.0f);

            return draw;
        }

        @Override
        protected void onPostExecute(Drawable result) {
            // Runs on the UI thread, and a cancelled task does not reach it. The id check discards
            // a photo for a user the view no longer shows.
            if (result != null && userView.getUserData().getUser().getDisplayUserId() == id) {
                userView.updateBackgroundDrawable(result);
            }

            userView = null;
        }

    }

}
