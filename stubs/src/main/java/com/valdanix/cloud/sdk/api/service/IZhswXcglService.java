// Stand-in for the patrol (xcgl) server SDK service interface (task records).
package com.valdanix.cloud.sdk.api.service;

import com.valdanix.cloud.sdk.api.dto.zhsw.xcgl.TaskPageVO;
import com.valdanix.cloud.sdk.api.dto.zhsw.xcgl.TaskRecordPageSearchDTO;

import java.util.List;

public interface IZhswXcglService {

    /** task records of the tenant matching the search */
    List<TaskPageVO> taskRecordList(String tenantId, String userId, TaskRecordPageSearchDTO search);
}
