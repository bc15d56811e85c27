// Stand-in for the jcss client library: flow direction of a line: 0 start to end, 1 end to start.
package com.valdanix.cloud.zhsw.jcss.enums.basic;

import com.valdanix.cloud.zhsw.jcss.enums.IBaseEnum;

public enum LineDirectionEnum implements IBaseEnum {
    FORWARD(0, "正向"),
    REVERSE(1, "逆向");

    private final Integer key;
    private final String value;

    LineDirectionEnum(Integer key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public int getKey() {
        return key;
    }

    @Override
    public String getValue() {
        return value;
    }
}
