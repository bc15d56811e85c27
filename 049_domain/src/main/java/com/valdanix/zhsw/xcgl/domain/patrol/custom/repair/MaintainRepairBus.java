package com.valdanix.zhsw.xcgl.domain.patrol.custom.repair;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
import javax.persistence.Entity;
import javax.persistence.Transient;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * MaintainRepairBus
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(MaintainRepairBus.TABLE_NAME)
@Entity(name = MaintainRepairBus.TABLE_NAME)
public class MaintainRepairBus extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_maintain_repair_bus";

    private String subJobObjectNames;
    @Transient
    @TableField(exist = false)
    private CharSequence jobObjectName;
}
