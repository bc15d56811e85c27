package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.feedback;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.feedBack.MaintainFeedbackLighting;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.LightingMonthStatisticQueryDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.LightingMonthStatisticFeedbackDTO;
import java.util.List;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * Mapper of MaintainFeedbackLighting.
 */
public interface MaintainFeedbackLightingMapper extends BaseMapper<MaintainFeedbackLighting> {

    /**
     * Submitted lighting feedback summed per job object (the lighting facility) in the date range.
     */
    @Select("<script>SELECT f.job_object_id facility_id, MAX(f.job_object_name) facility_name,"
            + " IFNULL(SUM(f.stem_righting), 0) stem_righting, IFNULL(SUM(f.stem_cleaning), 0) stem_cleaning,"
            + " IFNULL(SUM(f.stem_repair_paint), 0) stem_repair_paint, IFNULL(SUM(f.stem_whole_paint), 0) stem_whole_paint,"
            + " IFNULL(SUM(f.stem_replace_number), 0) stem_replace_number, IFNULL(SUM(f.lamp_rectify), 0) lamp_rectify,"
            + " IFNULL(SUM(f.power_cabinet_maintain), 0) power_cabinet_maintain, IFNULL(SUM(f.cable_replace), 0) cable_replace,"
            + " IFNULL(SUM(f.bolt_maintain), 0) bolt_maintain, IFNULL(SUM(f.manhole_well_repair), 0) manhole_well_repair,"
            + " IFNULL(SUM(f.access_hole_repair), 0) access_hole_repair"
            + " FROM " + MaintainFeedbackLighting.TABLE_NAME + " f WHERE f.deleted = 0 AND f.submit_status = 'PERMANENT' AND f.job_object_id IS NOT NULL"
            + "<if test='q.tenantId != null'> AND f.tenant_id = #{q.tenantId}</if>"
            + "<if test='q.maintainUnitId != null and q.maintainUnitId != \"\"'> AND f.maintain_unit_id = #{q.maintainUnitId}</if>"
            + "<if test='q.maintainUnitIds != null and q.maintainUnitIds.size() > 0'> AND f.maintain_unit_id IN <foreach collection='q.maintainUnitIds' item='i' open='(' separator=',' close=')'>#{i}</foreach></if>"
            + "<if test='q.jobObjectTypeIds != null and q.jobObjectTypeIds.size() > 0'> AND f.job_object_type_id IN <foreach collection='q.jobObjectTypeIds' item='i' open='(' separator=',' close=')'>#{i}</foreach></if>"
            + "<if test='q.startDate != null'> AND f.date &gt;= #{q.startDate}</if>"
            + "<if test='q.endDate != null'> AND f.date &lt;= #{q.endDate}</if>"
            + " GROUP BY f.job_object_id</script>")
    List<LightingMonthStatisticFeedbackDTO> statisticList(@Param("q") LightingMonthStatisticQueryDTO q);
}
