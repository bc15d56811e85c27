/*
 * Declares the read operations for device life-cycle data: maintenance budgets and records,
 * multi-type facility caches, a plant-to-water-company map, device lists, device alarm indicators
 * and running status. Each method returns parsed data objects. In the remote implementation each
 * method is one independent HTTP call, so none relies on another having run first.
 */
package com.valdanix.zhsw.device.life.circle.api;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.WaterCompanyVO;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceAlarmInfoQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceExtraQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenanceBudgeQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenanceQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceRunStatusQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.query.FacilityCacheQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceAlarmInfoDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceEntityExtend;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceBudgetDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceStatusPageDTO;

import java.util.List;
import java.util.Map;

/**
 * Methods pass the tenant in two ways. simpleList, simpleMaintenanceList and getMultiFacilities
 * read it from the query object. getPlantWaterCompanyMap, getDeviceAlarmInfoList and statusList
 * take it as a separate tenantId argument. getDeviceList has no tenant argument of its own, so
 * anything tenant-related must travel inside its dto.
 */
public interface DeviceLifeCircleService {

	/**
	 * 简单预算信息列表
	 *
	 * @param query
	 * @return
	 */
	List<DeviceMaintenanceBudgetDTO> simpleList(DeviceMaintenanceBudgeQueryDTO query);

	/**
	 * 简单养护信息列表
	 *
	 * @param query
	 * @return
	 */
	List<DeviceMaintenanceDTO> simpleMaintenanceList(DeviceMaintenanceQueryDTO query);

	/**
	 * 获取多类型类型设施缓存
	 *
	 * @param query
	 * @return
	 */
	List<FacilityDTO> getMultiFacilities(FacilityCacheQueryDTO query);

	/**
	 * 获取水网-厂站版图信息
	 *
	 * @param tenantId
	 * @return
	 */
	Map<String, List<WaterCompanyVO>> getPlantWaterCompanyMap(String tenantId);

	/**
	 * 获取设备列表
	 *
	 * @param dto
	 * @return
	 */
	List<DeviceEntityExtend> getDeviceList(DeviceExtraQueryDTO dto);

	/**
	 * 获取设备故障指标
	 *
	 * @param tenantId
	 * @param query
	 * @return
	 */
	List<DeviceAlarmInfoDTO> getDeviceAlarmInfoList(String tenantId, DeviceAlarmInfoQueryDTO query);

	/**
	 * 查询设备状态指标
	 *
	 * @param tenantId
	 * @param query
	 * @return
	 */
	List<DeviceStatusPageDTO> statusList(String tenantId, DeviceRunStatusQueryDTO query);

}
