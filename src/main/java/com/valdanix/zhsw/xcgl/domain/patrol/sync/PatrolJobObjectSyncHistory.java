/*
 * Entity for job object sync history that declares no fields beyond the inherited
 * AbstractBaseDeleteModel columns. TABLE_NAME is the one source for its MyBatis-Plus table and JPA
 * entity name.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.sync;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
import javax.persistence.Entity;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * PatrolJobObjectSyncHistory
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(PatrolJobObjectSyncHistory.TABLE_NAME)
@Entity(name = PatrolJobObjectSyncHistory.TABLE_NAME)
public class PatrolJobObjectSyncHistory extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_patrol_job_object_sync_history";

}
