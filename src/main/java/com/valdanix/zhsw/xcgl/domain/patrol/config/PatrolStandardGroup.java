/*
 * Table row for a group within a patrol standard configuration, linked by configId. parentId
 * points at another group, so groups can nest, and orderIndex is an Integer.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.config;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
import javax.persistence.Entity;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * PatrolStandardGroup
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(PatrolStandardGroup.TABLE_NAME)
@Entity(name = PatrolStandardGroup.TABLE_NAME)
public class PatrolStandardGroup extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_patrol_standard_group";

    private String name;
    private String configId;
    private String parentId;
    private Integer orderIndex;
}
