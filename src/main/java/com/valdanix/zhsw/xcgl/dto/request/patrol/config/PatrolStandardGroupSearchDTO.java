/*
 * Filters patrol standard groups by tenant, ids or config id, with Lombok-generated accessors.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.config;

import io.swagger.v3.oas.annotations.Parameter;
import lombok.Data;

import java.util.Collection;

@Data
public class PatrolStandardGroupSearchDTO {
    private String tenantId;

    private Collection<String> ids;

    @Parameter(description = "配置Id")
    private String configId;
}
