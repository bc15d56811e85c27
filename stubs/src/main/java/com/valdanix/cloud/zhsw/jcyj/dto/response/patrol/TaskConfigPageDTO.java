// Stand-in for the jcyj client library: a patrol task config in a list.
package com.valdanix.cloud.zhsw.jcyj.dto.response.patrol;

import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;

@Data
public class TaskConfigPageDTO implements Serializable {
    private String id;
    private String name;
    private String lastRecordId;
    private LocalDateTime createTime;
}
