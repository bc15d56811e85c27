// Stand-in for the jcyj client library: a patrol task config.
package com.valdanix.cloud.zhsw.jcyj.dto.response.patrol;

import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;

@Data
public class TaskConfigDetailDTO implements Serializable {
    private String id;
    private String name;
    private String businessTypeId;
    private String remark;
    private String createBy;
    private String lastRecordId;
    private LocalDateTime createTime;
}
