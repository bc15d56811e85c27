/*
 * Lists asset type codes, each a lowercase key tied to one MaintainSystemCodeEnum system and a
 * Chinese label. The key, label and enum lookups scan values() in declaration order, ignore case
 * and return null for blank or unmatched input. getObjectTypeCodesBySystem follows the system link
 * to collect every type key under one system, expanding a system into its asset types. Jackson
 * writes each constant as an object of its getters, with the system nested as its own object.
 */
package com.valdanix.zhsw.xcgl.enums.patrol.custom;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.google.common.collect.Sets;

import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum MaintainTypeCodeEnum {

    // 条目
    PS("ps", MaintainSystemCodeEnum.DRAINAGE, "排水设施"),

    BZ("bz", MaintainSystemCodeEnum.DRAINAGE, "泵站"),

    DL("dl", MaintainSystemCodeEnum.DRAINAGE, "城镇污水"),

    GJZ("gjz", MaintainSystemCodeEnum.BUS, "公交站"),

    SZZM("szzm", MaintainSystemCodeEnum.LIGHTING, "市政照明"),

    QTZM("qtzm", MaintainSystemCodeEnum.LIGHTING, "其他照明"),

    YJZM("yjzm", MaintainSystemCodeEnum.LIGHTING, "夜景照明"),

    GYZM("gyzm", MaintainSystemCodeEnum.LIGHTING, "高压照明"),

    DQ("dq", MaintainSystemCodeEnum.BRIDGE, "道桥"),

    GL("gl", MaintainSystemCodeEnum.PIPE, "管廊"),

    YL("yl", MaintainSystemCodeEnum.GARDEN, "园林"),

    LH("lh", MaintainSystemCodeEnum.GREENING, "绿化")

    ;

    // 键
    private final String key;

    // 外键
    private final MaintainSystemCodeEnum system;

    // 值
    private final String value;

    // 构造方法
    MaintainTypeCodeEnum(String key, MaintainSystemCodeEnum system, String value) {
        this.key = key;
        this.system = system;
        this.value = value;
    }

    // 获取key
    public String getKey() {
        return key;
    }

    // 获取系统
    public MaintainSystemCodeEnum getSystem() {
        return system;
    }

    // 获取value
    public String getValue() {
        return value;
    }

    // 根据key获取value
    @Nullable
    public static String getValueByKey(@Nullable String key) {
        // Keys are stored lowercase but case is ignored, so "PS" still finds PS and returns
        // "排水设施".
        if (StringUtils.isNotBlank(key)) {
            for (MaintainTypeCodeEnum item : MaintainTypeCodeEnum.values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item.getValue();
                }
            }
        }
        return null;
    }

    // 根据value获取key
    @Nullable
    public static String getKeyByValue(@Nullable String value) {
        // A label maps back to one key, for example "泵站" gives "bz"; "道桥" and "管廊" here are type
        // labels and return the lowercase type keys, not system codes.
        if (StringUtils.isNotBlank(value)) {
            for (MaintainTypeCodeEnum item : MaintainTypeCodeEnum.values()) {
                if (StringUtils.equalsIgnoreCase(value, item.getValue())) {
                    return item.getKey();
                }
            }
        }
        return null;
    }

    // 根据key获取Enum
    public static MaintainTypeCodeEnum getEnumByKey(@Nullable String key) {
        // Yields null for blank or unknown keys, so a caller must test the result before calling
        // getSystem on it.
        if (StringUtils.isNotBlank(key)) {
            for (MaintainTypeCodeEnum item : MaintainTypeCodeEnum.values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * 根据系统获取系统下关联的资产类型
     */
    public static Set<String> getObjectTypeCodesBySystem(@Nullable MaintainSystemCodeEnum systemCodeEnum) {
        // The set is created before the null check, so a null system returns an empty mutable set
        // rather than null.
        Set<String> codes = Sets.newHashSet();
        if (null != systemCodeEnum) {
            for (MaintainTypeCodeEnum item : MaintainTypeCodeEnum.values()) {
                // Every constant is built with a non-null system, so this equals call cannot
                // throw; DRAINAGE collects {"ps","bz","dl"}, while PIPE_PPP or ROAD yield an empty
                // set, and the HashSet keeps no declaration order.
                if (item.getSystem().equals(systemCodeEnum)) {
                    codes.add(item.getKey());
                }
            }
        }
        return codes;
    }

}
