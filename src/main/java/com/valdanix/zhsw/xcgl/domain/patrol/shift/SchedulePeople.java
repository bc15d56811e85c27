/*
 * Entity bound to the schedule people table that declares no columns of its own. Every mapped
 * field comes from AbstractBaseDeleteModel, and TABLE_NAME feeds both MyBatis-Plus and JPA.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.shift;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
import javax.persistence.Entity;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * SchedulePeople
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(SchedulePeople.TABLE_NAME)
@Entity(name = SchedulePeople.TABLE_NAME)
public class SchedulePeople extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_schedule_people";

}
