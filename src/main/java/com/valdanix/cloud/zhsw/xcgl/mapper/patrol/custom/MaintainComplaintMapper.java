/*
 * Counts complaints per job object for statistics. Both query methods splice the shared
 * COMPLAINT_FILTER constant into a MyBatis script, then add the non-null job object condition and
 * the grouping. Each row carries the job object id as facility_id, the largest name in its group
 * (MAX) as facility_name and the row count as complaint_handle_count. All filters come from the
 * one query object, bound as q.
 */
package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainComplaint;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.ComplaintStatisticQueryDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.ComplaintStatisticDTO;
import java.util.List;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * Mapper of MaintainComplaint.
 */
public interface MaintainComplaintMapper extends BaseMapper<MaintainComplaint> {

    /**
     * Starts with FROM and a WHERE that already holds c.deleted = 0, so it must follow a select
     * list, and every optional condition, like the caller's own tail, can begin with AND. tenantId
     * is tested only for null, while maintainUnitId must also be non-empty. A null or empty list
     * skips its IN clause and so widens the result; two unit ids render as c.unit_id IN (?,?).
     * Both date bounds are inclusive, written as &gt; and &lt; because the script is XML.
     */
    String COMPLAINT_FILTER = " FROM " + MaintainComplaint.TABLE_NAME + " c WHERE c.deleted = 0"
            + "<if test='q.tenantId != null'> AND c.tenant_id = #{q.tenantId}</if>"
            + "<if test='q.maintainUnitId != null and q.maintainUnitId != \"\"'> AND c.unit_id = #{q.maintainUnitId}</if>"
            + "<if test='q.maintainUnitIds != null and q.maintainUnitIds.size() > 0'> AND c.unit_id IN <foreach collection='q.maintainUnitIds' item='i' open='(' separator=',' close=')'>#{i}</foreach></if>"
            + "<if test='q.jobObjectTypeIds != null and q.jobObjectTypeIds.size() > 0'> AND c.job_object_type_id IN <foreach collection='q.jobObjectTypeIds' item='i' open='(' separator=',' close=')'>#{i}</foreach></if>"
            + "<if test='q.jobObjectTypeCodes != null and q.jobObjectTypeCodes.size() > 0'> AND c.job_object_type_code IN <foreach collection='q.jobObjectTypeCodes' item='i' open='(' separator=',' close=')'>#{i}</foreach></if>"
            + "<if test='q.startDate != null'> AND c.date &gt;= #{q.startDate}</if>"
            + "<if test='q.endDate != null'> AND c.date &lt;= #{q.endDate}</if>";

    /**
     * Complaints counted per job object.
     */
    @Select("<script>SELECT c.job_object_id facility_id, MAX(c.job_object_name) facility_name, COUNT(1) complaint_handle_count"
            + COMPLAINT_FILTER + " AND c.job_object_id IS NOT NULL GROUP BY c.job_object_id</script>")
    List<ComplaintStatisticDTO> statisticListByJobObject(@Param("q") ComplaintStatisticQueryDTO q);

    /**
     * Complaints counted per job object, the key the tunnel year report merges its feedback and repair rows by.
     */
    @Select("<script>SELECT c.job_object_id facility_id, MAX(c.job_object_name) facility_name, COUNT(1) complaint_handle_count"
            + COMPLAINT_FILTER + " AND c.job_object_id IS NOT NULL GROUP BY c.job_object_id</script>")
    List<ComplaintStatisticDTO> statisticList(@Param("q") ComplaintStatisticQueryDTO q);
}
