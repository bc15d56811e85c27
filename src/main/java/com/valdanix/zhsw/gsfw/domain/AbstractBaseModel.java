/*
 * Base entity for MyBatis-Plus tables: a string id that MyBatis-Plus fills with a UUID when it is
 * null on insert, a tenant id, fill-managed create and update times, and a logical delete flag.
 */
package com.valdanix.zhsw.gsfw.domain;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 手工录入实体基类：主键、租户、创建/更新时间和逻辑删除标记
 */
@Data
public abstract class AbstractBaseModel implements Serializable {

    @TableId(value = "id", type = IdType.ASSIGN_UUID)
    private String id;

    @TableField("tenant_id")
    private String tenantId;

    @TableField(value = "create_time", fill = FieldFill.INSERT)
    private Date createTime;

    @TableField(value = "update_time", fill = FieldFill.INSERT_UPDATE)
    private Date updateTime;

    /**
     * Because of TableLogic, a MyBatis-Plus delete sets this to 1 and generated queries keep only
     * rows where it is 0.
     */
    @TableLogic(value = "0", delval = "1")
    @TableField(value = "deleted", fill = FieldFill.INSERT)
    private Boolean deleted;
}
