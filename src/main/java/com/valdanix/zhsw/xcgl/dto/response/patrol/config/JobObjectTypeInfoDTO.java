/*
 * Response DTO for a job-object type, with getters, setters, equals, hashCode and toString
 * generated by Lombok's @Data. Most fields are plain values copied in by callers. Two put methods
 * derive stored values from their input instead. Each put method ignores null input, so calling it
 * with null keeps whatever was set before.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.config;

import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.ObjectUtil;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.zhsw.xcgl.enums.GisCategoryEnum;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

/**
 * @Description 作业对象类型表DTO
 **/
@Data
public class JobObjectTypeInfoDTO {

    private String id;

    @Schema(description = "名称")
    private String name;

    @Schema(description = "作业大类id")
    private String bigTypeId;

    @Schema(description = "大类名称")
    private String bigTypeName;

    @Schema(description = "同步类型 1.设施 2.设备 3.接口")
    private Integer fromType;

    @Schema(description = "同步类型")
    private String fromTypeName;

    @Schema(description = "同步类型id")
    private List<String> fromId;

    @Schema(description = "同步类型")
    private String fromName;

    @Schema(description = "子类字段")
    private String subFieldCode;

    @Schema(description = "子类字段名称")
    private String subFieldName;

    @Schema(description = "参数选择")
    private String subFieldSelect;

    @Schema(description = "参数选择名称")
    private String subFieldSelectName;

    @Schema(description = "作业模式")
    private Integer jobModel;

    @Schema(description = "作业模式名称")
    private Integer jobModelName;

    @Schema(description = "打卡方式")
    private String method;

    @Schema(description = "打卡方式名称")
    private String methodName;

    @Schema(description = "允许偏离范围")
    private Double deviationDistance;

    /**
     * Jackson writes this value as text in the given pattern and GMT+8 zone instead of its default
     * LocalDateTime form.
     */
    @Schema(description = "最近同步时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime lastSyncTime;

    @Schema(description = "接口地址")
    private String url;

    @Schema(description = "是否需要扫码")
    private Boolean needScanCode;

    @Schema(description = "同步类型编码")
    private String fromCode;

    @Schema(description = "是否开启图层")
    private Boolean openLayer;

    @Schema(description = "图层地址")
    private String layerUrl;

    @Schema(description = "父id")
    private String parentId;

    @Schema(description = "经纬度类型")
    private String shapeType;

    @Schema(description = "经纬度类型")
    private String shapeTypeName;

    @Schema(description = "覆盖率达标值")
    private BigDecimal coverComplianceValue;

    @Schema(description = "子对象ID集合")
    private List<String> jobObjectSmallTypeIds;

    @Schema(description = "子对象名称")
    private String jobObjectSmallTypeNames;

    /**
     * Fills both shape fields from one enum so the code and label stay consistent; the code is the
     * constant's name lowercased (a constant named FOO_BAR gives "foo_bar") and the label is the
     * enum's value.
     */
    public void putShapeType(GisCategoryEnum gisCategoryEnum) {
        if (ObjectUtil.isNotNull(gisCategoryEnum)) {
            this.shapeType = gisCategoryEnum.name().toLowerCase();
            this.shapeTypeName = gisCategoryEnum.getValue();
        }
    }

    /**
     * Rounds to two decimals with Hutool's default half-up mode, so 85.455 becomes 85.46 and
     * 85.454 becomes 85.45. The Lombok setter for this field stores the value without rounding.
     */
    public void putCoverComplianceValue(BigDecimal coverComplianceValue) {
        if (ObjectUtil.isNotNull(coverComplianceValue)) {
            this.coverComplianceValue = NumberUtil.round(coverComplianceValue, 2);
        }
    }


}
