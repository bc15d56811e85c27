/*
 * Maps a complaint record to one table for both JPA and MyBatis-Plus, with both mappings reading
 * the table name from the TABLE_NAME constant. Lombok's @Data generates the accessors, and equals
 * and hashCode also compare the inherited fields of AbstractBaseDeleteModel, so two complaints
 * with matching own fields but different inherited values are not equal.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.custom;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import java.time.LocalDate;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.hibernate.annotations.Table;

@Data
@EqualsAndHashCode(callSuper = true)
@Entity(name = MaintainComplaint.TABLE_NAME)
@Table(appliesTo = MaintainComplaint.TABLE_NAME, comment = "投诉件")
@TableName(value = MaintainComplaint.TABLE_NAME)
public class MaintainComplaint extends AbstractBaseDeleteModel {
    public static final String TABLE_NAME = "zhsw_custom_maintain_complaint";

    @Column(columnDefinition = "varchar(50) comment '来源'")
    private String source;

    @Column(columnDefinition = "varchar(50) comment '作业对象类型Id'")
    private String jobObjectTypeId;

    @Column(columnDefinition = "varchar(50) comment '作业对象类型Code'")
    private String jobObjectTypeCode;

    /**
     * The type id, code and name are separate columns, and nothing here keeps them in step, so
     * each one must be set.
     */
    @Column(columnDefinition = "varchar(50) comment '作业对象类型name'")
    private String jobObjectTypeName;

    @Column(columnDefinition = "varchar(50) comment '对象'")
    private String jobObjectId;

    @Column(columnDefinition = "varchar(50) comment '对象名称'")
    private String jobObjectName;

    @Column(columnDefinition = "varchar(50) comment '父级设施Id'")
    private String parentFacilityId;

    @Column(columnDefinition = "varchar(50) comment '父级设施名称'")
    private String parentFacilityName;

    @Column(columnDefinition = "varchar(50) comment '责任单位'")
    private String unitId;

    @Column(columnDefinition = "varchar(50) comment '日期'")
    private LocalDate date;

    @Column(columnDefinition = "varchar(2000) comment '原因'")
    private String reason;

    /**
     * Attachments are held as a single text value in a longtext column rather than as separate
     * rows.
     */
    @Column(columnDefinition = "longtext comment '附件'")
    private String files;

    @Column(columnDefinition = "varchar(50) comment '状态'")
    private String status;

    @Column(columnDefinition = "varchar(50) comment '派发类型'")
    private String distributeType;

    @Column(columnDefinition = "varchar(50) comment '派发记录Id'")
    private String distributeId;

    @Column(columnDefinition = "varchar(50) comment '登记时间'")
    private LocalDateTime registerTime;

    @Column(columnDefinition = "varchar(50) comment '登记人'")
    private String registerUserId;

}
