/*
 * Table row for an abnormal type. parentId points at another type, so types can nest into a tree,
 * and each row carries a name, a code and an Integer orderIndex.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.config;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
import javax.persistence.Entity;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * PatrolAbnormalType
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(PatrolAbnormalType.TABLE_NAME)
@Entity(name = PatrolAbnormalType.TABLE_NAME)
public class PatrolAbnormalType extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_patrol_abnormal_type";

    private String name;
    private String parentId;
    private Integer orderIndex;
    private String code;
}
