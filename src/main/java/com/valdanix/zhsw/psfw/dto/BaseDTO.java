/*
 * Serializable carrier of the common id, tenant id and create and update times, with accessors
 * generated by Lombok @Data.
 */
package com.valdanix.zhsw.psfw.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

@Data
public class BaseDTO implements Serializable {

    @Schema(description = "主键")
    private String id;

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "创建时间")
    private LocalDateTime createTime;

    @Schema(description = "更新时间")
    private LocalDateTime updateTime;
}
