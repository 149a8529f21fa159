/*
 * Loads custom typefaces by index and caches each one in a single lazily built instance. When
 * ObbUtil reports an empty assets root path, fonts come from the app's bundled assets through
 * FONT_FILES; otherwise they come from files that ObbUtil.getAssetsPath resolves from
 * FONT_FILES_OBB. Both public entry points are static synchronized, so they lock on the class, and
 * the singleton and cache are only touched under that lock. One cache slot serves both sources, so
 * a typeface loaded from one source is reused even if the other source applies later.
 */
package com.dradania.gshockplus2.ext.fish.domain.usecase.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dradania.gshockplus2.ext.common.util.ObbUtil;

import java.util.Arrays;

public class FontUtil {

    /**
     * Index constants into FONT_FILES, FONT_FILES_OBB and mTypefaces. Each is one more than the
     * previous, so OSWALD_BOLD is 0 and ROBOTO_MEDIUM is 16, matching the 17 paths in each array.
     * A new font needs a constant and an entry at the same position in both arrays.
     */
    public final static int OSWALD_BOLD = 0;
    public final static int OSWALD_DEMI_BOLD = OSWALD_BOLD + 1;
    public final static int OSWALD_HEAVY = OSWALD_DEMI_BOLD + 1;
    public final static int OSWALD_LIGHT = OSWALD_HEAVY + 1;
    public final static int OSWALD_MEDIUM = OSWALD_LIGHT + 1;
    public final static int OSWALD_REGULAR = OSWALD_MEDIUM + 1;
    public final static int OSWALD_BOLD_ITALIC = OSWALD_REGULAR + 1;
    public final static int OSWALD_DEMI_BOLD_ITALIC = OSWALD_BOLD_ITALIC + 1;
    public final static int OSWALD_EXTRA_LIGHT_ITALIC = OSWALD_DEMI_BOLD_ITALIC + 1;
    public final static int OSWALD_EXTRA_LIGHT = OSWALD_EXTRA_LIGHT_ITALIC + 1;
    public final static int OSWALD_HEAVY_ITALIC = OSWALD_EXTRA_LIGHT + 1;
    public final static int OSWALD_LIGHT_ITALIC = OSWALD_HEAVY_ITALIC + 1;
    public final static int OSWALD_MEDIUM_ITALIC = OSWALD_LIGHT_ITALIC + 1;
    public final static int OSWALD_REGULAR_ITALIC = OSWALD_MEDIUM_ITALIC + 1;
    public final static int OSWALD_STENCIL = OSWALD_REGULAR_ITALIC + 1;
    public final static int ROBOTO_REGULAR = OSWALD_STENCIL + 1;
    public final static int ROBOTO_MEDIUM = ROBOTO_REGULAR + 1;

    /**
     * Paths inside the APK assets, read with Typeface.createFromAsset when no OBB assets root is
     * set.
     */
    private static final String[] FONT_FILES = {
            "obb/assets/font/oswald/Oswald-Bold.ttf",
            "obb/assets/web/steptracker/Oswald-DemiBold.ttf",
            "obb/assets/font/oswald/Oswald-Heavy.ttf",
            "obb/assets/font/oswald/Oswald-Light.ttf",
            "obb/assets/font/oswald/Oswald-Medium.ttf",
            "obb/assets/web/steptracker/Oswald-Regular.ttf",
            "obb/assets/font/oswald_italic/Oswald-BoldItalic.ttf",
            "obb/assets/font/oswald_italic/Oswald-Demi-BoldItalic.ttf",
            "obb/assets/font/oswald_italic/Oswald-Extra-LightItalic.ttf",
            "obb/assets/font/oswald_italic/Oswald-ExtraLight.ttf",
            "obb/assets/font/oswald_italic/Oswald-HeavyItalic.ttf",
            "obb/assets/font/oswald_italic/Oswald-LightItalic.ttf",
            "obb/assets/font/oswald_italic/Oswald-MediumItalic.ttf",
            "obb/assets/font/oswald_italic/Oswald-RegularItalic.ttf",
            "obb/assets/font/oswald_stencil/Oswald-Stencil.ttf",
            "obb/assets/font/roboto/Roboto-Regular.ttf",
            "obb/assets/font/roboto/Roboto-Medium.ttf",
    };

    /**
     * Paths relative to the OBB assets root, in the same order as FONT_FILES, which
     * ObbUtil.getAssetsPath turns into file paths.
     */
    private static final String[] FONT_FILES_OBB = {
            "/font/oswald/Oswald-Bold.ttf",
            "/web/steptracker/Oswald-DemiBold.ttf",
            "/font/oswald/Oswald-Heavy.ttf",
            "/font/oswald/Oswald-Light.ttf",
            "/font/oswald/Oswald-Medium.ttf",
            "/web/steptracker/Oswald-Regular.ttf",
            "/font/oswald_italic/Oswald-BoldItalic.ttf",
            "/font/oswald_italic/Oswald-Demi-BoldItalic.ttf",
            "/font/oswald_italic/Oswald-Extra-LightItalic.ttf",
            "/font/oswald_italic/Oswald-ExtraLight.ttf",
            "/font/oswald_italic/Oswald-HeavyItalic.ttf",
            "/font/oswald_italic/Oswald-LightItalic.ttf",
            "/font/oswald_italic/Oswald-MediumItalic.ttf",
            "/font/oswald_italic/Oswald-RegularItalic.ttf",
            "/font/oswald_stencil/Oswald-Stencil.ttf",
            "/font/roboto/Roboto-Regular.ttf",
            "/font/roboto/Roboto-Medium.ttf",
    };

    /**
     * Views that are not TextView instances are left unchanged. The context used for loading comes
     * from the view itself.
     */
    public static synchronized void setFont(View view, int position) {
        if (view instanceof TextView) {
            Context context = view.getContext();
            getInstance(context, position).setFont(context, (TextView) view, position);
        }
    }

    /**
     * Returns null when position is past the last font or an OBB file fails to load.
     */
    public static synchronized Typeface getFont(Context context, int position) {
        return getInstance(context, position).getFontInternal(context, position);
    }

    ///////////////
    // internal //
    /////////////

    private static FontUtil instance = null;

    /**
     * One cached Typeface per font index, null until it is first loaded successfully.
     */
    private Typeface[] mTypefaces = new Typeface[FONT_FILES.length];

    /**
     * The context and position only reach the constructor, which ignores them, and the first call
     * fixes the instance for the process. This relies on callers holding the class lock.
     */
    private static FontUtil getInstance(Context context, int position) {
        if (instance == null) {
            instance = new FontUtil(context, position);
        }
        return instance;
    }

    private FontUtil(Context context, int position) {
        Arrays.fill(mTypefaces, null);
    }

    private void setFont(Context context, TextView textView, int position) {
        if (TextUtils.isEmpty(ObbUtil.getAssetsRootPath())) {
            // Only the upper bound is checked: a position of 17 or more does nothing, while a
            // negative one throws ArrayIndexOutOfBoundsException. Errors from createFromAsset are
            // not caught here.
            if (position < FONT_FILES.length) {
                if (mTypefaces[position] == null) {
                    mTypefaces[position] = Typeface.createFromAsset(context.getAssets(), FONT_FILES[position]);
                }
                textView.setTypeface(mTypefaces[position]);
            }
        } else {
            if (position < FONT_FILES_OBB.length) {
                // A failed OBB load is logged and the view keeps its current typeface. The slot
                // stays null, so the next call tries the file again.
                try {
                    if (mTypefaces[position] == null) {
                        mTypefaces[position] = Typeface.createFromFile(ObbUtil.getAssetsPath(context, FONT_FILES_OBB[position], false));
                    }
                    textView.setTypeface(mTypefaces[position]);
                } catch (Exception e) {
                    Log.d("Font", e.getMessage());
                }
            }
        }
    }

    /**
     * Same lookup and caching as setFont, but it hands back the typeface instead of applying it,
     * and falls through to null on any miss.
     */
    private Typeface getFontInternal(Context context, int position) {
        if (TextUtils.isEmpty(ObbUtil.getAssetsRootPath())) {
            if (position < FONT_FILES.length) {
                if (mTypefaces[position] == null) {
                    mTypefaces[position] = Typeface.createFromAsset(context.getAssets(), FONT_FILES[position]);
                }
                return mTypefaces[position];
            }
        } else {
            if (position < FONT_FILES_OBB.length) {
                try {
                    if (mTypefaces[position] == null) {
                        mTypefaces[position] = Typeface.createFromFile(ObbUtil.getAssetsPath(context, FONT_FILES_OBB[position], false));
                    }
                    return mTypefaces[position];
                } catch (Exception e) {
                    Log.d("Font", e.getMessage());
                }
            }
        }
        return null;
    }
}
