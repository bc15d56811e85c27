/*
 * Persistent emergency plan of a water company, with a name, remark, introduction and a string of
 * attachment ids, mapped for both MyBatis-Plus and JPA. The attachment ids use
 * FieldStrategy.ALWAYS, so a MyBatis-Plus update writes that column even when the value is null,
 * which lets attachments be cleared; the other fields keep the default update strategy.
 */
package com.valdanix.zhsw.chengfa.domain;

import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.Table;

@Setter
@Getter
@EqualsAndHashCode(callSuper = true)
@ToString
@TableName(EmergencyPlanManagement.TABLE_NAME)
@Entity(name = EmergencyPlanManagement.TABLE_NAME)
@Table(appliesTo = EmergencyPlanManagement.TABLE_NAME, comment = "应急预案管理")
public class EmergencyPlanManagement extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_emergency_plan_management";

    @TableField("name")
    @Column(columnDefinition = "varchar(50) comment '名称'")
    private String name;

    @TableField("water_company_id")
    @Column(columnDefinition = "varchar(50) comment '水司id'")
    private String waterCompanyId;


    /**
     * 备注
     */
    @TableField("remark")
    @Column(columnDefinition = "varchar(500) comment '备注'")
    private String remark;

    /**
     * 简介
     */
    @TableField("introduction")
    @Column(columnDefinition = "varchar(500) comment '简介'")
    private String introduction;

    /**
     * 附件id
     */
    @TableField(value = "file_ids", updateStrategy = FieldStrategy.ALWAYS)
    @Column(columnDefinition = "varchar(200) comment '附件ids'")
    private String fileIds;

}
