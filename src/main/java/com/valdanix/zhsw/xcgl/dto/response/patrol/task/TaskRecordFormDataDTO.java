/*
 * Form-submission payload for a task record that inherits the GPS fields of GpsDataDTO and adds
 * the tenant, the form data, end coordinates, the stage flag and the target job object ids.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.task;

import com.valdanix.zhsw.xcgl.dto.response.patrol.record.GpsDataDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;
import java.util.Set;

@Data
@EqualsAndHashCode(callSuper = true)
public class TaskRecordFormDataDTO extends GpsDataDTO {

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "表单数据")
    private List<FormDataDTO> formDatas;

    @Schema(description = "是否暂存,0-结束任务、1-提交反馈、2-保存反馈")
    private Integer isStag;

    /**
     * Boxed Double, so a missing end position stays null instead of 0.0.
     */
    @Schema(description = "结束经度")
    private Double endLon;

    @Schema(description = "结束纬度")
    private Double endLat;

    /**
     * Being a Set, a repeated object id is kept only once.
     */
    @Schema(description = "作业对象id集合")
    private Set<String> jobObjectIds;
}
