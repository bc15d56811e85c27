/*
 * Reads week maintenance plans: a filtered, paged plan search and the distinct plan weeks of a
 * tenant. Both queries skip soft-deleted rows. The search binds its filters as search, and the
 * week list takes the tenant id and the business type ids as separate parameters.
 */
package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainPlanWeek;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanWeekDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanWeekSearchDTO;
import java.util.List;
import java.util.Set;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * Mapper of MaintainPlanWeek.
 */
public interface MaintainPlanWeekMapper extends BaseMapper<MaintainPlanWeek> {

    /**
     * A single-value filter and a list filter on the same column are ANDed when both are set, so
     * status and statuses must agree, and approveStatuses and permissionApproveStatuses both
     * apply. Week bounds are inclusive. Permission lists are tested only for null: the '-1' seed
     * keeps the IN list well formed, so an empty list still renders IN ('-1') and filters, while
     * null skips the clause. Two business type ids give IN ('-1',?,?). The unit block starts from
     * 1 = 0 and ORs its terms, so a row passes when its maintain unit or its manage unit is in
     * whichever list is given.
     */
    @Select("<script>SELECT * FROM " + MaintainPlanWeek.TABLE_NAME + " p WHERE p.deleted = 0"
            + "<if test='search.tenantId != null'> AND p.tenant_id = #{search.tenantId}</if>"
            + "<if test='search.ids != null and search.ids.size() > 0'> AND p.id IN <foreach collection='search.ids' item='i' open='(' separator=',' close=')'>#{i}</foreach></if>"
            + "<if test='search.week != null and search.week != \"\"'> AND p.week = #{search.week}</if>"
            + "<if test='search.startWeek != null and search.startWeek != \"\"'> AND p.week &gt;= #{search.startWeek}</if>"
            + "<if test='search.endWeek != null and search.endWeek != \"\"'> AND p.week &lt;= #{search.endWeek}</if>"
            + "<if test='search.scopeId != null and search.scopeId != \"\"'> AND p.scope_id = #{search.scopeId}</if>"
            + "<if test='search.maintainUnitId != null and search.maintainUnitId != \"\"'> AND p.maintain_unit_id = #{search.maintainUnitId}</if>"
            + "<if test='search.maintainUnitIds != null and search.maintainUnitIds.size() > 0'> AND p.maintain_unit_id IN <foreach collection='search.maintainUnitIds' item='i' open='(' separator=',' close=')'>#{i}</foreach></if>"
            + "<if test='search.status != null and search.status != \"\"'> AND p.status = #{search.status}</if>"
            + "<if test='search.statuses != null and search.statuses.size() > 0'> AND p.status IN <foreach collection='search.statuses' item='i' open='(' separator=',' close=')'>#{i}</foreach></if>"
            + "<if test='search.approveStatus != null and search.approveStatus != \"\"'> AND p.approve_status = #{search.approveStatus}</if>"
            + "<if test='search.approveStatuses != null and search.approveStatuses.size() > 0'> AND p.approve_status IN <foreach collection='search.approveStatuses' item='i' open='(' separator=',' close=')'>#{i}</foreach></if>"
            + "<if test='search.permissionApproveStatuses != null and search.permissionApproveStatuses.size() > 0'> AND p.approve_status IN <foreach collection='search.permissionApproveStatuses' item='i' open='(' separator=',' close=')'>#{i}</foreach></if>"
            + "<if test='search.permissionBusinessTypeIds != null'> AND p.business_type_id IN ('-1'<foreach collection='search.permissionBusinessTypeIds' item='i'>,#{i}</foreach>)</if>"
            + "<if test='search.permissionMaintainUnitIds != null or search.permissionManageUnitIds != null'> AND (1 = 0"
            + "<if test='search.permissionMaintainUnitIds != null'> OR p.maintain_unit_id IN ('-1'<foreach collection='search.permissionMaintainUnitIds' item='i'>,#{i}</foreach>)</if>"
            + "<if test='search.permissionManageUnitIds != null'> OR p.manage_unit_id IN ('-1'<foreach collection='search.permissionManageUnitIds' item='i'>,#{i}</foreach>)</if>"
            + ")</if>"
            + "</script>")
    Page<MaintainPlanWeekDTO> pageList(Page<MaintainPlanWeekDTO> page, @Param("search") MaintainPlanWeekSearchDTO search);

    /**
     * Returns each week once, newest first through a descending sort on the week column. Both
     * parameters are always bound, with no null or size test, and the IN list gets one entry per
     * id in the set.
     */
    @Select("<script>SELECT DISTINCT p.week FROM " + MaintainPlanWeek.TABLE_NAME + " p WHERE p.deleted = 0 AND p.tenant_id = #{tenantId}"
            + " AND p.business_type_id IN <foreach collection='businessTypeIds' item='i' open='(' separator=',' close=')'>#{i}</foreach>"
            + " ORDER BY p.week DESC</script>")
    List<String> listWeek(@Param("tenantId") String tenantId, @Param("businessTypeIds") Set<String> businessTypeIds);
}
