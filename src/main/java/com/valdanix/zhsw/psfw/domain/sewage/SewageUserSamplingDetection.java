/*
 * Maps one sampling record taken at a sewage user to the zhsw_sewage_user_sampling_detection
 * table, with annotations for both MyBatis-Plus (TableName, TableField) and JPA (Entity, Column,
 * whose columnDefinition strings describe the column types). The sewage user id and the sampler
 * are marked FieldStrategy.NEVER, so MyBatis-Plus updates leave those columns out and their values
 * are fixed when the row is inserted. The sampling location is a JTS Geometry read and written
 * through GeometryTypeHandler. The attached report is neither a column nor persisted, so callers
 * must load and set it separately.
 */
package com.valdanix.zhsw.psfw.domain.sewage;

import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
import com.valdanix.cloud.vfs.lite.data.handler.GeometryTypeHandler;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Transient;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.locationtech.jts.geom.Geometry;

/**
 * 排水量监测-排水户取样检测
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Builder
@NoArgsConstructor
@AllArgsConstructor
@ToString
@TableName(SewageUserSamplingDetection.TABLE_NAME)
@Entity(name = SewageUserSamplingDetection.TABLE_NAME)
public class SewageUserSamplingDetection extends AbstractBaseDeleteModel {
    /**
     * Both the MyBatis-Plus TableName and the JPA Entity name read this one constant, so changing
     * it moves both mappings together.
     */
    public static final String TABLE_NAME = "zhsw_sewage_user_sampling_detection";

    /**
     * 排水户id
     */
    @TableField(value = "sewage_user_id", updateStrategy = FieldStrategy.NEVER)
    @Column(columnDefinition = "varchar(50) comment '排水户id'")
    private String sewageUserId;

    /**
     * 样品编号
     */
    @TableField("sample_number")
    @Column(columnDefinition = "varchar(50) comment '样品编号'")
    private String sampleNumber;

    /**
     * 取样人员id
     */
    @TableField(value = "sampler", updateStrategy = FieldStrategy.NEVER)
    @Column(columnDefinition = "varchar(50) comment '取样人员id'")
    private String sampler;

    /**
     * 取样时间
     */
    @TableField("sampling_time")
    @Column(columnDefinition = "datetime comment '取样时间'")
    private LocalDateTime samplingTime;

    /**
     * 备注
     */
    @TableField("memo")
    @Column(columnDefinition = "varchar(100) comment '备注'")
    private String memo;

    /**
     * 取样地址
     */
    @TableField(value = "sampling_location", typeHandler = GeometryTypeHandler.class)
    @Column(columnDefinition = "geometry comment '取样地址'")
    private Geometry samplingLocation;

    /**
     * 取样地址中文
     */
    @TableField("sampling_address")
    @Column(columnDefinition = "varchar(100) comment '取样地址中文'")
    private String samplingAddress;

    /**
     * 排水量监测-排水户取样检测报告
     */
    @TableField(exist = false)
    @Transient
    private SewageUserSamplingDetectionReport report;
}
