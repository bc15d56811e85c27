/*
 * Enumerates the scoring items a line health model can use, each tied to the data source its value
 * is read from. The constant name serves as the item's identifier. Lookup by name and the
 * name-to-title map both walk values() in declaration order. LineHealthDataSourceEnum filters
 * these constants by their source, so a new constant is listed under its source as soon as it is
 * declared.
 */
package com.valdanix.zhsw.psfw.enums.linehealth;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The scoring items a health model can configure, each read from one data source; the CCTV items are the defect
 * codes (CctvFlawThinCodeEnum).
 */
public enum LineHealthCategoryItemTypeEnum {

    LINE_AGE("管龄", LineHealthDataSourceEnum.PIPE_PROP),
    LINE_DEPTH("埋深", LineHealthDataSourceEnum.PIPE_PROP),
    LINE_MATERIALS("管材", LineHealthDataSourceEnum.PIPE_PROP),
    LINE_DIAMETER("管径", LineHealthDataSourceEnum.PIPE_PROP),
    SOIL_COVER("覆土", LineHealthDataSourceEnum.PIPE_PROP),
    PROP_WATER_SUPPLY_LINE_MATERIALS("供水管材", LineHealthDataSourceEnum.PIPE_PROP),

    FILLING_DEGREE("充满度", LineHealthDataSourceEnum.MONITOR_DATA),
    PRESSURE_ALARM("压力报警", LineHealthDataSourceEnum.MONITOR_DATA),
    FLOW_ALARM("流量报警", LineHealthDataSourceEnum.MONITOR_DATA),
    ALARM_COUNT("报警次数", LineHealthDataSourceEnum.MONITOR_DATA),

    OUTSTANDING_WORK_ORDER("未完成工单", LineHealthDataSourceEnum.PIPE_PATROL),
    INSPECTION_IN_RECENT_7_DAYS("近7天巡检", LineHealthDataSourceEnum.PIPE_PATROL),
    TASK_ORDER_COMPLETION_RATE("任务工单完成率", LineHealthDataSourceEnum.PIPE_PATROL),
    PATROL_COUNT("巡检次数", LineHealthDataSourceEnum.PIPE_PATROL),

    /**
     * The CCTV items are the defect codes. Each title puts its two-letter code in parentheses
     * ahead of the description, for example (BX)变形.
     */
    AJ("(AJ)支管暗接", LineHealthDataSourceEnum.CCTV),
    BX("(BX)变形", LineHealthDataSourceEnum.CCTV),
    CK("(CK)错口", LineHealthDataSourceEnum.CCTV),
    CR("(CR)异物穿入", LineHealthDataSourceEnum.CCTV),
    FS("(FS)腐蚀", LineHealthDataSourceEnum.CCTV),
    PL("(PL)破裂", LineHealthDataSourceEnum.CCTV),
    QF("(QF)起伏", LineHealthDataSourceEnum.CCTV),
    SL("(SL)渗漏", LineHealthDataSourceEnum.CCTV),
    TJ("(TJ)脱节", LineHealthDataSourceEnum.CCTV),
    TL("(TL)接口材料脱落", LineHealthDataSourceEnum.CCTV),
    CJ("(CJ)沉积", LineHealthDataSourceEnum.CCTV),
    CQ("(CQ)残墙、坝根", LineHealthDataSourceEnum.CCTV),
    FZ("(FZ)浮渣", LineHealthDataSourceEnum.CCTV),
    JG("(JG)结垢", LineHealthDataSourceEnum.CCTV),
    SG("(SG)树根", LineHealthDataSourceEnum.CCTV),
    ZW("(ZW)障碍物", LineHealthDataSourceEnum.CCTV),

    REPAIR("维修次数", LineHealthDataSourceEnum.REPAIR),

    /**
     * LINE_MATERIALS and this constant both carry the title 管材, so a title alone does not identify
     * an item; use the constant name instead.
     */
    WATER_SUPPLY_LINE_MATERIALS("管材", LineHealthDataSourceEnum.LINE_EXPLOSION),
    LINE_EXPLOSION_DISTANCE("爆管距离", LineHealthDataSourceEnum.LINE_EXPLOSION);

    private final String title;

    private final LineHealthDataSourceEnum source;

    LineHealthCategoryItemTypeEnum(String title, LineHealthDataSourceEnum source) {
        this.title = title;
        this.source = source;
    }

    public String getTitle() {
        return title;
    }

    public LineHealthDataSourceEnum getSource() {
        return source;
    }

    /** the item type of this name, null for none */
    public static LineHealthCategoryItemTypeEnum getByName(String name) {
        for (LineHealthCategoryItemTypeEnum item : values()) {
            if (item.name().equals(name)) {
                return item;
            }
        }
        return null;
    }

    /** item type name to its title */
    public static Map<String, String> getItemMap() {
        // LinkedHashMap keeps declaration order, so items appear grouped by source. The keys are
        // unique constant names, so the repeated title 管材 is kept under both of its names.
        Map<String, String> map = new LinkedHashMap<>();
        for (LineHealthCategoryItemTypeEnum item : values()) {
            map.put(item.name(), item.title);
        }
        return map;
    }
}
