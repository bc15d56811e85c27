/*
 * Maps one row that links a daily plan to a staff member, together with that person's unit and
 * phone, to the table named by TABLE_NAME for both JPA/Hibernate and MyBatis-Plus. Lombok
 * generates the accessors, and equals and hashCode also compare the fields inherited from
 * AbstractBaseModel.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.custom;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.hibernate.annotations.Table;

@Entity(name = MaintainPlanDayStaffRelation.TABLE_NAME)
@Table(appliesTo = MaintainPlanDayStaffRelation.TABLE_NAME, comment = "巡查配置人员关联表")
@TableName(MaintainPlanDayStaffRelation.TABLE_NAME)
@Data
@EqualsAndHashCode(callSuper = true)
public class MaintainPlanDayStaffRelation extends AbstractBaseModel {
    /**
     * The JPA entity name, the Hibernate table comment target and the MyBatis-Plus table name all
     * use this one constant, so changing it moves all three together.
     */
    public static final String TABLE_NAME = "zhsw_custom_maintain_plan_day_staff_relation";

    /**
     * The ids are plain strings of up to 50 characters, and no foreign key or JPA relationship is
     * declared for them.
     */
    @Column(columnDefinition = "varchar(50) comment '日-任务id'")
    private String dayPlanId;
    @Column(columnDefinition = "varchar(50) comment '巡查人员id'")
    private String staffId;
    @Column(columnDefinition = "varchar(50) comment '所属单位'")
    private String unitId;
    @Column(columnDefinition = "varchar(20) comment '联系方式'")
    private String phone;
}
