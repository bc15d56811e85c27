/*
 * Maps one row of the detection-item table to an object for two persistence layers at once:
 * MyBatis-Plus reads @TableName and @TableField, JPA reads @Entity and @Column, and both take the
 * same table name constant. Lombok supplies accessors, both constructors and a builder, and its
 * equals and hashCode also include the fields of AbstractBaseDeleteModel.
 */
package com.valdanix.zhsw.psfw.domain.sewage;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * 工业用户采样检测模板检测项配置表
 */
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
@Builder
@TableName(SewageUserSamplingDetectionStandardItem.TABLE_NAME)
@Entity(name = SewageUserSamplingDetectionStandardItem.TABLE_NAME)
public class SewageUserSamplingDetectionStandardItem  extends AbstractBaseDeleteModel {
    public static final String TABLE_NAME = "zhsw_sewage_user_sampling_detection_standard_item";

    /**
     * Holds the id of the detection standard this item belongs to, in a varchar(50) column.
     */
    @TableField(value = "detection_standard_id")
    @Column(columnDefinition = "varchar(50) comment '检测标准id'")
    private String detectionStandardId;

    @TableField(value = "name")
    @Column(columnDefinition = "varchar(50) comment '检测项名称'")
    private String name;

    @TableField(value = "unit")
    @Column(columnDefinition = "varchar(50) comment '检测项单位'")
    private String unit;

    /**
     * A nullable Double, so an item may store a high value, a low value, both or neither.
     */
    @TableField(value = "high")
    @Column(columnDefinition = "double comment '检测项高值'")
    private Double high;

    @TableField(value = "low")
    @Column(columnDefinition = "double comment '检测项低值'")
    private Double low;

    /**
     * The DDL default of 1 only fills the column when an insert omits it; a builder-made or
     * no-args instance keeps this field null until it is set.
     */
    @TableField(value = "enable")
    @Column(columnDefinition = "bit not null default 1 comment '是否启用'")
    private Boolean enable;

    @TableField(value = "memo")
    @Column(columnDefinition = "varchar(200) comment '备注'")
    private String memo;



}
