/*
 * A MyBatis mapper: BaseMapper handles the entity's rows, and the two declared methods run named
 * statements with their arguments under the @Param keys.
 */
package com.valdanix.cloud.zhsw.chengfa.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.chengfa.domain.CertificateManagement;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.chengfa.dto.query.CertificateManagementQueryDTO;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.core.metadata.IPage;

/**
 * Mapper of CertificateManagement: the generic CRUD of BaseMapper, and the queries in its XML.
 */
@Mapper
public interface CertificateManagementMapper extends BaseMapper<CertificateManagement> {

    /**
     * Rows map onto the entity itself; query carries the filters and page the page number and
     * size.
     */
    IPage<CertificateManagement> page(@Param("page") Page<?> page, @Param("query") CertificateManagementQueryDTO query);

    /**
     * Takes the same keys as the extend mapper's count, with type in place of userId; the int is
     * the statement's single result.
     */
    int getSameCountName(@Param("type") String type, @Param("managementId") String managementId, @Param("certificateType") Integer certificateType, @Param("id") String id);
}
