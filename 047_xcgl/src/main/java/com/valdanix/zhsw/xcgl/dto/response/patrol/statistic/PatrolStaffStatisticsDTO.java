package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskPageDTO;
import lombok.Data;

import java.io.Serializable;

/**
 * PatrolStaffStatisticsDTO
 */
@Data
public class PatrolStaffStatisticsDTO implements Serializable {

    private String orgId;
    private IPage<TaskPageDTO> staffId;
    private String orgName;
    private String staffName;
}
