/*
 * The response for one patrol target object, pairing its id and name with a geometry location and
 * a completion status string; Lombok generates the accessors, equality and a four-argument
 * constructor in field order.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.target;

import com.valdanix.zhsw.xcgl.dto.response.gis.GeometryInfoDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class PatrolTargetCompletionObjectDTO {

    @Schema(description = "对象Id")
    private String objectId;

    @Schema(description = "对象Name")
    private String objectName;

    @Schema(description = "地理位置")
    private GeometryInfoDTO location;

    @Schema(description = "完成状态")
    private String completeStatus;

}
