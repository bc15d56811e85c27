/*
 * Links one facility, given by its id and code, to its related pump stations: a single first pump
 * station downstream and a list of upstream pump stations.
 */
package com.valdanix.zhsw.znfx.dto.response;

import com.valdanix.zhsw.znfx.dto.response.gisanalysis.WaterPoint;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class RelevancePumpStationDTO implements Serializable {

    @Schema(description = "基础设施")
    private String facilityId;

    @Schema(description = "基础设施编码")
    private String facilityCode;

    @Schema(description ="下游第一个泵站" )
    private WaterPoint downstream;

    @Schema(description = "上游泵站")
    private List<WaterPoint> upstream;
}
