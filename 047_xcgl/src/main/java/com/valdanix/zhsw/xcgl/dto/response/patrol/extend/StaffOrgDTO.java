package com.valdanix.zhsw.xcgl.dto.response.patrol.extend;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskPageDTO;
import lombok.Data;

import java.io.Serializable;

/**
 * StaffOrgDTO
 */
@Data
public class StaffOrgDTO implements Serializable {

    private IPage<TaskPageDTO> staffId;
}
