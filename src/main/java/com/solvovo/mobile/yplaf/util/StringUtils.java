package com.solvovo.mobile.yplaf.util;

import java.util.regex.Pattern;

public class StringUtils {

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /** True for null or "". Blanks count as text. */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** True for a mainland mobile number: 11 digits starting with 13 to 19. */
    public static boolean isPhone(String s) {
        return s != null && PHONE.matcher(s).matches();
    }
}
