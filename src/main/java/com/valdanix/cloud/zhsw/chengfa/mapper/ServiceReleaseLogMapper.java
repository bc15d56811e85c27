/*
 * Extends the inherited CRUD on ServiceReleaseLog with a paged listing and a count keyed by
 * service name id and version.
 */
package com.valdanix.cloud.zhsw.chengfa.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.chengfa.domain.ServiceReleaseLog;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.chengfa.dto.query.ServiceReleaseLogQueryDTO;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.core.metadata.IPage;

/**
 * Mapper of ServiceReleaseLog: the generic CRUD of BaseMapper, and the queries in its XML.
 */
@Mapper
public interface ServiceReleaseLogMapper extends BaseMapper<ServiceReleaseLog> {

    /**
     * The XML refers to the filters through the name query and to paging through page; the results
     * are ServiceReleaseLog entities.
     */
    IPage<ServiceReleaseLog> page(@Param("page") Page<?> page, @Param("query") ServiceReleaseLogQueryDTO query);

    /**
     * Binds serviceNameId, serviceVersion and id by name and returns the int count that the XML
     * statement of this name produces.
     */
    int getSameCountName(@Param("serviceNameId") String serviceNameId, @Param("serviceVersion") String serviceVersion, @Param("id") String id);
}
