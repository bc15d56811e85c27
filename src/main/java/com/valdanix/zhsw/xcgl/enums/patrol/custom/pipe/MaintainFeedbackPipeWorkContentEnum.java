/*
 * Lists the 32 pipe maintenance work-content items, each tied to one MaintainFeedbackTypePipeEnum
 * category. Besides its key and label, each constant holds that category, exposed by
 * getMaintainFeedbackType. The three static lookups match key or label case-insensitively over
 * values() in declaration order and return null for null, blank or unknown input; they ignore the
 * category. Because both enums use the object shape, Jackson writes an item as an object whose
 * maintainFeedbackType is itself a nested key/value object.
 */
package com.valdanix.zhsw.xcgl.enums.patrol.custom.pipe;

import com.fasterxml.jackson.annotation.JsonFormat;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

/**
 * @Description 工作内容：依赖于反馈类型
 **/
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum MaintainFeedbackPipeWorkContentEnum {
    /**
     * Constants are grouped by category: three CLEANING, five BUILDING, one each for LIGHTING and
     * POWER, seven VENTILATE, five DRAINAGE, six FIRE and four MONITOR. The grouping is data only,
     * since no method here filters by it.
     */
    LTBJ("LTBJ", "廊体保洁", MaintainFeedbackTypePipeEnum.CLEANING),
    PSG("PSG", "排水沟、集水坑", MaintainFeedbackTypePipeEnum.CLEANING),
    DLJ("DLJ", "电缆井", MaintainFeedbackTypePipeEnum.CLEANING),

    PTHLG("PTHLG", "爬梯和栏杆", MaintainFeedbackTypePipeEnum.BUILDING),
    FHM("FHM", "防火门", MaintainFeedbackTypePipeEnum.BUILDING),
    YYJGWH("YYJGWH", "液压井盖维护", MaintainFeedbackTypePipeEnum.BUILDING),
    ZJQLSGCX("ZJQLSGCX", "支架、桥架手工除锈", MaintainFeedbackTypePipeEnum.BUILDING),
    /**
     * JSK's label "集水坑" also appears inside PSG's "排水沟、集水坑" under CLEANING. Label matching
     * compares whole strings, so getKeyByValue("集水坑") returns "JSK" and never "PSG".
     */
    JSK("JSK", "集水坑", MaintainFeedbackTypePipeEnum.BUILDING),

    DJFHZ("DJFHZ", "灯具防护罩", MaintainFeedbackTypePipeEnum.LIGHTING),

    PDX("PDX", "配电箱", MaintainFeedbackTypePipeEnum.POWER),

    TFBY("TFBY", "通风百叶", MaintainFeedbackTypePipeEnum.VENTILATE),
    FJCS("FJCS", "风机舱室", MaintainFeedbackTypePipeEnum.VENTILATE),
    FJJFJ("FJJFJ", "风机及附件", MaintainFeedbackTypePipeEnum.VENTILATE),
    FF("FF", "风阀", MaintainFeedbackTypePipeEnum.VENTILATE),
    FGFDXT("FGFDXT", "风管风道系统", MaintainFeedbackTypePipeEnum.VENTILATE),
    FJDZ("FJDZ", "风机底座", MaintainFeedbackTypePipeEnum.VENTILATE),
    KTXT("KTXT", "空调系统", MaintainFeedbackTypePipeEnum.VENTILATE),

    GD("GD", "管道", MaintainFeedbackTypePipeEnum.DRAINAGE),
    FM("FM", "阀门", MaintainFeedbackTypePipeEnum.DRAINAGE),
    BZ("BZ", "泵组", MaintainFeedbackTypePipeEnum.DRAINAGE),
    SWY("SWY", "水位仪", MaintainFeedbackTypePipeEnum.DRAINAGE),
    QSB("QSB", "潜水泵", MaintainFeedbackTypePipeEnum.DRAINAGE),

    JZHZKZQ("JZHZKZQ", "集中火灾控制器、火灾显示盘", MaintainFeedbackTypePipeEnum.FIRE),
    DYJ("DYJ", "打印机", MaintainFeedbackTypePipeEnum.FIRE),
    YXGWTCQ("YXGWTCQ", "线型感温探测器", MaintainFeedbackTypePipeEnum.FIRE),
    YG("YG", "烟感", MaintainFeedbackTypePipeEnum.FIRE),
    XFMDPDZZ("XFMDPDZZ", "消防末端配电装置", MaintainFeedbackTypePipeEnum.FIRE),
    YJGB("YJGB", "应急广播、紧急电话、手报按钮", MaintainFeedbackTypePipeEnum.FIRE),

    SXT("SXT", "摄像头", MaintainFeedbackTypePipeEnum.MONITOR),
    CGQ("CGQ", "传感器", MaintainFeedbackTypePipeEnum.MONITOR),
    ZXQ("ZXQ", "执行器", MaintainFeedbackTypePipeEnum.MONITOR),
    KZQ("KZQ", "控制器", MaintainFeedbackTypePipeEnum.MONITOR),
    ;
    private final String key;
    private final String value;
    // 该工作内容所属的反馈类型
    private final MaintainFeedbackTypePipeEnum maintainFeedbackType;

    /**
     * Each constant's category is fixed at construction. Referencing MaintainFeedbackTypePipeEnum
     * constants here causes that enum to be initialised first.
     */
    MaintainFeedbackPipeWorkContentEnum(String key, String value, MaintainFeedbackTypePipeEnum maintainFeedbackType) {
        this.key = key;
        this.value = value;
        this.maintainFeedbackType = maintainFeedbackType;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public MaintainFeedbackTypePipeEnum getMaintainFeedbackType() {
        return maintainFeedbackType;
    }

    @Nullable
    public static String getValueByKey(@Nullable String key) {
        if (StringUtils.isNotBlank(key)) {
            for (MaintainFeedbackPipeWorkContentEnum item : values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item.getValue();
                }
            }
        }
        return null;
    }

    @Nullable
    public static String getKeyByValue(@Nullable String value) {
        if (StringUtils.isNotBlank(value)) {
            for (MaintainFeedbackPipeWorkContentEnum item : values()) {
                if (StringUtils.equalsIgnoreCase(value, item.getValue())) {
                    return item.getKey();
                }
            }
        }
        return null;
    }

    /**
     * After resolving an item, getMaintainFeedbackType gives its category; for example,
     * getEnumByKey("ff").getMaintainFeedbackType() is VENTILATE. Check for a null result before
     * making that call.
     */
    public static MaintainFeedbackPipeWorkContentEnum getEnumByKey(@Nullable String key) {
        if (StringUtils.isNotBlank(key)) {
            for (MaintainFeedbackPipeWorkContentEnum item : values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }
}
