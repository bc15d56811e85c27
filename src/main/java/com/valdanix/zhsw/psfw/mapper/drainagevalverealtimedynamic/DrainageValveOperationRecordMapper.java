/*
 * Persists drainage valve operation records using only the generic MyBatis-Plus BaseMapper
 * methods.
 */
package com.valdanix.zhsw.psfw.mapper.drainagevalverealtimedynamic;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.psfw.domain.drainagevalverealtimedynamic.DrainageValveOperationRecord;

public interface DrainageValveOperationRecordMapper extends BaseMapper<DrainageValveOperationRecord> {

}
