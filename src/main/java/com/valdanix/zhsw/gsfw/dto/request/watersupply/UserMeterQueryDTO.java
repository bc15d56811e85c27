/*
 * Holds the query criteria for looking up water meters, with Lombok generating its accessors and
 * Swagger schema annotations describing each field for the API documentation.
 */
package com.valdanix.zhsw.gsfw.dto.request.watersupply;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.time.LocalDateTime;
import java.util.Set;

@Data
public class UserMeterQueryDTO {

    @Schema(description = "id")
    private String id;

    /**
     * Per its schema text, this packs several ids into one comma-separated string, where id
     * carries a single value.
     */
    @Schema(description = "id字符串，逗号隔开")
    private String ids;

    @Schema(description = "水表编码")
    private String code;

    @Schema(description = "水表名称")
    private String name;

    @Schema(description = "水表类型编码")
    private String meterTypeCode;

    @Schema(description = "水表类型名称")
    private String meterTypeName;

    @Schema(description = "水表类型名称")
    private String meterTypeNames;

    @Schema(description = "水表厂家id")
    private String meterFactoryId;

    @Schema(description = "水表厂家名称")
    private String meterFactoryName;

    @Schema(description = "水表型号id")
    private String meterModelId;

    @Schema(description = "水表型号名称")
    private String meterModelName;

    @Schema(description = "管理单位id")
    private String manageUnitId;

    @Schema(description = "异常类型 1小表大流量 2大表小流量")
    private Integer abnormalType;

    /**
     * Like ageOvertime and caliOvertime below, this uses the integer codes 1 for normal and 2 for
     * overdue.
     */
    @Schema(description = "是否超期 1正常 2超期")
    private Integer overtime;

    @Schema(description = "是否超期 1正常 2超期")
    private Integer ageOvertime;

    @Schema(description = "是否超期 1正常 2超期")
    private Integer caliOvertime;

    @Schema(description = "使用期限")
    private Integer expDate;

    @Schema(description = "电量预警状态 1 正常 2 重点关注 3 更换电池")
    private Integer batteryWarnStatus;

    /**
     * Together with endInstallTime, this gives an install-time range; LocalDateTime carries no
     * time zone.
     */
    @Schema(description = "开始安装时间")
    private LocalDateTime startInstallTime;

    @Schema(description = "结束安装时间")
    private LocalDateTime endInstallTime;

    @Schema(description = "水表用途 1计费表-户表 2核算表-管理表")
    private Integer meterUsageType;

    @Schema(description = "是否到期检定")
    private Boolean isCali;

    @Schema(description = "是否存在异常表")
    private Boolean isAbnormal;

    @Schema(description = "是否存在电量预警")
    private Boolean isBatteryWarn;

    @Schema(description = "是否有云启设备id")
    private Boolean hasDeviceId;

    @Schema(description = "是否有名称")
    private Boolean hasName;

    @Schema(description = "是否超期")
    private Boolean isOverTime;

    /**
     * Being a Set, repeated account numbers collapse into one entry.
     */
    @Schema(description = "户号")
    private Set<String> consNos;

}
