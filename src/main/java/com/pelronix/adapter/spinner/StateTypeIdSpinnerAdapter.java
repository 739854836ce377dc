/*
 * Adapts a cursor of user state configurations for a spinner and puts a "not selected" UserState
 * at position 0. getCount adds one row, and getItem and getItemId shift later positions back by
 * one into the cursor. Both the closed and drop-down views bind the state action text, a
 * background in the state's colour, and the state's photo. The closed view also hides the item
 * separator.
 */
package com.pelronix.adapter.spinner;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornevan.dal.UserState;
import com.pelronix.R;
import com.pelronix.database.provider.helper.StateTypesHelper;
import com.pelronix.view.adapter.SpinnerCursorAdapter;

public class StateTypeIdSpinnerAdapter extends SpinnerCursorAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Placeholder shown at position 0. All its ids are -1 and both of its texts are the "not
     * selected" string.
     */
    private final UserState mEmptyUserState;

    public StateTypeIdSpinnerAdapter(Context context, Cursor c) {
        super("userStateConfigurationId");
        this.context = context;
        inflater = LayoutInflater.from(context);

        String noStateTypeStr = context.getResources().getString(R.string.form_page_state_state_type_not_selected);

        mEmptyUserState = new UserState();
        mEmptyUserState.setCompanyId(-1);
        mEmptyUserState.setEventTypeId(-1);
        mEmptyUserState.setUserStateConfigurationId(-1);
        mEmptyUserState.setStateDescription(noStateTypeStr);
        mEmptyUserState.setStateAction(noStateTypeStr);
        // Fully transparent ARGB, so the placeholder shows no colour swatch.
        mEmptyUserState.setStateColor("#00000000");

        swapCursor(c);
    }

    @Override
    public UserState getItem(int position) {
        UserState userState = null;
        // Position 0 is the placeholder. Position n reads cursor row n - 1, and the result is null
        // if the cursor is missing, closed or has no such row.
        if (position == 0) {
            userState = mEmptyUserState;
        } else {
            Cursor c = getCursor();
            if (c != null && !c.isClosed() && c.moveToPosition(position - 1)) {
                userState = StateTypesHelper.getCurrentFromCursor(c);
            }
        }
        return userState;
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        return count + 1;
    }

    @Override
    public long getItemId(int position) {
        if (position == 0) {
            // The placeholder reports its event type id, -1, as its item id.
            return mEmptyUserState.getEventTypeId();
        } else {
            return super.getItemId(position - 1);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = getViewCustom(position, convertView, parent, R.layout.view_spinner_text_state_type_item);
        // The closed spinner shows a single item, so the separator meant for list rows is removed.
        view.findViewById(R.id.view_spinner_text_state_type_item_sep).setVisibility(View.GONE);
        return view;
    }

    @Override
    public View getDropDownView(final int position, View convertView, ViewGroup parent) {
        return getViewCustom(position, convertView, parent, R.layout.view_spinner_text_state_type_item);
    }

    private View getViewCustom(final int position, View convertView, ViewGroup parent, int viewRes) {
        // Inflates against the parent for layout params but does not attach, because the spinner
        // adds the view itself.
        View myView = (convertView != null) ? convertView : inflater.inflate(viewRes, parent, false);
        UserState userState = getItem(position);

        TextView description = (TextView) myView.findViewById(R.id.view_spinner_text_state_type_item_text);
        ImageView color = (ImageView) myView.findViewById(R.id.view_spinner_text_state_type_item_color_imageview);

        description.setText(userState.getStateAction());

        color.setBackground(new ColorDrawable(userState.getStateColorInt()));
        color.setImageDrawable(UserState.getPhotoDrawable(myView.getContext(), userState.getCompanyId(), userState.getUserStateConfigurationId()));

        return myView;
    }

    @Override
    public CharSequence[] getAutofillOptions() {
        return new CharSequence[0];
    }
}
