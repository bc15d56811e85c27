package com.valdanix.zhsw.psfw.service.drainagetask;

import com.baomidou.mybatisplus.extension.conditions.query.LambdaQueryChainWrapper;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.psfw.domain.drainagetask.ProcessDefinition;
import com.valdanix.zhsw.psfw.dto.request.drainagetask.ProcessDefinitionQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.drainagetask.ProcessDefinitionDTO;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
* <p>
* ProcessDefinition(流程定义)服务接口
* </p>
*
*/
public interface ProcessDefinitionService extends IService<ProcessDefinition>{



    /**
     * 方法LambdaQuery的默认实现
     *
     * @param queryDTO 查询条件
     * @return {@link LambdaQueryChainWrapper }<{@link ProcessDefinition }>
     */
	LambdaQueryChainWrapper<ProcessDefinition> buildDefaultLambdaQuery(ProcessDefinitionQueryDTO queryDTO);

    /**
     * 添加
     *
     * @param processDefinitionDTO 流程定义dto
     */
	void add(ProcessDefinitionDTO processDefinitionDTO);

    /**
     * PageDTO的默认实现
     *
     * @param pageable 分页条件
     * @param queryDTO 查询条件
     * @return {@link DataStoreDTO }<{@link ProcessDefinitionDTO }>
     */
	DataStoreDTO<ProcessDefinitionDTO> pageDto(Pageable pageable, ProcessDefinitionQueryDTO queryDTO);

    /**
     * 查询dto列表
     *
     * @param sort     对象属性
     * @param queryDTO 查询条件
     * @return {@link List }<{@link ProcessDefinitionDTO }>
     */
	List<ProcessDefinitionDTO> listDto(Sort sort, ProcessDefinitionQueryDTO queryDTO);

    /**
     * 修改
     *
     * @param processDefinitionDTO 流程定义dto
     */
	void modify(ProcessDefinitionDTO processDefinitionDTO);

    /**
     * 删除(逻辑)
     *
     * @param queryDTO 查询条件
     */
	void deleteLogic(ProcessDefinitionQueryDTO queryDTO);
}
