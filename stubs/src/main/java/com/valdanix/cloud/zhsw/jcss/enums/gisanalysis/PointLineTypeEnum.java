// Stand-in for the jcss client library: whether an analysis result is a point or a line.
package com.valdanix.cloud.zhsw.jcss.enums.gisanalysis;

public enum PointLineTypeEnum {
    POINT("管点"),
    LINE("管线");

    private final String value;

    PointLineTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
