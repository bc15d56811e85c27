/*
 * Holds a CCTV report file upload request: a list of files and the id of the report they belong
 * to.
 */
package com.valdanix.zhsw.psfw.dto.request.cctv;

import com.valdanix.cloud.sdk.api.dto.file.UploadFileDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.validation.constraints.NotNull;

import java.util.List;

import lombok.Data;

/**
 * cctv报告文件上传
 */
@Data
public class CctvFileUploadDTO {

    @Schema(description = "文件")
    private List<UploadFileDTO> files;

    /**
     * Only infoId has a constraint; NotNull is checked when the DTO goes through Bean Validation,
     * and files may be null or empty.
     */
    @Schema(description = "cctv报告id")
    @NotNull(message = "cctv报告id不能为空")
    private String infoId;
}
