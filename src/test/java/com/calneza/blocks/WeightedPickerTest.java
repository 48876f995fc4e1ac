/*
 * Checks that WeightedPicker returns only its listed values and follows their weights.
 */
package com.calneza.blocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WeightedPickerTest {
    @Test
    public void picksFollowTheWeightsClosely() {
        // Weights 1 and 3, so 7 is one pick in four.
        WeightedPicker picker = new WeightedPicker(new int[] {7, 8}, new float[] {1, 3});
        int sevens = 0;
        for (int i = 0; i < 400; i++) {
            int pick = picker.next();
            assertTrue(pick == 7 || pick == 8);
            sevens += pick == 7 ? 1 : 0;
            // After every fourth pick the count of 7s must be within about 1 of a quarter, e.g.
            // 100 after 400, far tighter than chance draws.
            if (i % 4 == 3) {
                assertEquals((i + 1) / 4.0, sevens, 1.01);
            }
        }
    }

    @Test
    public void aZeroWeightIsNeverPicked() {
        WeightedPicker picker = new WeightedPicker(new int[] {1, 2, 3}, new float[] {2, 0, 1});
        for (int i = 0; i < 300; i++) {
            // 2 has weight 0 and never comes up in 300 picks.
            assertTrue(picker.next() != 2);
        }
    }
}
