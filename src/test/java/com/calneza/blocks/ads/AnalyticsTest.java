/*
 * Checks Analytics' fallback when no sink is set.
 */
package com.calneza.blocks.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class AnalyticsTest {
    @Test
    public void withNoSinkTheDefaultLoggerPrintsTheEvent() {
        // Clearing the sink makes logEvent install and use the DefaultLogger.
        Analytics.setSink(null);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captures stdout, and the finally restores it even if logging throws.
        System.setOut(new PrintStream(printed, true));
        try {
            Analytics.logEvent("Start", "3", "", 3L);
        } finally {
            System.setOut(out);
        }
        // Fields are printed with one space between them, so the empty label leaves two spaces
        // before the 3.
        assertEquals("Logging CE: Start 3  3" + System.lineSeparator(), printed.toString());
        assertTrue(Analytics.getSink() instanceof Analytics.DefaultLogger);
    }
}
