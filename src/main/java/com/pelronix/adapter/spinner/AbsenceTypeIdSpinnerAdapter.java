/*
 * Adapts a cursor of absence types for a spinner and puts a "not selected" entry at position 0.
 * getCount adds one row, and getItem and getItemId shift every later position back by one into the
 * cursor. The closed view and the drop-down view use the same binder with different layouts. It
 * fills in the description, internal class, and the remunerated and justified icons and labels.
 * For the placeholder it hides the detail row and shows the upper-cased description instead. The
 * boolean-keyed drawable and string maps are built once in the constructor, so binding only does
 * lookups.
 */
package com.pelronix.adapter.spinner;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.pelronix.R;
import com.pelronix.dal.QuatenusAbsenceType;
import com.pelronix.database.provider.helper.AbsenceTypesHelper;
import com.pelronix.enums.AbsenceTypeInternalClass;
import com.pelronix.view.adapter.SpinnerCursorAdapter;

import java.util.HashMap;
import java.util.Map;

public class AbsenceTypeIdSpinnerAdapter extends SpinnerCursorAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Synthetic first entry. Its user absence type id of -1 is how getViewCustom recognizes it,
     * and getItemId returns that -1 for position 0.
     */
    private final QuatenusAbsenceType mEmptyAbsenceType;
    /**
     * Keyed by the flag value, so binding turns a true/false field straight into a checked or
     * unchecked icon without branching.
     */
    private final Map<Boolean, Drawable> IMG_CHECKED_MAP;
    /**
     * Values are string resource ids passed to setText(int), not literal text.
     */
    private final Map<Boolean, Integer> REMUNERATED_STR_RES_MAP;
    private final Map<Boolean, Integer> JUSTIFIED_STR_RES_MAP;


    public AbsenceTypeIdSpinnerAdapter(Context context, Cursor c) {
        super("id");
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        IMG_CHECKED_MAP = new HashMap<>();
        REMUNERATED_STR_RES_MAP = new HashMap<>();
        JUSTIFIED_STR_RES_MAP = new HashMap<>();

        IMG_CHECKED_MAP.put(true, this.context.getResources().getDrawable(R.drawable.ic_checked_true));
        IMG_CHECKED_MAP.put(false, this.context.getResources().getDrawable(R.drawable.ic_checked_false));

        REMUNERATED_STR_RES_MAP.put(true, R.string.form_page_absence_details_hint_type_remunerated);
        REMUNERATED_STR_RES_MAP.put(false, R.string.form_page_absence_details_hint_type_remunerated_not);

        JUSTIFIED_STR_RES_MAP.put(true, R.string.form_page_absence_details_hint_type_justified);
        JUSTIFIED_STR_RES_MAP.put(false, R.string.form_page_absence_details_hint_type_justified_not);

        mEmptyAbsenceType = new QuatenusAbsenceType();

        mEmptyAbsenceType.setCompanyId(-1);
        mEmptyAbsenceType.setCode("");
        mEmptyAbsenceType.setDescription(context.getResources().getString(R.string.form_page_absence_absence_type_not_selected));
        mEmptyAbsenceType.setInternalClass("");
        mEmptyAbsenceType.setEnabled(true);
        mEmptyAbsenceType.setJustified(false);
        mEmptyAbsenceType.setRemunerated(false);
        mEmptyAbsenceType.setUnit(-1);
        // All the -1 values mark this entry as not backed by a real row.
        mEmptyAbsenceType.setUserAbsenceTypeId(-1);

        // The cursor is attached only after the placeholder and maps exist, because getItem(0) and
        // the binder depend on them.
        swapCursor(c);
    }

    @Override
    public QuatenusAbsenceType getItem(int position) {
        QuatenusAbsenceType absenceType = null;
        // Position 0 is the placeholder. Any other position reads cursor row position - 1, so
        // spinner position 3 reads row 2. Returns null if the cursor is missing, closed or too
        // short.
        if (position == 0) {
            absenceType = mEmptyAbsenceType;
        } else {
            Cursor c = getCursor();
            if (c != null && !c.isClosed() && c.moveToPosition(position - 1)) {
                absenceType = AbsenceTypesHelper.getCurrentFromCursor(c);
            }
        }
        return absenceType;
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // Adds the placeholder row, so a cursor of 4 rows gives 5 spinner entries.
        return count + 1;
    }

    @Override
    public long getItemId(int position) {
        if (position == 0) {
            return mEmptyAbsenceType.getUserAbsenceTypeId();
        } else {
            // Shifted by one to match the cursor row used by getItem.
            return super.getItemId(position - 1);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        return getViewCustom(position, convertView, parent, R.layout.view_spinner_text_absence_type);
    }

    @Override
    public View getDropDownView(final int position, View convertView, ViewGroup parent) {
        return getViewCustom(position, convertView, parent, R.layout.view_spinner_text_absence_type_item);
    }

    private View getViewCustom(final int position, View convertView, ViewGroup parent, int viewRes) {
        // Reuses the recycled view when one is given. Otherwise it inflates the layout chosen by
        // the caller.
        final View myView = (convertView != null) ? convertView : inflater.inflate(viewRes, null);

        QuatenusAbsenceType absenceType = getItem(position);
        // True only for the placeholder, whose id is the -1 sentinel.
        boolean isNotSetPositiom = absenceType.getUserAbsenceTypeId() == -1;

        TextView textDescription = (TextView) myView.findViewById(R.id.text_description);
        TextView textNoDescription = (TextView) myView.findViewById(R.id.text_no_description);
        TextView textInternalClas = (TextView) myView.findViewById(R.id.text_internalClass);
        TextView textRemuneration = (TextView) myView.findViewById(R.id.text_remuneration);
        TextView textJustification = (TextView) myView.findViewById(R.id.text_justification);
        ImageView imgAbsence = (ImageView) myView.findViewById(R.id.imageView_absence);
        ImageView imgRemuneration = (ImageView) myView.findViewById(R.id.imageView_remuneration);
        ImageView imgJustification = (ImageView) myView.findViewById(R.id.imageView_justification);
        LinearLayout layParameters = (LinearLayout) myView.findViewById(R.id.view_layout);

        AbsenceTypeInternalClass atic = AbsenceTypeInternalClass.fromString(absenceType.getInternalClass());

        textDescription.setText(absenceType.getDescription());
        // The upper-cased copy is only visible for the placeholder. See the visibility switch
        // below.
        textNoDescription.setText(absenceType.getDescription().toUpperCase());
        textInternalClas.setText(atic.getResString());

        boolean isRemunerated = absenceType.isRemunerated();
        boolean isJustified = absenceType.isJustified();

        // setBackground exists only from Jelly Bean (API 16), so older devices fall back to the
        // deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            imgRemuneration.setBackgroundDrawable(IMG_CHECKED_MAP.get(isRemunerated));
            imgJustification.setBackgroundDrawable(IMG_CHECKED_MAP.get(isJustified));
        } else {
            imgRemuneration.setBackground(IMG_CHECKED_MAP.get(isRemunerated));
            imgJustification.setBackground(IMG_CHECKED_MAP.get(isJustified));
        }

        textRemuneration.setText(REMUNERATED_STR_RES_MAP.get(isRemunerated));
        textJustification.setText(JUSTIFIED_STR_RES_MAP.get(isJustified));


        // INVISIBLE rather than GONE keeps both views' space in the layout, so the row height
        // stays the same whether or not a type is selected.
        layParameters.setVisibility(isNotSetPositiom ? View.INVISIBLE : View.VISIBLE);
        textNoDescription.setVisibility(isNotSetPositiom ? View.VISIBLE : View.INVISIBLE);

        imgAbsence.setImageDrawable(absenceType.getPhotoDrawable(myView.getContext()));
        // ViewCompat applies the background in a way that works at any API level, unlike the
        // explicit version check above.
        ViewCompat.setBackground(imgAbsence, new ColorDrawable(absenceType.getColorInt()));

        return myView;
    }

    @Override
    public CharSequence[] getAutofillOptions() {
        return new CharSequence[0];
    }
}
