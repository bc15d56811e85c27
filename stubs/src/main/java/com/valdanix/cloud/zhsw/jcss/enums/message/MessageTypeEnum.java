// Stand-in for the jcss client's message type enum: the one type xcgl sends (patrol and
// maintenance messages), carried as the message's type code.
package com.valdanix.cloud.zhsw.jcss.enums.message;

public enum MessageTypeEnum {
    /** 巡检运维 */
    XJYW("XJYW", "巡检运维");

    private final String type;
    private final String name;

    MessageTypeEnum(String type, String name) {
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
