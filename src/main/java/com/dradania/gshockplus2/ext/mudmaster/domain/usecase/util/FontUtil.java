/*
 * Loads Oswald and Roboto typefaces on demand, caches them in one process-wide instance, and hands
 * them out by index or applies them to a TextView. Both public static entry points are
 * synchronized on the class: they create the single instance on first use and then read or fill
 * its cache, so cache slots are filled under that lock. ObbUtil.VERSIONCD decides where a font is
 * read. The value -1 reads from the app's bundled assets, and any other value reads a file under
 * the path that ObbUtil.getAssetsPath builds.
 */
package com.dradania.gshockplus2.ext.mudmaster.domain.usecase.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dradania.gshockplus2.ext.common.util.ObbUtil;

import java.util.Arrays;

public class FontUtil {

    /**
     * Each constant indexes FONT_FILES, FONT_FILES_OBB and the typeface cache. Adding a font needs
     * a new constant and an entry at the same position in both arrays.
     */
    public static final int OSWALD_BOLD = 0;
    public static final int OSWALD_DEMI_BOLD = 1;
    public static final int OSWALD_HEAVY = 2;
    public static final int OSWALD_LIGHT = 3;
    public static final int OSWALD_MEDIUM = 4;
    public static final int OSWALD_REGULAR = 5;
    public static final int OSWALD_BOLD_ITALIC = 6;
    public static final int OSWALD_DEMI_BOLD_ITALIC = 7;
    public static final int OSWALD_EXTRA_LIGHT_ITALIC = 8;
    public static final int OSWALD_EXTRA_LIGHT = 9;
    public static final int OSWALD_HEAVY_ITALIC = 10;
    public static final int OSWALD_LIGHT_ITALIC = 11;
    public static final int OSWALD_MEDIUM_ITALIC = 12;
    public static final int OSWALD_REGULAR_ITALIC = 13;
    public static final int OSWALD_STENCIL = 14;
    public static final int ROBOTO_REGULAR = 15;
    public static final int ROBOTO_MEDIUM = 16;
    private static final String[] FONT_FILES = {
            "obb/assets/font/oswald/Oswald-Bold.ttf",//0
            "obb/assets/web/steptracker/Oswald-DemiBold.ttf",//1
            "obb/assets/font/oswald/Oswald-Heavy.ttf",//2
            "obb/assets/font/oswald/Oswald-Light.ttf",//3
            "obb/assets/font/oswald/Oswald-Medium.ttf",//4
            "obb/assets/web/steptracker/Oswald-Regular.ttf",//5
            "obb/assets/font/oswald_italic/Oswald-BoldItalic.ttf",//6
            "obb/assets/font/oswald_italic/Oswald-Demi-BoldItalic.ttf",//7
            "obb/assets/font/oswald_italic/Oswald-Extra-LightItalic.ttf",//8
            "obb/assets/font/oswald_italic/Oswald-ExtraLight.ttf",//9
            "obb/assets/font/oswald_italic/Oswald-HeavyItalic.ttf",//10
            "obb/assets/font/oswald_italic/Oswald-LightItalic.ttf",//11
            "obb/assets/font/oswald_italic/Oswald-MediumItalic.ttf",//12
            "obb/assets/font/oswald_italic/Oswald-RegularItalic.ttf",//13
            "obb/assets/font/oswald_stencil/Oswald-Stencil.ttf",//14
            "obb/assets/font/roboto/Roboto-Regular.ttf",//15
            "obb/assets/font/roboto/Roboto-Medium.ttf",//16
    };
    /**
     * Relative paths passed to ObbUtil.getAssetsPath when VERSIONCD is not -1, in the same order
     * as FONT_FILES.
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
    private static FontUtil self = null;
    /**
     * One cache slot per font index. A slot stays null until that font is first requested and is
     * then reused by both lookup methods, whichever source filled it.
     */
    private Typeface[] mTypefaces;

    /**
     * The context and type arguments are not used; the cache is sized from FONT_FILES.
     */
    private FontUtil(Context context, int type) {
        mTypefaces = new Typeface[FONT_FILES.length];
        Arrays.fill(mTypefaces, null);
    }

    public static synchronized Typeface getFont(Context context, int type) {
        return getInstance(context, type).getFontInternal(context, type);
    }

    /**
     * Returns null when type is past the end of the array or when reading the font file fails. The
     * asset branch has no catch, so an error from createFromAsset reaches the caller.
     */
    private Typeface getFontInternal(Context context, int type) {
        Typeface ret = null;
        if (ObbUtil.VERSIONCD == -1) {
            if (type < FONT_FILES.length) {
                if (mTypefaces[type] == null) {
                    mTypefaces[type] = Typeface.createFromAsset(context.getAssets(), FONT_FILES[type]);
                }
                ret = mTypefaces[type];
            }
        } else {
            if (type < FONT_FILES_OBB.length) {
                try {
                    if (mTypefaces[type] == null) {
                        mTypefaces[type] = Typeface.createFromFile(ObbUtil.getAssetsPath(
                                context,
                                FONT_FILES_OBB[type], false));
                    }
                    ret = mTypefaces[type];
                } catch (Exception e) {
                    // A failure is only logged. The slot stays null, so the next request tries to
                    // load the font again.
                    Log.d("Font", e.getMessage());
                }
            }
        }
        return ret;
    }

    /**
     * This method is not synchronized itself, but both callers are static synchronized methods, so
     * creation happens under the class lock. Only the first call's arguments reach the
     * constructor.
     */
    private static FontUtil getInstance(Context context, int type) {
        if (self == null) {
            self = new FontUtil(context, type);
        }
        return self;
    }

    /**
     * Loads the font the same way as getFontInternal and sets it on the view. An index out of
     * range or a failed file read leaves the view's typeface unchanged.
     */
    private void setFont(Context context, TextView textView, int type) {
        if (ObbUtil.VERSIONCD == -1) {
            if (type < FONT_FILES.length) {
                if (mTypefaces[type] == null) {
                    mTypefaces[type] = Typeface.createFromAsset(context.getAssets(), FONT_FILES[type]);
                }
                textView.setTypeface(mTypefaces[type]);
            }
        } else {
            if (type < FONT_FILES_OBB.length) {
                try {
                    if (mTypefaces[type] == null) {
                        mTypefaces[type] = Typeface.createFromFile(ObbUtil.getAssetsPath(
                                context,
                                FONT_FILES_OBB[type], false));
                    }
                    textView.setTypeface(mTypefaces[type]);
                } catch (Exception e) {
                    Log.d("Font", e.getMessage());
                }
            }
        }
    }

    /**
     * A view that is not a TextView or a subclass of one is silently ignored. The font is loaded
     * with the view's own context.
     */
    public static synchronized void setFont(View textView, int type) {
        if (textView instanceof TextView) {
            Context context = textView.getContext();
            getInstance(context, type).setFont(context, (TextView) textView, type);
        }
    }
}
