/*
 * Routes analytics events through one static sink shared by all callers. logEvent goes through
 * getSink, which creates a DefaultLogger that prints to the console if setSink has not supplied a
 * sink. setSink may be called at any time, and passing null brings the default back on the next
 * call.
 */
package com.calneza.blocks.ads;

public class Analytics {
    public interface EventSink {
        public void log(String eventCategory, String eventAction, String eventLabel, Long value);
    }

    public static class DefaultLogger implements EventSink {
        @Override
        public void log(String eventCategory, String eventAction, String eventLabel, Long value) {
            System.out.println("Logging CE: " + eventCategory + " " + eventAction + " " + eventLabel + " " + value);
        }
    }

    private static EventSink sink;

    public static EventSink getSink() {
        if (sink == null) {
            sink = new DefaultLogger();
        }

        return sink;
    }

    public static void setSink(EventSink sink) {
        Analytics.sink = sink;
    }

    public static void logEvent(String eventCategory, String eventAction, String eventLabel, Long value) {
        getSink().log(eventCategory, eventAction, eventLabel, value);
    }
}
