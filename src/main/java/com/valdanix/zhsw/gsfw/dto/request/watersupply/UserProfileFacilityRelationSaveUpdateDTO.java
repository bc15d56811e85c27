/*
 * Request body for saving links between users and facilities or book numbers; each field is a Set,
 * so duplicate ids collapse.
 */
package com.valdanix.zhsw.gsfw.dto.request.watersupply;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.Set;

/**
 * 用户与设施、表册号关联, 保存参数
 **/
@Data
public class UserProfileFacilityRelationSaveUpdateDTO {

    private String tenantId;
    @Schema(description = "用户id")
    private Set<Long> userIds;
    @Schema(description = "设施id")
    private Set<String> facilityIds;
    @Schema(description = "表册号")
    private Set<String> bookNumbers;

}
