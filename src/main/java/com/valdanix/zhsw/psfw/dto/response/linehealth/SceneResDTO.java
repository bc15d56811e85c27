/*
 * Adds a scene code and name to BaseDTO's fields. Because callSuper is true, equals and hashCode
 * include the inherited fields.
 */
package com.valdanix.zhsw.psfw.dto.response.linehealth;

import com.valdanix.zhsw.psfw.dto.BaseDTO;
import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class SceneResDTO extends BaseDTO {

    @Schema(description = "场景编码")
    private String sceneCode;

    @Schema(description = "场景名称")
    private String sceneName;
}
