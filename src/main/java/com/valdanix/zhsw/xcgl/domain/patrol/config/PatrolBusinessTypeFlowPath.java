/*
 * Table row for one level of a patrol business type's approval path: level is an Integer, and
 * roleCodes holds that level's roles in a single String.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.config;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
import javax.persistence.Entity;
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
    private String businessTypeId;
}
