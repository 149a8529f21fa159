/*
 * Keeps one lazily created instance holding the application context and an optional GDPR consent
 * observer. A libraryInitialize call must run before getApplicationContext yields a context, and
 * both initialize paths also pass that context to CommonApplication.initialize. Every static
 * accessor synchronizes on the class.
 */
package com.dradania.gshockplus2.ext.common.gdpr.util;

import android.content.Context;

import com.dradania.gshockplus2.ext.common.gdpr.xamarin.WatchIFReceptor;
import com.dradania.gshockplus2.ext.common.util.CommonApplication;

public class GdprApplication {
    private static GdprApplication self;
    private Context mContext = null;

    private WatchIFReceptor.EXTGdprConsentObserver mEXTGdprConsentObserver;
    private boolean mIsChina = false;

    private GdprApplication() {
    }

    /**
     * Throws only when no instance exists; after getInstance alone it returns null, because
     * mContext is still unset.
     */
    public synchronized static Context getApplicationContext() {
        if(self == null) {
            throw new IllegalStateException(
                    "Context is incomplete."
            );
        }
        return self.getApplicationContextInternal();
    }

    private Context getApplicationContextInternal() {
        return mContext;
    }

    public static synchronized GdprApplication getInstance() {
        if (self == null) {
            self = new GdprApplication();
        }
        return self;
    }

    /**
     * True only once a libraryInitialize call has stored a context; getInstance alone leaves it
     * false.
     */
    public static synchronized boolean isInitialized() {
        return (self != null && self.getApplicationContextInternal() != null);
    }

    public synchronized static void libraryInitialize(Context context) {
        if (self == null) {
            self = new GdprApplication();
        }
        self.libraryInitializeInternal(context);
    }
    public synchronized static void libraryInitialize(Context context,
                                                      WatchIFReceptor.EXTGdprConsentObserver gdprObserver) {
        if (self == null) {
            self = new GdprApplication();
        }
        self.libraryInitializeInternal(context, gdprObserver);
    }

    private void libraryInitializeInternal(Context context) {
        // Keeps the application-wide context rather than the caller's own context.
        mContext = context.getApplicationContext();
        CommonApplication.initialize(mContext);
    }
    private void libraryInitializeInternal(Context context,
                                           WatchIFReceptor.EXTGdprConsentObserver extGdprObserver) {
        mContext = context.getApplicationContext();
        // A null observer leaves any earlier observer in place, while a later non-null one
        // replaces it.
        if (extGdprObserver != null) {
            mEXTGdprConsentObserver = extGdprObserver;
        }
        CommonApplication.initialize(mContext);
    }


    /**
     * Null until an initialize call passes a non-null observer; WatchIFReceptor checks for null
     * before reporting a database clear result.
     */
    public WatchIFReceptor.EXTGdprConsentObserver getEXTGdprConsentObserver() {
        return mEXTGdprConsentObserver;
    }

}
