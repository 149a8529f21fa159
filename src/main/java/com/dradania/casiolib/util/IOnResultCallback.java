/*
 * Reports success or failure of an operation as a single boolean.
 */
package com.dradania.casiolib.util;

/**
 * 処理の成否を受け取るコールバック.
 */
public interface IOnResultCallback {
    void onResult(boolean success);
}
