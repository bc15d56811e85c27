package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.repair;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.repair.MaintainRepairPipe;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PipeYearStatisticQueryDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PipeYearStatisticDTO;
import java.util.List;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * Mapper of MaintainRepairPipe.
 */
public interface MaintainRepairPipeMapper extends BaseMapper<MaintainRepairPipe> {

    /**
     * Finished, submitted utility-tunnel repairs counted per job object and repair type over the
     * operation dates of the range.
     */
    @Select("<script>SELECT r.job_object_id, MAX(r.job_object_name) job_object_name,"
            + " SUM(CASE WHEN r.maintain_type = 'CLEANING' THEN 1 ELSE 0 END) cleaning,"
            + " SUM(CASE WHEN r.maintain_type = 'BUILDING' THEN 1 ELSE 0 END) building,"
            + " SUM(CASE WHEN r.maintain_type = 'POWER' THEN 1 ELSE 0 END) power,"
            + " SUM(CASE WHEN r.maintain_type = 'VENTILATE' THEN 1 ELSE 0 END) ventilate,"
            + " SUM(CASE WHEN r.maintain_type = 'DRAINAGE' THEN 1 ELSE 0 END) drainage,"
            + " SUM(CASE WHEN r.maintain_type = 'MONITOR' THEN 1 ELSE 0 END) monitor,"
            + " SUM(CASE WHEN r.maintain_type = 'FIRE' THEN 1 ELSE 0 END) fire,"
            + " SUM(CASE WHEN r.maintain_type = 'LIGHTING' THEN 1 ELSE 0 END) lighting"
            + " FROM " + MaintainRepairPipe.TABLE_NAME + " r WHERE r.deleted = 0 AND r.submit_status = 'PERMANENT' AND r.status = '4' AND r.job_object_id IS NOT NULL"
            + "<if test='q.tenantId != null'> AND r.tenant_id = #{q.tenantId}</if>"
            + "<if test='q.maintainUnitId != null and q.maintainUnitId != \"\"'> AND r.maintain_unit_id = #{q.maintainUnitId}</if>"
            + "<if test='q.maintainUnitIds != null and q.maintainUnitIds.size() > 0'> AND r.maintain_unit_id IN <foreach collection='q.maintainUnitIds' item='i' open='(' separator=',' close=')'>#{i}</foreach></if>"
            + "<if test='q.startDate != null'> AND r.operation_time &gt;= #{q.startDate}</if>"
            + "<if test='q.endDate != null'> AND r.operation_time &lt; DATE_ADD(#{q.endDate}, INTERVAL 1 DAY)</if>"
            + " GROUP BY r.job_object_id</script>")
    List<PipeYearStatisticDTO> statisticList(@Param("q") PipeYearStatisticQueryDTO q);
}
