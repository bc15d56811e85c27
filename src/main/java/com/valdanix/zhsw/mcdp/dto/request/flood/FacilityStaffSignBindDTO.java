/*
 * Holds one signal level and the staff for it, nested in FacilityStaffRelationBindDTO.
 */
package com.valdanix.zhsw.mcdp.dto.request.flood;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;

@Data
public class FacilityStaffSignBindDTO {

    /**
     * Codes 2, 3 and 4 mean yellow, orange and red; nothing here limits the range.
     */
    @Schema(description ="2黄色 3橙色 4红色暴雨信号")
    private Integer sign;

    @Schema(description ="人员id")
    private List<String> staffIds;
}
