// Stand-in for the maker's framework entity base: a string id, its tenant and the create/update times.
package com.valdanix.cloud.vfs.lite.data.domain;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

import lombok.Data;

@Data
@MappedSuperclass
public abstract class AbstractBaseModel implements Serializable {

    @Id
    @TableId(value = "id", type = IdType.ASSIGN_UUID)
    @Column(name = "id", length = 64)
    private String id;

    @TableField("tenant_id")
    @Column(length = 64)
    private String tenantId;

    @TableField(value = "create_time", fill = FieldFill.INSERT)
    @Column
    private Date createTime;

    @TableField(value = "update_time", fill = FieldFill.INSERT_UPDATE)
    @Column
    private Date updateTime;
}
