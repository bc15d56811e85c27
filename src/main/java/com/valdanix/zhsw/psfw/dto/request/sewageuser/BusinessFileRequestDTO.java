/*
 * An attachment reference: a cloud file id and an integer file type.
 */
package com.valdanix.zhsw.psfw.dto.request.sewageuser;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.validation.constraints.NotBlank;

import lombok.Data;

@Data
@Schema(description = "业务附件")
public class BusinessFileRequestDTO {

    /**
     * Rejects null, empty or blank ids when the object is validated.
     */
    @Schema(description = "文件id")
    @NotBlank(message = "文件id不为空")
    private String cloudFileId;

    @Schema(description = "文件类型")
    private Integer fileType;
}
