/*
 * Lombok data bean for one object in a prediction, documented for Swagger; the all-args
 * constructor follows field declaration order, so reordering fields changes its parameters.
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
public class PredictObjectVO {
    @Schema(description = "对象类型编号")
    private String objectTypeCode;
    @Schema(description = "对象类型")
    private String objectTypeName;
    @Schema(description = "对象id")
    private String objectId;
    @Schema(description = "对象名称")
    private String objectName;
    /**
     * Cloud SDK geometry type, unlike the local gis one RiverPredictResultVO uses.
     */
    @Schema(description = "对象点位位置")
    private GeometryInfoDTO location;

    @Schema(description = "序号")
    private Integer orderIndex;
}
