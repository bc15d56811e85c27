/*
 * Adds DTO-returning reads of sampling detection data to the inherited MyBatis-Plus CRUD: paged
 * queries that take a Page and return an IPage, unpaged list queries, and a single-record lookup
 * by id and tenant.
 */
package com.valdanix.zhsw.psfw.mapper.sewage;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.zhsw.psfw.domain.sewage.SewageUserSamplingDetection;
import com.valdanix.zhsw.psfw.dto.query.sewage.SamplingDetectionQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.sewage.SamplingDetectionDTO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 排口检测数据汇总表(SewageUserSamplingDetection)表数据库访问层
 *
 */
@Mapper
public interface SewageUserSamplingDetectionMapper extends BaseMapper<SewageUserSamplingDetection> {

    IPage<SamplingDetectionDTO> page(Page<SamplingDetectionDTO> page, @Param("query") SamplingDetectionQueryDTO query);

    List<SamplingDetectionDTO> list(@Param("query") SamplingDetectionQueryDTO query);

    List<SamplingDetectionDTO> listLastIfImportantDetectionData(@Param("query") SamplingDetectionQueryDTO query);

    /**
     * Takes id before tenantId, unlike getInfoById; both are Strings, so swapped arguments still
     * compile but bind the wrong values.
     */
    SamplingDetectionDTO getDetail(@Param("id") String id, @Param("tenantId") String tenantId);

    /**
     * 是否重点企业检测
     * @param page
     * @param query
     * @return
     */
    IPage<SamplingDetectionDTO> pageListLastIfImportantDetectionData(Page<SamplingDetectionDTO> page, @Param("query") SamplingDetectionQueryDTO query);

    /**
     * Unpaged overload of the method above: it shares its statement id but has no Page, so every
     * matching row comes back.
     */
    List<SamplingDetectionDTO> pageListLastIfImportantDetectionData( @Param("query") SamplingDetectionQueryDTO query);

}
