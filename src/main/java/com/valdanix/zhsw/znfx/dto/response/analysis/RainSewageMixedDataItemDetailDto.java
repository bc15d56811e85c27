/*
 * Carries one detail record that ties a facility, its pipe attributes and a bound device to a time
 * span with counted readings and a confirmation status; Lombok's @Data generates the accessors,
 * equals, hashCode and toString.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

@Data
public class RainSewageMixedDataItemDetailDto {

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "设施id")
    private String facilityId;

    @Schema(description = "设施名称")
    private String facilityName;

    @Schema(description = "管线编号")
    private String lineNo;

    @Schema(description = "道路名称")
    private String roadName;

    @Schema(description = "道路id")
    private String roadId;
    @Schema(description = "行政区划id")
    private String divisionId;

    /**
     * Boxed Double lets an absent pipe measure stay null instead of defaulting to zero.
     */
    @Schema(description = "管径")
    private Double diameter;

    @Schema(description = "管长")
    private Double length;

    @Schema(description = "设施类型")
    private String facilityTypeCode;

    @Schema(description = "设备绑定设施Id")
    private String deviceFacilityId;

    @Schema(description = "设备Id")
    private String deviceId;

    @Schema(description = "雨污类型")
    private Integer sewageMixedType;

    @Schema(description = "最后的ID")
    private String lastMixedId;

    /**
     * Lombok's accessors hand out this same mutable Date instance, so a caller changing it changes
     * this object.
     */
    @Schema(description = "开始时间")
    private Date startDate;

    @Schema(description = "结束时间")
    private Date endDate;

    @Schema(description = "持续时长")
    private Integer durationHours;

    @Schema(description = "数量")
    private Integer countNum;

    /**
     * BigDecimal keeps the conductivity sum exact, unlike the Double pipe measures.
     */
    @Schema(description = "电导率之和")
    private BigDecimal sumDdl;

    @Schema(description = "确认状态")
    private Integer confirmStatus;

    @Schema(description = "分析结果")
    private String result;


}
