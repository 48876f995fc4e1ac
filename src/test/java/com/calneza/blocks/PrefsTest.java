/*
 * Saves a high score and play count through Prefs, then reads them with a separate
 * HeadlessPreferences on the same file, as a restarted game would.
 */
package com.calneza.blocks;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import org.junit.Test;

public class PrefsTest {
    @Test
    public void highScoreAndPlayCountSurviveARestart() {
        GdxHarness.start();
        Prefs.setHighscore(1234);
        Prefs.setPlayCount(56);
        // A new reader loads the file from disk rather than sharing Prefs' instance.
        Preferences reread = new HeadlessPreferences("com.calneza.blocks", GdxHarness.PREFS_DIR);
        assertEquals(1234, reread.getInteger("highscore"));
        assertEquals(56, reread.getInteger("PLAY_COUNT"));
    }
}
