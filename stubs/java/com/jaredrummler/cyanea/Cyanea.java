/*
 * Stand-in for the Cyanea theme library (com.jaredrummler.cyanea.Cyanea), which no registry serves.
 * Keeps the primary and accent colours the app sets in SharedPreferences; the Cyanea activities
 * apply them to the action bar, the status bar and the view processors.
 */
package com.jaredrummler.cyanea;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;

public class Cyanea {

    private static final String PREF_FILE = "com.jaredrummler.cyanea";
    private static final String PREF_PRIMARY = "primary";
    private static final String PREF_PRIMARY_DARK = "primary_dark";
    private static final String PREF_PRIMARY_LIGHT = "primary_light";
    private static final String PREF_ACCENT = "accent";
    private static final String PREF_ACCENT_DARK = "accent_dark";
    private static final String PREF_ACCENT_LIGHT = "accent_light";
    private static final String PREF_THEME_MODIFIED = "theme_modified";

    private static Application application;
    private static Resources resources;
    private static Cyanea instance;

    private final SharedPreferences prefs;
    private int primary;
    private int primaryDark;

    /**
     * Called once by {@link CyaneaApp#onCreate()}.
     */
    public static void init(Application app, Resources res) {
        application = app;
        resources = res;
        instance = null;
    }

    public static boolean isInitialized() {
        return application != null;
    }

    public static synchronized Cyanea getInstance() {
        if (application == null) {
            throw new IllegalStateException("Cyanea.init must be called before getInstance");
        }
        if (instance == null) {
            instance = new Cyanea(application.getSharedPreferences(PREF_FILE, Application.MODE_PRIVATE));
        }
        return instance;
    }

    private Cyanea(SharedPreferences prefs) {
        this.prefs = prefs;
        load();
    }

    private void load() {
        primary = prefs.getInt(PREF_PRIMARY, referenceColor("cyanea_primary_reference"));
        primaryDark = prefs.getInt(PREF_PRIMARY_DARK, referenceColor("cyanea_primary_dark_reference"));
    }

    private static int referenceColor(String name) {
        int id = resources.getIdentifier(name, "color", application.getPackageName());
        return id != 0 ? resources.getColor(id) : Color.GRAY;
    }

    public int getPrimary() {
        return primary;
    }

    public int getPrimaryDark() {
        return primaryDark;
    }

    /**
     * True once an editor applied colours, until {@link #reset()}.
     */
    public boolean isThemeModified() {
        return prefs.getBoolean(PREF_THEME_MODIFIED, false);
    }

    /**
     * Drops the colours set and returns to the reference colours.
     */
    public void reset() {
        prefs.edit().clear().commit();
        load();
    }

    public Editor edit() {
        return new Editor(this);
    }

    static int darker(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.85f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    static int lighter(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = Math.min(1f, hsv[2] * 1.15f);
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    public static class Editor {

        private final Cyanea cyanea;
        private final SharedPreferences.Editor editor;
        private boolean changed;

        Editor(Cyanea cyanea) {
            this.cyanea = cyanea;
            this.editor = cyanea.prefs.edit();
        }

        /**
         * Sets the primary colour and the dark and light shades made from it.
         */
        public Editor primaryColors(int color) {
            editor.putInt(PREF_PRIMARY, color)
                    .putInt(PREF_PRIMARY_DARK, darker(color))
                    .putInt(PREF_PRIMARY_LIGHT, lighter(color));
            changed = true;
            return this;
        }

        /**
         * Sets the accent colour and the dark and light shades made from it.
         */
        public Editor accentColors(int color) {
            editor.putInt(PREF_ACCENT, color)
                    .putInt(PREF_ACCENT_DARK, darker(color))
                    .putInt(PREF_ACCENT_LIGHT, lighter(color));
            changed = true;
            return this;
        }

        /**
         * Stores the colours set; an editor with nothing set leaves the theme as it is.
         */
        public void apply() {
            if (changed) {
                editor.putBoolean(PREF_THEME_MODIFIED, true);
            }
            editor.commit();
            cyanea.load();
        }
    }
}
