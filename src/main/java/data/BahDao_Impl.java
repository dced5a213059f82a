/*
 * Runs each of BahDao's two look-ups as a bound SQL statement on the Room database it is given,
 * reads at most one row, and turns a missing row into null or 0.0.
 */
package data;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import dao.BahDao;

/**
 * Room implementation of BahDao, written as Room generates one.
 */
public final class BahDao_Impl implements BahDao {
    private final RoomDatabase __db;

    public BahDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public String getLocation(final int zip) {
        final String _sql = "SELECT m.name FROM zip_codes z JOIN mha_codes m ON m.mha = z.mha WHERE z.zip_code = ? LIMIT 1";
        // Taken from Room's statement pool with one argument slot; the finally block closes the
        // cursor and releases the statement even when reading throws.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, zip);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // An unknown zip code and a null name both give null, which BahRateLookup turns into
            // its invalid marker.
            if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
                return _cursor.getString(0);
            }
            return null;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public double getRate(final int zip, final String rank, final int withDependants) {
        final String _sql = "SELECT b.amount FROM bah b JOIN zip_codes z ON b.mha = z.mha WHERE z.zip_code = ?"
                + " AND b.rank = ? AND b.with_dependants = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        _statement.bindLong(1, zip);
        // A null rank is bound as SQL NULL, which no rank equals under =, so no row matches and
        // the result is 0.0.
        if (rank == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, rank);
        }
        _statement.bindLong(3, withDependants);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            return _cursor.moveToFirst() ? _cursor.getDouble(0) : 0.0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
