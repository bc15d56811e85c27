/*
 * Holds a device's detail record on top of the inherited DeviceEntityVO fields, adding ledger ids,
 * attachment references, plant, line and unit ids, purchase and expense dates, and follow and
 * score data. Lombok generates the accessors, and equals and hashCode take in the superclass
 * fields too, so two instances are equal only when both inherited and local fields match. Each
 * field is tagged either IgnoreCompare or with a FieldComment label, except facilityNames and
 * expensesId, which carry neither.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.zhsw.device.life.circle.dto.FieldComment;
import com.valdanix.zhsw.device.life.circle.dto.IgnoreCompare;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDate;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 设备详情dto
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "详情dto")
public class DeviceExtraDTO extends DeviceEntityVO {

    @IgnoreCompare
    private String id;

    @IgnoreCompare
    private String userId;

    @IgnoreCompare
    @Schema(description = "系统类型编码")
    private String businessTypeCode;

    @IgnoreCompare
    @Schema(description = "设备编码")
    private String codeDevice;

    @IgnoreCompare
    @Schema(description = "设备id")
    private String deviceId;

    @IgnoreCompare
    @Schema(description = "自己的台账id")
    private String extraId;

    /**
     * The attachment fields, all Strings, use FieldComment type "name", while the date fields and
     * initialValue use type "value".
     */
    @FieldComment(value = "维修指南附件", type = "name")
    @Schema(description = "维修指南附件")
    private String repairGuide;

    @FieldComment(value = "保养指南附件", type = "name")
    @Schema(description = "保养指南附件")
    private String maintenanceGuide;

    @FieldComment(value = "售后服务承诺书附件", type = "name")
    @Schema(description = "售后服务承诺书附件")
    private String afterSales;

    @FieldComment(value = "电气与控制系统图纸", type = "name")
    @Schema(description = "电气与控制系统图纸")
    private String drawings;

    @FieldComment(value = "购买合同附件", type = "name")
    @Schema(description = "购买合同附件")
    private String purchaseContract;

    @IgnoreCompare
    @Schema(description = "工艺段")
    private String facilityIds;

    /**
     * Unlike the facilityIds and allFacilityNames fields around it, this field has no
     * IgnoreCompare tag.
     */
    @Schema(description = "工艺段名称")
    private String facilityNames;


    @IgnoreCompare
    @Schema(description = "全部名称")
    private String allFacilityNames;

    @IgnoreCompare
    @Schema(description = "设备外表id")
    private String deviceExtraId;

    @IgnoreCompare
    @Schema(description = "所属水厂")
    private String plantId;

    @IgnoreCompare
    @Schema(description = "所属生产线")
    private String lineId;

    @IgnoreCompare
    @Schema(description = "所属工艺单元")
    private String unitId;

    @FieldComment(value = "支出资产创建时间", type = "value")
    @Schema(description = "支出资产创建时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime expensesCreateTime;

    @FieldComment(value = "采购到货日期", type = "value")
    @Schema(description = "采购到货日期")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate purchaseArrivalDate;

    @FieldComment(value = "预计更新时间", type = "value")
    @Schema(description = "预计更新时间")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate expectedUpdateTime;

    @Schema(description = "类型")
    @IgnoreCompare
    private String type;

    @Schema(description = "报警类型")
    @IgnoreCompare
    private String typeName;

    @FieldComment(value = "设备初始值", type = "value")
    @Schema(description = "设备初始值")
    private Double initialValue;

    /**
     * Carries no annotation, so it has neither a Swagger description nor a FieldComment label.
     */
    private String expensesId;

    @IgnoreCompare
    @Schema(description = "关注用户id")
    private String followUserId;

    /**
     * Starts as false, so a record whose flag is never set reports false rather than null.
     */
    @IgnoreCompare
    @Schema(description = "是否关注")
    private Boolean followed = false;

    @IgnoreCompare
    @Schema(description = "启用停用")
    private String enabledName;

    @IgnoreCompare
    @Schema(description = "得分")
    private Double score;

    /**
     * Sits beside the numeric score under the same description but is held as a String.
     */
    @IgnoreCompare
    @Schema(description = "得分")
    private String scoreName;

}
