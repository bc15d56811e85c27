/*
 * Response object pairing an infrastructure facility with its map geometry, rainstorm signal and
 * patrol status; Lombok @Data generates accessors, equals, hashCode and toString.
 */
package com.valdanix.zhsw.mcdp.dto.response.flood;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
@Schema(description = "基础设施信息含巡检状态")
public class FacilityContainState {

    private String id;

    private String name;
    /**
     * 作业对象id
     */
    @Schema(description = "作业对象id")
    private String jobObjectId;

    /**
     * Boxed Integer, so it stays null when no signal is set.
     */
    @Schema(description = "暴雨信号")
    private Integer signal;
    /**
     * 地图信息
     */
    @Schema(description = "地图信息")
    private GeometryInfoDTO geometryInfo;
    /**
     * 是否完成巡检任务
     */
    @Schema(description = "是否完成巡检任务")
    private Boolean isPatrolUnfinish;
}
