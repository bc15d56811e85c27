// Stand-in for the jcss client library: the GIS analyses that run on a pipe topology.
package com.valdanix.cloud.zhsw.jcss.enums.gisanalysis;

public enum GisAnalysisEnum {
    INVERSE_SLOPE("管道倒坡"),
    LARGE_IN_SMALL("大管入小管"),
    DOWN_FLOW("管道流向异常"),
    CIRCLES("局部回环"),
    ISOLATE("孤立区域"),
    CONTAMINATION_RANGE("纳污范围"),
    CONCAT_LINE("连通性分析"),
    CONCAT_SUPPLY("供水连通性分析"),
    POLLUTION_SOURCE("污染溯源"),
    BLOW_THE_TUBE("爆管分析"),
    DESTINATION_ANALYSIS("去向分析"),
    ASSOCIATED_FACILITY_ANALYSIS("关联设施分析");

    private final String value;

    GisAnalysisEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
