/*
 * Describes one export output format with values fixed at construction: an id, a title resource, a
 * file extension and three display flags for offset, formatting and column type. Subclasses render
 * a column array into a header string and each row into a line.
 */
package com.pelronix.dal;

import android.content.Context;

public abstract class ExportDocFormat
{
    final private int mId;
    final private int mTitleRes;
    final private String mFileExtension;
    final private boolean mShowOffset;
    final private boolean mShowFormatting;
    final private boolean mShowColumnType;

    protected ExportDocFormat(int id, int titleRes, String fileExtension, boolean showOffset, boolean showFormatting, boolean showColumnType)
    {
        mId = id;
        mTitleRes = titleRes;
        mFileExtension = fileExtension;
        mShowOffset = showOffset;
        mShowFormatting = showFormatting;
        mShowColumnType = showColumnType;
    }

    public int getId()
    {
        return mId;
    }

    public String getFileExtension()
    {
        return mFileExtension;
    }

    public boolean isShowOffset()
    {
        return mShowOffset;
    }

    public boolean isShowFormatting()
    {
        return mShowFormatting;
    }

    public boolean isShowColumnType()
    {
        return mShowColumnType;
    }

    public int getTitle()
    {
        return mTitleRes;
    }

    /**
     * getHeader takes a Context while getLine does not, so only header rendering has access to
     * Android resources.
     */
    public abstract String getHeader(Context context, ExportDoc.Column[] columns);
    public abstract String getLine(ExportDoc.Column[] columns, ExportDoc.ColumnElements client);
}
