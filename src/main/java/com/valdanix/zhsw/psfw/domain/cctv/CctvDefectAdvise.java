/*
 * Defines one stored defect-advice record, which pairs a defect type, code, name and level with a
 * recommended action and the user who created it. The same TABLE_NAME constant feeds both the
 * MyBatis-Plus table mapping and the JPA entity name, so both persistence layers point at one
 * table. The column definitions supply the column types and schema comments when JPA generates the
 * table.
 */
package com.valdanix.zhsw.psfw.domain.cctv;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@TableName(value = CctvDefectAdvise.TABLE_NAME)
@Entity(name = CctvDefectAdvise.TABLE_NAME)
@Data
@NoArgsConstructor
public class CctvDefectAdvise extends AbstractBaseDeleteModel {

    /**
     * Both the MyBatis-Plus and the JPA annotations read this constant, so changing it renames the
     * table for both layers at once.
     */
    public static final String TABLE_NAME = "zhsw_cctv_defect_advise";

    /**
     * 缺陷类型 1-功能性缺陷 2-结构性缺陷
     */
    @Column(columnDefinition = "tinyint comment '缺陷类型 1-功能性缺陷 2-结构性缺陷'")
    @TableField(value = "defect_type")
    private String defectType;

    /**
     * 缺陷编码
     */
    @Column(columnDefinition = "varchar(50) comment '缺陷编码'")
    @TableField(value = "code")
    private String code;

    /**
     * 缺陷名称
     */
    @Column(columnDefinition = "varchar(50) comment '缺陷名称'")
    @TableField(value = "defect_name")
    private String defectName;

    /**
     * 缺陷等级 1级 2级 3级 4级
     */
    @Column(columnDefinition = "varchar(50) comment '缺陷等级 1级 2级 3级 4级'")
    @TableField(value = "defect_level")
    private String defectLevel;

    /**
     * 缺陷建议
     */
    @Column(columnDefinition = "varchar(255) comment '缺陷建议'")
    @TableField(value = "defect_advise")
    private String defectAdvise;

    /**
     * 创建人
     */
    @Column(columnDefinition = "varchar(50) comment '创建人'")
    @TableField(value = "user_id")
    private String userId;

    @Builder
    public CctvDefectAdvise(String defectType, String code, String defectName, String defectLevel, String defectAdvise, String userId) {
        this.defectType = defectType;
        this.code = code;
        this.defectName = defectName;
        this.defectLevel = defectLevel;
        this.defectAdvise = defectAdvise;
        this.userId = userId;
    }
}
