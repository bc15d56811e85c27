package com.valdanix.zhsw.psfw.service.jobrecord;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.psfw.domain.jobrecord.JobRecord;
import com.valdanix.zhsw.psfw.dto.jobrecord.JobRecordDto;
import com.valdanix.zhsw.psfw.dto.jobrecord.JobRecordVo;

/**
 * <p>
 * 巡查作业记录 服务类
 * </p>
 *
 */
public interface IJobRecordService extends IService<JobRecord> {

    /**
     * Looks up one record by tenant and name.
     */
    JobRecordVo get(String tenantId, String name);

    /**
     * Creates a new record from the input.
     */
    void save(JobRecordDto dto);
    
    /**
     * Updates the record identified by the view object.
     */
    void update(JobRecordVo dto);
}
