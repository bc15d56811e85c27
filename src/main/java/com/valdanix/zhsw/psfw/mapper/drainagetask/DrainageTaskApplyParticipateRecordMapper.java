/*
 * Persists drainage task application participation records through the generic MyBatis-Plus
 * BaseMapper methods alone; no custom queries are declared.
 */
package com.valdanix.zhsw.psfw.mapper.drainagetask;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.psfw.domain.drainagetask.DrainageTaskApplyParticipateRecord;

public interface DrainageTaskApplyParticipateRecordMapper extends BaseMapper<DrainageTaskApplyParticipateRecord> {
}
