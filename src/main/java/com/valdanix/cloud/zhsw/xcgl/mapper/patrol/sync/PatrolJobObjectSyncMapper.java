package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.sync;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.sync.PatrolJobObjectSync;

/**
 * Mapper of PatrolJobObjectSync.
 */
public interface PatrolJobObjectSyncMapper extends BaseMapper<PatrolJobObjectSync> {

}
