/*
 * Adds a tenant-scoped batch delete, a primary-key select and update, and DTO queries for
 * standard-to-item link rows to the inherited MyBatis-Plus CRUD. pageList comes as a paged
 * overload, with arguments bound as "page" and "query", and a list overload over the same
 * statement id.
 */
package com.valdanix.zhsw.psfw.mapper.sewage;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.zhsw.psfw.domain.sewage.SewageUserSamplingDetectionStandardItem;
import com.valdanix.zhsw.psfw.dto.query.sewage.SamplingDetectionStandardItermQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.sewage.SamplingDetectionStandardItemDTO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 排口检测标准与指标关联表(SewageUserSamplingDetectionStandardItem)表数据库访问层
 *
 */
@Mapper
public interface SewageUserSamplingDetectionStandardItemMapper extends BaseMapper<SewageUserSamplingDetectionStandardItem> {
    /**
     * Overloads BaseMapper's deleteBatchIds with an extra tenantId argument; the id list binds as
     * "ids", and the int is the number of rows deleted.
     */
    int deleteBatchIds(@Param("ids") List<String> ids, @Param("tenantId") String tenantId);

    SewageUserSamplingDetectionStandardItem selectByPrimaryKey(String id);

    int updateByPrimaryKey(SewageUserSamplingDetectionStandardItem record);

    /**
     * 分页查询标准对应的指标列表
     *
     * @param page
     * @param query
     * @return com.baomidou.mybatisplus.core.metadata.IPage<com.valdanix.zhsw.psfw.dto.response.sewage.SamplingDetectionStandardItemDTO>
     */
    IPage<SamplingDetectionStandardItemDTO> pageList(@Param("page") Page<SamplingDetectionStandardItemDTO> page,
                                                     @Param("query") SamplingDetectionStandardItermQueryDTO query);

    /**
     * Unpaged overload of pageList: it has the same statement id but no Page argument, so every
     * matching row comes back.
     */
    List<SamplingDetectionStandardItemDTO> pageList(@Param("query") SamplingDetectionStandardItermQueryDTO query);

    /**
     * 查询启用状态的标准对应的指标
     *
     * @param query
     * @return java.util.List<com.valdanix.zhsw.psfw.dto.response.sewage.SamplingDetectionStandardItemDTO>
     */
    List<SamplingDetectionStandardItemDTO> listEnableStandardItem(@Param("query") SamplingDetectionStandardItermQueryDTO query);
}
