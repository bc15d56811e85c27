/*
 * Pages limited-space work records for one search object. The single query method takes the
 * MyBatis-Plus page to fill and the filters bound as search, and selects every column of undeleted
 * rows into the DTO.
 */
package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainLimitedSpaceWork;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainLimitedSpaceWorkDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainLimitedSpaceWorkSearchDTO;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * Mapper of MaintainLimitedSpaceWork.
 */
public interface MaintainLimitedSpaceWorkMapper extends BaseMapper<MaintainLimitedSpaceWork> {

    /**
     * Each filter applies only when set: tenantId must be non-null and non-empty, and each list
     * must hold at least one element. An empty permission list therefore adds no restriction
     * rather than matching nothing, and two ids render as IN (?,?). No ORDER BY is given.
     */
    @Select("<script>SELECT * FROM " + MaintainLimitedSpaceWork.TABLE_NAME + " w WHERE w.deleted = 0"
            + "<if test='search.tenantId != null and search.tenantId != \"\"'> AND w.tenant_id = #{search.tenantId}</if>"
            + "<if test='search.ids != null and search.ids.size() > 0'> AND w.id IN <foreach collection='search.ids' item='i' open='(' separator=',' close=')'>#{i}</foreach></if>"
            + "<if test='search.permissionManageUnitIds != null and search.permissionManageUnitIds.size() > 0'> AND w.manage_unit_id IN <foreach collection='search.permissionManageUnitIds' item='i' open='(' separator=',' close=')'>#{i}</foreach></if>"
            + "<if test='search.permissionBusinessTypeIds != null and search.permissionBusinessTypeIds.size() > 0'> AND w.business_type_id IN <foreach collection='search.permissionBusinessTypeIds' item='i' open='(' separator=',' close=')'>#{i}</foreach></if>"
            + "</script>")
    Page<MaintainLimitedSpaceWorkDTO> pageList(Page<MaintainLimitedSpaceWorkDTO> page, @Param("search") MaintainLimitedSpaceWorkSearchDTO search);
}
