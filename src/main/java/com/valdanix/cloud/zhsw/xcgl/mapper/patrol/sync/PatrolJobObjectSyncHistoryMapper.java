package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.sync;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.sync.PatrolJobObjectSyncHistory;

/**
 * Mapper of PatrolJobObjectSyncHistory.
 */
public interface PatrolJobObjectSyncHistoryMapper extends BaseMapper<PatrolJobObjectSyncHistory> {

}
