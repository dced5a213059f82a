/*
 * Room database type whose only member is the abstract BahDao accessor.
 */
package com.jalrotec.militarypaycalculatorfree.model.bah.database;

import androidx.room.RoomDatabase;

import dao.BahDao;

public abstract class BahDatabase extends RoomDatabase {
    public abstract BahDao getBahDao();
}
