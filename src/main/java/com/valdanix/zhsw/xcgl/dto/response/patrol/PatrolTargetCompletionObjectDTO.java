/*
 * Lighter response for one patrol target object, with identity, location and completion status but
 * no type or coverage counts. Lombok supplies accessors and both constructors.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol;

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
