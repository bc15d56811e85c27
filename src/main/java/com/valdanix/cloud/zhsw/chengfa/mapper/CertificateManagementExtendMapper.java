/*
 * A MyBatis mapper: BaseMapper handles the entity's rows, and the two declared methods run named
 * statements with their arguments under the @Param keys.
 */
package com.valdanix.cloud.zhsw.chengfa.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.chengfa.domain.CertificateManagementExtend;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.chengfa.dto.query.CertificateManagementExtendQueryDTO;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.core.metadata.IPage;

/**
 * Mapper of CertificateManagementExtend: the generic CRUD of BaseMapper, and the queries in its XML.
 */
@Mapper
public interface CertificateManagementExtendMapper extends BaseMapper<CertificateManagementExtend> {

    /**
     * Rows are mapped straight onto the entity, not onto a DTO, so only its fields are filled.
     */
    IPage<CertificateManagementExtend> page(@Param("page") Page<?> page, @Param("query") CertificateManagementExtendQueryDTO query);

    /**
     * All four keys reach the statement, nulls included; certificateType is boxed, so it may be
     * null, and the int is the statement's single result.
     */
    int getSameCountName(@Param("userId") String userId, @Param("managementId") String managementId, @Param("certificateType") Integer certificateType, @Param("id") String id);
}
