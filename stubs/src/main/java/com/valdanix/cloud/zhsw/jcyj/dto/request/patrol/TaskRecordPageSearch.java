// Stand-in for the jcyj client library: filter of patrol task records.
package com.valdanix.cloud.zhsw.jcyj.dto.request.patrol;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class TaskRecordPageSearch implements Serializable {
    private String tenantId;
    private String loginUserId;
    private List<String> idList;
}
