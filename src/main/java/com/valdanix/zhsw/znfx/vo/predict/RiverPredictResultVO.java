/*
 * Lombok data bean holding one river prediction row, with object name, type code, location, factor
 * and its reading with time, all documented for Swagger.
 */
package com.valdanix.zhsw.znfx.vo.predict;

import com.valdanix.zhsw.znfx.dto.response.gis.GeometryInfoDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 *  河道预测结果
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class RiverPredictResultVO {

    @Schema(description = "对象名称（位置）")
    private String objectName;

    @Schema(description = "对象编号")
    private String objectTypeCode;

    @Schema(description = "对象位置")
    private GeometryInfoDTO objectLocation;


    @Schema(description = "排放因子")
    private String factorName;

    /**
     * Value and time are plain strings, and this class never parses them.
     */
    @Schema(description = "监测值")
    private String value;

    @Schema(description = "监测时间")
    private String dataTime;
}
