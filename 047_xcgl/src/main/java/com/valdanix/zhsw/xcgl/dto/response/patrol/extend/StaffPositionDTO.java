package com.valdanix.zhsw.xcgl.dto.response.patrol.extend;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskPageDTO;
import lombok.Data;

import java.io.Serializable;

/**
 * StaffPositionDTO
 */
@Data
public class StaffPositionDTO implements Serializable {

    private String patrolRecordId;
    private Object longitude;
    private Object latitude;
    private IPage<TaskPageDTO> staffId;
    private String staffName;
    private String phone;
    private String lngLat;
    private Object status;
    private Object jobClass;
    private Object lngLatDone;
    private Object orgId;
    private String statusName;
}
