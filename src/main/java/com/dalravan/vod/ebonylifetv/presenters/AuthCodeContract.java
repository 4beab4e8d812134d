package com.dalravan.vod.ebonylifetv.presenters;

/**
 * This is the contract used to exchange the Authorization code
 */
public interface AuthCodeContract {
    /**
     * Implementations start the exchange asynchronously and report the outcome through their own
     * view, not a return value.
     */
    void exchangeCode(String code);

}
