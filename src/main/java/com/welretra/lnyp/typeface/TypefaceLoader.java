package com.welretra.lnyp.typeface;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * A process-wide cache of fonts loaded from assets, keyed by asset path.
 */
public final class TypefaceLoader {

    private static TypefaceLoader instance;

    private final Application application;

    private final Hashtable<String, Typeface> typefaceCache = new Hashtable<>();

    private TypefaceLoader(Application application) {
        this.application = application;
    }

    /**
     * Synchronized so two threads never load the same font twice. A failed load returns null and
     * is not cached, so later calls try again.
     */
    public synchronized Typeface getTypeface(String fontName) {
        Typeface typeface = typefaceCache.get(fontName);

        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(application.getAssets(), fontName);
            } catch (Exception ex) {
                return null;
            }
            typefaceCache.put(fontName, typeface);
        }
        return typeface;
    }

    public static synchronized TypefaceLoader getInstance(Context context) {
        // getApplicationContext returns the single, global Application object of the current process,
        // so this reference will be valid as long as the process is running
        if (instance == null) {
            instance = new TypefaceLoader((Application) context.getApplicationContext());
        }
        return instance;
    }
}
