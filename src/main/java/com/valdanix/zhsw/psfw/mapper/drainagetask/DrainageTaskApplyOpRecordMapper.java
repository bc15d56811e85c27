/*
 * Persists drainage task application operation records through the generic MyBatis-Plus BaseMapper
 * methods alone, with no custom statements.
 */
package com.valdanix.zhsw.psfw.mapper.drainagetask;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.psfw.domain.drainagetask.DrainageTaskApplyOpRecord;

public interface DrainageTaskApplyOpRecordMapper extends BaseMapper<DrainageTaskApplyOpRecord> {
}
