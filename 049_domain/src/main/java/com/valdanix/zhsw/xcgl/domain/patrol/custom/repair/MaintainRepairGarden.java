package com.valdanix.zhsw.xcgl.domain.patrol.custom.repair;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
import java.time.LocalDateTime;
import javax.persistence.Entity;
import javax.persistence.Transient;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * MaintainRepairGarden
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(MaintainRepairGarden.TABLE_NAME)
@Entity(name = MaintainRepairGarden.TABLE_NAME)
public class MaintainRepairGarden extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_maintain_repair_garden";

    private String subJobObjects;
    private String subJobObjectNames;
    private String serviceType;
    private String maintainType;
    private String source;
    private String maintainUnitId;
    private String jobObjectTypeId;
    private String jobObjectTypeCode;
    private String jobObjectTypeName;
    @Transient
    @TableField(exist = false)
    private CharSequence jobObjectId;
    private String jobObjectName;
    private Integer count;
    private String description;
    private String inputStaffIds;
    private String submitStatus;
    private String status;
    private String photos;
    private String operatorUserName;
    private LocalDateTime operationTime;
    private String operatorUserId;
}
