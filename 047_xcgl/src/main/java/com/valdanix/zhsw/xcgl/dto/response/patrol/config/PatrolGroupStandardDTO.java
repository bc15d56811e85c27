package com.valdanix.zhsw.xcgl.dto.response.patrol.config;

import lombok.Data;

import java.io.Serializable;

/**
 * PatrolGroupStandardDTO
 */
@Data
public class PatrolGroupStandardDTO implements Serializable {

    private Object parentGroupId;
    private Object parentGroupName;
    private String groupId;
    private Object groupName;
}
