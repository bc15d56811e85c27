/*
 * Records where a facility entry of an engineering project came from: code 1 for a manual addition
 * and code 2 for one added through review, each with its display label.
 */
package com.valdanix.zhsw.gcgl.enums.engineering;

import com.valdanix.zhsw.gcgl.enums.IBaseEnum;

/**
 * @description 工程项目中设施业务 - 数据来源
 */
public enum EngineeringFacilityRelationResourceEnum implements IBaseEnum {

    SAVE(1, "手动新增"),
    INSPECT_SAVE(2, "审核新增");

    private final Integer type;
    private final String name;

    EngineeringFacilityRelationResourceEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    @Override
    public String getValue() {
        return name;
    }

    @Override
    public int getKey() {
        return type;
    }



}
