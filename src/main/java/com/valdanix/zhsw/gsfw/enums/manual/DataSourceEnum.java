/*
 * Data source of an entry: key 1 for manual upload and key 2 for system integration. getValue
 * returns the display label, and getKey unboxes the stored Integer, which each constant sets from
 * a literal.
 */
package com.valdanix.zhsw.gsfw.enums.manual;

import com.valdanix.zhsw.gcgl.enums.IBaseEnum;

/**
 * 数据来源
 */
public enum DataSourceEnum implements IBaseEnum {
    MANUAL(1, "人工上传"),
    SYSTEM(2, "系统对接")
    ;
    private final Integer key;
    private final String value;

    DataSourceEnum(Integer key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public int getKey() {
        return key;
    }
}
