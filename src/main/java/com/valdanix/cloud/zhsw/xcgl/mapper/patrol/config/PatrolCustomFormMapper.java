package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolCustomForm;

/**
 * Mapper of PatrolCustomForm.
 */
public interface PatrolCustomFormMapper extends BaseMapper<PatrolCustomForm> {

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomFormDTO> list(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.config.CustomFormQuery p0, @Param("p1") java.lang.String p1);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.config.IdVersionDTO> queryVersionByTaulukon(@Param("p0") java.lang.String p0);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomFormDTO> queryAllTaulukon(@Param("p0") Integer p0, @Param("p1") java.lang.String p1, @Param("p2") java.lang.Integer p2, @Param("p3") java.lang.String p3);

    java.util.List<java.lang.String> queryAllTaulukonNew(@Param("p0") Integer p0, @Param("p1") java.lang.String p1, @Param("p2") java.lang.Integer p2, @Param("p3") java.lang.String p3);

    Integer selectByName(@Param("p0") java.lang.String p0, @Param("p1") java.lang.Integer p1, @Param("p2") java.lang.String p2);

    Integer selectDraftByName(@Param("p0") java.lang.String p0, @Param("p1") java.lang.String p1, @Param("p2") java.lang.Integer p2, @Param("p3") java.lang.String p3);

    java.lang.String selectMaxVersion(@Param("p0") java.lang.String p0, @Param("p1") java.lang.Integer p1);

    com.baomidou.mybatisplus.extension.plugins.pagination.Page<com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomFormDTO> page(@Param("p0") com.baomidou.mybatisplus.extension.plugins.pagination.Page<java.lang.Object> p0, @Param("p1") com.valdanix.zhsw.xcgl.dto.request.patrol.config.CustomFormQuery p1, @Param("p2") java.lang.String p2);

    com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomFormDTO getById(@Param("p0") java.lang.String p0);

    java.util.List<PatrolCustomForm> getListByParam(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.config.CustomFormQuery p0);
}
