/*
 * Describes one payroll filter by type, code, description and an optional Bundle of extra data.
 * The second constructor takes code and description from the filter type through a Context and
 * leaves the data null. equals compares the type first, then, for allowance filters, the ids of
 * the AllowanceType parcelled in each Bundle, and finally code and description, with null treated
 * as an empty string.
 */
package com.pelronix.dal;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.pelronix.database.contract.AllowanceType;
import com.pelronix.enums.PayRollFilterType;

public class PayRollFilter {

    private final PayRollFilterType mType;
    private final String mCode;
    private final String mDescription;
    private final Bundle mData;

    public PayRollFilter(PayRollFilterType pType, String pCode, String pDescription, Bundle pData) {
        this.mType = pType;
        this.mCode = pCode;
        this.mDescription = pDescription;
        this.mData = pData;
    }

    public PayRollFilter(Context pContext, PayRollFilterType pType) {
        this.mType = pType;
        this.mCode = pType.getCode(pContext);
        this.mDescription = pType.getDescription(pContext);
        this.mData = null;
    }

    public PayRollFilterType getType() {
        return mType;
    }

    public String getCode() {
        return mCode;
    }

    public String getDescription() {
        return mDescription;
    }

    public Bundle getData() {
        return mData;
    }

    @Override
    public boolean equals(@Nullable Object pO) {
        if (!(pO instanceof PayRollFilter))
            return false;
        PayRollFilter payRollFilter = (PayRollFilter) pO;
        boolean result = payRollFilter.getType() == getType();

        // Two allowance filters match only when both Bundles hold an AllowanceType under its
        // simple class name and the two ids are equal; a missing Bundle or entry on either side
        // makes the result false.
        if (result && getType() == PayRollFilterType.ALLOWANCE) {

            Bundle thisData = getData();
            AllowanceType allowanceType1 = null;
            if (thisData != null)
                allowanceType1 = thisData.getParcelable(AllowanceType.class.getSimpleName());
            Bundle referenceData = payRollFilter.getData();
            AllowanceType allowanceType2 = null;
            if (referenceData != null)
                allowanceType2 = referenceData.getParcelable(AllowanceType.class.getSimpleName());
            result = allowanceType1 != null && allowanceType2 != null && allowanceType1.getId() == allowanceType2.getId();
        }

        // Code and description are compared only after the type check passes, with null on either
        // side read as an empty string, so null and "" count as equal.
        if (result) {
            String code = mCode == null ? "" : mCode;
            result = code.equals(payRollFilter.mCode  == null ? "" : payRollFilter.mCode);
            if (result) {
                String description = mDescription == null ? "" : mDescription;
                result = description.equals(payRollFilter.mDescription  == null ? "" : payRollFilter.mDescription);
            }
        }
        return result;
    }

}
