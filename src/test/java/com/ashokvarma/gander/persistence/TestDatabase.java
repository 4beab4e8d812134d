/*
 * Builds a version-1 SQLite database holding the single HttpTransaction table and wires Room's
 * invalidation tracker to it, so LiveData queries on that table run again after each write.
 */
package com.ashokvarma.gander.persistence;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

/**
 * Test helper: the in-memory RoomDatabase that Room's annotation processor would generate for the
 * HttpTransaction table, written by hand. Queries run on the calling thread.
 */
public class TestDatabase extends RoomDatabase {
  /**
   * Without a name the database is in memory. Main-thread queries are allowed, the journal mode is
   * TRUNCATE, Runnable::run executes queued work inline, and no migration is required.
   */
  static TestDatabase open(Context context) {
    TestDatabase db = new TestDatabase();
    db.init(new DatabaseConfiguration(context, null, new FrameworkSQLiteOpenHelperFactory(),
        new MigrationContainer(), null, true, JournalMode.TRUNCATE, Runnable::run, false, null));
    return db;
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .callback(new SupportSQLiteOpenHelper.Callback(1) {
          @Override
          public void onCreate(SupportSQLiteDatabase db) {
            // These columns must match what HttpTransactionDaoImpl reads and writes; both
            // plain-text flags are NOT NULL.
            db.execSQL("CREATE TABLE IF NOT EXISTS `HttpTransaction` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `request_date` INTEGER, `response_date` INTEGER, `took_ms` INTEGER, `protocol` TEXT, `method` TEXT, `url` TEXT, `host` TEXT, `path` TEXT, `scheme` TEXT, `request_content_length` INTEGER, `request_content_type` TEXT, `request_headers` TEXT, `request_body` TEXT, `request_body_is_plain_text` INTEGER NOT NULL, `response_code` INTEGER, `response_message` TEXT, `error` TEXT, `response_content_length` INTEGER, `response_content_type` TEXT, `response_headers` TEXT, `response_body` TEXT, `response_body_is_plain_text` INTEGER NOT NULL)");
          }

          // Only version 1 exists, so there is nothing to migrate.
          @Override
          public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
          }

          @Override
          public void onOpen(SupportSQLiteDatabase db) {
            // RoomDatabase reads mDatabase, and the tracker needs the open database to watch the
            // table; without this step, the LiveData in the DAO test would never see the delete.
            mDatabase = db;
            internalInitInvalidationTracker(db);
          }
        }).build());
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "HttpTransaction");
  }

  @Override
  public void clearAllTables() {
    // Empties the table without dropping it.
    getOpenHelper().getWritableDatabase().execSQL("DELETE FROM HttpTransaction");
  }
}
