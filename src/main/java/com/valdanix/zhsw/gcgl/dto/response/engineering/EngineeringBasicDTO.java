/*
 * Holds an engineering project's name and the name of its responsible person.
 */
package com.valdanix.zhsw.gcgl.dto.response.engineering;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * Lombok generates the accessors, equality and toString.
 */
@Data
@Schema(description = "工程基础字段dto")
public class EngineeringBasicDTO {

    @Schema(description = "工程名称")
    private String engineeringName;

    @Schema(description = "项目负责人")
    private String dutyUserName;
}
