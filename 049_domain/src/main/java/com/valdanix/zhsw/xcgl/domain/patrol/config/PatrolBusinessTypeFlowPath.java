package com.valdanix.zhsw.xcgl.domain.patrol.config;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
import java.util.List;
import javax.persistence.Entity;
import javax.persistence.Transient;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * PatrolBusinessTypeFlowPath
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(PatrolBusinessTypeFlowPath.TABLE_NAME)
@Entity(name = PatrolBusinessTypeFlowPath.TABLE_NAME)
public class PatrolBusinessTypeFlowPath extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_patrol_business_type_flow_path";

    private Integer level;
    private String roleCodes;
    @Transient
    @TableField(exist = false)
    private List<PatrolJobObjectType> businessTypeId;
    private String tenantId;
}
