/*
 * Declares the writes, deletes and reads of the transaction table for an implementing class to
 * fill in. Single rows come back as LiveData and lists as paging DataSource factories keyed by
 * Integer, so screens load transactions page by page.
 */
package com.ashokvarma.gander.persistence;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;

import java.util.Date;

/**
 * Access to the HttpTransaction table; HttpTransactionDaoImpl holds the queries. The search
 * arguments are LIKE patterns.
 */
public abstract class HttpTransactionDao {
  /**
   * Package-private, so only code in this package can call or implement these methods.
   */
  abstract long insert(HttpTransaction httpTransaction);

  abstract int update(HttpTransaction httpTransaction);

  abstract int deleteOlderThan(Date date);

  abstract int deleteAll();

  abstract LiveData<HttpTransaction> getById(long id);

  abstract DataSource.Factory<Integer, HttpTransaction> getAll();

  abstract DataSource.Factory<Integer, HttpTransaction> searchAllFields(String query, String queryNoProtocol);

  abstract DataSource.Factory<Integer, HttpTransaction> searchBasic(String queryWithNoRequestBody, String query);

  abstract DataSource.Factory<Integer, HttpTransaction> searchWithoutRequestBody(String queryWithNoRequestBody, String query);

  abstract DataSource.Factory<Integer, HttpTransaction> searchWithoutResponseBody(String queryWithNoResponseBody, String query);
}
