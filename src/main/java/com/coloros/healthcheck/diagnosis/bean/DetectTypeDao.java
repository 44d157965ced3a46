/*
 * Room DAO for the detectResult table: insert, update and delete each take a whole
 * DetectResultInfo, and Room matches update and delete by its primary key, while getAll reads
 * every stored row.
 */
package com.coloros.healthcheck.diagnosis.bean;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/**
 * The stored result pages: ResultActivity inserts and updates them, ResultListNewActivity lists
 * and deletes them.
 */
@Dao
public interface DetectTypeDao {
    @Insert
    void insert(DetectResultInfo info);

    @Update
    void update(DetectResultInfo info);

    @Delete
    void delete(DetectResultInfo info);

    @Query("SELECT * FROM detectResult")
    List<DetectResultInfo> getAll();
}
