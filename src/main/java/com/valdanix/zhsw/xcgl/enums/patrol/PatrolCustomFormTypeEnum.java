/*
 * Catalogue of custom patrol form types, each a code key with a Chinese label. The lookups map a
 * key to its constant or label, or a label to its key. Each scans all constants in declaration
 * order and returns null when none matches. With the OBJECT shape, Jackson serialises each
 * constant as its key and value properties.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * @desc: 自定义表单枚举
 **/
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum PatrolCustomFormTypeEnum {

    DMXS("DMXS", "地面巡视"),

    NBJC("NBJC", "内部检查"),

    TSBZXS("TSBZXS", "提升泵站巡视"),

    CZWSXS("CZWSXS", "城镇污水巡视"),

    CZWSHB("CZWSHB", "城镇污水环保"),

    ZMRJXC("ZMRJXC", "日间巡查"),

    ZMLDLXC("ZMLDLXC", "亮灯率巡查"),

    ZMGYXC("ZMGYXC", "高压巡查"),

    ZMZXJC("ZMZXJC", "专项检查"),

    GLLNXC("GLLNXC", "廊内巡查"),

    GLLWXC("GLLWXC", "廊外巡查"),

    GLZZXXC("GLZZXXC", "周专项巡查"),

    GLYZXXC("GLYZXXC", "月专项巡查"),

    YLBARCXC("YLBARCXC", "保安日常巡查"),

    YLBJRCJL("YLBJRCJL", "保洁日常记录"),

    YLLHXC("YLLHXC", "绿化巡查"),

    YLJCPTSS("YLJCPTSS", "基础配套设施巡查"),

    YLYQSS("YLYQSS", "游憩设施巡查"),

    YLFWSS("YLFWSS", "服务设施巡查"),

    YLGLSS("YLGLSS", "管理设施巡查"),

    YLLHYH("YLLHYH", "绿化养护记录"),

    LCLQXC("LCLQXC", "路产路权巡查");

    /**
     * Only the constructor assigns these fields, and no setters exist, so each constant's pair
     * stays fixed.
     */
    private String key;

    private String value;

    /**
     * equals is called on the constant's key, so a null argument matches nothing and yields null
     * rather than throwing.
     */
    public static PatrolCustomFormTypeEnum getByKey(String key) {
        for (PatrolCustomFormTypeEnum typeEnum : PatrolCustomFormTypeEnum.values()) {
            if (typeEnum.getKey().equals(key)) {
                return typeEnum;
            }
        }
        return null;
    }

    /**
     * Labels match exactly, and every label here is distinct, so each label maps back to exactly
     * one key.
     */
    public static String getKeyByValue(String value) {
        for (PatrolCustomFormTypeEnum typeEnum : PatrolCustomFormTypeEnum.values()) {
            if (typeEnum.getValue().equals(value)) {
                return typeEnum.getKey();
            }
        }
        return null;
    }

    /**
     * For "NBJC" the scan passes DMXS, matches the second constant and returns 内部检查; an unknown
     * key falls through to null.
     */
    public static String getValueByKey(String key) {
        for (PatrolCustomFormTypeEnum typeEnum : PatrolCustomFormTypeEnum.values()) {
            if (typeEnum.getKey().equals(key)) {
                return typeEnum.getValue();
            }
        }
        return null;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    PatrolCustomFormTypeEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

}
