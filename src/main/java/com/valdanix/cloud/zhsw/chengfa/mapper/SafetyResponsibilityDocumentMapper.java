/*
 * Pairs the inherited CRUD on SafetyResponsibilityDocument with a paged listing and a single read,
 * both mapped into SafetyResponsibilityDocumentDTO by the XML.
 */
package com.valdanix.cloud.zhsw.chengfa.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.chengfa.domain.SafetyResponsibilityDocument;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.chengfa.dto.response.SafetyResponsibilityDocumentDTO;
import com.valdanix.zhsw.chengfa.dto.query.SafetyResponsibilityDocumentQueryDTO;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.core.metadata.IPage;

/**
 * Mapper of SafetyResponsibilityDocument: the generic CRUD of BaseMapper, and the queries in its XML.
 */
@Mapper
public interface SafetyResponsibilityDocumentMapper extends BaseMapper<SafetyResponsibilityDocument> {

    IPage<SafetyResponsibilityDocumentDTO> page(@Param("page") Page<?> page, @Param("query") SafetyResponsibilityDocumentQueryDTO query);

    /**
     * Because it returns a single object, MyBatis gives null when nothing matches and throws
     * TooManyResultsException if the statement yields more than one row.
     */
    SafetyResponsibilityDocumentDTO getById(@Param("id") String id);
}
