/*
 * Validates an ID number in fixed stages and returns the first failing message, or "" when every
 * stage passes. The input is trimmed and upper-cased, then checked for length and digits, a listed
 * region prefix, and a real birth date that is neither in the future nor over 150 years back. Only
 * 18-character numbers also get the weighted check character compared.
 */
package com.melmenia.worker.utils;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 身份证号码校验: length and digits, region code, birth date and (for 18 digits) the check
 * character of GB 11643.
 */
public class IDCardValidate {

    private IDCardValidate() {
    }

    /**
     * Weights of the first 17 digits.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /**
     * Check character for each remainder of the weighted sum modulo 11.
     */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * Province-level region codes (first two digits).
     */
    private static final int[] REGIONS = {11, 12, 13, 14, 15, 21, 22, 23, 31, 32, 33, 34, 35, 36, 37,
            41, 42, 43, 44, 45, 46, 50, 51, 52, 53, 54, 61, 62, 63, 64, 65, 71, 81, 82, 91};

    /**
     * Checks a 15- or 18-character ID number.
     *
     * @return "" when it is valid, otherwise the reason to show the user
     */
    public static String IDCardValidate(String idCardNo) {
        // Null is treated as empty input, and upper-casing lets a lowercase x pass as the check
        // character.
        String id = idCardNo == null ? "" : idCardNo.trim().toUpperCase();
        if (id.length() == 0) {
            return "请输入身份证号码";
        }
        if (id.length() != 15 && id.length() != 18) {
            return "身份证号码长度应该为15位或18位";
        }
        // For 18 characters, only the first 17 must be digits; the last may be X and is checked
        // separately.
        String body = id.length() == 18 ? id.substring(0, 17) : id;
        if (!body.matches("\\d+")) {
            return "身份证15位号码都应为数字，18位号码除最后一位外都应为数字";
        }
        if (id.length() == 18 && !id.substring(17).matches("[0-9X]")) {
            return "身份证号码最后一位应为数字或X";
        }

        int region = Integer.parseInt(id.substring(0, 2));
        boolean knownRegion = false;
        for (int code : REGIONS) {
            if (code == region) {
                knownRegion = true;
                break;
            }
        }
        if (!knownRegion) {
            return "身份证地区编码错误";
        }

        int year;
        int month;
        int day;
        if (id.length() == 18) {
            year = Integer.parseInt(id.substring(6, 10));
            month = Integer.parseInt(id.substring(10, 12));
            day = Integer.parseInt(id.substring(12, 14));
        } else {
            // 15-character numbers carry a two-digit year, which is always read as 19xx.
            year = 1900 + Integer.parseInt(id.substring(6, 8));
            month = Integer.parseInt(id.substring(8, 10));
            day = Integer.parseInt(id.substring(10, 12));
        }
        if (month < 1 || month > 12) {
            return "身份证月份无效";
        }
        // The calendar starts on day 1 so getActualMaximum gives the month's real length. For
        // example, 29 February 1999 fails because that month has 28 days.
        GregorianCalendar birth = new GregorianCalendar(year, month - 1, 1);
        if (day < 1 || day > birth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return "身份证日期无效";
        }
        birth.set(Calendar.DAY_OF_MONTH, day);
        Calendar now = Calendar.getInstance();
        // The birth date is compared with the current time, so a future date, or a year more than
        // 150 years back, is refused.
        if (year < 1900 || birth.after(now) || now.get(Calendar.YEAR) - year > 150) {
            return "身份证生日不在有效范围";
        }

        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            // The weighted sum modulo 11 picks the expected character. For example, a sum of 189
            // leaves remainder 2, so the last character must be X.
            if (CHECK_CODES[sum % 11] != id.charAt(17)) {
                return "身份证无效，不是合法的身份证号码";
            }
        }
        return "";
    }
}
