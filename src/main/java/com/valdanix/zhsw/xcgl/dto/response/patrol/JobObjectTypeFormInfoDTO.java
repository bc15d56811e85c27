/*
 * Carries one job object type's form setup: the object type, its business type, the chosen form,
 * layer settings, and nested lists of forms and job objects. Lombok @Data generates the accessors,
 * equals, hashCode and toString. The three @NotNull fields are checked only when a Bean Validation
 * validator runs on the instance.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import java.util.List;

import javax.validation.constraints.NotNull;

/**
 * @description: 作业表单信息
 */
@Data
public class JobObjectTypeFormInfoDTO {

    @Schema(description = "id")
    private String id;

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "作业对象类型id")
    @NotNull(message = "作业对象类型id不能为空")
    private String jobObjectTypeId;

    @Schema(description = "作业对象类型id")
    private String jobObjectTypeName;

    @Schema(description = "作业对象类型来源类型编码")
    private String fromCode;

    @Schema(description = "是否开启图层")
    private Boolean openLayer;

    @Schema(description = "图层地址")
    private String layerUrl;

    @Schema(description = "业务类型id")
    @NotNull(message = "业务类型id不能为空")
    private String businessTypeId;

    @Schema(description = "业务类型名称")
    private String businessTypeName;

    @Schema(description = "表单id")
    @NotNull(message = "表单不能为空")
    private String formId;

    @Schema(description = "表单名称")
    private String formName;

    @Schema(description = "表单信息")
    private List<CustomFormDTO> forms;

    @Schema(description = "作业对象信息")
    private List<JobObjectInfoDTO> jobObjects;

}
