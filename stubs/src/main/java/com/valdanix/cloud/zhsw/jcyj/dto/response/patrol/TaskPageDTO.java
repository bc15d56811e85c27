// Stand-in for the jcyj client library: a patrol task record in a list.
package com.valdanix.cloud.zhsw.jcyj.dto.response.patrol;

import lombok.Data;

import java.io.Serializable;

@Data
public class TaskPageDTO implements Serializable {
    private String id;
    private String configId;
    private String name;
    private String state;
    private Integer stateInt;
}
