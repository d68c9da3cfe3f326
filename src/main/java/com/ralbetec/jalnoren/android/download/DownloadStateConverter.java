/*
 * xUtils column converter that stores DownloadState in an INTEGER column. It writes value() codes
 * and reads them back through DownloadState.valueOf(int), so an unrecognised stored code reads as
 * STOPPED.
 */
package com.ralbetec.jalnoren.android.download;

import android.database.Cursor;

import org.xutils.db.converter.ColumnConverter;
import org.xutils.db.sqlite.ColumnDbType;

public class DownloadStateConverter implements ColumnConverter<DownloadState> {
    public DownloadStateConverter() {

    }

    public DownloadState getFieldValue(Cursor cursor, int index) {
        return DownloadState.valueOf(cursor.getInt(index));
    }

    public Object fieldValue2DbValue(DownloadState value) {
        return Integer.valueOf(value.value());
    }

    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }
}
