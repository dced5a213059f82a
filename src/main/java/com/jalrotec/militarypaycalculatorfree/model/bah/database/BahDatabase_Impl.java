/*
 * Concrete Room database behind BahDatabase that creates, validates and opens an SQLite schema of
 * three tables, where rows in bah and zip_codes point at mha_codes through its mha column.
 * RoomOpenHelper drives the delegate at schema version 16. It calls createAllTables for a new
 * file, onValidateSchema to compare the on-disk tables with the expected shape, and onOpen to turn
 * on foreign-key enforcement and start change tracking. clearAllTables and dropAllTables handle
 * the child tables first because the mha references are declared ON DELETE RESTRICT. The DAO is
 * built on first request and the same instance is returned afterward.
 */
package com.jalrotec.militarypaycalculatorfree.model.bah.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dao.BahDao;
import data.BahDao_Impl;

public final class BahDatabase_Impl extends BahDatabase {
    /**
     * Volatile so that a thread reading a non-null value on the unlocked path in getBahDao sees a
     * fully constructed DAO.
     */
    public volatile BahDao _bahDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The first hash string matches the one inserted into room_master_table in
        // createAllTables. RoomOpenHelper checks the stored value against it when opening an
        // existing file.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(16) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Declaring _id as INTEGER PRIMARY KEY makes it the rowid alias, so inserting a
                // null _id assigns the next id. The mha reference is declared before mha_codes
                // exists, which SQLite allows because it checks foreign keys only when rows
                // change.
                db.execSQL("CREATE TABLE IF NOT EXISTS `bah` (`_id` INTEGER, `mha` TEXT, `rank` TEXT NOT NULL, `with_dependants` INTEGER NOT NULL, `amount` REAL NOT NULL, PRIMARY KEY(`_id`), FOREIGN KEY(`mha`) REFERENCES `mha_codes`(`mha`) ON UPDATE NO ACTION ON DELETE RESTRICT )");
                // With this unique index, each (mha, rank, with_dependants) triple holds one
                // amount, and inserting a second row with the same triple violates the constraint.
                // SQLite treats NULLs as distinct in unique indexes, so rows with a null mha do
                // not collide.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_bah_mha_rank_with_dependants` ON `bah` (`mha`, `rank`, `with_dependants`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `mha_codes` (`_id` INTEGER, `mha` TEXT, `name` TEXT NOT NULL, PRIMARY KEY(`_id`))");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_mha_codes_mha_name` ON `mha_codes` (`mha`, `name`)");
                // SQLite requires a foreign key's parent column to be a primary key or to have a
                // unique index. This index on mha is what lets bah and zip_codes reference
                // mha_codes(mha); without it, writes to those tables fail with a foreign key
                // mismatch.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_mha_codes_mha` ON `mha_codes` (`mha`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `zip_codes` (`_id` INTEGER, `zip_code` INTEGER NOT NULL, `mha` TEXT, PRIMARY KEY(`_id`), FOREIGN KEY(`mha`) REFERENCES `mha_codes`(`mha`) ON UPDATE NO ACTION ON DELETE RESTRICT )");
                // zip_code is an INTEGER column, so leading zeros cannot be kept. One zip may map
                // to several mha values, but each pair appears only once.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_zip_codes_zip_code_mha` ON `zip_codes` (`zip_code`, `mha`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the schema identity in Room's bookkeeping table under the fixed row id
                // 42, which Room reads back when it opens an existing file.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '86784fa56c13a0e1d5a95f4157e135fb')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Tables that reference mha_codes go first.
                db.execSQL("DROP TABLE IF EXISTS `bah`");
                db.execSQL("DROP TABLE IF EXISTS `zip_codes`");
                db.execSQL("DROP TABLE IF EXISTS `mha_codes`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // No RoomDatabase.Callback is registered, so a new database needs nothing more.
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The handle is what isOpen() and close() use.
                mDatabase = db;
                db.execSQL("PRAGMA foreign_keys = ON");
                // Prepares the invalidation tracker on this connection so that observers of the
                // tracked tables can be told about writes.
                internalInitInvalidationTracker(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Each Column gives the name, declared type, NOT NULL flag, primary-key position
                // (1 for _id, 0 otherwise), default value and where it was defined. These must
                // mirror the CREATE TABLE text above, or a freshly created file fails validation.
                final HashMap<String, TableInfo.Column> _columnsBah = new HashMap<String, TableInfo.Column>(5);
                _columnsBah.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, 1));
                _columnsBah.put("mha", new TableInfo.Column("mha", "TEXT", false, 0, null, 1));
                _columnsBah.put("rank", new TableInfo.Column("rank", "TEXT", true, 0, null, 1));
                _columnsBah.put("with_dependants", new TableInfo.Column("with_dependants", "INTEGER", true, 0, null, 1));
                _columnsBah.put("amount", new TableInfo.Column("amount", "REAL", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBah = new HashSet<TableInfo.ForeignKey>(1);
                // The arguments are the target table, the ON DELETE action, the ON UPDATE action,
                // then the local and referenced columns, matching the RESTRICT and NO ACTION
                // clauses in the DDL.
                _foreignKeysBah.add(new TableInfo.ForeignKey("mha_codes", "RESTRICT", "NO ACTION", Arrays.asList("mha"), Arrays.asList("mha")));
                final HashSet<TableInfo.Index> _indicesBah = new HashSet<TableInfo.Index>(1);
                _indicesBah.add(new TableInfo.Index("index_bah_mha_rank_with_dependants", true, Arrays.asList("mha", "rank", "with_dependants"), Arrays.asList("ASC", "ASC", "ASC")));
                final TableInfo _infoBah = new TableInfo("bah", _columnsBah, _foreignKeysBah, _indicesBah);
                // TableInfo.read builds the same description from the live database. Any
                // difference in columns, keys or indices returns a failed result carrying both
                // descriptions, and checking stops at the first table that differs.
                final TableInfo _existingBah = TableInfo.read(db, "bah");
                if (!_infoBah.equals(_existingBah)) {
                    return new RoomOpenHelper.ValidationResult(false, "bah(com.jalrotec.militarypaycalculatorfree.model.bah.entities.Bah).\n"
                            + " Expected:\n" + _infoBah + "\n"
                            + " Found:\n" + _existingBah);
                }
                final HashMap<String, TableInfo.Column> _columnsMhaCodes = new HashMap<String, TableInfo.Column>(3);
                _columnsMhaCodes.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, 1));
                _columnsMhaCodes.put("mha", new TableInfo.Column("mha", "TEXT", false, 0, null, 1));
                _columnsMhaCodes.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMhaCodes = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMhaCodes = new HashSet<TableInfo.Index>(2);
                _indicesMhaCodes.add(new TableInfo.Index("index_mha_codes_mha_name", true, Arrays.asList("mha", "name"), Arrays.asList("ASC", "ASC")));
                _indicesMhaCodes.add(new TableInfo.Index("index_mha_codes_mha", true, Arrays.asList("mha"), Arrays.asList("ASC")));
                final TableInfo _infoMhaCodes = new TableInfo("mha_codes", _columnsMhaCodes, _foreignKeysMhaCodes, _indicesMhaCodes);
                final TableInfo _existingMhaCodes = TableInfo.read(db, "mha_codes");
                if (!_infoMhaCodes.equals(_existingMhaCodes)) {
                    return new RoomOpenHelper.ValidationResult(false, "mha_codes(com.jalrotec.militarypaycalculatorfree.model.bah.entities.MhaCodes).\n"
                            + " Expected:\n" + _infoMhaCodes + "\n"
                            + " Found:\n" + _existingMhaCodes);
                }
                final HashMap<String, TableInfo.Column> _columnsZipCodes = new HashMap<String, TableInfo.Column>(3);
                _columnsZipCodes.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, 1));
                _columnsZipCodes.put("zip_code", new TableInfo.Column("zip_code", "INTEGER", true, 0, null, 1));
                _columnsZipCodes.put("mha", new TableInfo.Column("mha", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysZipCodes = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysZipCodes.add(new TableInfo.ForeignKey("mha_codes", "RESTRICT", "NO ACTION", Arrays.asList("mha"), Arrays.asList("mha")));
                final HashSet<TableInfo.Index> _indicesZipCodes = new HashSet<TableInfo.Index>(1);
                _indicesZipCodes.add(new TableInfo.Index("index_zip_codes_zip_code_mha", true, Arrays.asList("zip_code", "mha"), Arrays.asList("ASC", "ASC")));
                final TableInfo _infoZipCodes = new TableInfo("zip_codes", _columnsZipCodes, _foreignKeysZipCodes, _indicesZipCodes);
                final TableInfo _existingZipCodes = TableInfo.read(db, "zip_codes");
                if (!_infoZipCodes.equals(_existingZipCodes)) {
                    return new RoomOpenHelper.ValidationResult(false, "zip_codes(com.jalrotec.militarypaycalculatorfree.model.bah.entities.ZipCodes).\n"
                            + " Expected:\n" + _infoZipCodes + "\n"
                            + " Found:\n" + _existingZipCodes);
                }
                // Reached only when all three tables match their expected descriptions.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "86784fa56c13a0e1d5a95f4157e135fb", "b2536d0491b4caf8c63dcdfe32e2c1e5");
        // The helper is configured with the database name from the configuration and with this
        // callback, so the create, open and validate steps above run through it.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public void clearAllTables() {
        // Rejects calls from the main thread unless the database was built to allow main-thread
        // queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // The child tables are emptied before mha_codes because, with foreign keys on,
            // RESTRICT would reject deleting a code that is still referenced. The transaction
            // makes the three deletes all-or-nothing.
            _db.execSQL("DELETE FROM `bah`");
            _db.execSQL("DELETE FROM `zip_codes`");
            _db.execSQL("DELETE FROM `mha_codes`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only these three tables are observed; no shadow tables or views need mapping.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "bah", "mha_codes", "zip_codes");
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // No automatic migrations are declared for this schema.
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // BahDao is mapped to an empty list, meaning it requires no type converters.
        _typeConvertersMap.put(BahDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public BahDao getBahDao() {
        // The unlocked read serves the common case after the first call. The recheck under the
        // lock stops two racing threads from each building a BahDao_Impl, so every caller gets the
        // same instance.
        if (_bahDao != null) {
            return _bahDao;
        } else {
            synchronized(this) {
                if(_bahDao == null) {
                    _bahDao = new BahDao_Impl(this);
                }
                return _bahDao;
            }
        }
    }
}
