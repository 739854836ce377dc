/*
 * Builds the default column set for exporting allowance records. It holds 19 columns, created on
 * first request and then reused. Each column is an anonymous text, time, date, number or boolean
 * column reading one field from an AllowancesColumnElements passed in on every call. The user and
 * schedule columns match the absences export, and the absence fields are replaced by allowance
 * code, description, date, quantity and two flags. String accessors map null to an empty string,
 * boolean columns print 1 or 0, and getTitle names the export by a string resource id.
 */
package com.pelronix.dal;

import com.pelronix.R;

/**
 * Abstract, so it needs a subclass before it can be created; the columns and title are fixed here
 * unless a subclass overrides them.
 */
public abstract class ExportDocAllowances extends ExportDoc
{
    /**
     * Row contract for the allowance columns. Typed fields come as separate getters: a String for
     * the text and a long epoch or double for the value. This class reads the two independently
     * and does not check that they agree. Unlike the absence contract, it has a single date and no
     * start or finish time.
     */
    public interface AllowancesColumnElements extends ColumnElements
    {
        String getCompanyDescription();
        String getUserLogin();
        String getUserName();
        String getEmployeeNumber();
        String getUserDepartment();
        String getUserCategory();
        String getUserNationality();
        String getUserResourceGroups();
        String getUserContainer();
        String getUserScheduleStart();
        long getUserScheduleStartValue();
        String getUserScheduleFinish();
        long getUserScheduleFinishValue();
        String getExternalCode();
        String getAllowanceCode();
        String getAllowanceDescription();
        /**
         * Epoch returned by the allowance date column's getEpochUtc; getDate below supplies that
         * column's text.
         */
        long getDateEpoch();
        String getDate();
        String getQuantity();
        double getQuantityValue();
        String getQuantityUnit();
        /**
         * Both flags are printed as 1 or 0 and returned unchanged as boolean values.
         */
        boolean isOpenInTimeTable();
        boolean isAllowanceEnabled();
    }

    /**
     * Null until the first getDefaultColumns call, then holds the shared column array. It is a raw
     * Column[] because Java cannot create a generic array.
     */
    private Column[] mDefaultColumns;

    /**
     * Hands the id to ExportDoc unchanged.
     */
    public ExportDocAllowances(int id)
    {
        super(id);
    }

    /**
     * Builds the 19 columns once and returns the same array instance on each call, cast unchecked
     * to Column<AllowancesColumnElements>[]. The cast holds because every element is declared with
     * that type argument. Any change a caller makes to the array persists for later calls.
     */
    @Override public Column<AllowancesColumnElements>[] getDefaultColumns()
    {
        if(mDefaultColumns == null)
        {
            mDefaultColumns = new Column[]
                    {
                            new ExportColumnText<AllowancesColumnElements>(0, 1, R.string.csv_company_description)
                                {
                                    // Company description column: a null from the row gives "".
                                    // Every String-returning getText in this array applies the
                                    // same guard.
                                    @Override
                                    public String getText(AllowancesColumnElements columnElements)
                                    {
                                        final String text = columnElements.getCompanyDescription();

                                        return null == text ? "" : text;
                                    }
                                },

                            new ExportColumnText<AllowancesColumnElements>(1, 2, R.string.csv_login_user)
                                {
                                    // The label here is the csv_login_user resource, while the
                                    // absences export labels the same getter with a user-details
                                    // form hint.
                                    @Override
                                    public String getText(AllowancesColumnElements columnElements)
                                    {
                                        final String text = columnElements.getUserLogin();

                                        return null == text ? "" : text;
                                    }
                                },

                            new ExportColumnText<AllowancesColumnElements>(2, 3, R.string.csv_user_name)
                                {
                                    @Override
                                    public String getText(AllowancesColumnElements columnElements)
                                    {
                                        final String text = columnElements.getUserName();

                                        return null == text ? "" : text;
                                    }
                                },

                            new ExportColumnText<AllowancesColumnElements>(3, 4, R.string.csv_employee_number)
                                {
                                    @Override
                                    public String getText(AllowancesColumnElements columnElements)
                                    {
                                        final String text = columnElements.getEmployeeNumber();

                                        return null == text ? "" : text;
                                    }
                                },

                            new ExportColumnText<AllowancesColumnElements>(12, 5, R.string.form_page_user_details_hint_department)
                                {
                                    // The first constructor arguments are not positional. The
                                    // department column is fifth in the array with second argument
                                    // 5 but first argument 12. It is followed by category 17,
                                    // nationality 18, resource groups 13 and container 14. Only
                                    // the second argument tracks array order, running from 1 to
                                    // 19.
                                    @Override
                                    public String getText(AllowancesColumnElements columnElements)
                                    {
                                        final String text = columnElements.getUserDepartment();

                                        return null == text ? "" : text;
                                    }
                                },

                            new ExportColumnText<AllowancesColumnElements>(17, 6, R.string.form_page_user_details_hint_category)
                                {
                                    @Override
                                    public String getText(AllowancesColumnElements columnElements)
                                    {
                                        final String text = columnElements.getUserCategory();

                                        return null == text ? "" : text;
                                    }
                                },

                            new ExportColumnText<AllowancesColumnElements>(18, 7, R.string.form_page_user_details_hint_nationality)
                                {
                                    @Override
                                    public String getText(AllowancesColumnElements columnElements)
                                    {
                                        final String text = columnElements.getUserNationality();

                                        return null == text ? "" : text;
                                    }
                                },

                            new ExportColumnText<AllowancesColumnElements>(13, 8, R.string.sync_name_resourcegroup)
                                {
                                    @Override
                                    public String getText(AllowancesColumnElements columnElements)
                                    {
                                        final String text = columnElements.getUserResourceGroups();

                                        return null == text ? "" : text;
                                    }
                                },

                            new ExportColumnText<AllowancesColumnElements>(14, 9, R.string.generic_container)
                                {
                                    @Override
                                    public String getText(AllowancesColumnElements columnElements)
                                    {
                                        final String text = columnElements.getUserContainer();

                                        return null == text ? "" : text;
                                    }
                                },

                            new ExportColumnTime<AllowancesColumnElements>(15, 10, R.string.generic_schedule_start)
                                {
                                    // Schedule start: getEpochUtc forwards the long value and
                                    // getText forwards the preformatted string, so this class does
                                    // no conversion of its own.
                                    @Override
                                    protected long getEpochUtc(AllowancesColumnElements columnElements)
                                    {
                                        return columnElements.getUserScheduleStartValue();
                                    }

                                    @Override
                                    public String getText(AllowancesColumnElements columnElements)
                                    {
                                        final String text = columnElements.getUserScheduleStart();

                                        return null == text ? "" : text;
                                    }
                                },

                            new ExportColumnTime<AllowancesColumnElements>(16, 11, R.string.generic_schedule_finish)
                                {
                                    // The schedule finish uses the same pairing, with its value
                                    // from getUserScheduleFinishValue.
                                    @Override
                                    protected long getEpochUtc(AllowancesColumnElements columnElements)
                                    {
                                        return columnElements.getUserScheduleFinishValue();
                                    }

                                    @Override
                                    public String getText(AllowancesColumnElements columnElements)
                                    {
                                        final String text = columnElements.getUserScheduleFinish();

                                        return null == text ? "" : text;
                                    }
                                },

                            new ExportColumnText<AllowancesColumnElements>(4, 12, R.string.csv_external_code)
                                {
                                    // External code returns to the low first-argument numbers with
                                    // 4, and the allowance fields continue from 5 through 11.
                                    @Override
                                    public String getText(AllowancesColumnElements columnElements)
                                    {
                                        final String text = columnElements.getExternalCode();

                                        return null == text ? "" : text;
                                    }
                                },

                            new ExportColumnText<AllowancesColumnElements>(5, 13, R.string.csv_allowance_code)
                                {
                                    @Override
                                    public String getText(AllowancesColumnElements columnElements)
                                    {
                                        final String text = columnElements.getAllowanceCode();

                                        return null == text ? "" : text;
                                    }
                                },

                            new ExportColumnText<AllowancesColumnElements>(6, 14, R.string.csv_allowance_description)
                                {
                                    @Override
                                    public String getText(AllowancesColumnElements columnElements)
                                    {
                                        final String text = columnElements.getAllowanceDescription();

                                        return null == text ? "" : text;
                                    }
                                },

                            new ExportColumnDate<AllowancesColumnElements>(7, 15, R.string.csv_allowance_date)
                                {
                                    // Date column backed by getDateEpoch, with getDate as its
                                    // text. Both come from the row, so a row whose epoch and text
                                    // disagree exports each as given.
                                    @Override
                                    protected long getEpochUtc(AllowancesColumnElements columnElements)
                                    {
                                        return columnElements.getDateEpoch();
                                    }

                                    @Override
                                    public String getText(AllowancesColumnElements columnElements)
                                    {
                                        final String text = columnElements.getDate();

                                        return null == text ? "" : text;
                                    }
                                },

                            new ExportColumnNumber<AllowancesColumnElements>(8, 16, R.string.csv_quantity)
                                {
                                    // The quantity value and text are separate: getQuantityValue
                                    // 2.0 with getQuantity "2" yields 2.0 here and "2" from
                                    // getText.
                                    @Override
                                    protected double getValue(AllowancesColumnElements columnElements)
                                    {
                                        return columnElements.getQuantityValue();
                                    }

                                    @Override
                                    public String getText(AllowancesColumnElements columnElements)
                                    {
                                        final String text = columnElements.getQuantity();

                                        return null == text ? "" : text;
                                    }
                                },

                            new ExportColumnText<AllowancesColumnElements>(9, 17, R.string.csv_quantity_unit)
                                {
                                    @Override
                                    public String getText(AllowancesColumnElements columnElements)
                                    {
                                        final String text = columnElements.getQuantityUnit();

                                        return null == text ? "" : text;
                                    }
                                },

                            new ExportColumnBoolean<AllowancesColumnElements>(10, 18, R.string.csv_open_in_timetable)
                                {
                                    @Override
                                    protected boolean getValue(AllowancesColumnElements columnElements)
                                    {
                                        return columnElements.isOpenInTimeTable();
                                    }

                                    // True gives the ternary value 1, which String.valueOf turns
                                    // into "1"; false gives "0". A primitive boolean cannot be
                                    // null, so no guard is needed.
                                    @Override
                                    public String getText(AllowancesColumnElements columnElements)
                                    {
                                        return String.valueOf(columnElements.isOpenInTimeTable() ? 1:0);
                                    }
                                },

                            new ExportColumnBoolean<AllowancesColumnElements>(11, 19, R.string.csv_open_in_payroll)
                                {
                                    // Labelled with the csv_open_in_payroll resource but filled
                                    // from isAllowanceEnabled, so the exported 1 or 0 is the value
                                    // of that flag.
                                    @Override
                                    protected boolean getValue(AllowancesColumnElements columnElements)
                                    {
                                        return columnElements.isAllowanceEnabled();
                                    }

                                    @Override
                                    public String getText(AllowancesColumnElements columnElements)
                                    {
                                        return String.valueOf(columnElements.isAllowanceEnabled() ? 1:0);
                                    }
                                },
                    };
        }
        // Returns the cached array, whether it was built just now or on an earlier call.
        return mDefaultColumns;
    }

    /**
     * Returns a string resource id for the export's name, not the text.
     */
    @Override public int getTitle()
    {
        return R.string.allowances;
    }
}
