package com.valdanix.zhsw.xcgl.domain.patrol.custom.repair;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
import java.time.LocalDateTime;
import javax.persistence.Entity;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * MaintainRepairGreening
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(MaintainRepairGreening.TABLE_NAME)
@Entity(name = MaintainRepairGreening.TABLE_NAME)
public class MaintainRepairGreening extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_maintain_repair_greening";

    private String jobObjectId;
    private String jobObjectName;
    private String serviceType;
    private String maintainType;
    private String source;
    private String maintainUnitId;
    private String jobObjectTypeId;
    private String jobObjectTypeCode;
    private String jobObjectTypeName;
    private String subJobObjects;
    private String subJobObjectNames;
    private Integer count;
    private String description;
    private String inputStaffIds;
    private String submitStatus;
    private String status;
    private String photos;
    private String operatorUserId;
    private String operatorUserName;
    private LocalDateTime operationTime;
}
