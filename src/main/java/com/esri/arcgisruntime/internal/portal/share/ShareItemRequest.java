/*
 * Builds the portal request that shares one item, either with a set of groups or with everyone and
 * the organization. getRequestUrl targets the item's share endpoint under its owner and adds a
 * folder segment when the item has a folder id. newRequest adds either a groups parameter or
 * everyone and org flags to the default parameters before building the request. Responses are
 * typed as ShareResult.
 */
package com.esri.arcgisruntime.internal.portal.share;

import com.esri.arcgisruntime.internal.adapters.PortalJsonUtil;
import com.esri.arcgisruntime.internal.convert.StringUtil;
import com.esri.arcgisruntime.internal.http.message.BasicNameValuePair;
import com.esri.arcgisruntime.internal.net.request.HttpRequest;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;

import java.io.IOException;
import java.util.List;

/**
 * Share an item with the specified groups, or with everyone and/or the organization.
 */
public final class ShareItemRequest extends SharingRequest {

    /**
     * The placeholders are filled in order with the portal URL, owner and item id; the folder
     * variant inserts the folder id after the owner.
     */
    private static final String ITEM_SHARE_ROOT_ENDPOINT = "%s/sharing/rest/content/users/%s/items/%s/share";
    private static final String ITEM_SHARE_FOLDER_ENDPOINT = "%s/sharing/rest/content/users/%s/%s/items/%s/share";

    private final PortalItem mPortalItem;
    private final boolean mEveryone;
    private final boolean mOrganization;
    private final Iterable mGroupIds;

    public ShareItemRequest(Portal portal, PortalItem item, boolean everyone,
            boolean organization) {
        super(portal, ShareResult.class);
        mPortalItem = item;
        mEveryone = everyone;
        mOrganization = organization;
        // A null group list marks this as an everyone/org share, which newRequest branches on.
        mGroupIds = null;
    }

    public ShareItemRequest(Portal portal, PortalItem item,
            Iterable groupIds) {
        super(portal, ShareResult.class);
        mPortalItem = item;
        mEveryone = false;
        mOrganization = false;
        mGroupIds = groupIds;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getRequestUrl() {
        String folderId = mPortalItem.getFolderId();
        // A null or empty folder id selects the root endpoint.
        if (StringUtil.isEmpty(folderId)) {
            return String.format(ITEM_SHARE_ROOT_ENDPOINT, mPortalUrl, mPortalItem.getOwner(),
                    mPortalItem.getItemId());
        }
        else {
            // For example, owner u, folder f1 and item i give
            // <portal>/sharing/rest/content/users/u/f1/items/i/share.
            return String.format(ITEM_SHARE_FOLDER_ENDPOINT, mPortalUrl,
                    mPortalItem.getOwner(), folderId, mPortalItem.getItemId());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected HttpRequest newRequest() throws IOException {

        List nvps = getDefaultParams();

        // A null groupIds passed to the group constructor also lands in the else branch and sends
        // everyone=false and org=false.
        if (mGroupIds != null) {
            nvps.add(PortalJsonUtil.toGroupsParameter(mGroupIds));
        }
        else {
            // The flags are sent as the strings "true" or "false" from String.valueOf.
            nvps.add(new BasicNameValuePair("everyone", String.valueOf(mEveryone)));
            nvps.add(new BasicNameValuePair("org", String.valueOf(mOrganization)));
        }

        return buildRequest(nvps, true);
    }
}
