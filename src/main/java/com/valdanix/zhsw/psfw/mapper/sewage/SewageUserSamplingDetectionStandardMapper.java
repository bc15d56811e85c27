/*
 * Adds a tenant-scoped primary-key delete and a DTO list query for detection standards to the
 * inherited MyBatis-Plus CRUD.
 */
package com.valdanix.zhsw.psfw.mapper.sewage;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.psfw.domain.sewage.SewageUserSamplingDetectionStandard;
import com.valdanix.zhsw.psfw.dto.query.sewage.SamplingDetectionStandardQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.sewage.SamplingDetectionStandardDTO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 标准表(SewageUserSamplingDetectionStandard)表数据库访问层
 *
 */
@Mapper
public interface SewageUserSamplingDetectionStandardMapper extends BaseMapper<SewageUserSamplingDetectionStandard> {

    int deleteByPrimaryKey(@Param("id") String id, @Param("tenantId") String tenantId);

    /**
     * Binds its query DTO under "req", not "query" as the sibling mappers do, so the SQL must
     * reference req.
     */
    List<SamplingDetectionStandardDTO> list(@Param("req") SamplingDetectionStandardQueryDTO req);

}
