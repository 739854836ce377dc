/*
 * Lists allowance types from a cursor. Each row shows a code, a description, a class name with its
 * icon, and a dates panel whose background marks whether the type is active. The adapter builds
 * shared resources once: both background drawables and a short UTC date formatter. Binding passes
 * the current row's allowance type and the adapter to the holder, which reads those resources back
 * through package-level getters. Each row's click listener comes from a caller-supplied getter.
 */
package com.pelronix.view.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelronix.R;
import com.pelronix.database.contract.AllowanceType;
import com.pelronix.database.provider.helper.AllowancesTypesHelper;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class AllowancesTypesCursorAdapter extends RecyclerViewCursorAdapter<AllowancesTypesCursorAdapter.AllowancesTypesHolder> {
    private final Drawable mActiveShape;
    private final Drawable mInactiveShape;
    private final Context mContext;
    private final DateFormat mDateFormatter;
    private final LayoutInflater mLayoutInflater;
    private final OnClickListenerGetter mOnClickListener;

    public AllowancesTypesCursorAdapter(Context context, OnClickListenerGetter onClickListener) {
        super("id");
        mContext = context;
        mOnClickListener = onClickListener;
        mActiveShape = ContextCompat.getDrawable(context, R.drawable.allowance_type_active_shape);
        mInactiveShape = ContextCompat.getDrawable(context, R.drawable.allowance_type_inactive_shape);
        mLayoutInflater = LayoutInflater.from(context);
        // Short date style in the default locale, formatted in UTC rather than the device zone.
        // For example, an epoch at UTC midnight still shows that same day on a device west of UTC.
        mDateFormatter = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
        mDateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    DateFormat getDateFormatter() {
        return mDateFormatter;
    }

    OnClickListenerGetter getOnClickListenerGetter() {
        return mOnClickListener;
    }

    Context getContext() {
        return mContext;
    }

    /**
     * Returns one of the two drawables loaded in the constructor; the same instances are reused
     * for every bound row.
     */
    Drawable getActiveShape(boolean active) {
        return active ? mActiveShape : mInactiveShape;
    }

    @Override
    public AllowancesTypesCursorAdapter.AllowancesTypesHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mLayoutInflater.inflate(R.layout.view_allowances_types_v2, parent, false);
        return new AllowancesTypesHolder(view);
    }

    @Override
    public void onBindViewHolder(AllowancesTypesCursorAdapter.AllowancesTypesHolder holder, int position) {
        Cursor cursor = getCursor();

        // Binding is skipped when the cursor is missing, closed or has no row at this position,
        // and the holder then keeps its previous content.
        if (cursor != null && !cursor.isClosed() && cursor.moveToPosition(position)) {
            AllowanceType mAllowanceType = AllowancesTypesHelper.getCurrentFromCursor(cursor);

            if (mAllowanceType != null) {
                holder.populate(mAllowanceType, this);
            }
        }
    }


    public static class AllowancesTypesHolder extends RecyclerView.ViewHolder {
        private View mClickableView;
        private TextView mCode;
        private TextView mDescription;
        private TextView mClassType;
        private TextView mFromDate;
        private TextView mToDate;
        private final ImageView mDateImage;
        private View mDatesContainer;

        public AllowancesTypesHolder(View itemView) {
            super(itemView);
            mClickableView = itemView.findViewById(R.id.view_allowances_types_clickable_view);
            mCode = (TextView) itemView.findViewById(R.id.view_allowances_types_code);
            mDescription = (TextView) itemView.findViewById(R.id.view_allowances_types_description);
            mClassType = (TextView) itemView.findViewById(R.id.view_allowances_types_class);
            mFromDate = (TextView) itemView.findViewById(R.id.view_allowances_types_from);
            mToDate = (TextView) itemView.findViewById(R.id.view_allowances_types_to);
            mDateImage = (ImageView) itemView.findViewById(R.id.view_allowances_types_date_image);
            mDatesContainer = itemView.findViewById(R.id.view_allowances_types_dates_container);
        }

        public void populate(AllowanceType allowanceType, AllowancesTypesCursorAdapter adapteer) {
            // setBackground exists only from API 16, so older versions fall back to the deprecated
            // setBackgroundDrawable with the same drawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mDatesContainer.setBackground(adapteer.getActiveShape(allowanceType.isActive()));
            }
            else {
                mDatesContainer.setBackgroundDrawable(adapteer.getActiveShape(allowanceType.isActive()));
            }

            mDateImage.setImageResource(R.drawable.svg_date_white_48px);
            mCode.setText(allowanceType.getCode());
            mDescription.setText(allowanceType.getDescription());
            mClassType.setText(allowanceType.getClassType().getName(adapteer.getContext()));
            mClassType.setCompoundDrawablesWithIntrinsicBounds(allowanceType.getClassType().getIconResId(), 0, 0, 0);
            // A listener is requested from the getter on every bind, so a recycled row does not
            // keep the previous type's listener.
            mClickableView.setOnClickListener(adapteer.getOnClickListenerGetter().getOnClickListener(allowanceType));

            // Start date only gives the start label, finish date only gives the end label, and
            // both give the from and until labels. For example, a start date with a null finish
            // yields a fromString of start label plus date, and an empty toString hides the to
            // view.
            String fromString = "";
            String toString = "";
            boolean showDates = false;

            if (allowanceType.getStartDateEpoch() != null) {
                Calendar c = Calendar.getInstance(Locale.getDefault());
                c.setTimeInMillis(allowanceType.getStartDateEpoch());
                // Joins the chosen label and the short-formatted date with a single space.
                fromString = String.format(Locale.getDefault(), "%s %s",
                        adapteer.getContext().getString(allowanceType.getFinishDateEpoch() == null ? R.string.start : R.string.from),
                        adapteer.getDateFormatter().format(c.getTime()));
                showDates = true;
            }

            if (allowanceType.getFinishDateEpoch() != null) {
                Calendar c = Calendar.getInstance(Locale.getDefault());
                c.setTimeInMillis(allowanceType.getFinishDateEpoch());
                toString = String.format(Locale.getDefault(), "%s %s",
                        adapteer.getContext().getString(allowanceType.getStartDateEpoch() == null ? R.string.end : R.string.until),
                        adapteer.getDateFormatter().format(c.getTime()));
                showDates = true;
            }

            // With neither date set, the from view shows the undefined-period text and the to
            // view, left empty, is hidden.
            if (!showDates) {
                fromString = adapteer.getContext().getString(R.string.not_defined_period);
            }

            mFromDate.setText(fromString);
            // Each date view is hidden when its text is empty, rather than left as a blank line.
            mFromDate.setVisibility(TextUtils.isEmpty(fromString) ? View.GONE : View.VISIBLE);
            mToDate.setText(toString);
            mToDate.setVisibility(TextUtils.isEmpty(toString) ? View.GONE : View.VISIBLE);

        }

    }

    /**
     * Lets the owner decide what tapping a row does; it is called once per bind with that row's
     * allowance type.
     */
    public interface OnClickListenerGetter {
        View.OnClickListener getOnClickListener(AllowanceType allowanceType);
    }
}
