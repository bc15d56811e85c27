package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.repair;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.repair.MaintainRepairLighting;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.LightingMonthStatisticQueryDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.LightingMonthStatisticRepairDTO;
import java.util.List;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * Mapper of MaintainRepairLighting.
 */
public interface MaintainRepairLightingMapper extends BaseMapper<MaintainRepairLighting> {

    /**
     * Finished, submitted lighting repairs per job object (the lighting facility), their counts summed by repair type
     * (lamp, stem, replacement, base) over the operation dates of the range.
     */
    @Select("<script>SELECT r.job_object_id facility_id, MAX(r.job_object_name) facility_name,"
            + " IFNULL(SUM(CASE WHEN r.maintain_type = 'LAMP' THEN IFNULL(r.count, 0) END), 0) lamp_repair,"
            + " IFNULL(SUM(CASE WHEN r.maintain_type = 'STEM' THEN IFNULL(r.count, 0) END), 0) stem_repair,"
            + " IFNULL(SUM(CASE WHEN r.maintain_type = 'REPLACE' THEN IFNULL(r.count, 0) END), 0) power_replace,"
            + " IFNULL(SUM(CASE WHEN r.maintain_type = 'BASE' THEN IFNULL(r.count, 0) END), 0) base_repair"
            + " FROM " + MaintainRepairLighting.TABLE_NAME + " r WHERE r.deleted = 0 AND r.submit_status = 'PERMANENT' AND r.status = '4'"
            + " AND r.job_object_id IS NOT NULL"
            + "<if test='q.tenantId != null'> AND r.tenant_id = #{q.tenantId}</if>"
            + "<if test='q.maintainUnitId != null and q.maintainUnitId != \"\"'> AND r.maintain_unit_id = #{q.maintainUnitId}</if>"
            + "<if test='q.maintainUnitIds != null and q.maintainUnitIds.size() > 0'> AND r.maintain_unit_id IN <foreach collection='q.maintainUnitIds' item='i' open='(' separator=',' close=')'>#{i}</foreach></if>"
            + "<if test='q.jobObjectTypeIds != null and q.jobObjectTypeIds.size() > 0'> AND r.job_object_type_id IN <foreach collection='q.jobObjectTypeIds' item='i' open='(' separator=',' close=')'>#{i}</foreach></if>"
            + "<if test='q.startDate != null'> AND r.operation_time &gt;= #{q.startDate}</if>"
            + "<if test='q.endDate != null'> AND r.operation_time &lt; DATE_ADD(#{q.endDate}, INTERVAL 1 DAY)</if>"
            + " GROUP BY r.job_object_id</script>")
    List<LightingMonthStatisticRepairDTO> statisticList(@Param("q") LightingMonthStatisticQueryDTO q);
}
