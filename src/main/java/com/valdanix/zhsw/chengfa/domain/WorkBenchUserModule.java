/*
 * Records, per user, a workbench module code, whether it is enabled and its sort position. It is
 * mapped both for MyBatis-Plus and for JPA schema generation.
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
@Entity(name = "zhsw_work_bench_user_module")
@TableName(value = WorkBenchUserModule.TABLE_NAME)
public class WorkBenchUserModule extends AbstractBaseDeleteModel {

    public final static String TABLE_NAME = "zhsw_work_bench_user_module";

    @TableField(value = "work_bench_code")
    @Column(columnDefinition = "varchar(50) comment '模块code'")
    private String workBenchCode;

    /**
     * The column is non-null with default 1, meaning enabled, but the Boolean field can still hold
     * null in memory.
     */
    @TableField(value = "enabled")
    @Column(columnDefinition = "bit not null default 1 comment '状态 0未启用 1启用'")
    private Boolean enabled;

    @TableField(value = "user_id")
    @Column(columnDefinition = "varchar(50) comment '用户id'")
    private String userId;

    @TableField(value = "order_index")
    @Column(columnDefinition = "int comment '排序'")
    private Integer orderIndex;

}
