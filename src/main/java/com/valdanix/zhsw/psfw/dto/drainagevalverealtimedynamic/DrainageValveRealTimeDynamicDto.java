/*
 * Holds one valve's current view: its identity, area and node placement, pipe attributes, and live
 * running, switch and opening values.
 */
package com.valdanix.zhsw.psfw.dto.drainagevalverealtimedynamic;

import com.alibaba.fastjson.JSONArray;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
@Schema(description = "阀门实时状态dto")
public class DrainageValveRealTimeDynamicDto extends AbstractBaseTenantDTO<Object> {

	@Schema(description = "阀门id")
	private String drainageValveId;

	@Schema(description = "阀门编号")
	private String code;

	@Schema(description = "阀门名称")
	private String name;

	@Schema(description = "片区Id")
	private String positionId;

	@Schema(description = "片区名称")
	private String positionName;

	@Schema(description = "区域")
	private String qy;

	/**
	 * The coordinates are held in one string, not as separate numeric fields.
	 */
	@Schema(description = "阀门经纬度")
	private String lngLats;

	@Schema(description = "阀门地址")
	private String address;

	@Schema(description = "节点Id")
	private String pointId;

	@Schema(description = "节点名称")
	private String pointName;

	/**
	 * This is an untyped fastjson array, so the shape of each element is not fixed by this class.
	 */
	@Schema(description = "影响管段")
	private JSONArray tubeLineList;

	/**
	 * Boxed numeric types let a missing size or opening stay null rather than default to zero.
	 */
	@Schema(description = "口径")
	private Double ds;

	@Schema(description = "材质")
	private String texture;

	@Schema(description = "运行状态")
	private String runningStateKey;

	@Schema(description = "开关状态")
	private String switchStateKey;

	@Schema(description = "当前开度")
	private Integer currentAperture;


}
