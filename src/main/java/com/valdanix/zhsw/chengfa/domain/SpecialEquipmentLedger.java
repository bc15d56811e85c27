/*
 * Register entry for one piece of special equipment tagged with a water company id, mapped to a
 * single table by both MyBatis-Plus and JPA, with soft-delete fields from AbstractBaseDeleteModel.
 * Besides name, code, registration number and location, each row keeps its own last inspection
 * date and valid-until date as columns. It also has an enabled flag, declared in the DDL as a
 * non-null bit that defaults to 0 (false). Lombok generates accessors, and equals and hashCode
 * cover the parent's fields.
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
@TableName(SpecialEquipmentLedger.TABLE_NAME)
@Entity(name = SpecialEquipmentLedger.TABLE_NAME)
@Table(appliesTo = SpecialEquipmentLedger.TABLE_NAME, comment = "特种设备台账")
public class SpecialEquipmentLedger extends AbstractBaseDeleteModel {

    public final static String TABLE_NAME = "zhsw_special_equipment_ledger";

    /**
     * 水司id
     */
    @TableField("water_company_id")
    @Column(columnDefinition = "varchar(50) comment '水司id'")
    private String waterCompanyId;

    /**
     * 名称
     */
    @TableField("name")
    @Column(columnDefinition = "varchar(50) comment '名称'")
    private String name;

    /**
     * 编号
     */
    @TableField("code")
    @Column(columnDefinition = "varchar(50) comment '编号'")
    private String code;

    /**
     * 登记号
     */
    @TableField("registration_number")
    @Column(columnDefinition = "varchar(50) comment '登记号'")
    private String registrationNumber;

    /**
     * 位置
     */
    @TableField("location")
    @Column(columnDefinition = "varchar(500) comment '位置'")
    private String location;

    /**
     * 是否启用
     */
    @Column(columnDefinition = "bit not null default 0 comment '是否启用'")
    private Boolean status;

    /**
     * 上次检验日期
     */
    @Column(columnDefinition = "datetime comment '上次检验日期'")
    private LocalDate inspectionDate;

    /**
     * 检验有效日期
     */
    @Column(columnDefinition = "datetime comment '检验有效日期'")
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
