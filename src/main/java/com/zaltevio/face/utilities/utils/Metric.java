/*
 * Process-wide, insertion-ordered map of group to key to value. reset clears it and insert adds or
 * overwrites one value; both hold the class lock. A repeated group and key keeps its first
 * position but takes the new value.
 */
package com.zaltevio.face.utilities.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the measures of one session (group -> key -> value), e.g. each request's round trip.
 */
public class Metric {
    private static final Map<String, Map<String, String>> METRICS = new LinkedHashMap<>();

    public static synchronized void reset() {
        METRICS.clear();
    }

    public static synchronized void insert(String group, String key, String value) {
        METRICS.computeIfAbsent(group, g -> new LinkedHashMap<>()).put(key, value);
    }
}
