/*
 * Mutable record of one HTTP exchange, passed between the table and the rest of the code through
 * plain accessors that hold no logic of their own. The request side and the response side mirror
 * each other: each has a date, content length, content type, headers, body and plain-text flag.
 * responseCode, responseMessage, error and tookMs describe the outcome. Dates and header lists do
 * not go into the table as they stand: TransactionConverters turns them into epoch milliseconds
 * and JSON text, and back again.
 */
package com.ashokvarma.gander.persistence;

import com.ashokvarma.gander.internal.data.HttpHeader;

import java.util.Date;
import java.util.List;

/**
 * One recorded HTTP exchange: a row of the HttpTransaction table. Boxed numbers are null while
 * unknown (no response yet).
 */
public class HttpTransaction {
  /**
   * Primitive, so it reads 0 until set; the DAO's getById looks rows up by this value.
   */
  private long id;
  private Date requestDate;
  private Date responseDate;
  /**
   * Elapsed time in milliseconds. It is null, not 0, while no response has been recorded, so a
   * reader must check for null before unboxing.
   */
  private Long tookMs;
  private String protocol;
  private String method;
  private String url;
  /**
   * url is kept alongside host, path and scheme, and no setter derives one from another, so
   * whoever fills the record must keep the four consistent.
   */
  private String host;
  private String path;
  private String scheme;
  private Long requestContentLength;
  private String requestContentType;
  /**
   * Stored in the table as one JSON text through TransactionConverters.fromHeaders. The getter
   * hands back this same list, so editing it edits the record.
   */
  private List<HttpHeader> requestHeaders;
  private String requestBody;
  /**
   * Primitive, so false until set, unlike the boxed fields, which start at null.
   */
  private boolean requestBodyPlainText;
  private Integer responseCode;
  private String responseMessage;
  private String error;
  private Long responseContentLength;
  private String responseContentType;
  private List<HttpHeader> responseHeaders;
  private String responseBody;
  private boolean responseBodyPlainText;

  /**
   * Each accessor below only reads or writes its field, with no checks, defaults or copies, so
   * null passes straight through.
   */
  public long getId() { return id; }
  public void setId(long id) { this.id = id; }
  public Date getRequestDate() { return requestDate; }
  public void setRequestDate(Date requestDate) { this.requestDate = requestDate; }
  public Date getResponseDate() { return responseDate; }
  public void setResponseDate(Date responseDate) { this.responseDate = responseDate; }
  public Long getTookMs() { return tookMs; }
  public void setTookMs(Long tookMs) { this.tookMs = tookMs; }
  public String getProtocol() { return protocol; }
  public void setProtocol(String protocol) { this.protocol = protocol; }
  public String getMethod() { return method; }
  public void setMethod(String method) { this.method = method; }
  public String getUrl() { return url; }
  public void setUrl(String url) { this.url = url; }
  public String getHost() { return host; }
  public void setHost(String host) { this.host = host; }
  public String getPath() { return path; }
  public void setPath(String path) { this.path = path; }
  public String getScheme() { return scheme; }
  public void setScheme(String scheme) { this.scheme = scheme; }
  public Long getRequestContentLength() { return requestContentLength; }
  public void setRequestContentLength(Long length) { this.requestContentLength = length; }
  public String getRequestContentType() { return requestContentType; }
  public void setRequestContentType(String type) { this.requestContentType = type; }
  public List<HttpHeader> getRequestHeaders() { return requestHeaders; }
  public void setRequestHeaders(List<HttpHeader> headers) { this.requestHeaders = headers; }
  public String getRequestBody() { return requestBody; }
  public void setRequestBody(String requestBody) { this.requestBody = requestBody; }
  public boolean isRequestBodyPlainText() { return requestBodyPlainText; }
  public void setRequestBodyPlainText(boolean plainText) { this.requestBodyPlainText = plainText; }
  public Integer getResponseCode() { return responseCode; }
  public void setResponseCode(Integer responseCode) { this.responseCode = responseCode; }
  public String getResponseMessage() { return responseMessage; }
  public void setResponseMessage(String responseMessage) { this.responseMessage = responseMessage; }
  public String getError() { return error; }
  public void setError(String error) { this.error = error; }
  public Long getResponseContentLength() { return responseContentLength; }
  public void setResponseContentLength(Long length) { this.responseContentLength = length; }
  public String getResponseContentType() { return responseContentType; }
  public void setResponseContentType(String type) { this.responseContentType = type; }
  public List<HttpHeader> getResponseHeaders() { return responseHeaders; }
  public void setResponseHeaders(List<HttpHeader> headers) { this.responseHeaders = headers; }
  public String getResponseBody() { return responseBody; }
  public void setResponseBody(String responseBody) { this.responseBody = responseBody; }
  public boolean isResponseBodyPlainText() { return responseBodyPlainText; }
  public void setResponseBodyPlainText(boolean plainText) { this.responseBodyPlainText = plainText; }
}
