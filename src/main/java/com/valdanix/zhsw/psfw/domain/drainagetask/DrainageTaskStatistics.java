/*
 * Holds one aggregated row of drainage-task counts for a date and a single dimension, mapped to
 * zhsw_drainage_task_statistics for MyBatis-Plus and JPA. No field has a column annotation, so
 * each framework maps the fields by its default naming.
 */
package com.valdanix.zhsw.psfw.domain.drainagetask;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import javax.persistence.Entity;

@Data
@Schema(description = "排水作业统计")
@TableName(DrainageTaskStatistics.TABLE_NAME)
@Entity(name = DrainageTaskStatistics.TABLE_NAME)
public class DrainageTaskStatistics  extends AbstractBaseDeleteModel{

    public static final String TABLE_NAME = "zhsw_drainage_task_statistics";

    @Schema(description = "统计日期")
    private String date;

    /**
     * The value applyDept or workReason decides how dimensionCode is read: as a department id or
     * as a tenant parameter code.
     */
    @Schema(description = "统计维度,申请部门applyDept和作业事由workReason")
    private String dimensionType;

    @Schema(description = "维度唯一标识，申请部门为部门id,作业事由为租户参数code")
    private String dimensionCode;


    @Schema(description = "维度唯一标识")
    private String dimensionName;

    @Schema(description = "申请作业单数")
    private Integer taskApplyCount;


    @Schema(description = "已审核作业数")
    private Integer auditTaskApplyCount;

    /**
     * This field and the next count days, while the two fields above count task applications.
     */
    @Schema(description = "批准作业天数")
    private Integer ratifyWorkDayCount;

    @Schema(description = "归档作业天数")
    private Integer archiveWorkDayCount;
}
