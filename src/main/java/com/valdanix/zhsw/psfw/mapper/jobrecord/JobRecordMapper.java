package com.valdanix.zhsw.psfw.mapper.jobrecord;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.psfw.domain.jobrecord.JobRecord;

/**
 * <p>
 * 排水-作业时间记录 Mapper 接口
 * </p>
 *
 */
public interface JobRecordMapper extends BaseMapper<JobRecord> {

}
