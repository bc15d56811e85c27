/*
 * Persistent scoring item belonging to a line health scoring model, mapped to one table for both
 * MyBatis-Plus and JPA schema generation, with Lombok supplying accessors, builder and both
 * constructors. Each item stores its full score, weight, scoring method, sort order and an
 * optional look-back window in days. The owning model is referenced by id, while its code is
 * carried only in memory.
 */
package com.valdanix.zhsw.psfw.domain.linehealth;

import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Transient;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName(LineHealthModelItem.TABLE_NAME)
@Entity(name = LineHealthModelItem.TABLE_NAME)
public class LineHealthModelItem extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_line_health_model_item";

    /**
     * Updates always write modelId, code and name, even when null, because the IGNORED strategy
     * skips the null check that the global default applies; leaving one of them null on an update
     * object clears the stored value.
     */
    @TableField(value = "model_id", updateStrategy = FieldStrategy.IGNORED)
    @Column(columnDefinition = "varchar(50) not null comment '评分模块 id'")
    private String modelId;

    /**
     * Not stored: excluded from both the MyBatis-Plus mapping and JPA, so it stays null unless set
     * after loading.
     */
    @TableField(exist = false)
    @Transient
    private String modelCode;

    @TableField(value = "code", updateStrategy = FieldStrategy.IGNORED)
    @Column(columnDefinition = "varchar(50) not null comment '评分项编码'")
    private String code;

    @TableField(value = "name", updateStrategy = FieldStrategy.IGNORED)
    @Column(columnDefinition = "varchar(50) comment '评分项名称'")
    private String name;

    @TableField(value = "score")
    @Column(columnDefinition = "int comment '满分'")
    private Integer score;

    @TableField(value = "weight")
    @Column(columnDefinition = "double(10,4) comment '权重'")
    private Double weight;

    /**
     * The column comment gives 1 for single choice and 2 for multiple choice.
     */
    @TableField(value = "score_method")
    @Column(columnDefinition = "tinyint comment '1单选 2 多选'")
    private Integer scoreMethod;

    @TableField(value = "order_index")
    @Column(columnDefinition = "int comment '排序'")
    private Integer orderIndex;

    @TableField("is_time_config")
    @Column(columnDefinition = "bit(1) comment '是否开启时间配置'")
    private Boolean isTimeConfig;

    /**
     * Number of recent days to look back, used together with isTimeConfig, which switches the time
     * configuration on.
     */
    @TableField(value = "before_day")
    @Column(columnDefinition = "int(11) comment '近几天'")
    private Integer beforeDay;

    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

}
