/*
 * Entity recording that a staff member took part in reviewing a drainage work application. applyId
 * links to the application, opStaffId and opStaffName identify the reviewer, and opTime holds the
 * time. The name is stored with the id, and TABLE_NAME names both the MyBatis-Plus table and the
 * JPA entity.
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
@Schema(description = "排水作业申请-参与审核人员记录")
@TableName(DrainageTaskApplyParticipateRecord.TABLE_NAME)
@Entity(name = DrainageTaskApplyParticipateRecord.TABLE_NAME)
public class DrainageTaskApplyParticipateRecord extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_drainage_task_apply_participate_record";

    @Schema(description = "申请id")
    @Column(columnDefinition = "varchar(64) comment '申请id'")
    private String applyId;

    @Schema(description = "参与人员id")
    @Column(columnDefinition = "varchar(64) comment '参与人员id'")
    private String opStaffId;

    @Schema(description = "参与人员名称")
    @Column(columnDefinition = "varchar(255) comment '参与人员名称'")
    private String opStaffName;

    @Schema(description = "参与时间")
    @Column(columnDefinition = "datetime comment '参与时间'")
    private Date opTime;
}
