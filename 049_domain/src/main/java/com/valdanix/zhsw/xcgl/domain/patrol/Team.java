package com.valdanix.zhsw.xcgl.domain.patrol;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import java.util.List;
import javax.persistence.Entity;
import javax.persistence.Transient;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Team
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(Team.TABLE_NAME)
@Entity(name = Team.TABLE_NAME)
public class Team extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_team";

    @Transient
    @TableField(exist = false)
    private List<PatrolJobObjectType> businessTypeId;
    @Transient
    @TableField(exist = false)
    private CharSequence ownershipUnit;
    private Integer name;
    @Transient
    @TableField(exist = false)
    private List<PatrolJobObjectType> id;
    private String tenantId;
}
