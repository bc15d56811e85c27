// Stand-in for the jcss client library: export columns of a water user.
package com.valdanix.cloud.zhsw.jcss.enums.water;

public enum WaterUserExcelColumnEnum {
    CODE("编码", "code"),
    NAME("名称", "name"),
    DIVISION_NAME("行政区划", "divisionName"),
    ADDRESS("地址", "address");

    private final String title;
    private final String field;

    WaterUserExcelColumnEnum(String title, String field) {
        this.title = title;
        this.field = field;
    }

    public String getTitle() {
        return title;
    }

    public String getField() {
        return field;
    }
}
