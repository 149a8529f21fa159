/*
 * Builds the portal request that removes an item from a set of groups. getRequestUrl targets the
 * item's unshare endpoint under its owner and adds a folder segment when the folder id is
 * non-empty. The body is the default parameters plus a groups parameter, and responses are typed
 * as UnshareInfo.
 */
package com.esri.arcgisruntime.internal.portal.share;

import com.esri.arcgisruntime.internal.adapters.PortalJsonUtil;
import com.esri.arcgisruntime.internal.convert.StringUtil;
import com.esri.arcgisruntime.internal.net.request.HttpRequest;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;

import java.io.IOException;
import java.util.List;

/**
 * Unshare an item from the specified groups.
 */
public final class UnshareItemRequest extends SharingRequest {

    private static final String ITEM_UNSHARE_ROOT_ENDPOINT =
            "%s/sharing/rest/content/users/%s/items/%s/unshare";
    private static final String ITEM_UNSHARE_FOLDER_ENDPOINT =
            "%s/sharing/rest/content/users/%s/%s/items/%s/unshare";

    private final PortalItem mPortalItem;
    private final Iterable mGroupIds;

    public UnshareItemRequest(Portal portal, PortalItem item, Iterable groupIds) {
        // Unlike sharing, this request has no everyone or org flags; only groups are sent.
        super(portal, UnshareInfo.class);
        mPortalItem = item;
        mGroupIds = groupIds;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getRequestUrl() {
        String folderId = mPortalItem.getFolderId();
        // A null or empty folder id means the item sits at the owner's root, so no folder segment
        // is added.
        if (StringUtil.isEmpty(folderId)) {
            return String.format(ITEM_UNSHARE_ROOT_ENDPOINT, mPortalUrl,
                    mPortalItem.getOwner(), mPortalItem.getItemId());
        }
        else {
            return String.format(ITEM_UNSHARE_FOLDER_ENDPOINT,
                    mPortalUrl, mPortalItem.getOwner(), folderId, mPortalItem.getItemId());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected HttpRequest newRequest() throws IOException {

        List nvps = getDefaultParams();

        /*
         * Add groupIds parameter.
         */
        nvps.add(PortalJsonUtil.toGroupsParameter(mGroupIds));

        return buildRequest(nvps, true);
    }
}
