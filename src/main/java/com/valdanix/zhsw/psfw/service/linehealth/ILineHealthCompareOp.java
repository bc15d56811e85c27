/*
 * Contract for checking a list of values against a rule string.
 */
package com.valdanix.zhsw.psfw.service.linehealth;

import java.util.List;

public interface ILineHealthCompareOp {

    /**
     * Interface fields, so every implementation sees these bracket constants.
     */
    String LEFT_BRACKET = "(";
    String RIGHT_BRACKET = ")";
    String LEFT_SQUARE_BRACKET = "[";
    String RIGHT_SQUARE_BRACKET = "]";

    /**
     * 判断value是否满足规则rule
     */
    boolean check(List<Object> value, String rule);

}
