/*
 * Maps a feedback record to its own table, adding to the fields inherited from MaintainFeedback
 * the maintenance crew ids, maintained range, content and completed workload, four gas readings,
 * photos and a memo. Lombok @Data generates the accessors, and equals/hashCode also cover the
 * inherited fields because callSuper is true. Each gas reading is a decimal(10,2) column, so the
 * database keeps at most eight digits before the point and two after it.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.custom.feedBack;

import com.baomidou.mybatisplus.annotation.TableName;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.hibernate.annotations.Table;

/**
 * @Description 反馈-管廊
 **/
@Data
@EqualsAndHashCode(callSuper = true)
@Entity(name = MaintainFeedbackPipe.TABLE_NAME)
@Table(appliesTo = MaintainFeedbackPipe.TABLE_NAME, comment = "反馈-管廊")
@TableName(value = MaintainFeedbackPipe.TABLE_NAME)
public class MaintainFeedbackPipe extends MaintainFeedback {
    /**
     * One constant supplies the table name to the JPA entity, the Hibernate table comment and the
     * MyBatis-Plus mapping, so both frameworks read and write the same table and a rename changes
     * all three at once.
     */
    public static final String TABLE_NAME = "zhsw_custom_maintain_feedback_pipe";

    /**
     * 养护作业人员
     */
    @Column(columnDefinition = "varchar(300) comment '养护作业人员'")
    private String maintainStaffIds;

    /**
     * 保养范围
     */
    @Column(columnDefinition = "varchar(300) comment '保养范围'")
    private String maintainRange;

    /**
     * 保养内容
     */
    @Column(columnDefinition = "varchar(50) comment '保养内容'")
    private String maintainContent;

    /**
     * 完成工作量
     */
    @Column(columnDefinition = "varchar(300) comment '完成工作量'")
    private String completeWorkload;

    /**
     * 氧气
     */
    @Column(columnDefinition = "decimal(10,2) comment '氧气'")
    private BigDecimal oxygen;

    /**
     * 甲烷
     */
    @Column(columnDefinition = "decimal(10,2) comment '甲烷'")
    private BigDecimal methane;

    /**
     * 氯化氢
     */
    @Column(columnDefinition = "decimal(10,2) comment '氯化氢'")
    private BigDecimal hydrogenChloride;

    /**
     * 一氧化碳
     */
    @Column(columnDefinition = "decimal(10,2) comment '一氧化碳'")
    private BigDecimal carbonMonoxide;

    /**
     * 影像照片
     */
    @Column(columnDefinition = "longtext comment '影像照片'")
    private String photos;

    /**
     * 备注
     */
    @Column(columnDefinition = "longtext comment '备注'")
    private String memo;
}
