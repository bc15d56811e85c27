/*
 * Response row for one patrol target object. It carries the object's small type, identity and
 * location, plus how many times it must be covered against how many were completed. Lombok
 * generates accessors and both constructors, so Jackson can build and serialize it.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.valdanix.zhsw.xcgl.dto.response.gis.GeometryInfoDTO;

import io.swagger.v3.oas.annotations.media.Schema;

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
    /**
     * Jackson leaves this JTS geometry out of JSON, so only the location field reaches clients,
     * while server code can still work with the raw shape.
     */
    @JsonIgnore
    private Geometry loc;
    @Schema(description = "要求覆盖次数")
    private Integer coverNum;
    @Schema(description = "完成数量")
    private Integer completeNum;
    @Schema(description = "完成状态")
    private String completeStatus;

}
