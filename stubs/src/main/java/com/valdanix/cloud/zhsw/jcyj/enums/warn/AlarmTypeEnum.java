// Stand-in for the jcyj client library's alarm types, titled as the device platform names them.
package com.valdanix.cloud.zhsw.jcyj.enums.warn;

public enum AlarmTypeEnum {

    FAILURE("FAILURE"),
    OFFLINE("OFFLINE"),
    FACTOR("FACTOR");

    private final String title;

    AlarmTypeEnum(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
