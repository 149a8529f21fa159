/*
 * Answers native requests for localized strings by reading the app's Android string resources. One
 * process-wide instance creates a CoreResourceProvider and registers a callback on it. When native
 * code calls back with a locale id, a key and an array of format arguments, the callback converts
 * the arguments to Java objects, prefixes the key and resolves the locale through localeMap. It
 * then reads the string from Resources configured for that locale and hands the result to native
 * code through the supplied element reference. The callback frees the native array and reference
 * itself on every path.
 */
package com.esri.arcgisruntime.internal.convert;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.esri.arcgisruntime.internal.jni.CoreArray;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreElementReference;
import com.esri.arcgisruntime.internal.jni.CoreGetResourceStringCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreResourceProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Supplies localized strings from the Android string resources to the native resource provider.
 * Resource names are the requested key prefixed with "arcgisruntime_".
 */
public final class LocalizedResourceProvider {

    private final static String ANDROID_RESOURCE_PREFIX = "arcgisruntime_";

    /**
     * Written once under the class lock in getInstance; volatile so that a thread which sees it
     * non-null also sees a fully constructed instance.
     */
    private static volatile LocalizedResourceProvider sInstance;

    /**
     * Maps the locale ids used by the native code when asking for resource strings to the
     * corresponding Android locales. Unknown ids fall back to the default locale.
     */
    public final static Map localeMap = Collections.unmodifiableMap(
            new HashMap() {
                {
                    // Lookup is an exact string match on the id, so "pt-BR" yields language pt
                    // with country BR, while "pt" or "pt-br" is not a key here.
                    put("en", new Locale("en"));
                    put("ar", new Locale("ar"));
                    put("bs", new Locale("bs"));
                    put("ca", new Locale("ca"));
                    put("cs", new Locale("cs"));
                    put("da", new Locale("da"));
                    put("de", new Locale("de"));
                    put("el", new Locale("el"));
                    put("es", new Locale("es"));
                    put("et", new Locale("et"));
                    put("fi", new Locale("fi"));
                    put("fr", new Locale("fr"));
                    put("he", new Locale("he"));
                    put("hu", new Locale("hu"));
                    put("iw", new Locale("iw"));
                    put("hi", new Locale("hi"));
                    put("hr", new Locale("hr"));
                    put("id", new Locale("id"));
                    put("in", new Locale("in"));
                    put("it", new Locale("it"));
                    put("ja", new Locale("ja"));
                    put("ko", new Locale("ko"));
                    put("lt", new Locale("lt"));
                    put("lv", new Locale("lv"));
                    put("nl", new Locale("nl"));
                    put("no", new Locale("no"));
                    put("pl", new Locale("pl"));
                    put("pt-BR", new Locale("pt", "BR"));
                    put("pt-PT", new Locale("pt", "PT"));
                    put("ro", new Locale("ro"));
                    put("ru", new Locale("ru"));
                    put("sl", new Locale("sl"));
                    put("sr", new Locale("sr"));
                    put("sv", new Locale("sv"));
                    put("th", new Locale("th"));
                    put("tr", new Locale("tr"));
                    put("vi", new Locale("vi"));
                    put("zh", new Locale("zh"));
                    put("zh-HK", new Locale("zh","HK"));
                    put("zh-TW", new Locale("zh","TW"));
                }
            });

    private final Context mContext;
    private final CoreResourceProvider mCoreResourceProvider;

    /**
     * Called by the native provider once the constructor registers it; it delivers its answer by
     * writing into coreElementReference rather than by returning it.
     */
    private CoreGetResourceStringCallbackListener mCoreGetResourceStringCallbackListener = new CoreGetResourceStringCallbackListener() {
        @Override
        public void getResourceString(String locale, String key, CoreArray coreArray, CoreElementReference coreElementReference) {
            CoreElement coreElement = null;
            try {
                // With an empty key or no reference nothing is looked up, but the finally block
                // still destroys the array and releases the reference.
                if (StringUtil.isNotEmpty(key) && coreElementReference != null) {
                    // translate native string parameters to java parameters
                    List<Object> params = new ArrayList<>();
                    CoreElement coreParam = null;
                    // A null argument array means the string takes no format arguments, so params
                    // stays empty.
                    if (coreArray != null) {
                        long coreArraySize = coreArray.getSize();
                        for (long i = 0; i < coreArraySize; i++) {
                            coreParam = coreArray.getElement(i);
                            params.add(CoreElementConverter.toObject(coreParam));
                            // Each argument's native element is disposed as soon as it has been
                            // converted; only the Java object is kept.
                            coreParam.dispose();
                        }
                    }
                    String localizedString = getLocalizedString(ANDROID_RESOURCE_PREFIX + key, locale,
                            params.toArray());
                    // When the resource is missing, getLocalizedString returns an empty string,
                    // and that empty string is still sent back through the reference.
                    coreElement = CoreElement.fromString(localizedString);
                    coreElementReference.setElement(coreElement);
                }
            } catch (Exception e) {
                // a failed lookup leaves the reference unset
            } finally {
                // Runs on success, on an empty key and after a swallowed exception, so this
                // callback frees the native array and reference on every path.
                if (coreArray != null) {
                    coreArray.destroy();
                }
                if (coreElementReference != null) {
                    coreElementReference.release();
                }
                // The local handle for the result is disposed after it has been handed to the
                // reference.
                if (coreElement != null) {
                    coreElement.dispose();
                }
            }
        }
    };

    /**
     * Double-checked lazy creation: only the first caller's context is used, and later calls
     * return that same instance whatever context they pass.
     */
    public static LocalizedResourceProvider getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LocalizedResourceProvider.class) {
                if (sInstance == null) {
                    sInstance = new LocalizedResourceProvider(context);
                }
            }
        }
        return sInstance;
    }

    private LocalizedResourceProvider(Context context) {
        Preconditions.checkNotNull(context, "context");
        mCoreResourceProvider = new CoreResourceProvider();

        // Keeps the application context, whose lifetime matches the process-wide instance, rather
        // than the caller's context.
        mContext = context.getApplicationContext();

        // Registration comes last, so native requests reach this object only after mContext and
        // mCoreResourceProvider are set.
        mCoreResourceProvider.setGetResourceStringCallbackListener(mCoreGetResourceStringCallbackListener);
    }

    public CoreResourceProvider getCoreResourceProvider() {
        return mCoreResourceProvider;
    }

    /**
     * Resolves resName in Resources built for localeId and formats the string with args. For
     * example, localeId "pt-BR" selects Locale("pt","BR"), and a resource "arcgisruntime_greeting"
     * defined as "Hi %1$s" with args {"world"} gives "Hi world".
     */
    private String getLocalizedString(String resName, String localeId, Object... args) {
        String localizedString = "";

        Resources resources = mContext.getResources();

        // Getting the current configuration. From this we will change the locale.
        final Configuration configuration = new Configuration(resources.getConfiguration());
        Locale locale = getLocale(localeId);
        Resources resLocal;

        // API 17 and later derive a locale-specific context from the copied configuration; older
        // versions build a Resources object from the same assets and display metrics with that
        // configuration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
            Context localizedContext = mContext.createConfigurationContext(configuration);
            resLocal = localizedContext.getResources();
        } else {
            configuration.locale = locale;
            final AssetManager assets = resources.getAssets();
            final DisplayMetrics metrics = resources.getDisplayMetrics();
            resLocal = new Resources(assets, metrics, configuration);
        }
        int id = resLocal.getIdentifier(resName, "string", mContext.getPackageName());

        // getIdentifier returns 0 when the app package has no string of that name, which leaves
        // the empty default as the result.
        if (id != 0) {
            localizedString = resLocal.getString(id, args);
        }

        return localizedString;
    }

    /**
     * A null localeId also misses the map and falls back to Locale.getDefault().
     */
    private Locale getLocale(String localeId) {
        Locale locale = (Locale) localeMap.get(localeId);
        if (locale == null) {
            locale = Locale.getDefault();
        }
        return locale;
    }
}
