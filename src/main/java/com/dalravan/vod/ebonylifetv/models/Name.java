package com.dalravan.vod.ebonylifetv.models;

/**
 * Part of the catalog JSON that the app maps but never reads.
 */
public class Name {
}
