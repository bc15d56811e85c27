/*
 * Response payload that groups job objects under their object subtype, one entry per subtype
 * holding a nested list of per-object form status; Lombok @Data generates the accessors, equals,
 * hashCode and toString.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.task;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

@Data
public class TaskObjectListDTO {

    @Schema(description = "作业对象小类id")
    private String jobObjectTypeId;

    @Schema(description = "作业对象小类名称")
    private String jobObjectTypeName;

    @Schema(description = "作业对象")
    private List<JobObjectDTO> jobObjects;

    /**
     * Static nested, so entries can be built without an outer instance.
     */
    @Data
    public static class JobObjectDTO {
        @Schema(description = "id")
        private String id;

        @Schema(description = "名称")
        private String name;

        /**
         * Boxed, so it may be null as well as true or false.
         */
        @Schema(description = "是否提交过表单")
        private Boolean submitted;

        @Schema(description = "是否暂存,0-结束任务、1-提交反馈、2-保存反馈")
        private Integer isStag;
    }

}
