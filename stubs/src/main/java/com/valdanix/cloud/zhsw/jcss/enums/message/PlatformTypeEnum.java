// Stand-in for the jcss client library: the platforms a message is pushed to, by their type code.
package com.valdanix.cloud.zhsw.jcss.enums.message;

public enum PlatformTypeEnum {
    COMMON_WEB("COMMON_WEB", "PC端"),
    COMMON_APP("COMMON_APP", "移动端");

    private final String type;
    private final String name;

    PlatformTypeEnum(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
