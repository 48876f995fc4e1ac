/*
 * Drives BlockGame's static History ring buffer and PathFollower by reflection. History keeps the
 * newest samples up to its capacity and indexes them from newest to oldest. PathFollower starts at
 * the newest sample and walks back along straight segments between samples.
 */
package com.calneza.blocks;

import static com.calneza.blocks.GdxHarness.call;
import static com.calneza.blocks.GdxHarness.make;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** BlockGame's trail history and the follower that lays the tail along it. */
public class TrailHistoryTest {
    @Test
    public void historyKeepsTheNewestSamplesAndWraps() {
        // Capacity 3, and static, so no outer game is needed.
        Object history = make(null, "History", 3);
        for (int i = 1; i <= 4; i++) {
            // Pushes (1,10) to (4,40); the fourth push overwrites (1,10).
            call(history, "push", (double) i, 10.0 * i);
        }
        // Index 0 is the newest, (4,40); index 1 is (3,30); index 2 is the oldest, (2,20); index 3
        // wraps round to the newest again.
        assertEquals(4.0, call(history, "getX", 0));
        assertEquals(30.0, call(history, "getY", 1));
        assertEquals(2.0, call(history, "getX", 2));
        assertEquals(4.0, call(history, "getX", 3));
        // Average of 4, 3 and 2 is 3; after clear it is 0.
        assertEquals(3.0, call(history, "averageX"));
        call(history, "clear");
        assertEquals(0.0, call(history, "averageX"));
    }

    @Test
    public void followerWalksBackAlongTheTrailBySegmentLength() {
        Object history = make(null, "History", 10);
        call(history, "push", 0.0, 0.0);
        call(history, "push", 0.0, 5.0);
        call(history, "push", 4.0, 8.0);
        // The follower starts at the newest sample, (4,8).
        Object follower = make(null, "PathFollower", history);
        // The segment back to (0,5) is 5 long with direction (-0.8,-0.6), so 3 along it gives
        // (1.6, 6.2).
        call(follower, "advance", 3f);
        assertEquals(4.0 - 0.8 * 3, (Double) call(follower, "getX"), 1e-9);
        assertEquals(8.0 - 0.6 * 3, (Double) call(follower, "getY"), 1e-9);
        // Four more makes 7: the 5 of the first segment, then 2 down from (0,5) to (0,3).
        call(follower, "advance", 4f);
        assertEquals(0.0, (Double) call(follower, "getX"), 1e-9);
        assertEquals(3.0, (Double) call(follower, "getY"), 1e-9);
        // reset returns to the newest sample, y 8.
        call(follower, "reset");
        assertEquals(8.0, (Double) call(follower, "getY"), 1e-9);
    }
}
