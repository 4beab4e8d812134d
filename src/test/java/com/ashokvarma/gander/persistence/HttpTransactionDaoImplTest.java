/*
 * Runs HttpTransactionDaoImpl on an in-memory TestDatabase with three rows dated 1000, 2000 and
 * 3000 ms, covering an update, a LiveData read, paged listing, the four search variants and the
 * deletes. JUnit builds a new instance per test, so each test opens its own database, and the
 * After method closes it.
 */
package com.ashokvarma.gander.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import android.app.Application;

import androidx.paging.DataSource;
import androidx.room.paging.LimitOffsetDataSource;

import com.ashokvarma.gander.internal.data.HttpHeader;
import com.midedex.Await;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpTransactionDaoImplTest {
  private final TestDatabase db = TestDatabase.open(RuntimeEnvironment.getApplication());
  private final HttpTransactionDaoImpl dao = new HttpTransactionDaoImpl(db);

  @After
  public void close() {
    db.close();
  }

  @Test
  public void storesReadsPagesSearchesAndDeletes() throws InterruptedException {
    HttpTransaction get = transaction("GET", "https://a.test/list", 1000, null, "items");
    get.setRequestHeaders(Collections.singletonList(new HttpHeader("Accept", "*/*")));
    long id1 = dao.insert(get);
    long id2 = dao.insert(transaction("POST", "https://a.test/login", 2000, "user=x", "welcome"));
    long id3 = dao.insert(transaction("PUT", "https://a.test/put", 3000, null, null));
    // The update matches rows by id, so the inserted id is set first; exactly one changed row is
    // expected.
    get.setId(id1);
    get.setResponseCode(404);
    assertEquals(1, dao.update(get));

    List<HttpTransaction> seen = new ArrayList<>();
    // getById is observed forever and each emission is appended; the test waits for the first one,
    // then reads the latest.
    dao.getById(id1).observeForever(seen::add);
    Await.until(() -> !seen.isEmpty());
    HttpTransaction read = seen.get(seen.size() - 1);
    assertEquals(Integer.valueOf(404), read.getResponseCode());
    assertEquals(new Date(1000), read.getRequestDate());
    assertEquals("*/*", read.getRequestHeaders().get(0).getValue());
    // Response headers were never set, and they read back as null rather than an empty list.
    assertNull(read.getResponseHeaders());
    assertTrue(read.isResponseBodyPlainText());

    assertEquals(3, ((LimitOffsetDataSource<HttpTransaction>) dao.getAll().create()).countItems());
    // Pages hold two rows, newest first: offset 0 gives id3 and id2, and offset 2 gives the
    // remaining id1.
    assertEquals(Arrays.asList(id3, id2), ids(dao.getAll(), 0));
    assertEquals(Collections.singletonList(id1), ids(dao.getAll(), 2));
    // GET matches id1 by its method, and %user% matches id2 through its request body user=x.
    assertEquals(Arrays.asList(id2, id1), ids(dao.searchAllFields("GET", "%user%"), 0));
    // 404 finds id1 by its updated code; id2 is not returned, so this search doesn't look at the
    // request body.
    assertEquals(Collections.singletonList(id1), ids(dao.searchBasic("404", "%user%"), 0));
    // "-" matches no row, so these lines test the bodies alone: without the request body,
    // %welcome% finds id2's response and %user% finds nothing.
    assertEquals(Collections.singletonList(id2), ids(dao.searchWithoutRequestBody("-", "%welcome%"), 0));
    assertEquals(Collections.emptyList(), ids(dao.searchWithoutRequestBody("-", "%user%"), 0));
    // The reverse case: without the response body, %user% finds id2's request body and %welcome%
    // finds nothing.
    assertEquals(Collections.singletonList(id2), ids(dao.searchWithoutResponseBody("-", "%user%"), 0));
    assertEquals(Collections.emptyList(), ids(dao.searchWithoutResponseBody("-", "%welcome%"), 0));

    // The cut is strictly older, so only id1 at 1000 ms goes and id2 at exactly 2000 ms stays.
    assertEquals(1, dao.deleteOlderThan(new Date(2000)));
    // Deleting id1 makes its LiveData emit null.
    Await.until(() -> seen.get(seen.size() - 1) == null);
    assertNull(seen.get(seen.size() - 1));
    assertEquals(2, dao.deleteAll());
  }

  private static HttpTransaction transaction(String method, String url, long date, String requestBody,
      String responseBody) {
    HttpTransaction transaction = new HttpTransaction();
    transaction.setMethod(method);
    transaction.setUrl(url);
    transaction.setRequestDate(new Date(date));
    transaction.setRequestBody(requestBody);
    transaction.setResponseBody(responseBody);
    transaction.setResponseBodyPlainText(true);
    return transaction;
  }

  private static List<Long> ids(DataSource.Factory<Integer, HttpTransaction> factory, int start) {
    List<Long> ids = new ArrayList<>();
    // Loads at most two rows from start; the cast relies on the DAO's factories producing
    // LimitOffsetDataSource.
    for (HttpTransaction transaction : ((LimitOffsetDataSource<HttpTransaction>) factory.create()).loadRange(start, 2)) {
      ids.add(transaction.getId());
    }
    return ids;
  }
}
