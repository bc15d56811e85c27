package com.valdanix.zhsw.psfw.service.partition;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Date;

/**
 * Supplies the statistics and chart data for one partition of a tenant, returned as JSON
 * structures.
 */
public interface PartitionMeasureService  {

    /**
     * 获取管道基础信息统计
     * @param tenantId
     * @param partitionId
     * @return
     */
    JSONArray getDistrictData(String tenantId, String partitionId);


    /**
     * 获取地图面积和占比
     * @param tenantId
     * @param partitionId
     * @return
     */
    JSONObject pieChart(String tenantId, String partitionId, Date startTime, Date endTime);


    /**
     * 获取叠加分析
     * @return
     */
    Object getSuperpositionAnalysisFlowData(String tenantId, String partitionId);


    /**
     * 获取流量数据
     * @param tenantId
     * @param partitionId
     * @return
     */
    JSONArray getLineChart(String tenantId, String partitionId, Date startTime, Date endTime);

    /**
     * 获取流量全数据
     * @param tenantId
     * @param partitionId
     * @return
     */
    JSONObject getLineChartAll(String tenantId, String partitionId, Date startTime);

    /**
     * 获取阀门等附属设施
     * @param tenantId
     * @param partitionId
     * @return
     */
    JSONObject getBaseDesc(String tenantId, String partitionId);

    /**
     * 获取供水相关
     * @param tenantId
     * @param partitionId
     * @return
     */
    JSONObject getWaterDesc(String tenantId, String partitionId);


    /**
     * 获取供水漏损压力相关
     * @param tenantId
     * @param partitionId
     * @return
     */
    JSONObject getWaterBalanceDesc(String tenantId, String partitionId);

    /**
     * 获取监测点统计
     * @param tenantId
     * @param partitionId
     * @return
     */
    Object getMonitorPointDesc(String tenantId, String partitionId);
}
