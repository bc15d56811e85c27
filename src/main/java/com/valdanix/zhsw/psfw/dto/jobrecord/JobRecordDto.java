/*
 * Carries a job's name, the time up to which its last run got, and a remark. lastRuntime is a
 * LocalDateTime, so it holds no zone.
 */
package com.valdanix.zhsw.psfw.dto.jobrecord;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 作业运行记录
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class JobRecordDto extends AbstractBaseTenantDTO<Object> {

    @Schema(description = "作业名称")
    private String name;

    @Schema(description = "上次运行到的时间")
    private LocalDateTime lastRuntime;

    @Schema(description = "备注")
    private String remark;
}
