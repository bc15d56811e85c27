// Stand-in for the jcyj client library: a patrol task record.
package com.valdanix.cloud.zhsw.jcyj.dto.response.patrol;

import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;

@Data
public class TaskDetailDTO implements Serializable {
    private String id;
    private String configId;
    private String name;
    private String userId;
    private String state;
    private Integer stateInt;
    private LocalDateTime createTime;
}
