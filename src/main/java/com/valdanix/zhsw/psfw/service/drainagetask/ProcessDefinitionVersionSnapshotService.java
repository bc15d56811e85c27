package com.valdanix.zhsw.psfw.service.drainagetask;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.psfw.domain.drainagetask.ProcessDefinition;
import com.valdanix.zhsw.psfw.domain.drainagetask.ProcessDefinitionVersionSnapshot;

/**
* <p>
* ProcessDefinitionVersionSnapshot(流程定义版本快照)服务接口
* </p>
*
*/
public interface ProcessDefinitionVersionSnapshotService extends IService<ProcessDefinitionVersionSnapshot>{



    /**
     * 查询/新增
     *
     * @param processDefinition 流程定义
     * @return {@link ProcessDefinitionVersionSnapshot }
     */
	ProcessDefinitionVersionSnapshot insertOrSelect(ProcessDefinition processDefinition);
}
