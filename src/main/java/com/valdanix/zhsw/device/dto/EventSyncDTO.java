/*
 * Plain Lombok data holder for an event's sync data: tenant, process key, business ID, location,
 * managing department and category.
 */
package com.valdanix.zhsw.device.dto;

import lombok.Data;

/**
 * 事件的数据
 *
 */
@Data
public class EventSyncDTO {
	private String tenantId;
	private String processDefinitionKey;
	/**
	 * 业务ID
	 */
	private String eventAndComponentManageId;
	/**
	 * 行政区划ID
	 */
	private String divisionId;
	/**
	 * 网格ID
	 */
	private String gridId;
	/**
	 * 管理部门ID
	 */
	private String manageDeptId;
	/**
	 * 大类
	 */
	private String largeClass;
	/**
	 * 小类
	 */
	private String subClass;
}
