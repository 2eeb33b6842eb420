/*
 * Receives a response string, null when none is available, and a status code.
 */
package com.tortadex.request;

public interface ResultCallback {
    void back(String result, int status);
}
