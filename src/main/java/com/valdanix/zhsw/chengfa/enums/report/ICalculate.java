/*
 * Reduces a list of factor value strings to one Double, and lists "-" and "--" as special symbols.
 */
package com.valdanix.zhsw.chengfa.enums.report;

import java.util.Arrays;
import java.util.List;

public interface ICalculate {

    List<String> SPECIAL_SYMBOL = Arrays.asList("-", "--");

    Double calculate(List<String> factorValList);
}
