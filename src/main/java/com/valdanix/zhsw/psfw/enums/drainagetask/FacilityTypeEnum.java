/*
 * Numbers the pipe types a facility drains into, from 1 to 3, and exposes the integer key and the
 * label through the IBaseEnum contract.
 */
package com.valdanix.zhsw.psfw.enums.drainagetask;

import com.valdanix.zhsw.psfw.enums.IBaseEnum;

/**
 * 排水设施类型：排入的管道类型
 */
public enum FacilityTypeEnum implements IBaseEnum {
    YSGD(1, "雨水管道"),
    WSGD(2, "污水管道"),
    YWHL(3, "雨污合流");

    private final int key;
    private final String value;

    FacilityTypeEnum(int key, String value) {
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
