package com.solvovo.mobile.yplaf.util;

import java.util.regex.Pattern;

public class StringUtils {

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern AREA_PHONE = Pattern.compile("^\\d{6,15}$");

    /** True for null or "". Blanks count as text. */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** True for a mainland mobile number: 11 digits starting with 13 to 19. */
    public static boolean isPhone(String s) {
        return s != null && PHONE.matcher(s).matches();
    }

    /** A number of the area picked: the mainland form for "86", else 6 to 15 digits. */
    public static boolean isPhone(String s, String area) {
        return "86".equals(area) ? isPhone(s) : s != null && AREA_PHONE.matcher(s).matches();
    }
}
