/*
 * Entity for one scoring module within a health model configuration, linked to it by categoryId
 * and ordered by orderIndex. Lombok adds a builder plus no-argument and all-argument constructors.
 * Both the builder and the all-argument constructor set only the fields declared here, not
 * inherited ones such as the id.
 */
package com.valdanix.zhsw.psfw.domain.linehealth;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 健康度评分模块: one module of a health category (model configuration); its score is the sum of its items' full
 * scores and its weight that score's share of the category's total.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName(LineHealthModel.TABLE_NAME)
@Entity(name = LineHealthModel.TABLE_NAME)
public class LineHealthModel extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_line_health_model";

    @TableField(value = "category_id")
    @Column(columnDefinition = "varchar(50) comment '模型配置 id'")
    private String categoryId;

    @TableField(value = "code")
    @Column(columnDefinition = "varchar(50) not null comment '评分模块编码'")
    private String code;

    @TableField(value = "name")
    @Column(columnDefinition = "varchar(50) comment '评分模块名称'")
    private String name;

    @TableField(value = "memo")
    @Column(columnDefinition = "varchar(255) comment '备注'")
    private String memo;

    @TableField(value = "order_index")
    @Column(columnDefinition = "int comment '排序'")
    private Integer orderIndex;

    /**
     * double(10,2) keeps two decimal places, so a full score of 12.5 is stored as 12.50.
     */
    @TableField(value = "score")
    @Column(columnDefinition = "double(10,2) comment '满分'")
    private Double score;

    /**
     * double(10,4) keeps four decimal places, finer than the two kept for score.
     */
    @TableField(value = "weight")
    @Column(columnDefinition = "double(10,4) comment '权重'")
    private Double weight;

    /**
     * exist false stops MyBatis-Plus from treating this constant as a column.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;
}
