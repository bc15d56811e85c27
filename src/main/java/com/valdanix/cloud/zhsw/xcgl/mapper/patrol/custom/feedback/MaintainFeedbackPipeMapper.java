package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.feedback;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.feedBack.MaintainFeedbackPipe;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PipeYearStatisticQueryDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PipeYearStatisticDTO;
import java.util.List;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * Mapper of MaintainFeedbackPipe.
 */
public interface MaintainFeedbackPipeMapper extends BaseMapper<MaintainFeedbackPipe> {

    /**
     * Submitted utility-tunnel feedback counted per job object and work type in the date range.
     */
    @Select("<script>SELECT f.job_object_id, MAX(f.job_object_name) job_object_name,"
            + " SUM(CASE WHEN f.feedback_type = 'CLEANING' THEN 1 ELSE 0 END) cleaning,"
            + " SUM(CASE WHEN f.feedback_type = 'BUILDING' THEN 1 ELSE 0 END) building,"
            + " SUM(CASE WHEN f.feedback_type = 'POWER' THEN 1 ELSE 0 END) power,"
            + " SUM(CASE WHEN f.feedback_type = 'VENTILATE' THEN 1 ELSE 0 END) ventilate,"
            + " SUM(CASE WHEN f.feedback_type = 'DRAINAGE' THEN 1 ELSE 0 END) drainage,"
            + " SUM(CASE WHEN f.feedback_type = 'MONITOR' THEN 1 ELSE 0 END) monitor,"
            + " SUM(CASE WHEN f.feedback_type = 'FIRE' THEN 1 ELSE 0 END) fire,"
            + " SUM(CASE WHEN f.feedback_type = 'LIGHTING' THEN 1 ELSE 0 END) lighting"
            + " FROM " + MaintainFeedbackPipe.TABLE_NAME + " f WHERE f.deleted = 0 AND f.submit_status = 'PERMANENT' AND f.job_object_id IS NOT NULL"
            + "<if test='q.tenantId != null'> AND f.tenant_id = #{q.tenantId}</if>"
            + "<if test='q.maintainUnitId != null and q.maintainUnitId != \"\"'> AND f.maintain_unit_id = #{q.maintainUnitId}</if>"
            + "<if test='q.maintainUnitIds != null and q.maintainUnitIds.size() > 0'> AND f.maintain_unit_id IN <foreach collection='q.maintainUnitIds' item='i' open='(' separator=',' close=')'>#{i}</foreach></if>"
            + "<if test='q.startDate != null'> AND f.date &gt;= #{q.startDate}</if>"
            + "<if test='q.endDate != null'> AND f.date &lt;= #{q.endDate}</if>"
            + " GROUP BY f.job_object_id</script>")
    List<PipeYearStatisticDTO> statisticList(@Param("q") PipeYearStatisticQueryDTO q);
}
