/*
 * Stores one level rule under a level configuration: a level name, an operator with its parameter
 * text, a remark and a sort position, mapped for JPA and MyBatis-Plus with Lombok-generated
 * accessors, builder and constructors.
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

@Data
@TableName(LevelConfigItem.TABLE_NAME)
@Entity(name = LevelConfigItem.TABLE_NAME)
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class LevelConfigItem extends AbstractBaseDeleteModel {
    public static final String TABLE_NAME = "zhsw_level_config_item";

    /**
     * Holds the parent LevelConfig id as a varchar(50) string, with no join or foreign key
     * declared here.
     */
    @TableField(value = "level_config_id")
    @Column(columnDefinition = "varchar(50) comment '等级配置表id'")
    private String levelConfigId;

    @TableField(value = "level_name")
    @Column(columnDefinition = "varchar(50) comment '等级名称'")
    private String levelName;

    /**
     * The column is varchar(10), so an operator string longer than ten characters does not fit.
     */
    @TableField(value = "op")
    @Column(columnDefinition = "varchar(10) comment '操作符'")
    private String op;

    @TableField(value = "params")
    @Column(columnDefinition = "varchar(50) comment '参数'")
    private String params;

    @TableField(value = "remark")
    @Column(columnDefinition = "varchar(50) comment '说明'")
    private String remark;

    /**
     * A boxed Integer, so the sort position may be null when unset.
     */
    @TableField(value = "order_index")
    @Column(columnDefinition = "int(11) comment '排序号'")
    private Integer orderIndex;
}
