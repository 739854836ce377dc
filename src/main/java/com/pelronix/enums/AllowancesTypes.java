/*
 * Groups three enums that describe allowance settings: the kind of allowance, its period and how
 * it applies. Each constant carries a numeric id and a short code for storage, plus a string
 * resource resolved through a Context for display. Each enum offers the same pair of lookups, byId
 * and byCode, and both return null when nothing matches. Allowance kinds also carry an icon,
 * available either as a resource id or as a loaded Drawable.
 */
package com.pelronix.enums;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.pelronix.R;

import java.util.Locale;

public class AllowancesTypes {

    public enum ClassesEnum {
        /**
         * Codes need not be one letter; OTHER uses "ZZ", and byCode compares the whole string.
         */
        FUNCTION_ALLOWANCE(0, R.string.allowances_type_class_function, "U", R.drawable.ic_allowance_type_function_svg),
        FOOD_ALLOWANCE(1, R.string.allowances_type_class_meal, "F", R.drawable.ic_allowance_type_meal_svg),
        TRANSPORT_ALLOWANCE(2, R.string.allowances_type_class_transport, "T", R.drawable.ic_allowance_type_transport_svg),
        TRAVEL_ALLOWANCE(3, R.string.allowances_type_class_moving, "R", R.drawable.ic_allowance_type_travel_svg),
        OTHER(4, R.string.allowances_type_class_other, "ZZ", R.drawable.ic_allowance_type_other_svg);
        private final int mId;
        private final int mNameResId;
        private final String mCode;
        private final int mIconResId;

        ClassesEnum(int id, int nameResId, String code, int iconResId) {
            this.mId = id;
            this.mNameResId = nameResId;
            this.mCode = code;
            this.mIconResId = iconResId;
        }

        /**
         * Loads the drawable through ContextCompat on each call; getIconResId gives the raw id for
         * callers that load it themselves.
         */
        public Drawable getIcon(Context ctx){
            return ContextCompat.getDrawable(ctx, mIconResId);
        }

        public int getIconResId(){
            return mIconResId;
        }

        public int getId() {
            return mId;
        }

        public String getName(Context ctx) {
            return ctx.getString(mNameResId);
        }

        public String getCode() {
            return mCode;
        }

        /**
         * Linear scan over the constants; an id outside 0 to 4 returns null, so callers must check
         * the result.
         */
        public static ClassesEnum byId(int id) {
            ClassesEnum result = null;
            for (ClassesEnum c : ClassesEnum.values()) {
                if (c.mId == id) {
                    result = c;
                    break;
                }
            }

            return result;
        }

        /**
         * Matching ignores case because both sides are lower-cased with the default locale, so
         * "zz" and "ZZ" both give OTHER, while "X" gives null. The code must not be null, since
         * toLowerCase is called on it first.
         */
        public static ClassesEnum byCode(String code) {
            ClassesEnum result = null;
            String lowCode = code.toLowerCase(Locale.getDefault());
            for (ClassesEnum c : ClassesEnum.values()) {
                if (c.mCode.toLowerCase(Locale.getDefault()).equals(lowCode)) {
                    result = c;
                    break;
                }
            }

            return result;
        }
    }

    public enum PeriodicityEnum {
        /**
         * Periods are stored by id 0 to 2 or by the codes D, W and M.
         */
        DAYLY(0, R.string.allowances_type_period_daily, "D"),
        WEEK(1, R.string.allowances_type_period_weekly, "W"),
        MONTH(2, R.string.allowances_type_period_monthly, "M");

        private final int mId;
        private final int mNameResId;
        private final String mCode;

        PeriodicityEnum(int id, int nameResId, String code)
        {
            this.mId = id;
            this.mNameResId = nameResId;
            this.mCode = code;
        }

        public int getId() {
            return mId;
        }

        public String getName(Context ctx) {
            return ctx.getString(mNameResId);
        }

        public String getCode() {
            return mCode;
        }

        /**
         * Returns null for an id with no constant, for example 3.
         */
        public static PeriodicityEnum byId(int id) {
            PeriodicityEnum result = null;
            for (PeriodicityEnum p : PeriodicityEnum.values()) {
                if (p.mId == id) {
                    result = p;
                    break;
                }
            }

            return result;
        }

        /**
         * Uses the same case-insensitive match as ClassesEnum.byCode: "w" gives WEEK, an empty
         * string gives null, and a null code throws.
         */
        public static PeriodicityEnum byCode(String code) {
            PeriodicityEnum result = null;
            String lowCode = code.toLowerCase(Locale.getDefault());
            for (PeriodicityEnum p : PeriodicityEnum.values()) {
                if (p.mCode.toLowerCase(Locale.getDefault()).equals(lowCode)) {
                    result = p;
                    break;
                }
            }

            return result;
        }
    }

    public enum ApplyingTypeEnum {
        /**
         * The two constants are told apart by id 0 and 1, or by the codes A and MM.
         */
        ALLWAYS(0, R.string.allowances_type_applying_ever, "A"),
        MINIMUM_HOURS(1, R.string.action_allowances_type_min_hours, "MM");

        private final int mId;
        private final int mNameResId;
        private final String mCode;

        ApplyingTypeEnum(int id, int nameResId, String code)
        {
            this.mId = id;
            this.mNameResId = nameResId;
            this.mCode = code;
        }

        public String getCode() {
            return mCode;
        }

        public int getId() {
            return mId;
        }

        public String getName(Context ctx) {
            return ctx.getString(mNameResId);
        }

        /**
         * Returns null when no constant has the id, for example 2.
         */
        public static ApplyingTypeEnum byId(int id) {
            ApplyingTypeEnum result = null;
            for (ApplyingTypeEnum p : ApplyingTypeEnum.values()) {
                if (p.mId == id) {
                    result = p;
                    break;
                }
            }

            return result;
        }

        /**
         * Compares lower-cased codes, so "mm" gives MINIMUM_HOURS; a code matching neither
         * constant gives null.
         */
        public static ApplyingTypeEnum byCode(String code) {
            ApplyingTypeEnum result = null;
            String lowCode = code.toLowerCase(Locale.getDefault());
            for (ApplyingTypeEnum p : ApplyingTypeEnum.values()) {
                if (p.mCode.toLowerCase(Locale.getDefault()).equals(lowCode)) {
                    result = p;
                    break;
                }
            }
            return result;
        }



    }


}
