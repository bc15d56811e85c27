/*
 * Health category definition, mapped to table zhsw_line_health_category through both MyBatis-Plus
 * and JPA annotations. It pairs a code and name with a business type and a scene, and holds
 * default and enabled flags plus a count of bound objects.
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

@TableName(LineHealthCategory.TABLE_NAME)
@Entity(name = LineHealthCategory.TABLE_NAME)
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class LineHealthCategory extends AbstractBaseDeleteModel {

    // 表名
    public static final String TABLE_NAME = "zhsw_line_health_category";

    @TableField("code")
    @Column(columnDefinition = "varchar(50) comment '健康度类型编码'")
    private String code;

    @TableField("name")
    @Column(columnDefinition = "varchar(50) comment '健康度类型名称'")
    private String name;

    @TableField("business_type_code")
    @Column(columnDefinition = "varchar(50) comment '业务类型编码'")
    private String businessTypeCode;

    /**
     * Boolean wrappers here and on enable stay null when the column is null, so unboxing them
     * without a check throws a NullPointerException.
     */
    @TableField("is_default")
    @Column(columnDefinition = "bit(1) comment '是否默认'")
    private Boolean isDefault;

    /**
     * Held as a Long although the column is declared int(11).
     */
    @TableField("bind_num")
    @Column(columnDefinition = "int(11) comment '绑定对象数量'")
    private Long bindNum;

    @TableField("scene_id")
    @Column(columnDefinition = "varchar(50) comment '场景id'")
    private String sceneId;

    @TableField("enable")
    @Column(columnDefinition = "bit(1) comment '是否启用'")
    private Boolean enable;


    @TableField(exist = false)
    private static final long serialVersionUID = 1L;
}
