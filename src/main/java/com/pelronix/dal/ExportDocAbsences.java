/*
 * Builds the default column set for exporting absence records. It is an array of 24 columns
 * created on first request and then reused. Each column is an anonymous subclass of a text, time,
 * date, number or boolean column type, and each reads one field from an AbsencesColumnElements
 * passed in on every call. A column returns display text through getText and, for typed columns, a
 * raw epoch, double or boolean through a second accessor. Every text accessor turns a null string
 * into an empty one, boolean columns render as 1 or 0, and getTitle supplies the string resource
 * id that names the export.
 */
package com.pelronix.dal;

import com.pelronix.R;

/**
 * Declared abstract, so a subclass is needed before an instance can exist; the column layout and
 * title it inherits are fixed here unless a subclass overrides them.
 */
public abstract class ExportDocAbsences extends ExportDoc
{
    /**
     * Row contract the columns read from, with one getter per exported field. A field that is both
     * shown and typed comes as a pair: a preformatted String plus a long epoch or double value.
     * The two halves are read by separate methods, so nothing in this class checks that they
     * agree. The columns below turn any null String into an empty string.
     */
    public interface AbsencesColumnElements extends ColumnElements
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
        /**
         * Returned unchanged by the schedule-start column's getEpochUtc, so that column treats it
         * as a UTC epoch; the String getter above supplies the same column's text.
         */
        long getUserScheduleStartValue();
        String getUserScheduleFinish();
        long getUserScheduleFinishValue();
        String getExternalCode();
        String getAbsenceClass();
        String getAbsenceTypeCode();
        String getAbsenceTypeDescription();
        String getAbsenceDescription();
        String getAbsenceDate();
        /**
         * The absence date, start time and finish time each have an epoch companion, consumed by
         * getEpochUtc of the matching date or time column below.
         */
        long getAbsenceDateEpoch();
        String getAbsenceStartTime();
        long getAbsenceStartTimeEpoch();
        String getAbsenceFinishTime();
        long getAbsenceFinishTimeEpoch();
        String getQuantity();
        /**
         * Numeric form of the quantity, returned as-is by the quantity column's getValue.
         */
        double getQuantityValue();
        String getQuantityUnit();
        /**
         * These three flags are returned unchanged by each boolean column's getValue and written
         * by getText as 1 for true and 0 for false.
         */
        boolean isAbsenceAuthorized();
        boolean isAbsenceJustified();
        boolean isAbsenceRemunerated();
    }

    /**
     * Cache for the column array: null until getDefaultColumns first runs, then kept for the life
     * of this object. It is a raw Column[] because Java cannot create an array of a parameterized
     * type.
     */
    private Column[] mDefaultColumns;

    /**
     * Passes the id straight to ExportDoc; nothing in this class reads it.
     */
    public ExportDocAbsences(int id)
    {
        super(id);
    }

    /**
     * Returns the 24 default columns in array order. The array is built once, and the same
     * instance comes back on every later call, so any change a caller makes to its slots is seen
     * by all later callers. Returning the raw array as Column<AbsencesColumnElements>[] is an
     * unchecked conversion. It holds because every element below is created with
     * AbsencesColumnElements as its type argument.
     */
    @Override public Column<AbsencesColumnElements>[] getDefaultColumns()
    {
        // Lazy build: the anonymous column objects are only created the first time the columns are
        // asked for.
        if(mDefaultColumns == null)
        {
            // Each element passes two ints and a string resource id to its column type's
            // constructor. It then overrides getText and, for typed columns, also the accessor
            // that returns the raw value.
            mDefaultColumns = new Column[]
                    {
                            new ExportColumnText<AbsencesColumnElements>(0, 1, R.string.csv_company_description)
                                {
                                    // Column text comes from the company description. A null from
                                    // the row source becomes an empty string, so a row with no
                                    // company yields "" rather than null. The same guard is
                                    // repeated in every String-returning getText below.
                                    @Override
                                    public String getText(AbsencesColumnElements columnElements)
                                    {
                                        final String text = columnElements.getCompanyDescription();

                                        return null == text ? "" : text;
                                    }
                                },

                            new ExportColumnText<AbsencesColumnElements>(1, 2, R.string.form_page_user_details_hint_login)
                                {
                                    @Override
                                    public String getText(AbsencesColumnElements columnElements)
                                    {
                                        final String text = columnElements.getUserLogin();

                                        return null == text ? "" : text;
                                    }
                                },

                            new ExportColumnText<AbsencesColumnElements>(2, 3, R.string.csv_user_name)
                                {
                                    @Override
                                    public String getText(AbsencesColumnElements columnElements)
                                    {
                                        final String text = columnElements.getUserName();

                                        return null == text ? "" : text;
                                    }
                                },

                            new ExportColumnText<AbsencesColumnElements>(3, 4, R.string.csv_employee_number)
                                {
                                    @Override
                                    public String getText(AbsencesColumnElements columnElements)
                                    {
                                        final String text = columnElements.getEmployeeNumber();

                                        return null == text ? "" : text;
                                    }
                                },

                            new ExportColumnText<AbsencesColumnElements>(17, 5, R.string.form_page_user_details_hint_department)
                                {
                                    // The first constructor argument does not follow array
                                    // position. The department column sits fifth with second
                                    // argument 5 but first argument 17, and category and
                                    // nationality follow with 22 and 23. The second argument runs
                                    // 1 to 24 in array order while the first keeps its own
                                    // numbering, so neither can be derived from the other or from
                                    // position.
                                    @Override
                                    public String getText(AbsencesColumnElements columnElements)
                                    {
                                        final String text = columnElements.getUserDepartment();

                                        return null == text ? "" : text;
                                    }
                                },

                            new ExportColumnText<AbsencesColumnElements>(22, 6, R.string.form_page_user_details_hint_category)
                                {
                                    @Override
                                    public String getText(AbsencesColumnElements columnElements)
                                    {
                                        final String text = columnElements.getUserCategory();

                                        return null == text ? "" : text;
                                    }
                                },

                            new ExportColumnText<AbsencesColumnElements>(23, 7, R.string.form_page_user_details_hint_nationality)
                                {
                                    @Override
                                    public String getText(AbsencesColumnElements columnElements)
                                    {
                                        final String text = columnElements.getUserNationality();

                                        return null == text ? "" : text;
                                    }
                                },

                            new ExportColumnText<AbsencesColumnElements>(18, 8, R.string.sync_name_resourcegroup)
                                {
                                    // Resource groups arrive as a single String, so the row source
                                    // decides how several groups are joined; this column only
                                    // guards against null.
                                    @Override
                                    public String getText(AbsencesColumnElements columnElements)
                                    {
                                        final String text = columnElements.getUserResourceGroups();

                                        return null == text ? "" : text;
                                    }
                                },

                            new ExportColumnText<AbsencesColumnElements>(19, 9, R.string.generic_container)
                                {
                                    @Override
                                    public String getText(AbsencesColumnElements columnElements)
                                    {
                                        final String text = columnElements.getUserContainer();

                                        return null == text ? "" : text;
                                    }
                                },

                            new ExportColumnTime<AbsencesColumnElements>(20, 10, R.string.generic_schedule_start)
                                {
                                    // A time column with two sources: getEpochUtc hands back the
                                    // schedule-start long unchanged, and getText returns the
                                    // separately formatted string. Both come from the row object,
                                    // so this class does no time zone or format conversion of its
                                    // own.
                                    @Override
                                    protected long getEpochUtc(AbsencesColumnElements columnElements)
                                    {
                                        return columnElements.getUserScheduleStartValue();
                                    }

                                    @Override
                                    public String getText(AbsencesColumnElements columnElements)
                                    {
                                        final String text = columnElements.getUserScheduleStart();

                                        return null == text ? "" : text;
                                    }
                                },

                            new ExportColumnTime<AbsencesColumnElements>(21, 11, R.string.generic_schedule_finish)
                                {
                                    // Same pairing for the schedule finish: the long comes from
                                    // getUserScheduleFinishValue and the text from
                                    // getUserScheduleFinish.
                                    @Override
                                    protected long getEpochUtc(AbsencesColumnElements columnElements)
                                    {
                                        return columnElements.getUserScheduleFinishValue();
                                    }

                                    @Override
                                    public String getText(AbsencesColumnElements columnElements)
                                    {
                                        final String text = columnElements.getUserScheduleFinish();

                                        return null == text ? "" : text;
                                    }
                                },

                            new ExportColumnText<AbsencesColumnElements>(4, 12, R.string.csv_external_code)
                                {
                                    // The external code column sits twelfth but carries first
                                    // argument 4, picking up the first-argument sequence where the
                                    // employee number column left it at 3.
                                    @Override
                                    public String getText(AbsencesColumnElements columnElements)
                                    {
                                        final String text = columnElements.getExternalCode();

                                        return null == text ? "" : text;
                                    }
                                },

                            new ExportColumnText<AbsencesColumnElements>(5, 13, R.string.csv_absence_class)
                                {
                                    @Override
                                    public String getText(AbsencesColumnElements columnElements)
                                    {
                                        final String text = columnElements.getAbsenceClass();

                                        return null == text ? "" : text;
                                    }
                                },

                            new ExportColumnText<AbsencesColumnElements>(6, 14, R.string.csv_absence_type_code)
                                {
                                    @Override
                                    public String getText(AbsencesColumnElements columnElements)
                                    {
                                        final String text = columnElements.getAbsenceTypeCode();

                                        return null == text ? "" : text;
                                    }
                                },

                            new ExportColumnText<AbsencesColumnElements>(7, 15, R.string.csv_absence_type_description)
                                {
                                    @Override
                                    public String getText(AbsencesColumnElements columnElements)
                                    {
                                        final String text = columnElements.getAbsenceTypeDescription();

                                        return null == text ? "" : text;
                                    }
                                },

                            new ExportColumnText<AbsencesColumnElements>(8, 16, R.string.csv_absence_description)
                                {
                                    @Override
                                    public String getText(AbsencesColumnElements columnElements)
                                    {
                                        final String text = columnElements.getAbsenceDescription();

                                        return null == text ? "" : text;
                                    }
                                },

                            new ExportColumnDate<AbsencesColumnElements>(9, 17, R.string.csv_absence_date)
                                {
                                    // This is a date column rather than a time column. Its value
                                    // is getAbsenceDateEpoch and its text is getAbsenceDate.
                                    @Override
                                    protected long getEpochUtc(AbsencesColumnElements columnElements)
                                    {
                                        return columnElements.getAbsenceDateEpoch();
                                    }

                                    @Override
                                    public String getText(AbsencesColumnElements columnElements)
                                    {
                                        final String text = columnElements.getAbsenceDate();

                                        return null == text ? "" : text;
                                    }
                                },

                            new ExportColumnTime<AbsencesColumnElements>(10, 18, R.string.csv_absence_time_start)
                                {
                                    // The absence start and finish use the time column type, each
                                    // with its own epoch getter, independent of the absence date
                                    // column above.
                                    @Override
                                    protected long getEpochUtc(AbsencesColumnElements columnElements)
                                    {
                                        return columnElements.getAbsenceStartTimeEpoch();
                                    }

                                    @Override
                                    public String getText(AbsencesColumnElements columnElements)
                                    {
                                        final String text = columnElements.getAbsenceStartTime();

                                        return null == text ? "" : text;
                                    }
                                },

                            new ExportColumnTime<AbsencesColumnElements>(11, 19, R.string.csv_absence_time_finish)
                                {
                                    @Override
                                    protected long getEpochUtc(AbsencesColumnElements columnElements)
                                    {
                                        return columnElements.getAbsenceFinishTimeEpoch();
                                    }

                                    @Override
                                    public String getText(AbsencesColumnElements columnElements)
                                    {
                                        final String text = columnElements.getAbsenceFinishTime();

                                        return null == text ? "" : text;
                                    }
                                },

                            new ExportColumnNumber<AbsencesColumnElements>(12, 20, R.string.csv_quantity)
                                {
                                    // Number column: getValue passes the double quantity through,
                                    // while getText returns the quantity string. For example, a
                                    // row with getQuantityValue 7.5 and getQuantity "7,5" gives
                                    // 7.5 here and "7,5" from getText. Neither value is derived
                                    // from the other.
                                    @Override
                                    protected double getValue(AbsencesColumnElements columnElements)
                                    {
                                        return columnElements.getQuantityValue();
                                    }

                                    @Override
                                    public String getText(AbsencesColumnElements columnElements)
                                    {
                                        final String text = columnElements.getQuantity();

                                        return null == text ? "" : text;
                                    }
                                },

                            new ExportColumnText<AbsencesColumnElements>(13, 21, R.string.csv_quantity_unit)
                                {
                                    // The unit is its own text column, kept apart from the numeric
                                    // quantity.
                                    @Override
                                    public String getText(AbsencesColumnElements columnElements)
                                    {
                                        final String text = columnElements.getQuantityUnit();

                                        return null == text ? "" : text;
                                    }
                                },

                            new ExportColumnBoolean<AbsencesColumnElements>(14, 22, R.string.csv_absence_is_authorized)
                                {
                                    // Boolean column: getValue returns the flag unchanged, and
                                    // getText converts it through the ternary. True gives
                                    // String.valueOf(1), which is "1", and false gives "0". No
                                    // null case exists because the getter returns a primitive
                                    // boolean.
                                    @Override
                                    protected boolean getValue(AbsencesColumnElements columnElements)
                                    {
                                        return columnElements.isAbsenceAuthorized();
                                    }

                                    @Override
                                    public String getText(AbsencesColumnElements columnElements)
                                    {
                                        return String.valueOf(columnElements.isAbsenceAuthorized() ? 1:0);
                                    }
                                },

                            new ExportColumnBoolean<AbsencesColumnElements>(15, 23, R.string.csv_absence_is_justified)
                                {
                                    // The justified flag is rendered as 1 or 0 in the same way.
                                    @Override
                                    protected boolean getValue(AbsencesColumnElements columnElements)
                                    {
                                        return columnElements.isAbsenceJustified();
                                    }

                                    @Override
                                    public String getText(AbsencesColumnElements columnElements)
                                    {
                                        return String.valueOf(columnElements.isAbsenceJustified() ? 1:0);
                                    }
                                },

                            new ExportColumnBoolean<AbsencesColumnElements>(16, 24, R.string.csv_absence_is_remunerated)
                                {
                                    // Last column, with second argument 24; remuneration is
                                    // rendered as 1 or 0 like the two flags before it.
                                    @Override
                                    protected boolean getValue(AbsencesColumnElements columnElements)
                                    {
                                        return columnElements.isAbsenceRemunerated();
                                    }

                                    @Override
                                    public String getText(AbsencesColumnElements columnElements)
                                    {
                                        return String.valueOf(columnElements.isAbsenceRemunerated() ? 1:0);
                                    }
                                },
                    };
        }
        // Returns the cached array, whether it was just built or built on an earlier call.
        return mDefaultColumns;
    }

    /**
     * Returns a string resource id, not the text itself; turning it into text needs an Android
     * Context.
     */
    @Override public int getTitle()
    {
        return R.string.generic_absences;
    }
}
