// Stand-in for the jcss client library: import columns of a point facility.
package com.valdanix.cloud.zhsw.jcss.enums.excel;

public enum PointExcelColumnEnum {
    CODE("编码", "code"),
    NAME("名称", "name"),
    LONGITUDE("经度", "longitude"),
    LATITUDE("纬度", "latitude"),
    ADDRESS("地址", "address");

    private final String title;
    private final String field;

    PointExcelColumnEnum(String title, String field) {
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
