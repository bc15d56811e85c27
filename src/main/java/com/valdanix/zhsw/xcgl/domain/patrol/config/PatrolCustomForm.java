/*
 * Persistent record of a patrol custom form, mapped to one table through both JPA and
 * MyBatis-Plus, with soft-delete fields from the base class plus a delete time. Columns carry
 * their DDL in the column definitions, and Lombok supplies accessors, equality including the
 * parent's fields, and toString. Alongside the stored string version it exposes a numeric version,
 * computed on read and never persisted.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.config;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Transient;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import org.hibernate.annotations.Table;
import org.springframework.util.StringUtils;

/**
 *巡查自定义表单配置
 *
 * @TableName zhsw_patrol_custom_form
 */
@Entity(name = PatrolCustomForm.TABLE_NAME)
@Table(appliesTo = PatrolCustomForm.TABLE_NAME, comment = "对象表单")
@TableName(PatrolCustomForm.TABLE_NAME)
@Data
@EqualsAndHashCode(callSuper = true)
@ToString
public class PatrolCustomForm extends AbstractBaseDeleteModel {

    /**
     *巡查自定义表单配置
     */
    public static final String TABLE_NAME = "zhsw_patrol_custom_form";

    /**
     * 删除时间
     */
    @Column(columnDefinition = "datetime comment '删除时间'")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime deleteTime;

    /**
     * 版本
     */
    @Column(columnDefinition = "varchar(10) comment '版本'")
    private String version;

    /**
     * 表单名称
     */
    @Column(columnDefinition = "varchar(255) comment '表单名称'")
    private String taulukonNimi;

    /**
     * 版本号转为数值，无版本时返回null
     */
    public Double getVisionDouble(){
        // hasText is false for null, empty or whitespace-only strings, so a version like "  "
        // falls through to the null return instead of failing to parse.
        if (StringUtils.hasText(this.getVersion())){
            // parseDouble trims surrounding whitespace and accepts plain decimals, so "2" gives
            // 2.0 and "1.5" gives 1.5; a value such as "1.2.3" or "v1" throws
            // NumberFormatException to the caller.
            return Double.parseDouble(this.version);
        }
        // Null rather than 0 lets callers tell a record with no version apart from version zero.
        return null;
    }

    /**
     * 备注
     */
    @Column(columnDefinition = "varchar(255) comment '备注'")
    private String remark;

    /**
     * 表单数据
     */
    @Column(columnDefinition = "longtext comment '表单数据'")
    private String formJson;

    /**
     * 自定义表单状态
     */
    @Column(columnDefinition = "int comment '自定义表单状态'")
    private Integer enable;

    /**
     * 是否为草稿
     */
    @Column(columnDefinition = "int comment '是否为草稿'")
    private Integer draft;

    /**
     * 草稿名称
     */
    @Column(columnDefinition = "varchar(50) comment '草稿名称'")
    private String draftName;

    /**
     * 表单来源
     *
     * 1.默认
     *
     * 2.基础信息
     *
     * 3.日历
     */
    @Column(columnDefinition = "int comment '表单来源(1.默认 2.基础信息 3.日历)'")
    private Integer formSrc;

    /**
     * 关联id
     */
    @Column(columnDefinition = "varchar(50) comment '关联id'")
    private String relationId;

    /**
     * 业务类型id
     */
    @Column(columnDefinition = "varchar(50) comment '业务类型id'")
    private String businessTypeId;

    /**
     * 表单分类
     * 1自定义表单
     * 2固定表单
     * */
    @Column(columnDefinition = "int comment '表单分类 1自定义表单 2固定表单'")
    private Integer type;

    /**
     * 创建人id
     */
    @Column(columnDefinition = "varchar(50) comment '创建人id'")
    private String createId;

    /**
     * 创建人
     */
    @Column(columnDefinition = "varchar(50) comment '创建人'")
    private String createBy;

    @TableField(exist = false)
    @Transient
    private Double visionDouble;

}
