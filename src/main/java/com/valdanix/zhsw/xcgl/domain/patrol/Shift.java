/*
 * Table row for a work shift of a patrol business type and an owning unit. Start and end times are
 * kept as Strings, not time types, and the assigned users are packed into one userIdList String.
 */
package com.valdanix.zhsw.xcgl.domain.patrol;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
import java.time.LocalDateTime;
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

    private String businessTypeId;
    private String ownershipUnit;
    private String name;
    private String startTime;
    private String endTime;
    private String userIdList;
}
