package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

import lombok.Data;

/**
 * 维保统计dto
 *
 */
@Data
@Schema(description = "维保统计dto")
public class DeviceMaintenanceAnalysisDTO implements Serializable {

    /**
     * 水司名称
     */
    @Schema(description = "水司名称")
    private String waterCompanyName;

    /**
     * 水厂id
     */
    @Schema(description = "水厂id")
    private String sewagePlantId;

    /**
     * 水厂名称
     */
    @Schema(description = "水厂名称")
    private String sewagePlantName;

    /**
     * 水厂类型
     */
    @Schema(description = "水厂类型")
    private String plantType;


    /**
     * 设备id
     */
    @Schema(description = "设备id")
    private String deviceId;

    /**
     * 设备名称
     */
    @Schema(description = "设备名称")
    private String deviceName;

    /**
     * 设备类型id
     */
    @Schema(description = "设备类型id")
    private String deviceTypeId;

    /**
     * 设备类型名称
     */
    @Schema(description = "设备类型名称")
    private String deviceTypeName;

    /**
     * 维修次数
     */
    @Schema(description = "维修次数")
    private Integer countType1;

    /**
     * 维修金额
     */
    @Schema(description = "维修金额")
    private Double amountType1;

    /**
     * 维修停机时长
     */
    @Schema(description = "维修停机时长")
    private Double shutdownDurationType1;

    /**
     * 维修维修工时
     */
    @Schema(description = "维修维修工时")
    private Double repairHourType1;

    /**
     * 维修总维保次数
     */
    @Schema(description = "维修总维保次数")
    private Integer totalCountType1;

    /**
     * 维修总金额
     */
    @Schema(description = "维修总金额")
    private Double totalAmountType1;

    /**
     * 维修总停机时长
     */
    @Schema(description = "维修总停机时长")
    private Double totalShutdownDurationType1;

    /**
     * 保养次数
     */
    @Schema(description = "保养次数")
    private Integer countType2;

    /**
     * 保养金额
     */
    @Schema(description = "保养金额")
    private Double amountType2;

    /**
     * 保养停机时长
     */
    @Schema(description = "保养停机时长")
    private Double shutdownDurationType2;

    /**
     * 保养工时
     */
    @Schema(description = "保养工时")
    private Double repairHourType2;

    /**
     * 保养总维保次数
     */
    @Schema(description = "保养总维保次数")
    private Integer totalCountType2;

    /**
     * 保养总金额
     */
    @Schema(description = "保养总金额")
    private Double totalAmountType2;

    /**
     * 保养总停机时长
     */
    @Schema(description = "保养总停机时长")
    private Double totalShutdownDurationType2;

    /**
     * 用户id
     */
    @Schema(description = "用户id")
    private String userId;

    /**
     * 用户名称
     */
    @Schema(description = "用户名称")
    private String userName;
}
