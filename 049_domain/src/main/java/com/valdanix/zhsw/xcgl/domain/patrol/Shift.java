package com.valdanix.zhsw.xcgl.domain.patrol;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import java.time.LocalDateTime;
import java.util.List;
import javax.persistence.Entity;
import javax.persistence.Transient;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Shift
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(Shift.TABLE_NAME)
@Entity(name = Shift.TABLE_NAME)
public class Shift extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_shift";

    @Transient
    @TableField(exist = false)
    private List<PatrolJobObjectType> businessTypeId;
    @Transient
    @TableField(exist = false)
    private CharSequence ownershipUnit;
    private Integer name;
    private String startTime;
    private LocalDateTime endTime;
}
