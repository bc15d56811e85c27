/*
 * Pairs a list of task object details with a map from String keys to lists of those details.
 * Lombok adds accessors and a no-arguments constructor, plus an all-arguments constructor that
 * takes objectInfos, then map.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.task;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;
import java.util.Map;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class TaskObjectGpsDTO {

    @Schema(description = "作业对象信息")
    private List<TaskObjectDetailDTO> objectInfos;

    @Schema(description = "人员数量")
    private Map<String, List<TaskObjectDetailDTO>> map;


}
