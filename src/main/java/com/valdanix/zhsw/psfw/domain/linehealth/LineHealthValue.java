/*
 * Persists one module-level score of a line health result, keyed by the line health id, the
 * category code and the scoring module code. LineHealthValueItem rows carry the same three keys
 * plus an item code, so a module score can be matched with its item scores. MyBatis-Plus maps the
 * class through TABLE_NAME and the TableField names, while the JPA annotations supply the column
 * definitions.
 */
package com.valdanix.zhsw.psfw.domain.linehealth;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 健康度模块得分: the score one scoring module (code) of a category gave one line's health result.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName(LineHealthValue.TABLE_NAME)
@Entity(name = LineHealthValue.TABLE_NAME)
public class LineHealthValue extends AbstractBaseDeleteModel {

    /**
     * Shared by TableName and Entity, so both mappings point at the same table.
     */
    public static final String TABLE_NAME = "zhsw_line_health_value";

    @TableField(value = "line_health_id")
    @Column(columnDefinition = "varchar(50) comment '管线健康度 id'")
    private String lineHealthId;

    @TableField(value = "category_code")
    @Column(columnDefinition = "varchar(50) comment '模型配置编码'")
    private String categoryCode;

    @TableField(value = "code")
    @Column(columnDefinition = "varchar(50) comment '评分模块编码'")
    private String code;

    /**
     * decimal(10,2) keeps two places after the point and eight before it, so 99999999.99 is the
     * largest score the column holds.
     */
    @TableField(value = "value")
    @Column(columnDefinition = "decimal(10,2) comment '模块得分'")
    private BigDecimal value;

    @TableField(exist = false)
    private static final long serialVersionUID = 1L;
}
