/*
 * Holds one river segment's row in a pollution-source analysis response: the segment's facility
 * name, id and map geometry, flags for current or upstream position, alarms and pollution-source
 * status, and its factor data. Lombok @Data generates the accessors.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

@Data
public class RiverPollutionSourceAnalysisResultDTO {

    @Schema(description = "河段设施名称（位置）")
    private String hdFacilityName;

    @Schema(description = "河段设施id")
    private String hdFacilityId;

    @Schema(description = "河段地图信息")
    private GeometryInfoDTO hdGeometryInfo;

    /**
     * Boxed Booleans let each flag be null when unset, and Lombok names the getters getIsCurrent
     * and so on, not isCurrent.
     */
    @Schema(description = "是否是当前河段，true、当前河段 false、上游河段")
    private Boolean isCurrent;

    @Schema(description = "是否报警")
    private Boolean isAlarm;

    @Schema(description = "是否排污报警，如排口报警")
    private Boolean isPollutantAlarm;

    @Schema(description = "是否为污染源")
    private Boolean isPollutionSource;

    @Schema(description = "设施因子数据列表")
    private List<FacilityFactorDataDTO> facilityFactorDataList;
}
