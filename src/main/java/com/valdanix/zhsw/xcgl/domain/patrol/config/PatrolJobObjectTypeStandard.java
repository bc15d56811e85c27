/*
 * Stores one link between a job object type, a patrol item config and a business type, mapped for
 * both JPA schema generation and MyBatis-Plus. Each link is kept as a varchar(50) id string.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.config;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.hibernate.annotations.Table;

@Entity(name ="zhsw_patrol_job_object_type_standard")
@Table(appliesTo = "zhsw_patrol_job_object_type_standard", comment = "巡检对象类型检查项")
@TableName(PatrolJobObjectTypeStandard.TABLE_NAME)
@Data
@EqualsAndHashCode(callSuper = true)
public class PatrolJobObjectTypeStandard extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_patrol_job_object_type_standard";
    @Column(columnDefinition = "varchar(50) comment '作业对象类型id'")
    private String jobObjectTypeId;

    @Column(columnDefinition = "varchar(50) comment '巡检项配置Id'")
    private String configId;

    @Column(columnDefinition = "varchar(50) comment '业务类型id'")
    private String businessTypeId;

}
