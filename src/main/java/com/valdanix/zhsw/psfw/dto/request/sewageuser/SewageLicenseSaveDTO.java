package com.valdanix.zhsw.psfw.dto.request.sewageuser;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * 排水户证件
 */
@Data
@Schema(description = "排水户证件")
public class SewageLicenseSaveDTO {
}
