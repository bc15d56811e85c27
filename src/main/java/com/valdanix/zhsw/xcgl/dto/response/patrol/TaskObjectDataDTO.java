/*
 * Represents one object subtype together with the patrol objects, linked forms and linked check
 * items grouped under it, as a serializable response payload. Lombok @Data generates the
 * accessors, equals, hashCode and toString for the outer class and for each nested type. Each
 * nested type pairs an id with a display name, and its generated all-args constructor takes the
 * fields in declaration order.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;

@Data
public class TaskObjectDataDTO implements Serializable {

    @Schema(description = "对象小类ID")
    private String jobObjectTypeId;

    @Schema(description = "对象小类名称")
    private String jobObjectTypeName;

    /**
     * The element types are the nested static classes below. Each list is independent, so nothing
     * ties a form or check item to a particular object.
     */
    @Schema(description = "巡检对象")
    private List<TaskObjectDataDTO.JobObjectData> jobObjects;

    @Schema(description = "关联表单")
    private List<TaskObjectDataDTO.CustomFormData> customForms;

    @Schema(description = "关联巡检项")
    private List<TaskObjectDataDTO.CustomStandardData> customStandards;

    /**
     * new JobObjectData(id, code, name) follows declaration order, so swapping fields here
     * silently changes what existing constructor calls assign.
     */
    @AllArgsConstructor
    @NoArgsConstructor
    @Data
    public static class JobObjectData {

        @Schema(description = "对象ID")
        private String id;

        @Schema(description = "对象编码")
        private String code;

        @Schema(description = "对象名称")
        private String name;

    }

    /**
     * The all-args constructor takes formId first, then formName.
     */
    @AllArgsConstructor
    @NoArgsConstructor
    @Data
    public static class CustomFormData {

        @Schema(description = "表单ID")
        private String formId;

        @Schema(description = "表单名称")
        private String formName;

    }

    /**
     * The all-args constructor takes configId first, then configName.
     */
    @AllArgsConstructor
    @NoArgsConstructor
    @Data
    public static class CustomStandardData {

        @Schema(description = "检查项ID")
        private String configId;

        @Schema(description = "检查项名称")
        private String configName;

    }

}
