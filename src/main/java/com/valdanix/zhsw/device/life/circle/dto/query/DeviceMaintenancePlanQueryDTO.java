/*
 * Carries the filter, paging and export parameters for maintenance plan queries, inheriting the
 * shared fields from BaseQuery while Lombok's @Data generates accessors, equals, hashCode and
 * toString. The fields are plain holders that request binding or JSON deserialisation fills; the
 * class itself has no logic, checks or defaults, so every unset filter stays null. The next start
 * and end times are kept as Strings under a "yyyy-MM-dd HH:mm:ss" GMT+8 JSON format, so this class
 * does no date parsing. The columnJson, ids and fileName fields serve exports rather than
 * filtering.
 */
package com.valdanix.zhsw.device.life.circle.dto.query;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
* @title: DeviceMaintenancePlanQueryDTO
* @description: 查询条件
*/
@Data
public class DeviceMaintenancePlanQueryDTO extends BaseQuery {

    /**
     * id
     */
    @Schema(description="id")
    private String id;

    /**
     * 维修保养
     */
    @Schema(description="维修保养")
    private Integer type;

    /**
     * 水厂类型
     */
    @Schema(description="水厂类型")
    private Integer planType;

    /**
     * 下一次开始时间
     */
    @Schema(description="下一次开始时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private String nextStartTime;

    /**
     * 下一次结束时间
     */
    @Schema(description="下一次结束时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private String nextEndTime;

    /**
     * 设施id
     */
    @Schema(description="设施id")
    private String rootFacilityId;

    /**
     * 设备类型id
     */
    @Schema(description="设备类型id")
    private String deviceTypeId;

    /**
     * 设备名称
     */
    @Schema(description="设备名称")
    private String deviceIds;

    /**
     * 设备
     */
    @Schema(description="设备")
    private String deviceId;

    /**
     * 设备名称
     */
    @Schema(description="设备名称")
    private String deviceName;

    /**
     * 保养周期 1.小时 2.日 3月
     */
    @Schema(description="保养周期 1.小时 2.日 3月")
    private Integer cycle;

    /**
     * 天数
     */
    @Schema(description="天数")
    private Integer count;

    /**
     * 保养等级
     */
    @Schema(description="保养等级")
    private String maintenanceLevel;

    /**
     * 保养类型
     */
    @Schema(description="保养类型")
    private String maintenanceType;

    /**
     * 是否启用
     */
    @Schema(description="是否启用")
    private Integer isEnable;

    /**
     * 剩余时间
     */
    @Schema(description="剩余时间")
    private Integer days;

    /**
     * 设施id
     */
    @Schema(description="设施id")
    private String rootFacilityIds;
    /**
     * 系统类型编码
     */
    @Schema(description="系统类型编码")
    private String businessTypeCode;

    /**
     * 导出字段
     */
    @Schema(description="导出字段")
    private String columnJson;

    /**
     * 查询ids
     */
    @Schema(description="查询ids")
    private String haveDayIds;


    /**
     * 主键集合 适配总部导出组件
     */
    @Schema(description="主键集合 适配总部导出组件")
    private String ids;

    /**
     * 导出名称
     */
    @Schema(description="导出名称")
    private String fileName;

    /**
     * Held as one String, like ids, deviceIds and rootFacilityIds, so several organisation ids
     * travel in a single value; nothing in this class splits or validates it.
     */
    @Schema(description = "组织机构id")
    private String rootDeptIds;

    /**
     * A separate filter from planType, which the schema labels as a water plant type; this field
     * names the plants themselves, again as a single String.
     */
    @Schema(description = "水厂ids")
    private String waterPlantIds;
}
