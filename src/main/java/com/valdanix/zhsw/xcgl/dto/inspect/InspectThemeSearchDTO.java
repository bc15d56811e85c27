/*
 * Gathers optional filters for searching inspection themes by tenant, ids, name, object types and
 * mode.
 */
package com.valdanix.zhsw.xcgl.dto.inspect;

import io.swagger.v3.oas.annotations.Parameter;

import lombok.Data;

import java.util.Collection;

@Data
public class InspectThemeSearchDTO {

    private String tenantId;

    private Collection<String> ids;

    @Parameter(description = "主题名称")
    private String name;

    @Parameter(description = "巡检对象类型")
    private Collection<String> objectTypeIds;

    @Parameter(description = "模式")
    private String modelType;
}
