/*
 * Holds an unchangeable pair of a watch id and a time in milliseconds, both set once by the
 * constructor.
 */
package com.dradania.casiolib.analytics;

/**
 * リモートデータベースに書く, データ削除を求められた時計IDの1件.
 */
public class WatchidRequestedToDeleteItem {
    public final String watchid;
    public final long requestedTickMillis;

    public WatchidRequestedToDeleteItem(String watchid, long requestedTickMillis) {
        this.watchid = watchid;
        this.requestedTickMillis = requestedTickMillis;
    }
}
