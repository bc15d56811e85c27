// Stand-in for the jcyj client library: filter of patrol task configs.
package com.valdanix.cloud.zhsw.jcyj.dto.request.patrol;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class TaskConfigSearchDTO implements Serializable {
    private String tenantId;
    private List<String> idList;
}
