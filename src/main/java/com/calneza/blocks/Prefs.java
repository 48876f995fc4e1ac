/*
 * Static access to one Preferences file holding highscore and play-count integers that default to
 * 0.
 */
package com.calneza.blocks;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Tiny wrapper around Preferences
 */
public class Prefs {
    private static Preferences prefs;
    private static String PREFS_NAME = "com.calneza.blocks";
    private static String playCountKey = "PLAY_COUNT";

    public static Preferences getPrefs() {
        // Loaded on first use, so Gdx.app must already exist.
        if (prefs == null) {
            prefs = Gdx.app.getPreferences(PREFS_NAME);
        }
        return prefs;
    }

    public static void flush() {
        getPrefs().flush();
    }

    public static int getHighscore() {
        return getPrefs().getInteger("highscore", 0);
    }

    public static void setHighscore(int highscore) {
        // Each setter flushes at once, writing the value to storage before returning.
        getPrefs().putInteger("highscore", highscore);
        flush();
    }

    public static int getPlayCount() {
        return getPrefs().getInteger(playCountKey, 0);
    }

    public static void setPlayCount(int count) {
        getPrefs().putInteger(playCountKey, count);
        flush();
    }
}
