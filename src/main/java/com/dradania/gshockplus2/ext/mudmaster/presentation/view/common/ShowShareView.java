/*
 * Sends a content URI the caller has already built for a GPX document to the system chooser,
 * started from the module's application context, with a read grant attached.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dradania.gshockplus2.ext.mudmaster.util.MudMasterApplication;

/**
 * Opens the system share sheet for an exported GPX document.
 */
public class ShowShareView {

    public static void showShare(Uri uri) {
        Context context = MudMasterApplication.getApplicationContext();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/gpx+xml");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser title is the URI's last path segment, which is null for a URI with no path.
        Intent chooser = Intent.createChooser(intent, uri.getLastPathSegment());
        // Required because the chooser is not started from an activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
