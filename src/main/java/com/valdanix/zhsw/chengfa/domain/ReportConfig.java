/*
 * Persists one weekly report template group: a tag, a display name, the group's starting
 * indicators as JSON, and a sort position. MyBatis-Plus and JPA both map it through the shared
 * TABLE_NAME.
 */
package com.valdanix.zhsw.chengfa.domain;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @description: 周报模版
 */
@EqualsAndHashCode(callSuper = true)
@Data
@TableName(ReportConfig.TABLE_NAME)
@Entity(name = ReportConfig.TABLE_NAME)
public class ReportConfig extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_report_config";

    @TableField(value = "group_tag")
    @Column(columnDefinition = "varchar(50) comment '分组标签'")
    private String groupTag;

    @TableField(value = "group_name")
    @Column(columnDefinition = "varchar(50) comment '分组名称'")
    private String groupName;

    /**
     * This uses a text column rather than varchar, so the JSON indicator list is not held to the
     * varchar lengths used by the other fields.
     */
    @TableField(value = "indicator_json")
    @Column(columnDefinition = "text comment '初始化指标集合'")
    private String indicatorJson;

    @TableField(value = "order_index")
    @Column(columnDefinition = "int comment '排序'")
    private Integer orderIndex;
}
