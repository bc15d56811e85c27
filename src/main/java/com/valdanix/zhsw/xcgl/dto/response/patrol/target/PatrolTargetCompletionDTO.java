/*
 * Describes how far one patrol target has been covered over a date range: its small type, identity
 * and location, the required cover count against the completed count, and a completion status.
 * Lombok generates the accessors plus both an empty constructor and one taking every field in
 * declaration order.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.target;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.valdanix.zhsw.xcgl.dto.response.gis.GeometryInfoDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.locationtech.jts.geom.Geometry;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class PatrolTargetCompletionDTO {

    @Schema(description = "小类型Id")
    private String smallTypeId;

    @Schema(description = "小类型Name")
    private String smallTypeName;

    @Schema(description = "对象Id")
    private String objectId;

    @Schema(description = "对象Name")
    private String objectName;

    @Schema(description = "地理位置")
    private GeometryInfoDTO location;

    @JsonIgnore
    private Geometry loc;

    @Schema(description = "要求覆盖次数")
    private Integer coverNum;

    @Schema(description = "完成数量")
    private Integer completeNum;

    @Schema(description = "完成状态")
    private String completeStatus;

    /**
     * Both dates are written to and read from JSON as yyyy-MM-dd strings.
     */
    @Schema(description = "开始日期")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone="GMT+8")
    private LocalDate startDate;

    @Schema(description = "结束日期")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone="GMT+8")
    private LocalDate endDate;
}
