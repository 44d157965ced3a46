/*
 * Declares the Room schema, version 1, with the single table of stored result pages; the schema is
 * not exported.
 */
package com.coloros.healthcheck.diagnosis.bean;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * The Room database roomHealthCheck.db of the stored result pages. HealthCheckProvider reads its
 * table detectResult through RoomDatabase.query(String, Object[]).
 */
@Database(entities = {DetectResultInfo.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    // Room generates the implementation of this DAO.
    public abstract DetectTypeDao detectTypeDao();
}
