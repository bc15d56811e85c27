/*
 * Describes one configurable patrol job object type as a single table row, mapped for both
 * JPA/Hibernate schema generation and MyBatis-Plus queries through the shared TABLE_NAME. Lombok
 * supplies accessors and an equality that includes the inherited base fields, and getSmallTypeCode
 * exposes the code column under a second name.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.config;

import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Entity(
        name = PatrolJobObjectType.TABLE_NAME
)
@org.hibernate.annotations.Table(
        appliesTo = PatrolJobObjectType.TABLE_NAME,
        comment = "巡检对象类型"
)
@TableName(
        value = PatrolJobObjectType.TABLE_NAME
)
@Data
@EqualsAndHashCode(callSuper = true)
public class PatrolJobObjectType extends AbstractBaseDeleteModel {
    public static final String TABLE_NAME = "zhsw_patrol_job_object_type";

    @Column(columnDefinition = "varchar(50) comment '名称'")
    private String name;

    @Column(columnDefinition = "int comment '类型'")
    private Integer type;

    @Column(columnDefinition = "int comment '同步类型'")
    private Integer fromType;

    @Column(columnDefinition = "varchar(50) comment '子类字段'")
    private String subFieldCode;

    @Column(columnDefinition = "varchar(2000) comment '参数选择'")
    private String subFieldSelect;

    @Column(columnDefinition = "int comment '作业模式'")
    private Integer jobModel;

    @Column(columnDefinition = "varchar(50) comment '打卡方式'")
    private String method;

    @Column(columnDefinition = "double comment '允许偏离范围'")
    private Double deviationDistance;

    /**
     * FieldStrategy.IGNORED makes MyBatis-Plus updates write this column even when the field is
     * null, so setting it to null clears the stored time instead of leaving it unchanged.
     */
    @Column(columnDefinition = "datetime comment '最后同步时间'")
    @TableField(updateStrategy = FieldStrategy.IGNORED)
    private LocalDateTime lastSyncTime;

    @Column(columnDefinition = "varchar(50) comment '父类id'")
    private String parentId;

    @Column(columnDefinition = "varchar(255) comment '接口地址'")
    private String url;

    @Column(columnDefinition = "varchar(50) comment '对象编号'")
    private String code;


    @Column(columnDefinition = "bit comment '是否需要扫码'")
    private Boolean needScanCode;


    /**
     * The schema default of 0 only takes effect for inserts that leave this column out.
     */
    @Column(columnDefinition = "bit default 0 comment '是否开启图层'")
    private Boolean openLayer;

    /**
     * As with lastSyncTime, a null here is written on update and clears the stored layer address.
     */
    @Column(columnDefinition = "varchar(300) comment '图层地址'")
    @TableField(updateStrategy = FieldStrategy.IGNORED)
    private String layerUrl;


    @Column(columnDefinition = "varchar(50) comment '经纬度类型：点，线，面'")
    private String shapeType;

    /**
     * Declared as decimal(10,3), so at most seven digits before the point and three after, such as
     * 9999999.999; a null is also written on update.
     */
    @Column(columnDefinition = "decimal(10,3) comment '覆盖率达标值'")
    @TableField(updateStrategy = FieldStrategy.IGNORED)
    private BigDecimal coverComplianceValue;

    /** The code of a small type is its object code (对象编号). */
    public String getSmallTypeCode() { return code; }
}
