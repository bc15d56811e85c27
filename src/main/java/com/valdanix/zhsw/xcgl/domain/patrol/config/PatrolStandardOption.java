/*
 * Persistent option row tied to a standard through standardId. It carries a code, a display name
 * and an orderIndex. All other columns come from AbstractBaseDeleteModel.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.config;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
import javax.persistence.Entity;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * PatrolStandardOption
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(PatrolStandardOption.TABLE_NAME)
@Entity(name = PatrolStandardOption.TABLE_NAME)
public class PatrolStandardOption extends AbstractBaseDeleteModel {

    /**
     * The same constant feeds the MyBatis-Plus table mapping and the JPA entity name, so both
     * frameworks read and write one table.
     */
    public static final String TABLE_NAME = "zhsw_patrol_standard_option";

    private String standardId;
    private String code;
    private String name;
    private Integer orderIndex;
}
