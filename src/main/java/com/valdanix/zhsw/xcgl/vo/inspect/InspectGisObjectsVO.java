/*
 * Describes one GIS object for an inspection map: its identity, address, geometry, theme and
 * state, whether it has a problem, and its inspect records.
 */
package com.valdanix.zhsw.xcgl.vo.inspect;

import com.valdanix.cloud.vfs.lite.base.dto.GeometryDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

/**
 * GIS点位信息 返回值
 */
@Data
public class InspectGisObjectsVO {
    private String jobObjectId;
    private String jobObjectName;
    private String address;

    @Schema(description = "地理位置")
    private GeometryDTO loc;
    private String themeName;
    private String state;
    private Boolean hasProblem;
    private List<InspectRecordVO> records;
}
