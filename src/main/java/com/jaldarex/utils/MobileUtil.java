/*
 * Checks only the form of a phone number, not whether the number is in use.
 */
package com.jaldarex.utils;

import java.util.regex.Pattern;

public class MobileUtil {

    /** Chinese mobile number: 11 digits starting with 1. */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    private MobileUtil() {
    }

    public static boolean isMobileNO(String mobile) {
        // Null gives false instead of throwing; spaces, dashes or a country prefix also fail the
        // match.
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
