/*
 * Sorts NTP answers by ascending offset, so the collector can pick its answer from the middle of
 * the sorted list.
 */
package com.dradania.casiolib.gts;

import java.util.Comparator;

class TimeCorrectInfoUpdaterNtpOffsetComparator implements Comparator<Result.NtpData> {
    final TimeCorrectInfoUpdaterNtpResultCollector this$1;

    TimeCorrectInfoUpdaterNtpOffsetComparator(TimeCorrectInfoUpdaterNtpResultCollector this$1) {
        this.this$1 = this$1;
    }

    /**
     * Compares explicitly instead of subtracting, so large offsets cannot overflow.
     */
    public int compare(Result.NtpData lhs, Result.NtpData rhs) {
        long lroff = lhs.getOffset();
        long rroff = rhs.getOffset();
        return lroff < rroff ? -1 : lroff == rroff ? 0 : 1;
    }
}
