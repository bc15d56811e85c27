/*
 * Persistent scoring rule attached to a line health scoring item, mapped to one table for
 * MyBatis-Plus and for JPA schema generation. A rule holds a typed expression with a comparison
 * operator and the score and weight it contributes. Rules are ordered by orderIndex, can be
 * grouped by groupId, and refer to their item both by id and by item code.
 */
package com.valdanix.zhsw.psfw.domain.linehealth;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import javax.persistence.Column;
import javax.persistence.Entity;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName(LineHealthModelItemRule.TABLE_NAME)
@Entity(name = LineHealthModelItemRule.TABLE_NAME)
public class LineHealthModelItemRule extends AbstractBaseDeleteModel {
    public static final String TABLE_NAME = "zhsw_line_health_model_item_rule";

    /**
     * Id of the owning scoring item; like type, the schema requires it.
     */
    @TableField(value = "item_id")
    @Column(columnDefinition = "varchar(50) not null comment '评分项 id'")
    private String itemId;

    @TableField(value = "type")
    @Column(columnDefinition = "varchar(50) not null comment '类型'")
    private String type;

    @TableField(value = "name")
    @Column(columnDefinition = "varchar(50) comment '评分规则名称'")
    private String name;

    /**
     * Expression and operator are plain strings that the column definition caps at 50 characters.
     */
    @TableField(value = "expression")
    @Column(columnDefinition = "varchar(50) comment '表达式内容'")
    private String expression;

    @TableField(value = "compare_op")
    @Column(columnDefinition = "varchar(50) comment '比较操作'")
    private String compareOp;

    @TableField(value = "score")
    @Column(columnDefinition = "int comment '得分'")
    private Integer score;

    /**
     * Stored with at most ten digits, four of them after the decimal point.
     */
    @TableField(value = "weight")
    @Column(columnDefinition = "double(10,4) comment '权重'")
    private Double weight;

    @TableField(value = "order_index")
    @Column(columnDefinition = "int comment '排序'")
    private Integer orderIndex;

    /**
     * Per its column comment, the backend fills this with a randomly generated UUID.
     */
    @TableField(value = "group_id")
    @Column(columnDefinition = "varchar(50) comment '组id 后端随机生成uuid'")
    private String groupId;

    @TableField(value = "item_code")
    @Column(columnDefinition = "varchar(50) comment '评分项编码'")
    private String itemCode;


    @TableField(exist = false)
    private static final long serialVersionUID = 1L;
}
