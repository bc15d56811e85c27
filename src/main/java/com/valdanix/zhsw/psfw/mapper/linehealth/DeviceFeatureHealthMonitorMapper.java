/*
 * Stores device feature values and health monitoring data. It offers a lookup by id, plus a paged
 * query and an unpaged list that share one query DTO. removeByType deletes by type, facility type,
 * factor, tenant, monitor item and end time, and returns an Integer count.
 */
package com.valdanix.zhsw.psfw.mapper.linehealth;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.zhsw.psfw.domain.healthvalue.DeviceFeatureHealthMonitor;
import com.valdanix.zhsw.psfw.dto.query.health.DeviceFeatureHealthMonitorQueryDTO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 排水-设备特征值及健康度监测数据 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface DeviceFeatureHealthMonitorMapper extends BaseMapper<DeviceFeatureHealthMonitor> {

    /**
     * A separate id lookup, bound as "id", declared alongside BaseMapper's own selectById.
     */
    DeviceFeatureHealthMonitor getById(@Param("id") String id);

    /**
     * Both the Page and the DTO are named, so the mapped SQL can refer to "page" as well as
     * "query".
     */
    IPage<DeviceFeatureHealthMonitor> page(@Param("page") Page<DeviceFeatureHealthMonitor> page,
                                           @Param("query") DeviceFeatureHealthMonitorQueryDTO query);

    /**
     * Uses the same filter DTO as page but has no paging, so every match is returned in one list.
     */
    List<DeviceFeatureHealthMonitor> monitorList(@Param("query") DeviceFeatureHealthMonitorQueryDTO query);

    /**
     * @param factor 因子
     */
    Integer removeByType(@Param("type") Integer type,
                         @Param("facilityTypeCode") String facilityTypeCode,
                         @Param("factor") String factor,
                         @Param("tenantId") String tenantId,
                         @Param("monitorItemCode") String monitorItemCode,
                         @Param("endTime") String endTime);
}
