// Stand-in for the jcss client library's facility extend-data query operators.
package com.valdanix.cloud.zhsw.jcss.enums.facility;

public enum QueryOperatorEnum {

    LIKE_IN("like in");

    private final String operator;

    QueryOperatorEnum(String operator) {
        this.operator = operator;
    }

    public String getOperator() {
        return operator;
    }
}
