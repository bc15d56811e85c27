/*
 * Carries one device's ledger details for comparing two versions of the record and for API output.
 * Each field is marked either @IgnoreCompare, which excludes identifiers, location, type and
 * follow/enable state from comparison, or @FieldComment, which labels the attachment, date and
 * initial-value fields with a display text and a kind of "name" or "value". Date and time fields
 * serialize through Jackson as fixed text patterns in GMT+8: "yyyy-MM-dd HH:mm:ss" for the expense
 * creation time and "yyyy-MM-dd" for the two dates. No conversion or comparison logic lives in
 * this class.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.zhsw.device.life.circle.dto.FieldComment;
import com.valdanix.zhsw.device.life.circle.dto.IgnoreCompare;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDate;
import java.time.LocalDateTime;

import lombok.Data;

@Data
@Schema(description = "详情dto")
public class DeviceExtraComparatorDTO {

    /**
     * Like the other identifiers, the record id is excluded from comparison, and it has no Swagger
     * description.
     */
    @IgnoreCompare
    private String id;

    /**
     * 设备编码
     */
    @IgnoreCompare
    @Schema(description = "设备编码")
    private String codeDevice;

    /**
     * 设备id
     */
    @IgnoreCompare
    @Schema(description = "设备id")
    private String deviceId;

    /**
     * 自己的台账id
     */
    @IgnoreCompare
    @Schema(description = "自己的台账id")
    private String extraId;

    /**
     * 维修指南附件
     */
    @FieldComment(value = "维修指南附件", type = "name")
    @Schema(description = "维修指南附件")
    private String repairGuide;

    /**
     * 保养指南附件
     */
    @FieldComment(value = "保养指南附件", type = "name")
    @Schema(description = "保养指南附件")
    private String maintenanceGuide;

    /**
     * 售后服务承诺书附件
     */
    @FieldComment(value = "售后服务承诺书附件", type = "name")
    @Schema(description = "售后服务承诺书附件")
    private String afterSales;

    /**
     * 电气与控制系统图纸
     */
    @FieldComment(value = "电气与控制系统图纸", type = "name")
    @Schema(description = "电气与控制系统图纸")
    private String drawings;

    /**
     * 购买合同附件
     */
    @FieldComment(value = "购买合同附件", type = "name")
    @Schema(description = "购买合同附件")
    private String purchaseContract;

    /**
     * 工艺段
     */
    @IgnoreCompare
    @Schema(description = "工艺段")
    private String facilityIds;

    /**
     * 工艺段名称
     */
    @IgnoreCompare
    @Schema(description = "工艺段名称")
    private String facilityNames;

    /**
     * 设备外表id
     */
    @IgnoreCompare
    @Schema(description = "设备外表id")
    private String deviceExtraId;

    /**
     * 所属水厂
     */
    @IgnoreCompare
    @Schema(description = "所属水厂")
    private String plantId;

    /**
     * 所属生产线
     */
    @IgnoreCompare
    @Schema(description = "所属生产线")
    private String lineId;

    /**
     * 所属工艺单元
     */
    @IgnoreCompare
    @Schema(description = "所属工艺单元")
    private String unitId;

    /**
     * 支出资产创建时间
     */
    @FieldComment(value = "支出资产创建时间", type = "value")
    @Schema(description = "支出资产创建时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime expensesCreateTime;

    /**
     * 采购到货日期
     */
    @FieldComment(value = "采购到货日期", type = "value")
    @Schema(description = "采购到货日期")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate purchaseArrivalDate;

    /**
     * 预计更新时间
     */
    @IgnoreCompare
    @Schema(description = "预计更新时间")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate expectedUpdateTime;

    /**
     * 类型
     */
    @IgnoreCompare
    @Schema(description = "类型")
    private String type;

    /**
     * 报警类型
     */
    @IgnoreCompare
    @Schema(description = "报警类型")
    private String typeName;

    /**
     * 设备初始值
     */
    @FieldComment(value = "设备初始值", type = "value")
    @Schema(description = "设备初始值")
    private Double initialValue;

    private String expensesId;

    /**
     * 关注用户id
     */
    @IgnoreCompare
    @Schema(description = "关注用户id")
    private String followUserId;

    /**
     * 是否关注
     */
    @IgnoreCompare
    @Schema(description = "是否关注")
    private Boolean followed = false;

    /**
     * 启用停用
     */
    @IgnoreCompare
    @Schema(description = "启用停用")
    private String enabledName;
}
