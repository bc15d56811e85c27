/*
 * Lombok data bean for one river section in a prediction result, giving its identity, distance
 * from the pollution source, alarm level, predicted alarm value and point location for
 * Swagger-documented responses.
 */
package com.valdanix.zhsw.znfx.vo.predict;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class RiverSectionPredictResultVO {
    @Schema(description = "对象类型编号")
    private String objectTypeCode;
    @Schema(description = "对象类型")
    private String objectTypeName;
    @Schema(description = "对象名称")
    private String objectName;
    @Schema(description = "对象ID")
    private String objectId;
    /**
     * Boxed Long and Double fields may be null when unset, unlike primitives.
     */
    @Schema(description = "与污染源间距")
    private Long dist;

    @Schema(description = "报警等级")
    private String alarmLevel;
    @Schema(description = "预测报警值")
    private Double predictValue;

    @Schema(description = "对象点位位置")
    private GeometryInfoDTO location;
}
