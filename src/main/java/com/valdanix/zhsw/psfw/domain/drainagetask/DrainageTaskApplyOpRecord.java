/*
 * Entity recording one operation on a drainage work application, in the table that TABLE_NAME
 * names for both MyBatis-Plus and JPA. Each row links to its application through applyId. It
 * stores the time, the acting department and staff, the operation type and the audit status, each
 * as both a code and a name, plus any dates or reason the operation carries.
 */
package com.valdanix.zhsw.psfw.domain.drainagetask;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "排水作业申请-操作记录")
@TableName(DrainageTaskApplyOpRecord.TABLE_NAME)
@Entity(name = DrainageTaskApplyOpRecord.TABLE_NAME)
public class DrainageTaskApplyOpRecord extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_drainage_task_apply_op_record";

    @Schema(description = "申请id")
    @Column(columnDefinition = "varchar(64) comment '申请id'")
    private String applyId;

    @Schema(description = "操作时间")
    @Column(columnDefinition = "datetime comment '操作时间'")
    private Date opTime;

    @Schema(description = "操作部门id")
    @Column(columnDefinition = "varchar(64) comment '操作部门id'")
    private String opDeptId;

    @Schema(description = "操作部门名称")
    @Column(columnDefinition = "varchar(255) comment '操作部门名称'")
    private String opDeptName;

    @Schema(description = "操作人员id")
    @Column(columnDefinition = "varchar(64) comment '操作人员id'")
    private String opStaffId;

    @Schema(description = "操作人员名称")
    @Column(columnDefinition = "varchar(255) comment '操作人员名称'")
    private String opStaffName;

    @Schema(description = "操作类型code DrainageTaskApplyOpTypeEnum")
    @Column(columnDefinition = "varchar(64) comment '操作类型code DrainageTaskApplyOpTypeEnum'")
    private String opTypeCode;

    @Schema(description = "操作类型")
    @Column(columnDefinition = "varchar(64) comment '操作类型'")
    private String opTypeName;

    @Schema(description = "审核状态code")
    @Column(columnDefinition = "varchar(64) comment '审核状态code'")
    private String auditStatusCode;

    @Schema(description = "审核状态")
    @Column(columnDefinition = "varchar(64) comment '审核状态'")
    private String auditStatusName;

    /**
     * Begin and end dates are yyyy-MM-dd strings in varchar columns rather than date columns; in
     * that format, string order matches calendar order.
     */
    @Schema(description = "批准施工日期开始 yyyy-MM-dd")
    @Column(columnDefinition = "varchar(32) comment '批准施工日期开始 yyyy-MM-dd'")
    private String ratifyWorkDayBegin;

    @Schema(description = "批准施工日期结束 yyyy-MM-dd")
    @Column(columnDefinition = "varchar(32) comment '批准施工日期结束 yyyy-MM-dd'")
    private String ratifyWorkDayEnd;

    /**
     * Text column that holds the approved dates as JSON, stored alongside the begin and end range.
     */
    @Schema(description = "批准施工日期JSON")
    @Column(columnDefinition = "text comment '批准施工日期JSON'")
    private String ratifyWorkDayJson;

    /**
     * Text column, so a rejection reason is not bound by the 255-character limit of the name
     * columns.
     */
    @Schema(description = "驳回原因")
    @Column(columnDefinition = "text comment '驳回原因'")
    private String rejectReason;

    @Schema(description = "实际施工日期 yyyy-MM-dd")
    @Column(columnDefinition = "varchar(32) comment '实际施工日期 yyyy-MM-dd'")
    private String actualWorkDay;
}
