/*
 * Builds the three endpoint addresses from one base address, read once when the class loads. The
 * fields are public and not final, so other code can replace any of them later.
 */
package com.calvonix.net;

/**
 * Addresses of the real-name service, built from the system property "calvonix.server"
 * (default: the stand-in on this machine).
 */
public final class Constants {
    private static final String server = System.getProperty("calvonix.server", "http://127.0.0.1:18080");
    // ID card upload, SMS code and bank-card check
    public static String jsonUrl = server + "/json";
    // 2000102 result polling
    public static String queryUrl = server + "/json/query";
    // face and name/ID checks
    public static String checkUrl = server + "/json/check";
}
