package com.valdanix.zhsw.device.dto;

import io.swagger.v3.oas.annotations.media.Schema;
import java.time.LocalDateTime;
import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

import java.io.Serializable;

/**
 * Base of device's DTOs: the id and tenant of the row they carry, and its create/update times.
 */
@Data
public class BaseDTO implements Serializable {

    @Schema(description = "主键")
    private String id;

    @Schema(description = "租户id")
    private String tenantId;

    /**
     * Both times are written and read as yyyy-MM-dd HH:mm:ss. Output drops any fraction of a
     * second, and input must match the pattern.
     */
    @Schema(description = "创建时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime createTime;

    @Schema(description = "更新时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime updateTime;
}
