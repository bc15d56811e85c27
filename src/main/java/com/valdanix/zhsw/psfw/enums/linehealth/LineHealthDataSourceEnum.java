package com.valdanix.zhsw.psfw.enums.linehealth;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The data sources a scoring item reads its value from; each source's fetcher (ILineHealthDataFetcher) serves the
 * item types of that source.
 */
public enum LineHealthDataSourceEnum {

    PIPE_PROP("设施-基础属性"),
    MONITOR_DATA("监测数据"),
    PIPE_PATROL("巡检养护"),
    CCTV("CCTV检测"),
    REPAIR("维修记录"),
    /**
     * No item type is bound to SOCIETY_ENV, so getSupportItemTypes returns an empty list for it.
     */
    SOCIETY_ENV("设施-社会环境"),
    LINE_EXPLOSION("爆管");

    private final String title;

    LineHealthDataSourceEnum(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /** the item types read from this source */
    public List<LineHealthCategoryItemTypeEnum> getSupportItemTypes() {
        return Arrays.stream(LineHealthCategoryItemTypeEnum.values()).filter(e -> e.getSource() == this).collect(Collectors.toList());
    }

    /** item type name to its title, every item type in order */
    public static Map<String, String> getCategoryMap() {
        Map<String, String> map = new LinkedHashMap<>();
        for (LineHealthCategoryItemTypeEnum item : LineHealthCategoryItemTypeEnum.values()) {
            map.put(item.name(), item.getTitle());
        }
        return map;
    }
}
