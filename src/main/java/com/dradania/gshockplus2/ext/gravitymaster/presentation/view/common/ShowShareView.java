/*
 * Wraps a local GPX file in a content URI from the module's FileProvider. It then starts a chooser
 * for ACTION_SEND with it, using the application context held by WatchIFReceptor.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.dradania.gshockplus2.ext.gravitymaster.xamarin.WatchIFReceptor;

import java.io.File;

/**
 * Opens the system share sheet for an exported GPX file.
 */
public class ShowShareView {
    /** Authority of the FileProvider the manifest declares for the exported files. */
    public static final String AUTHORITY_SUFFIX = ".gravitymaster.fileprovider";

    public static void showShare(File file) {
        Context context = WatchIFReceptor.gravitymasterApplication.getApplicationContext();
        // The authority is the package name plus the suffix and must match the provider entry. A
        // file outside the provider's configured paths makes getUriForFile throw
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + AUTHORITY_SUFFIX, file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/gpx+xml");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the URI without holding a storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, file.getName());
        // Needed because the chooser is started from an application context rather than an
        // activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
