/*
 * Carries a repair or upkeep standard as a response body; Lombok's @Data generates its accessors,
 * and equality and hashing also compare the fields inherited from BaseDTO.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import com.valdanix.cloud.sdk.api.dto.file.UploadFileDTO;
import com.valdanix.zhsw.device.life.circle.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class DeviceOperationStandardDTO extends BaseDTO {

    @Schema(description = "1维修 2保养")
    private Integer type;

    @Schema(description = "版本")
    private String version;

    /**
     * Holds the device ids as one string while deviceNames below is a separate list, and nothing
     * in this class keeps the two consistent.
     */
    @Schema(description = "设备ids")
    private String deviceIds;

    @Schema(description = "名称")
    private String name;

    @Schema(description = "状态")
    private Boolean status;

    @Schema(description = "周期")
    private String cycle;

    @Schema(description = "作业步骤")
    private String assignmentStep;

    @Schema(description = "安全规范")
    private String safetySpecification;

    @Schema(description = "备品备件")
    private String sparePart;

    @Schema(description = "专用工具")
    private String specialTool;

    /**
     * Like deviceIds, the attachment ids stay a single string beside the files list; neither is
     * derived from the other here.
     */
    @Schema(description = "附件ids")
    private String fileIds;

    @Schema(description = "附件")
    private List<UploadFileDTO> files;

    @Schema(description = "设备名称")
    private List<String> deviceNames;

    @Schema(description = "保存类型  1设备 2设备类型")
    private Integer saveType;

    @Schema(description = "设备类型")
    private String deviceType;
}
