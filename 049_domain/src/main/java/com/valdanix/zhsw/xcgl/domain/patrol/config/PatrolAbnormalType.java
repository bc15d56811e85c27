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
 * PatrolAbnormalType
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(PatrolAbnormalType.TABLE_NAME)
@Entity(name = PatrolAbnormalType.TABLE_NAME)
public class PatrolAbnormalType extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_patrol_abnormal_type";

    private Integer name;
    @Transient
    @TableField(exist = false)
    private List<PatrolJobObjectType> id;
    private Object parentId;
    private Object orderIndex;
    @Transient
    @TableField(exist = false)
    private List<PatrolJobObjectType> code;
}
