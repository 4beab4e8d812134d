/*
 * Stores, updates, deletes and reads HTTP request/response records in the HttpTransaction table of
 * a Room database, moving every field to and from its own SQLite column. Writes go through
 * statement holders built once in the constructor; each write method wraps its work in a database
 * transaction and returns a row id or a row count. Reads return either a LiveData for one row,
 * recomputed whenever the table changes, or paging DataSource factories whose pages are read with
 * LIMIT/OFFSET from a query ordered by descending id. Dates and header lists pass through
 * TransactionConverters both ways, and booleans are stored as 1 or 0.
 */
package com.ashokvarma.gander.persistence;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class HttpTransactionDaoImpl extends HttpTransactionDao {
  /**
   * The database that every statement, query and invalidation observer in this class runs against;
   * it also supplies the query executor on which getById computes its value.
   */
  private final RoomDatabase __db;

  /**
   * Holder for the whole-row INSERT OR REPLACE statement; insert uses it so the row id of the
   * written row can be returned to the caller.
   */
  private final EntityInsertionAdapter<HttpTransaction> __insertionAdapterOfHttpTransaction;

  /**
   * Holder for the whole-row UPDATE keyed on id; update adds the count of rows it touched to its
   * result.
   */
  private final EntityDeletionOrUpdateAdapter<HttpTransaction> __updateAdapterOfHttpTransaction;

  /**
   * Shared DELETE with a single request-date cutoff placeholder; deleteOlderThan acquires it,
   * binds it and releases it on each call, so the compiled statement is reused across calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteOlder;

  /**
   * Shared DELETE with no placeholders, used by deleteAll.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds every statement holder up front so later calls only bind and execute. Each holder
   * supplies its SQL through createQuery and, for the entity adapters, a bind method that copies
   * one HttpTransaction onto the placeholders in the same order as the column list.
   */
  public HttpTransactionDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHttpTransaction = new EntityInsertionAdapter<HttpTransaction>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a record that has not been given an id is
        // written with NULL in the id slot instead of 0; any other id, such as 12, is written as
        // 12. OR REPLACE means that if the row breaks a uniqueness or key constraint, SQLite
        // deletes the conflicting row and inserts this one instead of failing, so writing a record
        // whose id already exists overwrites it.
        return "INSERT OR REPLACE INTO `HttpTransaction`(`id`,`request_date`,`response_date`,`took_ms`,`protocol`,`method`,`url`,`host`,`path`,`scheme`,`request_content_length`,`request_content_type`,`request_headers`,`request_body`,`request_body_is_plain_text`,`response_code`,`response_message`,`error`,`response_content_length`,`response_content_type`,`response_headers`,`response_body`,`response_body_is_plain_text`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HttpTransaction value) {
        // Position 1 carries the raw id that the SQL wraps in nullif. Every position after it must
        // line up with the column list in createQuery: adding or reordering a column means
        // changing the list and each bind index that follows it, or values land in the wrong
        // columns.
        stmt.bindLong(1, value.getId());
        final Long _requestDateValue;
        // The converter result is a boxed Long that may be null. Checking it before binding sends
        // SQL NULL instead of unboxing a null into bindLong, which would throw a
        // NullPointerException and abort the insert.
        _requestDateValue = TransactionConverters.fromDate(value.getRequestDate());
        if (_requestDateValue == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _requestDateValue);
        }
        final Long _responseDateValue;
        _responseDateValue = TransactionConverters.fromDate(value.getResponseDate());
        if (_responseDateValue == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _responseDateValue);
        }
        // Boxed numeric fields get the same null check as the dates, because passing a null Long
        // straight to bindLong would unbox it and throw.
        if (value.getTookMs() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getTookMs());
        }
        // Text fields that are absent are stored as SQL NULL; the read paths below hand NULL back
        // as a null String, so a missing value survives the round trip.
        if (value.getProtocol() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getProtocol());
        }
        if (value.getMethod() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMethod());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUrl());
        }
        if (value.getHost() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getHost());
        }
        if (value.getPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPath());
        }
        if (value.getScheme() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getScheme());
        }
        if (value.getRequestContentLength() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getRequestContentLength());
        }
        if (value.getRequestContentType() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getRequestContentType());
        }
        final String _requestHeadersValue;
        // The header list is flattened into one string by TransactionConverters and stored in a
        // single TEXT column; the read paths turn it back with toHeaders, so both converter
        // directions must agree on the format.
        _requestHeadersValue = TransactionConverters.fromHeaders(value.getRequestHeaders());
        if (_requestHeadersValue == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _requestHeadersValue);
        }
        if (value.getRequestBody() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getRequestBody());
        }
        final int _requestBodyIsPlainTextValue;
        // The primitive boolean can never be null, so no check is needed; true is stored as 1 and
        // false as 0, and the readers treat any nonzero value as true.
        _requestBodyIsPlainTextValue = value.isRequestBodyPlainText() ? 1 : 0;
        stmt.bindLong(15, _requestBodyIsPlainTextValue);
        if (value.getResponseCode() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getResponseCode());
        }
        if (value.getResponseMessage() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getResponseMessage());
        }
        if (value.getError() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getError());
        }
        if (value.getResponseContentLength() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getResponseContentLength());
        }
        if (value.getResponseContentType() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getResponseContentType());
        }
        final String _responseHeadersValue;
        _responseHeadersValue = TransactionConverters.fromHeaders(value.getResponseHeaders());
        if (_responseHeadersValue == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _responseHeadersValue);
        }
        if (value.getResponseBody() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getResponseBody());
        }
        final int _responseBodyIsPlainTextValue;
        _responseBodyIsPlainTextValue = value.isResponseBodyPlainText() ? 1 : 0;
        // Position 23 is the last placeholder, matching the 23 columns named in the insert SQL;
        // the update adapter reuses this same numbering and adds a 24th slot for its WHERE clause.
        stmt.bindLong(23, _responseBodyIsPlainTextValue);
      }
    };
    // The deletion adapter is built but never kept
    new EntityDeletionOrUpdateAdapter<HttpTransaction>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `HttpTransaction` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HttpTransaction value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfHttpTransaction = new EntityDeletionOrUpdateAdapter<HttpTransaction>(__db) {
      @Override
      public String createQuery() {
        // SET writes all 23 columns, including id, and WHERE id = ? receives the same id again in
        // slot 24, so the row is overwritten in place. For a record with id 7 this runs SET id =
        // 7, ... WHERE id = 7; if no row has id 7, nothing changes and update returns 0. OR
        // REPLACE resolves any constraint conflict by removing the conflicting row rather than
        // failing.
        return "UPDATE OR REPLACE `HttpTransaction` SET `id` = ?,`request_date` = ?,`response_date` = ?,`took_ms` = ?,`protocol` = ?,`method` = ?,`url` = ?,`host` = ?,`path` = ?,`scheme` = ?,`request_content_length` = ?,`request_content_type` = ?,`request_headers` = ?,`request_body` = ?,`request_body_is_plain_text` = ?,`response_code` = ?,`response_message` = ?,`error` = ?,`response_content_length` = ?,`response_content_type` = ?,`response_headers` = ?,`response_body` = ?,`response_body_is_plain_text` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HttpTransaction value) {
        // Positions 1 to 23 are bound exactly as in the insertion adapter, with the same null
        // checks, so a change to the columns must be made in both bind methods.
        stmt.bindLong(1, value.getId());
        final Long _requestDateValue;
        _requestDateValue = TransactionConverters.fromDate(value.getRequestDate());
        if (_requestDateValue == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _requestDateValue);
        }
        final Long _responseDateValue;
        _responseDateValue = TransactionConverters.fromDate(value.getResponseDate());
        if (_responseDateValue == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _responseDateValue);
        }
        if (value.getTookMs() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getTookMs());
        }
        if (value.getProtocol() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getProtocol());
        }
        if (value.getMethod() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMethod());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUrl());
        }
        if (value.getHost() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getHost());
        }
        if (value.getPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPath());
        }
        if (value.getScheme() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getScheme());
        }
        if (value.getRequestContentLength() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getRequestContentLength());
        }
        if (value.getRequestContentType() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getRequestContentType());
        }
        final String _requestHeadersValue;
        _requestHeadersValue = TransactionConverters.fromHeaders(value.getRequestHeaders());
        if (_requestHeadersValue == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _requestHeadersValue);
        }
        if (value.getRequestBody() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getRequestBody());
        }
        final int _requestBodyIsPlainTextValue;
        _requestBodyIsPlainTextValue = value.isRequestBodyPlainText() ? 1 : 0;
        stmt.bindLong(15, _requestBodyIsPlainTextValue);
        if (value.getResponseCode() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getResponseCode());
        }
        if (value.getResponseMessage() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getResponseMessage());
        }
        if (value.getError() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getError());
        }
        if (value.getResponseContentLength() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getResponseContentLength());
        }
        if (value.getResponseContentType() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getResponseContentType());
        }
        final String _responseHeadersValue;
        _responseHeadersValue = TransactionConverters.fromHeaders(value.getResponseHeaders());
        if (_responseHeadersValue == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _responseHeadersValue);
        }
        if (value.getResponseBody() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getResponseBody());
        }
        final int _responseBodyIsPlainTextValue;
        _responseBodyIsPlainTextValue = value.isResponseBodyPlainText() ? 1 : 0;
        stmt.bindLong(23, _responseBodyIsPlainTextValue);
        // The 24th slot is the WHERE id; it repeats the value bound in slot 1, which keeps the SET
        // id a no-op for the matched row.
        stmt.bindLong(24, value.getId());
      }
    };
    this.__preparedStmtOfDeleteOlder = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The comparison is strict, so a row whose request_date equals the cutoff is kept. A row
        // with a NULL request_date never satisfies the comparison and is never removed by this
        // statement.
        final String _query = "DELETE FROM HttpTransaction WHERE request_date < ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in the table is removed in one statement.
        final String _query = "DELETE FROM HttpTransaction";
        return _query;
      }
    };
  }

  /**
   * Writes one record inside a database transaction and returns the row id that SQLite reports for
   * the written row.
   */
  @Override
  long insert(final HttpTransaction httpTransaction) {
    __db.beginTransaction();
    try {
      // If insertAndReturnId throws, setTransactionSuccessful is skipped, endTransaction in the
      // finally block rolls the write back, and the exception reaches the caller.
      long _result = __insertionAdapterOfHttpTransaction.insertAndReturnId(httpTransaction);
      // Marking success before returning is what makes endTransaction commit; without this call
      // the write would be rolled back even though no exception occurred.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  int update(final HttpTransaction httpTransaction) {
    // The counter starts at 0 and takes the count returned by handle, so a record whose id matches
    // no row yields 0 rather than an error.
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle binds the record through the update adapter and executes it, returning the number
      // of rows the UPDATE affected.
      _total +=__updateAdapterOfHttpTransaction.handle(httpTransaction);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  int deleteOlderThan(final Date date) {
    // Acquiring the shared statement hands out the compiled DELETE; it is released in the finally
    // block so a later call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOlder.acquire();
    __db.beginTransaction();
    try {
      // There is one placeholder, so the argument index stays at 1.
      int _argIndex = 1;
      final Long _dateValue;
      // The converter result may be null, for example when no usable date is passed. NULL is then
      // bound, request_date < NULL is never true in SQL, and the method deletes nothing and
      // returns 0.
      _dateValue = TransactionConverters.fromDate(date);
      if (_dateValue == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _dateValue);
      }
      // executeUpdateDelete returns the number of rows the DELETE removed; that count is committed
      // below and becomes the method's result.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // The transaction ends first, committing or rolling back, and only then is the statement
      // released, so it is not handed to another caller while this one still owns it.
      __db.endTransaction();
      __preparedStmtOfDeleteOlder.release(_stmt);
    }
  }

  @Override
  int deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // A failure here skips setTransactionSuccessful, so endTransaction rolls back and no rows
      // are lost.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Releasing in the finally block returns the shared statement to its holder even when the
      // delete fails.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  LiveData<HttpTransaction> getById(final long id) {
    final String _sql = "SELECT * FROM HttpTransaction WHERE id = ?";
    // The query is acquired with one argument slot and bound once here; every later recompute
    // reruns this same bound statement, so the id cannot change for the life of the returned
    // LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // ComputableLiveData runs compute on the database's query executor rather than on the caller's
    // thread, and posts each result to its LiveData.
    return new ComputableLiveData<HttpTransaction>(__db.getQueryExecutor()) {
      // The observer is kept in a field because the tracker holds it only weakly; the field keeps
      // it alive for as long as this ComputableLiveData instance exists.
      private InvalidationTracker.Observer _observer;

      // The bound query is released back to its pool only when this object is collected, because
      // the LiveData may rerun it at any time until then.
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      protected HttpTransaction compute() {
        // Registration happens lazily on the first compute, and the null check stops repeated
        // computes from adding a second observer.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("HttpTransaction") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Any change to the HttpTransaction table, not only to this id, marks the value
              // invalid and makes ComputableLiveData run compute again, so a deleted row turns the
              // value into null and an updated row refreshes it.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The cursor is closed in the finally block on every path, including when a column lookup
        // throws.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Columns are located by name, so the order of SELECT * does not matter;
          // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing from the
          // result.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfRequestDate = _cursor.getColumnIndexOrThrow("request_date");
          final int _cursorIndexOfResponseDate = _cursor.getColumnIndexOrThrow("response_date");
          final int _cursorIndexOfTookMs = _cursor.getColumnIndexOrThrow("took_ms");
          final int _cursorIndexOfProtocol = _cursor.getColumnIndexOrThrow("protocol");
          final int _cursorIndexOfMethod = _cursor.getColumnIndexOrThrow("method");
          final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
          final int _cursorIndexOfHost = _cursor.getColumnIndexOrThrow("host");
          final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
          final int _cursorIndexOfScheme = _cursor.getColumnIndexOrThrow("scheme");
          final int _cursorIndexOfRequestContentLength = _cursor.getColumnIndexOrThrow("request_content_length");
          final int _cursorIndexOfRequestContentType = _cursor.getColumnIndexOrThrow("request_content_type");
          final int _cursorIndexOfRequestHeaders = _cursor.getColumnIndexOrThrow("request_headers");
          final int _cursorIndexOfRequestBody = _cursor.getColumnIndexOrThrow("request_body");
          final int _cursorIndexOfRequestBodyIsPlainText = _cursor.getColumnIndexOrThrow("request_body_is_plain_text");
          final int _cursorIndexOfResponseCode = _cursor.getColumnIndexOrThrow("response_code");
          final int _cursorIndexOfResponseMessage = _cursor.getColumnIndexOrThrow("response_message");
          final int _cursorIndexOfError = _cursor.getColumnIndexOrThrow("error");
          final int _cursorIndexOfResponseContentLength = _cursor.getColumnIndexOrThrow("response_content_length");
          final int _cursorIndexOfResponseContentType = _cursor.getColumnIndexOrThrow("response_content_type");
          final int _cursorIndexOfResponseHeaders = _cursor.getColumnIndexOrThrow("response_headers");
          final int _cursorIndexOfResponseBody = _cursor.getColumnIndexOrThrow("response_body");
          final int _cursorIndexOfResponseBodyIsPlainText = _cursor.getColumnIndexOrThrow("response_body_is_plain_text");
          final HttpTransaction _result;
          // moveToFirst returns false when no row matches, which yields a null value; when a row
          // is found only the first one is read.
          if(_cursor.moveToFirst()) {
            _result = new HttpTransaction();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
            final Date _tmpRequestDate;
            final Long _requestDateValue;
            // NULL is checked before getLong because getLong reads a NULL column as 0, so without
            // the check the converter would receive 0 rather than null for a missing date.
            if (_cursor.isNull(_cursorIndexOfRequestDate)) {
              _requestDateValue = null;
            } else {
              _requestDateValue = _cursor.getLong(_cursorIndexOfRequestDate);
            }
            _tmpRequestDate = TransactionConverters.toDate(_requestDateValue);
            _result.setRequestDate(_tmpRequestDate);
            final Date _tmpResponseDate;
            final Long _responseDateValue;
            if (_cursor.isNull(_cursorIndexOfResponseDate)) {
              _responseDateValue = null;
            } else {
              _responseDateValue = _cursor.getLong(_cursorIndexOfResponseDate);
            }
            _tmpResponseDate = TransactionConverters.toDate(_responseDateValue);
            _result.setResponseDate(_tmpResponseDate);
            // Reading into a boxed Long with an isNull check keeps a missing duration as null
            // instead of turning it into 0.
            final Long _tmpTookMs;
            if (_cursor.isNull(_cursorIndexOfTookMs)) {
              _tmpTookMs = null;
            } else {
              _tmpTookMs = _cursor.getLong(_cursorIndexOfTookMs);
            }
            _result.setTookMs(_tmpTookMs);
            final String _tmpProtocol;
            _tmpProtocol = _cursor.getString(_cursorIndexOfProtocol);
            _result.setProtocol(_tmpProtocol);
            final String _tmpMethod;
            _tmpMethod = _cursor.getString(_cursorIndexOfMethod);
            _result.setMethod(_tmpMethod);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _result.setUrl(_tmpUrl);
            final String _tmpHost;
            _tmpHost = _cursor.getString(_cursorIndexOfHost);
            _result.setHost(_tmpHost);
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            _result.setPath(_tmpPath);
            final String _tmpScheme;
            _tmpScheme = _cursor.getString(_cursorIndexOfScheme);
            _result.setScheme(_tmpScheme);
            final Long _tmpRequestContentLength;
            if (_cursor.isNull(_cursorIndexOfRequestContentLength)) {
              _tmpRequestContentLength = null;
            } else {
              _tmpRequestContentLength = _cursor.getLong(_cursorIndexOfRequestContentLength);
            }
            _result.setRequestContentLength(_tmpRequestContentLength);
            final String _tmpRequestContentType;
            _tmpRequestContentType = _cursor.getString(_cursorIndexOfRequestContentType);
            _result.setRequestContentType(_tmpRequestContentType);
            final String _requestHeadersValue;
            _requestHeadersValue = _cursor.getString(_cursorIndexOfRequestHeaders);
            // The stored header string goes back through toHeaders, the inverse of the fromHeaders
            // call used when writing.
            _result.setRequestHeaders(TransactionConverters.toHeaders(_requestHeadersValue));
            final String _tmpRequestBody;
            _tmpRequestBody = _cursor.getString(_cursorIndexOfRequestBody);
            _result.setRequestBody(_tmpRequestBody);
            final boolean _tmpRequestBodyIsPlainText;
            final int _requestBodyIsPlainTextValue;
            // Booleans come back from their 1/0 storage by comparing with zero: 1 gives true and 0
            // gives false.
            _requestBodyIsPlainTextValue = _cursor.getInt(_cursorIndexOfRequestBodyIsPlainText);
            _tmpRequestBodyIsPlainText = _requestBodyIsPlainTextValue != 0;
            _result.setRequestBodyPlainText(_tmpRequestBodyIsPlainText);
            // The response code is boxed and null-checked, so a record without a response keeps a
            // null code rather than showing 0.
            final Integer _tmpResponseCode;
            if (_cursor.isNull(_cursorIndexOfResponseCode)) {
              _tmpResponseCode = null;
            } else {
              _tmpResponseCode = _cursor.getInt(_cursorIndexOfResponseCode);
            }
            _result.setResponseCode(_tmpResponseCode);
            final String _tmpResponseMessage;
            _tmpResponseMessage = _cursor.getString(_cursorIndexOfResponseMessage);
            _result.setResponseMessage(_tmpResponseMessage);
            final String _tmpError;
            _tmpError = _cursor.getString(_cursorIndexOfError);
            _result.setError(_tmpError);
            final Long _tmpResponseContentLength;
            if (_cursor.isNull(_cursorIndexOfResponseContentLength)) {
              _tmpResponseContentLength = null;
            } else {
              _tmpResponseContentLength = _cursor.getLong(_cursorIndexOfResponseContentLength);
            }
            _result.setResponseContentLength(_tmpResponseContentLength);
            final String _tmpResponseContentType;
            _tmpResponseContentType = _cursor.getString(_cursorIndexOfResponseContentType);
            _result.setResponseContentType(_tmpResponseContentType);
            final String _responseHeadersValue;
            _responseHeadersValue = _cursor.getString(_cursorIndexOfResponseHeaders);
            _result.setResponseHeaders(TransactionConverters.toHeaders(_responseHeadersValue));
            final String _tmpResponseBody;
            _tmpResponseBody = _cursor.getString(_cursorIndexOfResponseBody);
            _result.setResponseBody(_tmpResponseBody);
            final boolean _tmpResponseBodyIsPlainText;
            final int _responseBodyIsPlainTextValue;
            _responseBodyIsPlainTextValue = _cursor.getInt(_cursorIndexOfResponseBodyIsPlainText);
            _tmpResponseBodyIsPlainText = _responseBodyIsPlainTextValue != 0;
            _result.setResponseBodyPlainText(_tmpResponseBodyIsPlainText);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }.getLiveData();
  }

  @Override
  DataSource.Factory<Integer, HttpTransaction> getAll() {
    final String _sql = "SELECT * FROM HttpTransaction ORDER BY id DESC";
    // The statement has no arguments and is shared by every DataSource this factory creates; the
    // paging library asks the factory for a fresh source after each invalidation.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, HttpTransaction>() {
      @Override
      public LimitOffsetDataSource<HttpTransaction> create() {
        // LimitOffsetDataSource counts the rows of the query, reads each page with LIMIT and
        // OFFSET, and invalidates itself when the named HttpTransaction table changes, so the
        // paged list reloads after inserts and deletes.
        return new LimitOffsetDataSource<HttpTransaction>(__db, _statement, false, "HttpTransaction") {
          @Override
          protected List<HttpTransaction> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfRequestDate = cursor.getColumnIndexOrThrow("request_date");
            final int _cursorIndexOfResponseDate = cursor.getColumnIndexOrThrow("response_date");
            final int _cursorIndexOfTookMs = cursor.getColumnIndexOrThrow("took_ms");
            final int _cursorIndexOfProtocol = cursor.getColumnIndexOrThrow("protocol");
            final int _cursorIndexOfMethod = cursor.getColumnIndexOrThrow("method");
            final int _cursorIndexOfUrl = cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfHost = cursor.getColumnIndexOrThrow("host");
            final int _cursorIndexOfPath = cursor.getColumnIndexOrThrow("path");
            final int _cursorIndexOfScheme = cursor.getColumnIndexOrThrow("scheme");
            final int _cursorIndexOfRequestContentLength = cursor.getColumnIndexOrThrow("request_content_length");
            final int _cursorIndexOfRequestContentType = cursor.getColumnIndexOrThrow("request_content_type");
            final int _cursorIndexOfRequestHeaders = cursor.getColumnIndexOrThrow("request_headers");
            final int _cursorIndexOfRequestBody = cursor.getColumnIndexOrThrow("request_body");
            final int _cursorIndexOfRequestBodyIsPlainText = cursor.getColumnIndexOrThrow("request_body_is_plain_text");
            final int _cursorIndexOfResponseCode = cursor.getColumnIndexOrThrow("response_code");
            final int _cursorIndexOfResponseMessage = cursor.getColumnIndexOrThrow("response_message");
            final int _cursorIndexOfError = cursor.getColumnIndexOrThrow("error");
            final int _cursorIndexOfResponseContentLength = cursor.getColumnIndexOrThrow("response_content_length");
            final int _cursorIndexOfResponseContentType = cursor.getColumnIndexOrThrow("response_content_type");
            final int _cursorIndexOfResponseHeaders = cursor.getColumnIndexOrThrow("response_headers");
            final int _cursorIndexOfResponseBody = cursor.getColumnIndexOrThrow("response_body");
            final int _cursorIndexOfResponseBodyIsPlainText = cursor.getColumnIndexOrThrow("response_body_is_plain_text");
            // The list is sized to the page's row count, so it never has to grow while rows are
            // added.
            final List<HttpTransaction> _result = new ArrayList<HttpTransaction>(cursor.getCount());
            // moveToNext starts from before the first row and returns false after the last, so an
            // empty page yields an empty list.
            while(cursor.moveToNext()) {
              final HttpTransaction _item;
              _item = new HttpTransaction();
              final long _tmpId;
              _tmpId = cursor.getLong(_cursorIndexOfId);
              _item.setId(_tmpId);
              final Date _tmpRequestDate;
              final Long _requestDateValue;
              if (cursor.isNull(_cursorIndexOfRequestDate)) {
                _requestDateValue = null;
              } else {
                _requestDateValue = cursor.getLong(_cursorIndexOfRequestDate);
              }
              _tmpRequestDate = TransactionConverters.toDate(_requestDateValue);
              _item.setRequestDate(_tmpRequestDate);
              final Date _tmpResponseDate;
              final Long _responseDateValue;
              if (cursor.isNull(_cursorIndexOfResponseDate)) {
                _responseDateValue = null;
              } else {
                _responseDateValue = cursor.getLong(_cursorIndexOfResponseDate);
              }
              _tmpResponseDate = TransactionConverters.toDate(_responseDateValue);
              _item.setResponseDate(_tmpResponseDate);
              final Long _tmpTookMs;
              if (cursor.isNull(_cursorIndexOfTookMs)) {
                _tmpTookMs = null;
              } else {
                _tmpTookMs = cursor.getLong(_cursorIndexOfTookMs);
              }
              // Each nullable numeric column goes through an isNull check first, for the same
              // reason as in getById: a plain getLong would turn NULL into 0.
              _item.setTookMs(_tmpTookMs);
              final String _tmpProtocol;
              _tmpProtocol = cursor.getString(_cursorIndexOfProtocol);
              _item.setProtocol(_tmpProtocol);
              final String _tmpMethod;
              _tmpMethod = cursor.getString(_cursorIndexOfMethod);
              _item.setMethod(_tmpMethod);
              final String _tmpUrl;
              _tmpUrl = cursor.getString(_cursorIndexOfUrl);
              _item.setUrl(_tmpUrl);
              final String _tmpHost;
              _tmpHost = cursor.getString(_cursorIndexOfHost);
              _item.setHost(_tmpHost);
              final String _tmpPath;
              _tmpPath = cursor.getString(_cursorIndexOfPath);
              _item.setPath(_tmpPath);
              final String _tmpScheme;
              _tmpScheme = cursor.getString(_cursorIndexOfScheme);
              _item.setScheme(_tmpScheme);
              final Long _tmpRequestContentLength;
              if (cursor.isNull(_cursorIndexOfRequestContentLength)) {
                _tmpRequestContentLength = null;
              } else {
                _tmpRequestContentLength = cursor.getLong(_cursorIndexOfRequestContentLength);
              }
              _item.setRequestContentLength(_tmpRequestContentLength);
              final String _tmpRequestContentType;
              _tmpRequestContentType = cursor.getString(_cursorIndexOfRequestContentType);
              _item.setRequestContentType(_tmpRequestContentType);
              final String _requestHeadersValue;
              _requestHeadersValue = cursor.getString(_cursorIndexOfRequestHeaders);
              // Headers are decoded for every row of every page, since this query selects all
              // columns.
              _item.setRequestHeaders(TransactionConverters.toHeaders(_requestHeadersValue));
              final String _tmpRequestBody;
              _tmpRequestBody = cursor.getString(_cursorIndexOfRequestBody);
              _item.setRequestBody(_tmpRequestBody);
              final boolean _tmpRequestBodyIsPlainText;
              final int _requestBodyIsPlainTextValue;
              _requestBodyIsPlainTextValue = cursor.getInt(_cursorIndexOfRequestBodyIsPlainText);
              _tmpRequestBodyIsPlainText = _requestBodyIsPlainTextValue != 0;
              _item.setRequestBodyPlainText(_tmpRequestBodyIsPlainText);
              final Integer _tmpResponseCode;
              if (cursor.isNull(_cursorIndexOfResponseCode)) {
                _tmpResponseCode = null;
              } else {
                _tmpResponseCode = cursor.getInt(_cursorIndexOfResponseCode);
              }
              _item.setResponseCode(_tmpResponseCode);
              final String _tmpResponseMessage;
              _tmpResponseMessage = cursor.getString(_cursorIndexOfResponseMessage);
              _item.setResponseMessage(_tmpResponseMessage);
              final String _tmpError;
              _tmpError = cursor.getString(_cursorIndexOfError);
              _item.setError(_tmpError);
              final Long _tmpResponseContentLength;
              if (cursor.isNull(_cursorIndexOfResponseContentLength)) {
                _tmpResponseContentLength = null;
              } else {
                _tmpResponseContentLength = cursor.getLong(_cursorIndexOfResponseContentLength);
              }
              _item.setResponseContentLength(_tmpResponseContentLength);
              final String _tmpResponseContentType;
              _tmpResponseContentType = cursor.getString(_cursorIndexOfResponseContentType);
              _item.setResponseContentType(_tmpResponseContentType);
              final String _responseHeadersValue;
              _responseHeadersValue = cursor.getString(_cursorIndexOfResponseHeaders);
              _item.setResponseHeaders(TransactionConverters.toHeaders(_responseHeadersValue));
              final String _tmpResponseBody;
              _tmpResponseBody = cursor.getString(_cursorIndexOfResponseBody);
              _item.setResponseBody(_tmpResponseBody);
              final boolean _tmpResponseBodyIsPlainText;
              final int _responseBodyIsPlainTextValue;
              _responseBodyIsPlainTextValue = cursor.getInt(_cursorIndexOfResponseBodyIsPlainText);
              _tmpResponseBodyIsPlainText = _responseBodyIsPlainTextValue != 0;
              _item.setResponseBodyPlainText(_tmpResponseBodyIsPlainText);
              // Items are appended in cursor order, so the page keeps the descending id order of
              // the query.
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  DataSource.Factory<Integer, HttpTransaction> searchAllFields(final String query, final String queryNoProtocol) {
    // Only 14 columns are selected, so protocol, response date, headers, bodies, content types and
    // response message are never set on the returned items even though some of them are searched.
    // LIKE uses the caller's pattern as given, so wildcards must be part of the string: query
    // "%GET%" matches a method of GET. response_code is an integer but SQLite compares it as text
    // under LIKE, so 404 matches "%40%". SQLite's LIKE ignores case for ASCII letters by default.
    final String _sql = "SELECT id, method, url, path, host, scheme, request_date, error, response_code, took_ms, request_content_length, response_content_length, request_body_is_plain_text, response_body_is_plain_text FROM HttpTransaction WHERE protocol LIKE ? OR method LIKE ? OR url LIKE ? OR request_body LIKE ? OR response_body LIKE ? OR response_message LIKE ? OR response_code LIKE ? ORDER BY id DESC";
    // Seven slots, bound in placeholder order: 1 protocol, 2 method and 7 response_code take
    // query; 3 url, 4 request_body, 5 response_body and 6 response_message take queryNoProtocol.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    // A null argument binds NULL, and LIKE NULL is never true, so that clause matches nothing;
    // when both arguments are null the query returns no rows.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    // The index is reset before each bind, so the slot numbers must follow the order of the ?
    // marks in the WHERE clause.
    _argIndex = 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 3;
    if (queryNoProtocol == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, queryNoProtocol);
    }
    _argIndex = 4;
    if (queryNoProtocol == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, queryNoProtocol);
    }
    _argIndex = 5;
    if (queryNoProtocol == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, queryNoProtocol);
    }
    _argIndex = 6;
    if (queryNoProtocol == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, queryNoProtocol);
    }
    _argIndex = 7;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    // The bound statement is captured by the factory, so every DataSource it creates repeats the
    // same search with the same patterns.
    return new DataSource.Factory<Integer, HttpTransaction>() {
      @Override
      public LimitOffsetDataSource<HttpTransaction> create() {
        return new LimitOffsetDataSource<HttpTransaction>(__db, _statement, false, "HttpTransaction") {
          @Override
          protected List<HttpTransaction> convertRows(Cursor cursor) {
            // Only columns in the SELECT list are looked up here; asking for an unselected column
            // such as response_body would make getColumnIndexOrThrow throw.
            final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfMethod = cursor.getColumnIndexOrThrow("method");
            final int _cursorIndexOfUrl = cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfPath = cursor.getColumnIndexOrThrow("path");
            final int _cursorIndexOfHost = cursor.getColumnIndexOrThrow("host");
            final int _cursorIndexOfScheme = cursor.getColumnIndexOrThrow("scheme");
            final int _cursorIndexOfRequestDate = cursor.getColumnIndexOrThrow("request_date");
            final int _cursorIndexOfError = cursor.getColumnIndexOrThrow("error");
            final int _cursorIndexOfResponseCode = cursor.getColumnIndexOrThrow("response_code");
            final int _cursorIndexOfTookMs = cursor.getColumnIndexOrThrow("took_ms");
            final int _cursorIndexOfRequestContentLength = cursor.getColumnIndexOrThrow("request_content_length");
            final int _cursorIndexOfResponseContentLength = cursor.getColumnIndexOrThrow("response_content_length");
            final int _cursorIndexOfRequestBodyIsPlainText = cursor.getColumnIndexOrThrow("request_body_is_plain_text");
            final int _cursorIndexOfResponseBodyIsPlainText = cursor.getColumnIndexOrThrow("response_body_is_plain_text");
            final List<HttpTransaction> _result = new ArrayList<HttpTransaction>(cursor.getCount());
            while(cursor.moveToNext()) {
              final HttpTransaction _item;
              // Each item is a fresh HttpTransaction, and only the 14 selected fields are assigned
              // to it.
              _item = new HttpTransaction();
              final long _tmpId;
              _tmpId = cursor.getLong(_cursorIndexOfId);
              _item.setId(_tmpId);
              final String _tmpMethod;
              _tmpMethod = cursor.getString(_cursorIndexOfMethod);
              _item.setMethod(_tmpMethod);
              final String _tmpUrl;
              _tmpUrl = cursor.getString(_cursorIndexOfUrl);
              _item.setUrl(_tmpUrl);
              final String _tmpPath;
              _tmpPath = cursor.getString(_cursorIndexOfPath);
              _item.setPath(_tmpPath);
              final String _tmpHost;
              _tmpHost = cursor.getString(_cursorIndexOfHost);
              _item.setHost(_tmpHost);
              final String _tmpScheme;
              _tmpScheme = cursor.getString(_cursorIndexOfScheme);
              _item.setScheme(_tmpScheme);
              final Date _tmpRequestDate;
              final Long _requestDateValue;
              if (cursor.isNull(_cursorIndexOfRequestDate)) {
                _requestDateValue = null;
              } else {
                _requestDateValue = cursor.getLong(_cursorIndexOfRequestDate);
              }
              // The request date is converted exactly as in the full-row readers, so summaries and
              // full records show the same time.
              _tmpRequestDate = TransactionConverters.toDate(_requestDateValue);
              _item.setRequestDate(_tmpRequestDate);
              final String _tmpError;
              _tmpError = cursor.getString(_cursorIndexOfError);
              _item.setError(_tmpError);
              final Integer _tmpResponseCode;
              if (cursor.isNull(_cursorIndexOfResponseCode)) {
                _tmpResponseCode = null;
              } else {
                _tmpResponseCode = cursor.getInt(_cursorIndexOfResponseCode);
              }
              _item.setResponseCode(_tmpResponseCode);
              final Long _tmpTookMs;
              if (cursor.isNull(_cursorIndexOfTookMs)) {
                _tmpTookMs = null;
              } else {
                _tmpTookMs = cursor.getLong(_cursorIndexOfTookMs);
              }
              _item.setTookMs(_tmpTookMs);
              final Long _tmpRequestContentLength;
              if (cursor.isNull(_cursorIndexOfRequestContentLength)) {
                _tmpRequestContentLength = null;
              } else {
                _tmpRequestContentLength = cursor.getLong(_cursorIndexOfRequestContentLength);
              }
              _item.setRequestContentLength(_tmpRequestContentLength);
              final Long _tmpResponseContentLength;
              if (cursor.isNull(_cursorIndexOfResponseContentLength)) {
                _tmpResponseContentLength = null;
              } else {
                _tmpResponseContentLength = cursor.getLong(_cursorIndexOfResponseContentLength);
              }
              _item.setResponseContentLength(_tmpResponseContentLength);
              final boolean _tmpRequestBodyIsPlainText;
              final int _requestBodyIsPlainTextValue;
              _requestBodyIsPlainTextValue = cursor.getInt(_cursorIndexOfRequestBodyIsPlainText);
              _tmpRequestBodyIsPlainText = _requestBodyIsPlainTextValue != 0;
              _item.setRequestBodyPlainText(_tmpRequestBodyIsPlainText);
              final boolean _tmpResponseBodyIsPlainText;
              final int _responseBodyIsPlainTextValue;
              _responseBodyIsPlainTextValue = cursor.getInt(_cursorIndexOfResponseBodyIsPlainText);
              _tmpResponseBodyIsPlainText = _responseBodyIsPlainTextValue != 0;
              _item.setResponseBodyPlainText(_tmpResponseBodyIsPlainText);
              // Rows are appended in cursor order, preserving the descending id order of the
              // query.
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  DataSource.Factory<Integer, HttpTransaction> searchBasic(final String queryWithNoRequestBody,
      final String query) {
    // No body or message column is searched, so this query looks only at the request line and the
    // response code. The same 14-column summary is returned as in the other searches.
    final String _sql = "SELECT id, method, url, path, host, scheme, request_date, error, response_code, took_ms, request_content_length, response_content_length, request_body_is_plain_text, response_body_is_plain_text FROM HttpTransaction WHERE protocol LIKE ? OR method LIKE ? OR url LIKE ? OR response_code LIKE ? ORDER BY id DESC";
    // Four slots: 1 protocol, 2 method and 4 response_code take queryWithNoRequestBody, while 3
    // url takes query. For example, with "%POST%" and "%/login%", a row matches if its method is
    // POST or its url contains /login.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // A null pattern binds NULL, which disables the clauses bound to it; with both arguments null
    // no row matches.
    if (queryWithNoRequestBody == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, queryWithNoRequestBody);
    }
    _argIndex = 2;
    if (queryWithNoRequestBody == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, queryWithNoRequestBody);
    }
    _argIndex = 3;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 4;
    if (queryWithNoRequestBody == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, queryWithNoRequestBody);
    }
    // Each DataSource the factory creates reuses the one bound statement, so the patterns are
    // fixed when this method returns.
    return new DataSource.Factory<Integer, HttpTransaction>() {
      @Override
      public LimitOffsetDataSource<HttpTransaction> create() {
        return new LimitOffsetDataSource<HttpTransaction>(__db, _statement, false, "HttpTransaction") {
          @Override
          protected List<HttpTransaction> convertRows(Cursor cursor) {
            // The column list matches the SELECT exactly; the mapping below is the same summary
            // mapping used by the other searches.
            final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfMethod = cursor.getColumnIndexOrThrow("method");
            final int _cursorIndexOfUrl = cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfPath = cursor.getColumnIndexOrThrow("path");
            final int _cursorIndexOfHost = cursor.getColumnIndexOrThrow("host");
            final int _cursorIndexOfScheme = cursor.getColumnIndexOrThrow("scheme");
            final int _cursorIndexOfRequestDate = cursor.getColumnIndexOrThrow("request_date");
            final int _cursorIndexOfError = cursor.getColumnIndexOrThrow("error");
            final int _cursorIndexOfResponseCode = cursor.getColumnIndexOrThrow("response_code");
            final int _cursorIndexOfTookMs = cursor.getColumnIndexOrThrow("took_ms");
            final int _cursorIndexOfRequestContentLength = cursor.getColumnIndexOrThrow("request_content_length");
            final int _cursorIndexOfResponseContentLength = cursor.getColumnIndexOrThrow("response_content_length");
            final int _cursorIndexOfRequestBodyIsPlainText = cursor.getColumnIndexOrThrow("request_body_is_plain_text");
            final int _cursorIndexOfResponseBodyIsPlainText = cursor.getColumnIndexOrThrow("response_body_is_plain_text");
            final List<HttpTransaction> _result = new ArrayList<HttpTransaction>(cursor.getCount());
            while(cursor.moveToNext()) {
              final HttpTransaction _item;
              _item = new HttpTransaction();
              final long _tmpId;
              _tmpId = cursor.getLong(_cursorIndexOfId);
              _item.setId(_tmpId);
              final String _tmpMethod;
              _tmpMethod = cursor.getString(_cursorIndexOfMethod);
              _item.setMethod(_tmpMethod);
              final String _tmpUrl;
              _tmpUrl = cursor.getString(_cursorIndexOfUrl);
              _item.setUrl(_tmpUrl);
              final String _tmpPath;
              _tmpPath = cursor.getString(_cursorIndexOfPath);
              _item.setPath(_tmpPath);
              final String _tmpHost;
              _tmpHost = cursor.getString(_cursorIndexOfHost);
              _item.setHost(_tmpHost);
              final String _tmpScheme;
              _tmpScheme = cursor.getString(_cursorIndexOfScheme);
              _item.setScheme(_tmpScheme);
              final Date _tmpRequestDate;
              final Long _requestDateValue;
              // The null check keeps a missing request date as null rather than handing 0 to the
              // converter.
              if (cursor.isNull(_cursorIndexOfRequestDate)) {
                _requestDateValue = null;
              } else {
                _requestDateValue = cursor.getLong(_cursorIndexOfRequestDate);
              }
              _tmpRequestDate = TransactionConverters.toDate(_requestDateValue);
              _item.setRequestDate(_tmpRequestDate);
              final String _tmpError;
              _tmpError = cursor.getString(_cursorIndexOfError);
              _item.setError(_tmpError);
              final Integer _tmpResponseCode;
              if (cursor.isNull(_cursorIndexOfResponseCode)) {
                _tmpResponseCode = null;
              } else {
                _tmpResponseCode = cursor.getInt(_cursorIndexOfResponseCode);
              }
              _item.setResponseCode(_tmpResponseCode);
              final Long _tmpTookMs;
              if (cursor.isNull(_cursorIndexOfTookMs)) {
                _tmpTookMs = null;
              } else {
                _tmpTookMs = cursor.getLong(_cursorIndexOfTookMs);
              }
              _item.setTookMs(_tmpTookMs);
              final Long _tmpRequestContentLength;
              if (cursor.isNull(_cursorIndexOfRequestContentLength)) {
                _tmpRequestContentLength = null;
              } else {
                _tmpRequestContentLength = cursor.getLong(_cursorIndexOfRequestContentLength);
              }
              _item.setRequestContentLength(_tmpRequestContentLength);
              final Long _tmpResponseContentLength;
              if (cursor.isNull(_cursorIndexOfResponseContentLength)) {
                _tmpResponseContentLength = null;
              } else {
                _tmpResponseContentLength = cursor.getLong(_cursorIndexOfResponseContentLength);
              }
              _item.setResponseContentLength(_tmpResponseContentLength);
              final boolean _tmpRequestBodyIsPlainText;
              final int _requestBodyIsPlainTextValue;
              _requestBodyIsPlainTextValue = cursor.getInt(_cursorIndexOfRequestBodyIsPlainText);
              _tmpRequestBodyIsPlainText = _requestBodyIsPlainTextValue != 0;
              _item.setRequestBodyPlainText(_tmpRequestBodyIsPlainText);
              final boolean _tmpResponseBodyIsPlainText;
              final int _responseBodyIsPlainTextValue;
              _responseBodyIsPlainTextValue = cursor.getInt(_cursorIndexOfResponseBodyIsPlainText);
              _tmpResponseBodyIsPlainText = _responseBodyIsPlainTextValue != 0;
              _item.setResponseBodyPlainText(_tmpResponseBodyIsPlainText);
              // Summary items are appended in the query's descending id order.
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  DataSource.Factory<Integer, HttpTransaction> searchWithoutRequestBody(final String queryWithNoRequestBody,
      final String query) {
    // The request_body column is left out of the WHERE clause, so text that appears only in a
    // request body does not produce a match here.
    final String _sql = "SELECT id, method, url, path, host, scheme, request_date, error, response_code, took_ms, request_content_length, response_content_length, request_body_is_plain_text, response_body_is_plain_text FROM HttpTransaction WHERE protocol LIKE ? OR method LIKE ? OR url LIKE ? OR response_body LIKE ? OR response_message LIKE ? OR response_code LIKE ? ORDER BY id DESC";
    // Six slots: 1 protocol, 2 method and 6 response_code take queryWithNoRequestBody; 3 url, 4
    // response_body and 5 response_message take query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    // As in the other searches, a null argument binds NULL and the clauses that use it can never
    // match.
    if (queryWithNoRequestBody == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, queryWithNoRequestBody);
    }
    _argIndex = 2;
    if (queryWithNoRequestBody == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, queryWithNoRequestBody);
    }
    _argIndex = 3;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 4;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 5;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 6;
    if (queryWithNoRequestBody == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, queryWithNoRequestBody);
    }
    // The factory keeps handing the same bound statement to each new DataSource created after an
    // invalidation.
    return new DataSource.Factory<Integer, HttpTransaction>() {
      @Override
      public LimitOffsetDataSource<HttpTransaction> create() {
        return new LimitOffsetDataSource<HttpTransaction>(__db, _statement, false, "HttpTransaction") {
          @Override
          protected List<HttpTransaction> convertRows(Cursor cursor) {
            // Column indices are resolved by name from the 14-column summary select.
            final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfMethod = cursor.getColumnIndexOrThrow("method");
            final int _cursorIndexOfUrl = cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfPath = cursor.getColumnIndexOrThrow("path");
            final int _cursorIndexOfHost = cursor.getColumnIndexOrThrow("host");
            final int _cursorIndexOfScheme = cursor.getColumnIndexOrThrow("scheme");
            final int _cursorIndexOfRequestDate = cursor.getColumnIndexOrThrow("request_date");
            final int _cursorIndexOfError = cursor.getColumnIndexOrThrow("error");
            final int _cursorIndexOfResponseCode = cursor.getColumnIndexOrThrow("response_code");
            final int _cursorIndexOfTookMs = cursor.getColumnIndexOrThrow("took_ms");
            final int _cursorIndexOfRequestContentLength = cursor.getColumnIndexOrThrow("request_content_length");
            final int _cursorIndexOfResponseContentLength = cursor.getColumnIndexOrThrow("response_content_length");
            final int _cursorIndexOfRequestBodyIsPlainText = cursor.getColumnIndexOrThrow("request_body_is_plain_text");
            final int _cursorIndexOfResponseBodyIsPlainText = cursor.getColumnIndexOrThrow("response_body_is_plain_text");
            final List<HttpTransaction> _result = new ArrayList<HttpTransaction>(cursor.getCount());
            while(cursor.moveToNext()) {
              final HttpTransaction _item;
              _item = new HttpTransaction();
              final long _tmpId;
              _tmpId = cursor.getLong(_cursorIndexOfId);
              _item.setId(_tmpId);
              final String _tmpMethod;
              _tmpMethod = cursor.getString(_cursorIndexOfMethod);
              _item.setMethod(_tmpMethod);
              final String _tmpUrl;
              _tmpUrl = cursor.getString(_cursorIndexOfUrl);
              _item.setUrl(_tmpUrl);
              final String _tmpPath;
              _tmpPath = cursor.getString(_cursorIndexOfPath);
              _item.setPath(_tmpPath);
              final String _tmpHost;
              _tmpHost = cursor.getString(_cursorIndexOfHost);
              _item.setHost(_tmpHost);
              final String _tmpScheme;
              _tmpScheme = cursor.getString(_cursorIndexOfScheme);
              _item.setScheme(_tmpScheme);
              final Date _tmpRequestDate;
              final Long _requestDateValue;
              if (cursor.isNull(_cursorIndexOfRequestDate)) {
                _requestDateValue = null;
              } else {
                // getLong is reached only when the column is not NULL, so a stored date is never
                // replaced by 0.
                _requestDateValue = cursor.getLong(_cursorIndexOfRequestDate);
              }
              _tmpRequestDate = TransactionConverters.toDate(_requestDateValue);
              _item.setRequestDate(_tmpRequestDate);
              final String _tmpError;
              _tmpError = cursor.getString(_cursorIndexOfError);
              _item.setError(_tmpError);
              final Integer _tmpResponseCode;
              if (cursor.isNull(_cursorIndexOfResponseCode)) {
                _tmpResponseCode = null;
              } else {
                _tmpResponseCode = cursor.getInt(_cursorIndexOfResponseCode);
              }
              _item.setResponseCode(_tmpResponseCode);
              final Long _tmpTookMs;
              if (cursor.isNull(_cursorIndexOfTookMs)) {
                _tmpTookMs = null;
              } else {
                _tmpTookMs = cursor.getLong(_cursorIndexOfTookMs);
              }
              _item.setTookMs(_tmpTookMs);
              final Long _tmpRequestContentLength;
              if (cursor.isNull(_cursorIndexOfRequestContentLength)) {
                _tmpRequestContentLength = null;
              } else {
                _tmpRequestContentLength = cursor.getLong(_cursorIndexOfRequestContentLength);
              }
              _item.setRequestContentLength(_tmpRequestContentLength);
              final Long _tmpResponseContentLength;
              if (cursor.isNull(_cursorIndexOfResponseContentLength)) {
                _tmpResponseContentLength = null;
              } else {
                _tmpResponseContentLength = cursor.getLong(_cursorIndexOfResponseContentLength);
              }
              _item.setResponseContentLength(_tmpResponseContentLength);
              final boolean _tmpRequestBodyIsPlainText;
              final int _requestBodyIsPlainTextValue;
              _requestBodyIsPlainTextValue = cursor.getInt(_cursorIndexOfRequestBodyIsPlainText);
              _tmpRequestBodyIsPlainText = _requestBodyIsPlainTextValue != 0;
              _item.setRequestBodyPlainText(_tmpRequestBodyIsPlainText);
              final boolean _tmpResponseBodyIsPlainText;
              final int _responseBodyIsPlainTextValue;
              _responseBodyIsPlainTextValue = cursor.getInt(_cursorIndexOfResponseBodyIsPlainText);
              _tmpResponseBodyIsPlainText = _responseBodyIsPlainTextValue != 0;
              _item.setResponseBodyPlainText(_tmpResponseBodyIsPlainText);
              // Items keep the cursor's descending id order.
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  DataSource.Factory<Integer, HttpTransaction> searchWithoutResponseBody(final String queryWithNoResponseBody,
      final String query) {
    // The response_body and response_message columns are left out of the WHERE clause, so text
    // that appears only in a response body or message does not produce a match here.
    final String _sql = "SELECT id, method, url, path, host, scheme, request_date, error, response_code, took_ms, request_content_length, response_content_length, request_body_is_plain_text, response_body_is_plain_text FROM HttpTransaction WHERE protocol LIKE ? OR method LIKE ? OR url LIKE ? OR request_body LIKE ? OR response_code LIKE ? ORDER BY id DESC";
    // Five slots: 1 protocol, 2 method and 5 response_code take queryWithNoResponseBody; 3 url and
    // 4 request_body take query. For example, "%500%" in slot 5 matches a stored response code of
    // 500.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    // A null argument binds NULL, which turns off each clause it feeds.
    if (queryWithNoResponseBody == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, queryWithNoResponseBody);
    }
    _argIndex = 2;
    if (queryWithNoResponseBody == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, queryWithNoResponseBody);
    }
    _argIndex = 3;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 4;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 5;
    if (queryWithNoResponseBody == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, queryWithNoResponseBody);
    }
    // Like the other factories, this one closes over one bound statement and shares it across
    // every DataSource it produces.
    return new DataSource.Factory<Integer, HttpTransaction>() {
      @Override
      public LimitOffsetDataSource<HttpTransaction> create() {
        return new LimitOffsetDataSource<HttpTransaction>(__db, _statement, false, "HttpTransaction") {
          @Override
          protected List<HttpTransaction> convertRows(Cursor cursor) {
            // Only the selected summary columns are looked up; adding a field to the mapping
            // requires adding its column to the SELECT above.
            final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfMethod = cursor.getColumnIndexOrThrow("method");
            final int _cursorIndexOfUrl = cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfPath = cursor.getColumnIndexOrThrow("path");
            final int _cursorIndexOfHost = cursor.getColumnIndexOrThrow("host");
            final int _cursorIndexOfScheme = cursor.getColumnIndexOrThrow("scheme");
            final int _cursorIndexOfRequestDate = cursor.getColumnIndexOrThrow("request_date");
            final int _cursorIndexOfError = cursor.getColumnIndexOrThrow("error");
            final int _cursorIndexOfResponseCode = cursor.getColumnIndexOrThrow("response_code");
            final int _cursorIndexOfTookMs = cursor.getColumnIndexOrThrow("took_ms");
            final int _cursorIndexOfRequestContentLength = cursor.getColumnIndexOrThrow("request_content_length");
            final int _cursorIndexOfResponseContentLength = cursor.getColumnIndexOrThrow("response_content_length");
            final int _cursorIndexOfRequestBodyIsPlainText = cursor.getColumnIndexOrThrow("request_body_is_plain_text");
            final int _cursorIndexOfResponseBodyIsPlainText = cursor.getColumnIndexOrThrow("response_body_is_plain_text");
            final List<HttpTransaction> _result = new ArrayList<HttpTransaction>(cursor.getCount());
            while(cursor.moveToNext()) {
              final HttpTransaction _item;
              _item = new HttpTransaction();
              final long _tmpId;
              _tmpId = cursor.getLong(_cursorIndexOfId);
              _item.setId(_tmpId);
              final String _tmpMethod;
              _tmpMethod = cursor.getString(_cursorIndexOfMethod);
              _item.setMethod(_tmpMethod);
              final String _tmpUrl;
              _tmpUrl = cursor.getString(_cursorIndexOfUrl);
              _item.setUrl(_tmpUrl);
              final String _tmpPath;
              _tmpPath = cursor.getString(_cursorIndexOfPath);
              _item.setPath(_tmpPath);
              final String _tmpHost;
              _tmpHost = cursor.getString(_cursorIndexOfHost);
              _item.setHost(_tmpHost);
              final String _tmpScheme;
              _tmpScheme = cursor.getString(_cursorIndexOfScheme);
              _item.setScheme(_tmpScheme);
              final Date _tmpRequestDate;
              final Long _requestDateValue;
              if (cursor.isNull(_cursorIndexOfRequestDate)) {
                _requestDateValue = null;
              } else {
                _requestDateValue = cursor.getLong(_cursorIndexOfRequestDate);
              }
              _tmpRequestDate = TransactionConverters.toDate(_requestDateValue);
              _item.setRequestDate(_tmpRequestDate);
              final String _tmpError;
              _tmpError = cursor.getString(_cursorIndexOfError);
              _item.setError(_tmpError);
              final Integer _tmpResponseCode;
              // A missing response code stays null instead of being read as 0.
              if (cursor.isNull(_cursorIndexOfResponseCode)) {
                _tmpResponseCode = null;
              } else {
                _tmpResponseCode = cursor.getInt(_cursorIndexOfResponseCode);
              }
              _item.setResponseCode(_tmpResponseCode);
              final Long _tmpTookMs;
              if (cursor.isNull(_cursorIndexOfTookMs)) {
                _tmpTookMs = null;
              } else {
                _tmpTookMs = cursor.getLong(_cursorIndexOfTookMs);
              }
              _item.setTookMs(_tmpTookMs);
              final Long _tmpRequestContentLength;
              if (cursor.isNull(_cursorIndexOfRequestContentLength)) {
                _tmpRequestContentLength = null;
              } else {
                _tmpRequestContentLength = cursor.getLong(_cursorIndexOfRequestContentLength);
              }
              _item.setRequestContentLength(_tmpRequestContentLength);
              final Long _tmpResponseContentLength;
              if (cursor.isNull(_cursorIndexOfResponseContentLength)) {
                _tmpResponseContentLength = null;
              } else {
                _tmpResponseContentLength = cursor.getLong(_cursorIndexOfResponseContentLength);
              }
              _item.setResponseContentLength(_tmpResponseContentLength);
              final boolean _tmpRequestBodyIsPlainText;
              final int _requestBodyIsPlainTextValue;
              _requestBodyIsPlainTextValue = cursor.getInt(_cursorIndexOfRequestBodyIsPlainText);
              _tmpRequestBodyIsPlainText = _requestBodyIsPlainTextValue != 0;
              _item.setRequestBodyPlainText(_tmpRequestBodyIsPlainText);
              final boolean _tmpResponseBodyIsPlainText;
              final int _responseBodyIsPlainTextValue;
              _responseBodyIsPlainTextValue = cursor.getInt(_cursorIndexOfResponseBodyIsPlainText);
              _tmpResponseBodyIsPlainText = _responseBodyIsPlainTextValue != 0;
              _item.setResponseBodyPlainText(_tmpResponseBodyIsPlainText);
              // Each mapped summary is appended in cursor order, which keeps the newest id first.
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }
}
