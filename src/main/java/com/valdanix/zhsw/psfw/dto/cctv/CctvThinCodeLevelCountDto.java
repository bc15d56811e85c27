/*
 * Carries one defect count for a defect type and level, tied to a road or river id, with Lombok
 * generating its accessors.
 */
package com.valdanix.zhsw.psfw.dto.cctv;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 *  @Description: 缺陷类型DTO
 *  
 */
@Data
@Schema(description = "缺陷类型统计DTO")
public class CctvThinCodeLevelCountDto {
	@Schema(description = "缺陷类型")
    private String thinCode;
	@Schema(description = "缺陷等级")
    private String thinLevel;
	@Schema(description = "数量")
    private Integer countNum;
	@Schema(description = "所属道路河道id")
    private String roadId;
    
}
