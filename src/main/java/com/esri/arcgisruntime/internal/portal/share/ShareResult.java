/*
 * Response model for item share requests; it exposes only the not-shared-with list, which starts
 * empty rather than null.
 */
package com.esri.arcgisruntime.internal.portal.share;

import java.util.ArrayList;
import java.util.List;

public final class ShareResult {
    private List mNotSharedWith = new ArrayList();
    private String mItemId;

    public List getNotSharedWith() {
        return mNotSharedWith;
    }
}
