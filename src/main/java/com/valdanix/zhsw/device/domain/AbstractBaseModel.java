package com.valdanix.zhsw.device.domain;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import java.time.LocalDateTime;
import lombok.Data;

import java.io.Serializable;

/**
 * Base of device's tables: a string id, its tenant, the create/update times and the logical-delete flag.
 * The times are left to the table (its column defaults) when they are not set.
 */
@Data
public abstract class AbstractBaseModel implements Serializable {

    /**
     * On insert with a null id, MyBatis-Plus generates a UUID string. An id that is already set is
     * kept.
     */
    @TableId(value = "id", type = IdType.ASSIGN_UUID)
    private String id;

    @TableField("tenant_id")
    private String tenantId;

    @TableField("create_time")
    private LocalDateTime createTime;

    @TableField("update_time")
    private LocalDateTime updateTime;

    @TableLogic
    @TableField(value = "deleted", fill = FieldFill.INSERT)
    private Boolean deleted;
}
