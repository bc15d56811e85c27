/*
 * Lists the garden-side sub-objects, each made of a code key, a Chinese text value and a category
 * from MaintainSubObjectGardenTypeEnum, and looks them up by key or by value. The constants are
 * grouped by category in declaration order: thirteen under JC, eight under YQ, four under FW and
 * three under GL. Lookups scan values() and return the first case-insensitive match or null. The
 * category travels with the constant and is reached through getType after getEnumByKey.
 */
package com.valdanix.zhsw.xcgl.enums.patrol.custom.garden;

import com.fasterxml.jackson.annotation.JsonFormat;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

/**
 * @ClassName : MaintainSubObjectGardenEnum
 * @Description : 园林中心 事件子对象
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum MaintainSubObjectGardenEnum {

    //基础设施
    YL("YL", "园路", MaintainSubObjectGardenTypeEnum.JC),
    MZD("MZD", "木栈道", MaintainSubObjectGardenTypeEnum.JC),
    GC("GC", "广场", MaintainSubObjectGardenTypeEnum.JC),
    YQ("YQ", "园桥", MaintainSubObjectGardenTypeEnum.JC),
    GGCS("GGCS", "公共厕所", MaintainSubObjectGardenTypeEnum.JC),
    TYD("TYD", "庭院灯", MaintainSubObjectGardenTypeEnum.JC),
    CPD("CPD", "草坪灯", MaintainSubObjectGardenTypeEnum.JC),
    XQD("XQD", "洗墙灯", MaintainSubObjectGardenTypeEnum.JC),
    LJX("LJX", "垃圾箱、分类屋", MaintainSubObjectGardenTypeEnum.JC),
    BSXT("BSXT", "标识系统", MaintainSubObjectGardenTypeEnum.JC),
    WZASS("WZASS", "无障碍设施", MaintainSubObjectGardenTypeEnum.JC),
    JPS("JPS", "给排水及消防设施", MaintainSubObjectGardenTypeEnum.JC),
    TCC("TCC", "停车场", MaintainSubObjectGardenTypeEnum.JC),

    //游憩设施
    JSSS("JSSS", "健身设备", MaintainSubObjectGardenTypeEnum.YQ),
    ETYLSS("ETYLSS", "儿童游乐设施", MaintainSubObjectGardenTypeEnum.YQ),
    YDCD("YDCD", "运动场地", MaintainSubObjectGardenTypeEnum.YQ),
    YY("YY", "园椅", MaintainSubObjectGardenTypeEnum.YQ),
    YD("YD", "园凳", MaintainSubObjectGardenTypeEnum.YQ),
    XCL("XCL", "宣传栏", MaintainSubObjectGardenTypeEnum.YQ),
    DS("DS", "雕塑", MaintainSubObjectGardenTypeEnum.YQ),
    JZ("JZ", "建筑", MaintainSubObjectGardenTypeEnum.YQ),

    //服务设施
    FWSS("FWSS", "服务设施", MaintainSubObjectGardenTypeEnum.FW),
    ABJK("ABJK", "安保监控", MaintainSubObjectGardenTypeEnum.FW),
    HWXSP("HWXSP", "户外显示屏", MaintainSubObjectGardenTypeEnum.FW),
    GBSS("GBSS", "广播设施", MaintainSubObjectGardenTypeEnum.FW),

    //管理设施
    GLF("GLF", "管理房", MaintainSubObjectGardenTypeEnum.GL),
    PDF("PDF", "配电房", MaintainSubObjectGardenTypeEnum.GL),
    BZ("BZ", "泵房", MaintainSubObjectGardenTypeEnum.GL);

    private final String key;
    private final String value;
    /**
     * Each constant fixes its category at construction. The category takes no part in any lookup,
     * so getEnumByKey("ds") returns DS, and its YQ category comes only from getType().
     */
    private final MaintainSubObjectGardenTypeEnum type;

    MaintainSubObjectGardenEnum(String key, String value, MaintainSubObjectGardenTypeEnum type){
        this.key = key;
        this.value = value;
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * Under the OBJECT shape Jackson writes this getter too, so a serialized item carries a nested
     * object with the category's own key and value.
     */
    public MaintainSubObjectGardenTypeEnum getType() {
        return type;
    }

    /**
     * All keys here are distinct, so scan order never changes which item is found;
     * getValueByKey("bz") returns BZ's value, while blank input returns null.
     */
    @Nullable
    public static String getValueByKey(@Nullable String key) {
        if (StringUtils.isNotBlank(key)) {
            for (MaintainSubObjectGardenEnum item : MaintainSubObjectGardenEnum.values()) {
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
            for (MaintainSubObjectGardenEnum item : MaintainSubObjectGardenEnum.values()) {
                if (StringUtils.equalsIgnoreCase(value, item.getValue())) {
                    return item.getKey();
                }
            }
        }
        return null;
    }

    /**
     * Returns null for blank or unknown keys instead of throwing like Enum.valueOf. The constant
     * YQ in this enum is an item in the JC category, not the YQ category of the type enum, so pass
     * an item key here, not a category key.
     */
    public static MaintainSubObjectGardenEnum getEnumByKey(@Nullable String key) {
        if (StringUtils.isNotBlank(key)) {
            for (MaintainSubObjectGardenEnum item : MaintainSubObjectGardenEnum.values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }
}
