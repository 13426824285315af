/*
 * Hands the string and flags straight to android.util.Base64.decode and returns its bytes.
 */
package com.renretia.utils;

/**
 * Base64 as the Downloader calls it; the platform's decoder does the work.
 */
public class Base64 {

    public static byte[] decode(String str, int flags) {
        return android.util.Base64.decode(str, flags);
    }
}
