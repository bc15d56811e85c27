package com.valdanix.zhsw.psfw.dto.request.drainagetask;

import com.valdanix.zhsw.psfw.dto.query.BaseTenantQueryDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * @Description 流程定义-版本快照查询条件DTO
 */
@Schema(description = "流程定义-版本快照查询条件")
@Data
public class ProcessDefinitionVersionSnapshotQueryDTO extends BaseTenantQueryDTO {

}
