// Stand-in for the jcss client library: the risk-point types of a health record (facility_type_code).
package com.valdanix.cloud.zhsw.jcss.enums.health;

public enum HealthFacilityCodeEnum {
    LINE("管线", "line"),
    POINT("管点", "point");

    private final String title;
    private final String field;

    HealthFacilityCodeEnum(String title, String field) {
        this.title = title;
        this.field = field;
    }

    public String getTitle() {
        return title;
    }

    public String getField() {
        return field;
    }

    /** the title of the field, null for an unknown field */
    public static String getTitleByField(String field) {
        for (HealthFacilityCodeEnum item : values()) {
            if (item.field.equals(field)) {
                return item.title;
            }
        }
        return null;
    }
}
