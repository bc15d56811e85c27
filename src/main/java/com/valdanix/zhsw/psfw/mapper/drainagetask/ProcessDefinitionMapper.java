package com.valdanix.zhsw.psfw.mapper.drainagetask;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.psfw.domain.drainagetask.ProcessDefinition;

/**
 * <p>
 * 流程定义信息 Mapper 接口
 * </p>
 *
 */
public interface ProcessDefinitionMapper extends BaseMapper<ProcessDefinition> {

}
