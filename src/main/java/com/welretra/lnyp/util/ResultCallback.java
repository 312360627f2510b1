/*
 * Listener that ResponseHandler notifies with raw response text when goods load or fail and when
 * cart adds succeed or fail.
 */
package com.welretra.lnyp.util;

public interface ResultCallback {

    void onSuccess(String result);

    void onError(String error);

    void onCartSuccess(String result);

    void onCartFailure(String error);

}
