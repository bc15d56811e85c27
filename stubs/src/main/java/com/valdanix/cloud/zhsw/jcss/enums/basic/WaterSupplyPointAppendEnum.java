// Stand-in for the jcss client library: what sits on a water-supply point.
package com.valdanix.cloud.zhsw.jcss.enums.basic;

import com.valdanix.cloud.zhsw.jcss.enums.IBaseEnum;

public enum WaterSupplyPointAppendEnum implements IBaseEnum {
    FM(1, "阀门"),
    XHS(2, "消火栓"),
    SB(3, "水表"),
    JD(4, "节点");

    private final Integer key;
    private final String value;

    WaterSupplyPointAppendEnum(Integer key, String value) {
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
