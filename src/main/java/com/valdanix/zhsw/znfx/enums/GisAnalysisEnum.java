/*
 * Lists the GIS analyses offered on supply, drainage, raw and river networks. Each constant fixes
 * four values at construction: a grouping type, a display alias, whether the analysis needs
 * network topology, and a bit mask made by OR-ing PipeNetworkAnalysisEnum types. The IAnalysisType
 * getters return these values unchanged, and getName returns the constant's own name. One enum
 * therefore records both how analyses group and which networks each one accepts.
 */
package com.valdanix.zhsw.znfx.enums;

import com.valdanix.zhsw.znfx.api.IAnalysisType;

/**
 * gis 分析类型
 */
public enum GisAnalysisEnum implements IAnalysisType {
    // ====== 排水管网 供水管网
    BUFFER_AREA(
            BASE_ANALYSIS,
            "缓冲区分析",
            false,
            PipeNetworkAnalysisEnum.SUPPLY.getType() |  PipeNetworkAnalysisEnum.DRAINAGE.getType() | PipeNetworkAnalysisEnum.RAW.getType()
    ),
    /**
     * needTopology is per analysis, not per network: these two share BUFFER_AREA's network mask
     * but differ from it in needing topology.
     */
    CONNECTIVITY(
            BASE_ANALYSIS,
            "连通性分析",
            true,
            PipeNetworkAnalysisEnum.SUPPLY.getType() |  PipeNetworkAnalysisEnum.DRAINAGE.getType() | PipeNetworkAnalysisEnum.RAW.getType()
    ),
    FLOW_DIRECTION(
            BASE_ANALYSIS,
            "流向分析",
            true,
            PipeNetworkAnalysisEnum.SUPPLY.getType() |  PipeNetworkAnalysisEnum.DRAINAGE.getType() | PipeNetworkAnalysisEnum.RAW.getType()
    ),

    /**
     * The two section analyses need no topology but keep the full three-network mask. BUFFER_AREA
     * through LONGITUDINAL_SECTION all share the type BASE_ANALYSIS.
     */
    CROSS_SECTION(
            BASE_ANALYSIS,
            "横截面分析",
            false,
            PipeNetworkAnalysisEnum.SUPPLY.getType() |  PipeNetworkAnalysisEnum.DRAINAGE.getType() | PipeNetworkAnalysisEnum.RAW.getType()
    ),
    LONGITUDINAL_SECTION(
            BASE_ANALYSIS,
            "纵截面分析",
            false,
            PipeNetworkAnalysisEnum.SUPPLY.getType() |  PipeNetworkAnalysisEnum.DRAINAGE.getType() | PipeNetworkAnalysisEnum.RAW.getType()
    ),

    /**
     * The structure checks from here to LARGE_TUBE all need topology. Their mask leaves out RAW,
     * so only supply and drainage networks qualify.
     */
    ISOLATE_AREA(
            STRUCTURE_ANALYSIS,
            "孤立区域",
            true,
            PipeNetworkAnalysisEnum.SUPPLY.getType() | PipeNetworkAnalysisEnum.DRAINAGE.getType()
    ),
    RING_PIPE_NETWORK(
            STRUCTURE_ANALYSIS,
            "环状管网",
            true,
            PipeNetworkAnalysisEnum.SUPPLY.getType() | PipeNetworkAnalysisEnum.DRAINAGE.getType()
    ),
    ABNORMAL_FLOW(
            STRUCTURE_ANALYSIS,
            "流向异常",
            true,
            PipeNetworkAnalysisEnum.SUPPLY.getType() | PipeNetworkAnalysisEnum.DRAINAGE.getType()
    ),
    INVERSE_SLOPE(
            STRUCTURE_ANALYSIS,
            "逆坡分析",
            true,
            PipeNetworkAnalysisEnum.SUPPLY.getType() | PipeNetworkAnalysisEnum.DRAINAGE.getType()
    ),
    LARGE_TUBE(
            STRUCTURE_ANALYSIS,
            "大管套小管",
            true,
            PipeNetworkAnalysisEnum.SUPPLY.getType() | PipeNetworkAnalysisEnum.DRAINAGE.getType()
    ),
    /**
     * The six analyses from here through SUPPLY_POLLUTION_SOURCE are supply-only and all need
     * topology.
     */
    DETONATION_POINT(
            INTELLIGENCE_ANALYSIS,
            "爆管关阀分析",
            true,
            PipeNetworkAnalysisEnum.SUPPLY.getType()
    ),
    BURST_TRACE(
            INTELLIGENCE_ANALYSIS,
            "爆管溯源分析",
            true,
            PipeNetworkAnalysisEnum.SUPPLY.getType()
    ),
    DETONATION_RANGE(
            INTELLIGENCE_ANALYSIS,
            "爆管范围分析",
            true,
            PipeNetworkAnalysisEnum.SUPPLY.getType()
    ),
    FIRE_HYDRANT(
            INTELLIGENCE_ANALYSIS,
            "消防栓分析",
            true,
            PipeNetworkAnalysisEnum.SUPPLY.getType()
    ),
    LARGE_DIAMETER(
            INTELLIGENCE_ANALYSIS,
            "大口径分析",
            true,
            PipeNetworkAnalysisEnum.SUPPLY.getType()
    ),
    SUPPLY_POLLUTION_SOURCE(
            INTELLIGENCE_ANALYSIS,
            "污染源分析",
            true,
            PipeNetworkAnalysisEnum.SUPPLY.getType()
    ),



    //=======  排水管网
    DRAINAGE_POLLUTION_SOURCE(3, "管网污染溯源", true, PipeNetworkAnalysisEnum.DRAINAGE.getType()),
    /**
     * This constant and the other one-line constants pass the literal 3 as their type instead of a
     * named group constant. Because type is compared only as an int, they group with any named
     * constant that has the same value.
     */
    ECOLOGY_RADIATION_SOURCE(3, "生态辐射区域分析", true, PipeNetworkAnalysisEnum.DRAINAGE.getType()),
    /**
     * This is the only analysis whose mask is RIVER alone (8); no supply or drainage network
     * qualifies.
     */
    RIVER_POLLUTION_SOURCE(3, "河道污染源溯源分析", true, PipeNetworkAnalysisEnum.RIVER.getType()),
    INFLOW_INFILTRATION(3, "入流入渗", true, PipeNetworkAnalysisEnum.DRAINAGE.getType()),
    RAIN_SEWAGE_MIXED(3, "雨污混接", true, PipeNetworkAnalysisEnum.DRAINAGE.getType()),
    SEDIMENTATION_RISK(3, "淤积风险", true, PipeNetworkAnalysisEnum.DRAINAGE.getType()),
    CONTAMINATION_RANGE(3, "纳污范围分析", true, PipeNetworkAnalysisEnum.DRAINAGE.getType()),
    /**
     * SOIL_COVER and COLLISION accept supply as well as drainage and need no topology. TRACKING
     * has the same mask but needs topology.
     */
    SOIL_COVER(3, "覆土分析", false, PipeNetworkAnalysisEnum.SUPPLY.getType() | PipeNetworkAnalysisEnum.DRAINAGE.getType()),
    COLLISION(3, "碰撞分析", false, PipeNetworkAnalysisEnum.SUPPLY.getType() | PipeNetworkAnalysisEnum.DRAINAGE.getType()),
    TRACKING(3, "追踪分析", true, PipeNetworkAnalysisEnum.SUPPLY.getType() | PipeNetworkAnalysisEnum.DRAINAGE.getType()),



    /**
     * Needs topology. The query-style entries after it, from INTERSECTION_QUERY to
     * PIPELINE_NETWORK_STATISTICS, do not.
     */
    SHORTEST_PATH(
            INTELLIGENCE_ANALYSIS,
            "最短路径",
            true,
            PipeNetworkAnalysisEnum.SUPPLY.getType() | PipeNetworkAnalysisEnum.DRAINAGE.getType()
    ),
    INTERSECTION_QUERY(
            INTELLIGENCE_ANALYSIS,
            "交叉口查询",
            false,
            PipeNetworkAnalysisEnum.SUPPLY.getType() | PipeNetworkAnalysisEnum.DRAINAGE.getType()
    ),
    /**
     * getName returns this constant's name exactly, so the mixed case here is what callers see;
     * renaming any constant changes getName output.
     */
    Road_Query(
            INTELLIGENCE_ANALYSIS,
            "道路查询",
            false,
            PipeNetworkAnalysisEnum.SUPPLY.getType() | PipeNetworkAnalysisEnum.DRAINAGE.getType()
    ),
    AGE_WARNING(
            INTELLIGENCE_ANALYSIS,
            "年限预警",
            false,
            PipeNetworkAnalysisEnum.SUPPLY.getType() | PipeNetworkAnalysisEnum.DRAINAGE.getType()
    ),
    /**
     * From here to PIPELINE_NETWORK_STATISTICS the mask includes RAW again, as in the base
     * analyses.
     */
    FACILITY_SEARCH(
            INTELLIGENCE_ANALYSIS,
            "设施搜索",
            false,
            PipeNetworkAnalysisEnum.SUPPLY.getType() | PipeNetworkAnalysisEnum.DRAINAGE.getType() | PipeNetworkAnalysisEnum.RAW.getType()
    ),
    ATTRIBUTE_QUERY(
            INTELLIGENCE_ANALYSIS,
            "属性查询",
            false,
            PipeNetworkAnalysisEnum.SUPPLY.getType() | PipeNetworkAnalysisEnum.DRAINAGE.getType() | PipeNetworkAnalysisEnum.RAW.getType()
    ),
    PIPELINE_NETWORK_STATISTICS(
            INTELLIGENCE_ANALYSIS,
            "管网统计",
            false,
            PipeNetworkAnalysisEnum.SUPPLY.getType() | PipeNetworkAnalysisEnum.DRAINAGE.getType() | PipeNetworkAnalysisEnum.RAW.getType()
    ),
    /**
     * These three and SEWAGE_COLLECTION_RATE are drainage-only, have type 3 and need no topology.
     */
    SUNNY_RAIN_RATIO(3, "晴雨比分析", false, PipeNetworkAnalysisEnum.DRAINAGE.getType()),
    SEWAGE_NETWORK_COVERAGE(3, "污水管网覆盖率", false, PipeNetworkAnalysisEnum.DRAINAGE.getType()),
    FILLING_DEGREE(3, "管网充溢度分析", false, PipeNetworkAnalysisEnum.DRAINAGE.getType()),

    WATER_BALANCE(
            INTELLIGENCE_ANALYSIS,
            "水平衡分析",
            false,
            PipeNetworkAnalysisEnum.SUPPLY.getType() | PipeNetworkAnalysisEnum.DRAINAGE.getType()
    ),

    SEWAGE_COLLECTION_RATE(3, "污水收集率", false, PipeNetworkAnalysisEnum.DRAINAGE.getType()),




    /**
     * The three entries from here are drainage-only like the type-3 statistics above, but they
     * need topology.
     */
    PIPELINE_NETWORK_BLOCKING(
            INTELLIGENCE_ANALYSIS,
            "管网阻塞分析（基于泵站）",
            true,
            PipeNetworkAnalysisEnum.DRAINAGE.getType()
    ),

    DRAINAGE_NETWORK_NEAR_RIVER(
            INTELLIGENCE_ANALYSIS,
            "毗邻河道分析",
            true,
            PipeNetworkAnalysisEnum.DRAINAGE.getType()
    ),

    DRAINAGE_RAIN_SEWAGE_NEAR(
            INTELLIGENCE_ANALYSIS,
            "雨污毗邻分析",
            true,
            PipeNetworkAnalysisEnum.DRAINAGE.getType()
    ),


    /**
     * Type 4 is used only by this constant.
     */
    PREDICT_WATER_QUALITY(
            INTELLIGENCE_PREDICTION,
            "水质预测",
            false,
            PipeNetworkAnalysisEnum.DRAINAGE.getType()
    );


    /**
     * Grouping code, not a unique id: many constants share 1, 2 or 3, so looking up a constant by
     * type alone is ambiguous.
     */
    private final int type;
    /**
     * Display label returned by getAlias. getName does not use it, so labels can change without
     * affecting names.
     */
    private final String alias;

    /**
     * Set per constant and not derived from the type. Within INTELLIGENCE_ANALYSIS both values
     * occur, for example SHORTEST_PATH is true and INTERSECTION_QUERY is false.
     */
    private final boolean needTopology;

    // 支持的管网类型，为 PipeNetworkAnalysisEnum 各 type 的按位或
    private final int supportPipeNetworks;

    /**
     * Stores the four arguments as given, with no check on the type value or on the mask bits.
     */
    GisAnalysisEnum(int type, String alias, boolean needTopology, int supportPipeNetworks) {
        this.type = type;
        this.alias = alias;
        this.needTopology = needTopology;
        this.supportPipeNetworks = supportPipeNetworks;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getAlias() {
        return alias;
    }

    @Override
    public String getName() {
        // Comes from the enum constant name, not alias, so it is stable only while constants keep
        // their names.
        return name();
    }

    @Override
    public boolean isNeedTopology() {
        return needTopology;
    }

    @Override
    public int getSupportPipeNetworks() {
        // Test support with a bit AND, e.g. (7 & DRAINAGE.getType()) != 0;
        // PipeNetworkAnalysisEnum.getByTypes expands the mask into a list.
        return supportPipeNetworks;
    }
}
