/*
 * Tests whether a Double lies in a range written as text: either an exact target such as "=5.5" or
 * a bracketed interval such as "(2.5,7.8]" or "[0,+∞)". isInInterval trims the text and sends it
 * to handleEquals or handleInterval based on its first character. handleInterval reads both bounds
 * through parseBoundary, where an infinity symbol becomes null and leaves that side unbounded. A
 * null value or null text gives false, and a malformed interval is logged and gives false, while a
 * malformed "=" form throws IllegalArgumentException.
 */
package com.valdanix.zhsw.device.life.circle.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class IntervalUtils {

    public static boolean isInInterval(Double value,String interval) {
        if (value == null || interval == null) {
            return false;
        }
        // Trimming first lets input such as " =5" still take the equals branch.
        interval = interval.trim();
        if (interval.startsWith("=")) {
            return handleEquals(value, interval);
        }

        return handleInterval(value, interval);
    }

    private static boolean handleEquals(Double value, String interval) {
        // Drops the leading "=" and trims, so "= 5" and "=5" both parse; a bare "=" leaves an
        // empty string and throws.
        String numberStr = interval.substring(1).trim();
        if (numberStr.isEmpty()) {
            throw new IllegalArgumentException("Invalid equals format: " + interval);
        }
        try {
            Double target = Double.parseDouble(numberStr);
            // Double.equals compares the parsed numbers, so "=5" and "=5.0" both match 5.0; there
            // is no tolerance, so 0.1+0.2 does not match "=0.3".
            return value.equals(target);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Invalid number format in equals: " + numberStr);
        }
    }

    private static boolean handleInterval(Double  value, String interval) {
        // The groups are left bracket, left bound, right bound and right bracket. A bound is an
        // optional minus sign, digits and an optional fraction; -∞ is accepted only on the left
        // and +∞ only on the right. find() takes the first match anywhere in the text, so
        // characters around it are ignored.
        Pattern pattern = Pattern.compile("([\\[\\(])\\s*(-?\\d+\\.?\\d*|-∞)\\s*,\\s*(-?\\d+\\.?\\d*|\\+∞)\\s*([\\]\\)])");
        Matcher matcher = pattern.matcher(interval);
        if (!matcher.find()) {
            log.error("Invalid interval format: {}", interval);
            return false;
        }
        String leftBracket = matcher.group(1);
        String leftValueStr = matcher.group(2);
        String rightValueStr = matcher.group(3);
        String rightBracket = matcher.group(4);

        // A null from parseBoundary stands for an open side, which the conditions below treat as
        // always met.
        Double leftValue = parseBoundary(leftValueStr);
        Double rightValue = parseBoundary(rightValueStr);

        boolean leftCondition;
        // Square brackets include the bound and round ones exclude it: 1.0 is outside "(1,5)"
        // because 1 > 1 fails, but inside "[1,5]".
        if ("[".equals(leftBracket)) {
            leftCondition = (leftValue == null) || (value >= leftValue);
        } else if ("(".equals(leftBracket)) {
            leftCondition = (leftValue == null) || (value > leftValue);
        } else {
            throw new IllegalArgumentException("Invalid left bracket: " + leftBracket);
        }

        boolean rightCondition;
        if ("]".equals(rightBracket)) {
            rightCondition = (rightValue == null) || (value <= rightValue);
        } else if (")".equals(rightBracket)) {
            rightCondition = (rightValue == null) || (value < rightValue);
        } else {
            throw new IllegalArgumentException("Invalid right bracket: " + rightBracket);
        }

        return leftCondition && rightCondition;
    }

    private static Double parseBoundary(String valueStr) {
        if ("-∞".equals(valueStr)) {
            return null;
        } else if ("+∞".equals(valueStr)) {
            return null;
        } else {
            try {
                return Double.parseDouble(valueStr);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Invalid number format: " + valueStr);
            }
        }
    }

    /**
     * Prints sample checks. By the rules above, "(1,5)" gives false for both 1 and 5, "invalid"
     * prints false without an exception, and "=" is caught as IllegalArgumentException.
     */
    public static void main(String[] args) {
        System.out.println("Testing interval checks:");
        System.out.println("(1,5) contains 3: " + isInInterval(3.0,"(1,5)"));
        System.out.println("(1,5) contains 1: " + isInInterval(1.0,"(1,5)"));
        System.out.println("(1,5) contains 5: " + isInInterval(5.0,"(1,5)"));
        System.out.println("=5 contains 5: " + isInInterval(5.0,"=5"));
        System.out.println("=5 contains 5.0: " + isInInterval(5.0,"=5.0"));
        System.out.println("=5.5 contains 5.5: " + isInInterval(5.5,"=5.5"));
        System.out.println("=5 contains 6: " + isInInterval(6.0,"=5"));
        System.out.println("[1,5] contains 1: " + isInInterval(1.0,"[1,5]"));
        System.out.println("=3 contains 3: " + isInInterval(3.0,"=3"));
        System.out.println("(-∞,10) contains -100: " + isInInterval(-100.0,"(-∞,10)"));
        System.out.println("[0,+∞) contains 100: " + isInInterval(100.0,"[0,+∞)"));
        System.out.println("(2.5,7.8] contains 3.0: " + isInInterval(3.0,"(2.5,7.8]"));
        System.out.println("=2.5 contains 2.5: " + isInInterval(2.5,"=2.5"));

        // Test exception for invalid format
        try {
            System.out.println("Invalid format: " + isInInterval(5.0,"invalid"));
        } catch (IllegalArgumentException e) {
            System.out.println("Caught expected exception: " + e.getMessage());
        }

        // Test exception for invalid equals
        try {
            System.out.println("Invalid equals: " + isInInterval(5.0,"="));
        } catch (IllegalArgumentException e) {
            System.out.println("Caught expected exception: " + e.getMessage());
        }
    }
}
