/*
 * Receives the parameters passed to an execution listener: a task id, its variables and the flow
 * element data, both kept as string-keyed maps.
 */
package com.valdanix.zhsw.chengfa.dto.response.flowable;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Map;

import lombok.Data;

@Data
@Schema(description = "执行监听器接受参数DTO")
public class TaskNotifyInstanceDTO {
    @Schema(description = "任务ID")
    private String id;

    @Schema(description = "任务变量")
    private Map<String, Object> variables;

    @Schema(description = "监听器相关流程要素")
    private Map<String,Object> flowElement;
}
