package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom;

import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.RoadMonthStatisticQueryDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.RoadMonthStatisticDTO;
import java.util.List;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * Mapper MaintainStatisticMapper.
 */
public interface MaintainStatisticMapper {

    /**
     * Patrol tasks started in the months of the range (the end month whole), counted per business
     * type (groupType BUSINESS) or per job object (OBJECT), with the forms filled in on them.
     */
    @Select("<script>SELECT"
            + "<choose><when test='q.groupType == \"OBJECT\"'> o.job_object_id id, MAX(j.name) name,</when>"
            + "<otherwise> r.business_type_id id, MAX(b.name) name,</otherwise></choose>"
            + " COUNT(DISTINCT r.id) task_num, COUNT(DISTINCT f.id) record_num"
            + " FROM zhsw_patrol_task_record r"
            + " LEFT JOIN zhsw_patrol_business_type b ON b.id = r.business_type_id"
            + " LEFT JOIN zhsw_patrol_task_object o ON o.task_record_id = r.id AND o.deleted = 0"
            + " LEFT JOIN zhsw_patrol_job_object j ON j.id = o.job_object_id"
            + " LEFT JOIN zhsw_patrol_task_object_form f ON f.task_object_id = o.id AND f.deleted = 0"
            + " WHERE r.deleted = 0 AND r.tenant_id = #{q.tenantId}"
            + "<if test='q.unitId != null and q.unitId != \"\"'> AND r.org_id = #{q.unitId}</if>"
            + "<if test='q.startDate != null'> AND r.start_time &gt;= #{q.startDate}</if>"
            + "<if test='q.endDate != null'> AND r.start_time &lt; DATE_ADD(LAST_DAY(#{q.endDate}), INTERVAL 1 DAY)</if>"
            + "<if test='q.permissionBusinessTypeIds != null'> AND r.business_type_id IN ('-1'<foreach collection='q.permissionBusinessTypeIds' item='i'>,#{i}</foreach>)</if>"
            + "<if test='q.permissionUnitIds != null'> AND r.org_id IN ('-1'<foreach collection='q.permissionUnitIds' item='i'>,#{i}</foreach>)</if>"
            + "<choose><when test='q.groupType == \"OBJECT\"'> AND o.job_object_id IS NOT NULL GROUP BY o.job_object_id</when>"
            + "<otherwise> GROUP BY r.business_type_id</otherwise></choose>"
            + " ORDER BY name</script>")
    List<RoadMonthStatisticDTO> roadMonthList(@Param("q") RoadMonthStatisticQueryDTO q);
}
