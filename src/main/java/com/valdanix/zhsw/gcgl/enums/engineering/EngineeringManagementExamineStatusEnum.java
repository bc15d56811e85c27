/*
 * Holds the review states of a facility entry, each with an integer key, a display label and a
 * node name. getNameByKey maps a key to its label, and getEnumByNodeName maps a node name to its
 * constant. Both scan values() and stop at the first match.
 */
package com.valdanix.zhsw.gcgl.enums.engineering;

import com.valdanix.zhsw.gcgl.enums.IBaseEnum;

/**
 * @description 工程项目中设施业务状态
 */
public enum EngineeringManagementExamineStatusEnum implements IBaseEnum {

    YTH(2, "审核未通过",""),
    CS(1, "待审核",""),
    YTG(3, "审核通过",""),
    YCX(4, "已撤回","");

    private final Integer key;
    private final String value;
    //环节名称
    private final String nodeName;

    EngineeringManagementExamineStatusEnum(Integer key, String value, String nodeName) {
        this.key = key;
        this.value = value;
        this.nodeName = nodeName;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public int getKey() {
        return key;
    }

    /**
     * The key is unboxed for the int comparison, so callers must pass a non-null key. An unknown
     * key such as 5 gives null.
     */
    public static String getNameByKey(Integer key) {
        String result = null;
        for (EngineeringManagementExamineStatusEnum item : EngineeringManagementExamineStatusEnum.values()) {
            if (item.getKey() == key) {
                result = item.getValue();
                break;
            }
        }
        return result;
    }


    /**
     * Returns null when no node name equals the argument, including for a null argument, since
     * equals(null) is false.
     */
    public static EngineeringManagementExamineStatusEnum getEnumByNodeName(String nodeName) {
        EngineeringManagementExamineStatusEnum result = null;
        for (EngineeringManagementExamineStatusEnum item : EngineeringManagementExamineStatusEnum.values()) {
            if (item.getNodeName().equals(nodeName)) {
                result = item;
                break;
            }
        }
        return result;
    }

    public String getNodeName() {
        return nodeName;
    }


}
