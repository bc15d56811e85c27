package com.valdanix.zhsw.psfw.mapper.drainagetask;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.psfw.domain.drainagetask.ProcessDefinitionVersionSnapshot;

/**
 * <p>
 * 流程定义版本快照信息 Mapper 接口
 * </p>
 *
 */
public interface ProcessDefinitionVersionSnapshotMapper extends BaseMapper<ProcessDefinitionVersionSnapshot> {

}
