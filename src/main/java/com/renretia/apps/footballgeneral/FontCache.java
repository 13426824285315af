/*
 * Keeps typefaces in a static map keyed by asset path, so each font file is read from the assets
 * only once per process; get is synchronized, so concurrent callers share a single load.
 */
package com.renretia.apps.footballgeneral;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Typefaces from the app's assets, each loaded once.
 */
public class FontCache {

    private static final HashMap<String, Typeface> fonts = new HashMap<String, Typeface>();

    public static synchronized Typeface get(Context context, String name) {
        Typeface typeface = fonts.get(name);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), name);
            fonts.put(name, typeface);
        }
        return typeface;
    }
}
