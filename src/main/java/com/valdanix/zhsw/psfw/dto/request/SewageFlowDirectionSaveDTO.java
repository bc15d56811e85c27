/*
 * Carries a pump-station flow direction to save. It links a start pump-station facility to an end
 * sewage-plant facility, with a remark and attachments; id is documented as required only for an
 * update.
 */
package com.valdanix.zhsw.psfw.dto.request;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;

/**
 * 泵站流向保存参数
 */
@Data
@Schema(description = "泵站流向保存参数")
public class SewageFlowDirectionSaveDTO {
    @Schema(description = "主键, 修改时必填")
    private String id;
    @Schema(description = "租户id")
    private String tenantId;
    @Schema(description = "流向名称")
    private String name;
    @Schema(description = "起点泵站设施id")
    private String startFacilityId;
    @Schema(description = "终点污水厂设施id")
    private String endFacilityId;
    @Schema(description = "备注")
    private String remark;
    /**
     * Holds only cloud file ids for the attachments, not the file content.
     */
    @Schema(description = "附件云文件id")
    private List<String> fileList;
}
