// Stand-in for the jcss client library: the analysed factors of a health record (factor).
package com.valdanix.cloud.zhsw.jcss.enums.health;

public enum HealthFactorEnum {
    LIQUID_LEVEL("液位", "w_liquid_level"),
    FLOW("流量-实时", "w_flow_now");

    private final String title;
    private final String field;

    HealthFactorEnum(String title, String field) {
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
        for (HealthFactorEnum item : values()) {
            if (item.field.equals(field)) {
                return item.title;
            }
        }
        return null;
    }
}
