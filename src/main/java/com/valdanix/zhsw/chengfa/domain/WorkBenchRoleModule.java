/*
 * Links a workbench module code to a role id. MyBatis-Plus maps it through TABLE_NAME and the
 * column names, and JPA column definitions serve schema generation.
 */
package com.valdanix.zhsw.chengfa.domain;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@Entity(name = "zhsw_work_bench_role_module")
@TableName(value = WorkBenchRoleModule.TABLE_NAME)
public class WorkBenchRoleModule extends AbstractBaseDeleteModel {

    public final static String TABLE_NAME = "zhsw_work_bench_role_module";

    @TableField(value = "work_bench_code")
    @Column(columnDefinition = "varchar(50) comment '模块code'")
    private String workBenchCode;

    @TableField(value = "role_id")
    @Column(columnDefinition = "varchar(50) comment '角色id'")
    private String roleId;
}
