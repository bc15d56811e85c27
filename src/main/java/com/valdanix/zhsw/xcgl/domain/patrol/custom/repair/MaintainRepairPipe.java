/*
 * Maps a pipe gallery maintenance record onto its own table. Maintenance range, content and
 * workload are stored as text, and four gas values are stored as two-decimal numbers, alongside
 * the inherited MaintainRepair fields.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.custom.repair;

import com.baomidou.mybatisplus.annotation.TableName;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 维修-管廊
 */
@Entity(name = "zhsw_custom_maintain_repair_pipe")
@org.hibernate.annotations.Table(appliesTo = "zhsw_custom_maintain_repair_pipe", comment = "维修-管廊")
@TableName(MaintainRepairPipe.TABLE_NAME)
@Data
@EqualsAndHashCode(callSuper = true)
public class MaintainRepairPipe extends MaintainRepair {
    public static final String TABLE_NAME = "zhsw_custom_maintain_repair_pipe";

    @Column(columnDefinition = "varchar(300) comment '保养范围'")
    private String maintainRange;

    /**
     * This column allows only 50 characters, far fewer than the 300 of the range and workload
     * columns, so longer content cannot be stored without widening it.
     */
    @Column(columnDefinition = "varchar(50) comment '保养内容'")
    private String maintainContent;

    @Column(columnDefinition = "varchar(300) comment '完成工作量'")
    private String completeWorkload;

    /**
     * Each gas column is decimal(10,2), so a value such as 20.95 keeps its two decimals and the
     * integer part is limited to eight digits.
     */
    @Column(columnDefinition = "decimal(10,2) comment '氧气'")
    private BigDecimal oxygen;

    @Column(columnDefinition = "decimal(10,2) comment '甲烷'")
    private BigDecimal methane;

    @Column(columnDefinition = "decimal(10,2) comment '氯化氢'")
    private BigDecimal hydrogenChloride;

    @Column(columnDefinition = "decimal(10,2) comment '一氧化碳'")
    private BigDecimal carbonMonoxide;

}
