/*
 * Defines the columns of a time-table export: an abstract ExportDoc whose rows are read through
 * the TimeTableColumnElements interface, one object per row. getDefaultColumns builds, on its
 * first call, an array of 24 anonymous column objects, each reading one field of that interface.
 * Text columns supply only a string; time, date and number columns supply both a raw value (a long
 * epoch or a double) and a preformatted string. Every string getter turns null into an empty
 * string. The array is cached in mDefaultColumns, and later calls return that same instance.
 */
package com.pelronix.dal;

import com.pelronix.R;

public abstract class ExportDocTimeTable extends ExportDoc {

    /**
     * Row source for the export. Most fields come as a pair: a raw getter, ending in Value or
     * Epoch and typed long or double, that the time, date and number columns read through
     * getEpochUtc or getValue; and a String getter whose result getText returns unchanged.
     * Identity fields such as login, name, department and container have only the String form. The
     * String getters may return null, and the columns below replace it with an empty string.
     */
    public interface TimeTableColumnElements extends ColumnElements {
        String getCompanyDescription();
        String getUserLogin();
        String getEmployeeNumber();
        String getUserName();
        String getUserCategory();
        String getUserNationality();
        String getUserResourceGroups();
        String getUserContainer();
        long getUserScheduleStartValue();
        String getUserScheduleStart();
        long getUserScheduleFinishValue();
        String getUserScheduleFinish();
        String getDate();
        long getDateEpoch();
        double getWorkHoursValue();
        String getWorkHours();
        double getWorkPeriodHoursValue();
        String getWorkPeriodHours();
        double getAbsenceTimeValue();
        String getAbsenceTime();
        double getExtraHoursValue();
        String getExtraHours();
        double getRestHoursValue();
        String getRestHours();
        double getDriveDistanceValue();
        String getDriveDistance();
        String getUserDepartment();
        long getWorkBeginEpoch();
        String getWorkBegin();
        long getWorkEndEpoch();
        String getWorkEnd();
        double getDriveTimeValue();
        String getDriveTime();
        double getDeltaStartValue();
        String getDeltaStart();
        double getDeltaEndValue();
        String getDeltaEnd();
        double getDeltaPauseValue();
        String getDeltaPause();
    }

    /**
     * Lazily built column array shared by every call to getDefaultColumns on this instance; it is
     * null until the first call.
     */
    private ExportDoc.Column[] mDefaultColumns;
    /**
     * The title resource is handed to ExportDoc; the getTitle override below does not read it.
     */
    public ExportDocTimeTable(int pTitle) {
        super(pTitle);
    }

    @Override
    public Column<TimeTableColumnElements>[] getDefaultColumns() {
        // The array is built once per instance: after the first call the null check fails and the
        // cached array is returned, so a caller that replaces an element of the returned array
        // changes what later callers see. Java cannot create an array of a generic type, so a raw
        // Column array is built and returned through an unchecked conversion to
        // Column<TimeTableColumnElements>[].
        if (mDefaultColumns==null)
            mDefaultColumns = new Column[]{ new ExportColumnText<TimeTableColumnElements>(0, 1, R.string.csv_company_description) {
                                        // Plain text columns override only getText; the company
                                        // description is returned as it is, or as an empty string
                                        // when null.
                                        @Override
                                        public String getText(ExportDocTimeTable.TimeTableColumnElements pElements) {
                                            String tmp = pElements.getCompanyDescription();
                                            return tmp == null ? "" : tmp;
                                        }
                                    },
                    new ExportColumnText<TimeTableColumnElements>(1, 2, R.string.form_page_user_details_hint_login) {
                @Override
                public String getText(TimeTableColumnElements pElements) {
                    // Like the neighbouring columns, a null login becomes an empty cell.
                    String tmp = pElements.getUserLogin();
                    return tmp == null ? "" : tmp;
                }
                                    },
                    new ExportColumnText<TimeTableColumnElements>(2, 3, R.string.eod_name) {
                @Override
                public String getText(TimeTableColumnElements pElements) {
                    String tmp = pElements.getUserName();
                    return tmp == null ? "" : tmp;
                }
                    },
                    new ExportColumnText<TimeTableColumnElements>(3, 4, R.string.csv_employee_number) {
                        @Override
                        public String getText(TimeTableColumnElements pElements) {
                            String tmp = pElements.getEmployeeNumber();
                            return tmp == null ? "" : tmp;
                        }
                    },
                    new ExportColumnText<TimeTableColumnElements>(17, 5, R.string.form_page_user_details_hint_department) {
                @Override
                public String getText(TimeTableColumnElements pElements) {
                    String tmp = pElements.getUserDepartment();
                    return tmp == null ? "" : tmp;
                }
                    },
                    new ExportColumnText<TimeTableColumnElements>(22, 6, R.string.form_page_user_details_hint_category) {
                @Override
                public String getText(TimeTableColumnElements pElements) {
                    String tmp = pElements.getUserCategory();
                    return tmp == null ? "" : tmp;
                }
                    },
                    new ExportColumnText<TimeTableColumnElements>(23, 7, R.string.form_page_user_details_hint_nationality) {
                @Override
                public String getText(TimeTableColumnElements pElements) {
                    String tmp = pElements.getUserNationality();
                    return tmp == null ? "" : tmp;
                }
                    },
                    new ExportColumnText<TimeTableColumnElements>(18, 8, R.string.sync_name_resourcegroup) {
                @Override
                public String getText(TimeTableColumnElements pElements) {
                    String tmp = pElements.getUserResourceGroups();
                    return tmp == null ? "" : tmp;
                }
                    },
                    new ExportColumnText<TimeTableColumnElements>(19, 9, R.string.generic_container) {
                @Override
                public String getText(TimeTableColumnElements pElements) {
                    String tmp = pElements.getUserContainer();
                    return tmp == null ? "" : tmp;
                }
                    },
                    new ExportColumnTime<TimeTableColumnElements>(20, 10, R.string.generic_schedule_start) {
                    // Time and date columns expose the raw instant through getEpochUtc as a
                    // primitive long, separately from the display string in getText, so this value
                    // can never be null, unlike the text.
                    @Override
                    protected long getEpochUtc(TimeTableColumnElements pElements) {
                        return pElements.getUserScheduleStartValue();
                    }

                    // The displayed text comes straight from the row's own string and is not
                    // derived from the epoch above; the two are read independently, so an
                    // implementation has to keep them consistent itself.
                    @Override
                    public String getText(TimeTableColumnElements pElements) {
                            String tmp = pElements.getUserScheduleStart();
                            return tmp == null ? "" : tmp;
                    }
             },
                    new ExportColumnTime<TimeTableColumnElements>(21, 11, R.string.generic_schedule_finish) {
                    // Schedule finish mirrors schedule start: it reads getUserScheduleFinishValue
                    // for the epoch and getUserScheduleFinish for the text.
                    @Override
                    protected long getEpochUtc(TimeTableColumnElements pElements) {
                        return pElements.getUserScheduleFinishValue();
                    }

                    @Override
                    public String getText(TimeTableColumnElements pElements) {
                            String tmp = pElements.getUserScheduleFinish();
                            return tmp == null ? "" : tmp;
                    }
             },
                    new ExportColumnDate<TimeTableColumnElements>(4, 12, R.string.eod_date) {
                    // The row date is the only ExportColumnDate; it pairs getDateEpoch with the
                    // getDate string, while the schedule and work begin and end columns around it
                    // are ExportColumnTime.
                    @Override
                    protected long getEpochUtc(TimeTableColumnElements pElements) {
                        return pElements.getDateEpoch();
                    }

                    @Override
                    public String getText(TimeTableColumnElements pElements) {
                            String tmp = pElements.getDate();

                            return tmp == null ? "" : tmp;
                    }
             },
                    new ExportColumnTime<TimeTableColumnElements>(5, 13, R.string.eod_start) {
                    // Work begin and end read getWorkBeginEpoch and getWorkEndEpoch, whose names
                    // use an Epoch suffix rather than the Value suffix of the schedule getters.
                    @Override
                    protected long getEpochUtc(TimeTableColumnElements pElements) {
                        return pElements.getWorkBeginEpoch();
                    }

                    @Override
                    public String getText(TimeTableColumnElements pElements) {
                            String tmp = pElements.getWorkBegin();
                            return tmp == null ? "" : tmp;
                    }
             },
                    new ExportColumnTime<TimeTableColumnElements>(6, 14, R.string.eod_end) {
                    @Override
                    protected long getEpochUtc(TimeTableColumnElements pElements) {
                        return pElements.getWorkEndEpoch();
                    }

                    @Override
                    public String getText(TimeTableColumnElements pElements) {
                            String tmp = pElements.getWorkEnd();
                            return tmp == null ? "" : tmp;
                    }
             },
                    new ExportColumnNumber<TimeTableColumnElements>(7, 15, R.string.eod_work_hours) {
                // Number columns pair a double from getValue with the row's own text; the ten
                // columns from work hours to pause delta all follow this pattern.
                @Override
                protected double getValue(TimeTableColumnElements pElements) {
                    return pElements.getWorkHoursValue();
                }

                // A null string here gives an empty text even when getValue returns a non-zero
                // number, because the two getters are read separately.
                @Override
                public String getText(TimeTableColumnElements pElements) {
                            String text = pElements.getWorkHours();
                            return text == null ? "" : text;
                }
            },
                    new ExportColumnNumber<TimeTableColumnElements>(8, 16, R.string.eod_working_period_hours) {
                @Override
                protected double getValue(TimeTableColumnElements pElements) {
                    return pElements.getWorkPeriodHoursValue();
                }

                @Override
                public String getText(TimeTableColumnElements pElements) {
                            String text = pElements.getWorkPeriodHours();
                            return text == null ? "" : text;
                }
            },
                    new ExportColumnNumber<TimeTableColumnElements>(9, 17, R.string.eod_absence_time) {
                @Override
                protected double getValue(TimeTableColumnElements pElements) {
                    return pElements.getAbsenceTimeValue();
                }

                @Override
                public String getText(TimeTableColumnElements pElements) {
                            String text = pElements.getAbsenceTime();
                            return text == null ? "" : text;
                }
            },
                    new ExportColumnNumber<TimeTableColumnElements>(10, 18, R.string.eod_extra_hours) {
                @Override
                protected double getValue(TimeTableColumnElements pElements) {
                    return pElements.getExtraHoursValue();
                }

                @Override
                public String getText(TimeTableColumnElements pElements) {
                            String text = pElements.getExtraHours();
                            return text == null ? "" : text;
                }
            },
                    new ExportColumnNumber<TimeTableColumnElements>(11, 19, R.string.eod_rest_hours) {
                @Override
                protected double getValue(TimeTableColumnElements pElements) {
                    return pElements.getRestHoursValue();
                }

                @Override
                public String getText(TimeTableColumnElements pElements) {
                            String text = pElements.getRestHours();
                            return text == null ? "" : text;
                }
            },
                    new ExportColumnNumber<TimeTableColumnElements>(12, 20, R.string.csv_drive_distance) {
                @Override
                protected double getValue(TimeTableColumnElements pElements) {
                    return pElements.getDriveDistanceValue();
                }

                @Override
                public String getText(TimeTableColumnElements pElements) {
                            String text = pElements.getDriveDistance();
                            return text == null ? "" : text;
                }
            },
                    new ExportColumnNumber<TimeTableColumnElements>(13, 21, R.string.eod_drive_time) {
                @Override
                protected double getValue(TimeTableColumnElements pElements) {
                    return pElements.getDriveTimeValue();
                }

                @Override
                public String getText(TimeTableColumnElements pElements) {
                            String text = pElements.getDriveTime();
                            return text == null ? "" : text;
                }
            },
                    new ExportColumnNumber<TimeTableColumnElements>(14, 22, R.string.eod_start_delta) {
                @Override
                protected double getValue(TimeTableColumnElements pElements) {
                    return pElements.getDeltaStartValue();
                }

                @Override
                public String getText(TimeTableColumnElements pElements) {
                            String text = pElements.getDeltaStart();
                            return text == null ? "" : text;
                }
            },
                    new ExportColumnNumber<TimeTableColumnElements>(15, 23, R.string.eod_end_delta) {
                @Override
                protected double getValue(TimeTableColumnElements pElements) {
                    return pElements.getDeltaEndValue();
                }

                @Override
                public String getText(TimeTableColumnElements pElements) {
                            String text = pElements.getDeltaEnd();
                            return text == null ? "" : text;
                }
            },
                    new ExportColumnNumber<TimeTableColumnElements>(16, 24, R.string.eod_pause_delta) {
                // Pause delta is the last column: position 24 in the export order, built with
                // first argument 16.
                @Override
                protected double getValue(TimeTableColumnElements pElements) {
                    return pElements.getDeltaPauseValue();
                }

                @Override
                public String getText(TimeTableColumnElements pElements) {
                            String text = pElements.getDeltaPause();
                            return text == null ? "" : text;
                }
            } };

        // Returns the cached array itself, not a copy.
        return mDefaultColumns;
    }

    @Override
    public int getTitle() {
        // Every instance reports the closing-day string resource as its title, whatever pTitle was
        // given to the constructor.
        return R.string.closing_day;
    }
}
