/*
 * Adds MyBatis statements for the device fault knowledge base to BaseMapper CRUD. Queries filter
 * through one DeviceFaultKnowledgeBaseQueryDTO bound as query. pageInfo returns the rows of a page
 * and getCount the Long total for the same DTO, so a paged result takes both calls, while
 * knowledgeBaseList returns every match. pageInfo takes no Page argument, so any paging has to
 * come from the DTO itself. getInfoById takes a tenantId alongside the id, and
 * getKnowledgeBaseListByIds maps a collection of ids to DTO rows.
 */
package com.valdanix.zhsw.device.mapper.device;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.device.domain.device.DeviceFaultKnowledgeBase;
import com.valdanix.zhsw.device.dto.request.device.DeviceFaultKnowledgeBaseQueryDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceFaultKnowledgeBaseDTO;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface DeviceFaultKnowledgeBaseMapper extends BaseMapper<DeviceFaultKnowledgeBase> {

    /**
     * 知识库详细信息
     * @param tenantId 租户ID
     * @param id 知识库id
     */
    DeviceFaultKnowledgeBase getInfoById(
            @Param("tenantId") String tenantId,
            @Param("id") String id
    );

    /**
     * 知识库条件分页查询
     * @param query 查询条件
     */
    List<DeviceFaultKnowledgeBase> pageInfo(
            @Param("query") DeviceFaultKnowledgeBaseQueryDTO query
    );

    /**
     * 知识库条件分页查询总数
     * @param query 查询条件
     */
    Long getCount(
            @Param("query") DeviceFaultKnowledgeBaseQueryDTO query
    );

    /**
     * 知识库条件查询
     * @param query 查询条件
     */
    List<DeviceFaultKnowledgeBase> knowledgeBaseList(
            @Param("query") DeviceFaultKnowledgeBaseQueryDTO query
    );

    /**
     * 获取DTO列表数据
     * @param ids ids
     */
    List<DeviceFaultKnowledgeBaseDTO> getKnowledgeBaseListByIds(
            @Param("ids") Collection<String> ids
    );
}
