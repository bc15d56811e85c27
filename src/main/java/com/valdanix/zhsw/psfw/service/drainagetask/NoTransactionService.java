/*
 * Declares one lookup returning the process-definition version snapshot for a definition id,
 * without any CRUD base interface.
 */
package com.valdanix.zhsw.psfw.service.drainagetask;

import com.valdanix.zhsw.psfw.domain.drainagetask.ProcessDefinitionVersionSnapshot;

public interface NoTransactionService {
    /**
     * 查询
     *
     * @param definitionId 定义id
     */
    ProcessDefinitionVersionSnapshot findByDefinitionId(String definitionId);
}
