/*
 * Queries custom forms as DTOs, by tenant, name, draft flag, form source and business type code.
 * It lists, pages and counts them, reads the highest version for a name and fetches one form by
 * id.
 */
package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolCustomForm;

/**
 * Mapper of PatrolCustomForm.
 */
public interface PatrolCustomFormMapper extends BaseMapper<PatrolCustomForm> {

    /**
     * The statement reads the query DTO and the tenant id under the names query and tenantId.
     */
    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomFormDTO> list(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.config.CustomFormQuery query, @Param("tenantId") java.lang.String tenantId);

    /**
     * Returns id and version pairs for one taulukonNimi value.
     */
    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.config.IdVersionDTO> queryVersionByTaulukon(@Param("taulukonNimi") java.lang.String taulukonNimi);

    /**
     * draft and formSrc are boxed Integers, so null values can be passed to the statement.
     */
    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomFormDTO> queryAllTaulukon(@Param("draft") Integer draft, @Param("tenantId") java.lang.String tenantId, @Param("formSrc") java.lang.Integer formSrc, @Param("businessTypeCode") java.lang.String businessTypeCode);

    /**
     * Takes the same four arguments as queryAllTaulukon but returns plain strings instead of form
     * DTOs.
     */
    java.util.List<java.lang.String> queryAllTaulukonNew(@Param("draft") Integer draft, @Param("tenantId") java.lang.String tenantId, @Param("formSrc") java.lang.Integer formSrc, @Param("businessTypeCode") java.lang.String businessTypeCode);

    /**
     * Returns a boxed Integer for a taulukonNimi within a form source and tenant, and it is null
     * if the statement yields no row.
     */
    Integer selectByName(@Param("taulukonNimi") java.lang.String taulukonNimi, @Param("formSrc") java.lang.Integer formSrc, @Param("tenantId") java.lang.String tenantId);

    /**
     * Also takes an id next to the draft name, form source and tenant, and returns a boxed Integer
     * that can be null.
     */
    Integer selectDraftByName(@Param("draftName") java.lang.String draftName, @Param("id") java.lang.String id, @Param("formSrc") java.lang.Integer formSrc, @Param("tenantId") java.lang.String tenantId);

    /**
     * Returns the version as a String rather than a number, so any comparison of versions happens
     * on the caller's side. The result is null when no row matches.
     */
    java.lang.String selectMaxVersion(@Param("taulukonNimi") java.lang.String taulukonNimi, @Param("formSrc") java.lang.Integer formSrc);

    /**
     * The Page argument sets the size and current page, and the query and tenant arguments are
     * read as in list.
     */
    com.baomidou.mybatisplus.extension.plugins.pagination.Page<com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomFormDTO> page(@Param("page") com.baomidou.mybatisplus.extension.plugins.pagination.Page<java.lang.Object> page, @Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.config.CustomFormQuery query, @Param("tenantId") java.lang.String tenantId);

    /**
     * Returns one CustomFormDTO for the id, or null when no row matches. MyBatis fails if more
     * than one row comes back.
     */
    com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomFormDTO getById(@Param("id") java.lang.String id);

    /**
     * Returns entity rows rather than DTOs for the same CustomFormQuery type that list and page
     * take.
     */
    java.util.List<PatrolCustomForm> getListByParam(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.config.CustomFormQuery query);
}
