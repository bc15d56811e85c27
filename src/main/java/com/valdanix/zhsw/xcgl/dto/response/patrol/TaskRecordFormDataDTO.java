/*
 * Carries a task record's tenant, form data, staging flag and end coordinates, adding them to the
 * GPS fields inherited from GpsDataDTO.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.util.List;

/**
 * Equality and hash code include the inherited GPS fields, but the generated toString covers only
 * the fields declared here.
 */
@EqualsAndHashCode(callSuper = true)
@Data
@ToString
public class TaskRecordFormDataDTO extends GpsDataDTO {

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "任务记录id")
    private String taskRecordId;

    @Schema(description = "表单数据")
    private List<FormDataDTO> formDatas;

    @Schema(description = "是否暂存")
    private Boolean isStag;

    @Schema(description = "结束经度")
    private Double endLon;

    @Schema(description = "结束纬度")
    private Double endLat;
}
