/*
 * Filter for job run records that adds only the job name to AbstractBaseTenantDTO.
 */
package com.valdanix.zhsw.psfw.dto.jobrecord;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 作业运行记录 查询
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class JobRecordQueryDto extends AbstractBaseTenantDTO<Object> {

    @Schema(description = "作业名称")
    private String name;
}
