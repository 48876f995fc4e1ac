/*
 * Checks Utils' HSV-to-RGB conversion at a few hues and its mod for negative numbers.
 */
package com.calneza.blocks;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.Color;
import org.junit.Test;

public class UtilsTest {
    @Test
    public void hsvColoursFollowTheHueAroundTheWheel() {
        Color color = new Color();
        // Hue runs from 0 to just under 1: 0 is red, 0.5 is cyan, and 0.75 at saturation 0.5,
        // value 1 gives (0.75, 0.5, 1).
        Utils.setHsvColor(color, 0f, 1f, 1f);
        assertEquals(Color.RED, color);
        Utils.setHsvColor(color, 0.5f, 1f, 1f);
        assertEquals(Color.CYAN, color);
        Utils.setHsvColor(color, 0.75f, 0.5f, 1f);
        assertEquals(new Color(0.75f, 0.5f, 1f, 1f), color);
    }

    @Test(expected = RuntimeException.class)
    public void aHueOfOneIsRejected() {
        // A hue of exactly 1 is outside that range and throws.
        Utils.setHsvColor(new Color(), 1f, 1f, 1f);
    }

    @Test
    public void modWrapsNegativesIntoRange() {
        // mod(-1, 5) is 4, not -1; mod(7, 5) is 2.
        assertEquals(4, Utils.mod(-1, 5));
        assertEquals(2, Utils.mod(7, 5));
    }
}
