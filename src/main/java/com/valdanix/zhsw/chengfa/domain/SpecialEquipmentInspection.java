/*
 * Inspection record for one piece of special equipment, mapped to a single table by both
 * MyBatis-Plus and JPA and carrying the soft-delete fields of AbstractBaseDeleteModel. Lombok
 * generates accessors, and equals and hashCode also compare the parent's fields.
 */
package com.valdanix.zhsw.chengfa.domain;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import java.time.LocalDate;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.hibernate.annotations.Table;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName(SpecialEquipmentInspection.TABLE_NAME)
@Entity(name = SpecialEquipmentInspection.TABLE_NAME)
@Table(appliesTo = SpecialEquipmentInspection.TABLE_NAME, comment = "特种设备检验")
public class SpecialEquipmentInspection extends AbstractBaseDeleteModel {

    public final static String TABLE_NAME = "zhsw_special_equipment_inspection";

    /**
     * 特种设备台账id
     */
    @TableField("equipment_ledger_id")
    @Column(columnDefinition = "varchar(50) comment '特种设备台账id'")
    private String equipmentLedgerId;

    /**
     * 检验日期
     */
    @Column(columnDefinition = "datetime comment '检验日期'")
    private LocalDate inspectionDate;

    /**
     * 有效日期
     */
    @Column(columnDefinition = "datetime comment '有效日期'")
    private LocalDate validDate;

    /**
     * 文件ids
     */
    @TableField("file_ids")
    @Column(columnDefinition = "varchar(500) comment '文件ids'")
    private String fileIds;

    /**
     * 备注
     */
    @TableField("remark")
    @Column(columnDefinition = "varchar(500) comment '备注'")
    private String remark;
}
