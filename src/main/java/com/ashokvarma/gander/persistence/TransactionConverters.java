/*
 * Static converters between HttpTransaction's Date and header-list fields and their column values,
 * sharing one Gson instance for the JSON side.
 */
package com.ashokvarma.gander.persistence;

import com.ashokvarma.gander.internal.data.HttpHeader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.List;

/**
 * Column converters for HttpTransaction: dates as epoch milliseconds, header lists as JSON. Null
 * stays null both ways.
 */
public final class TransactionConverters {
  private static final Gson GSON = new Gson();

  private TransactionConverters() {
  }

  public static Long fromDate(Date date) {
    return date == null ? null : date.getTime();
  }

  public static Date toDate(Long time) {
    return time == null ? null : new Date(time);
  }

  public static String fromHeaders(List<HttpHeader> headers) {
    return headers == null ? null : GSON.toJson(headers);
  }

  public static List<HttpHeader> toHeaders(String json) {
    // The anonymous TypeToken subclass keeps the element type, so Gson builds HttpHeader objects
    // rather than generic maps.
    return json == null ? null : GSON.fromJson(json, new TypeToken<List<HttpHeader>>() {}.getType());
  }
}
