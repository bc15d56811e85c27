/*
 * Places one group under its parent group and carries the ids and names of both levels.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.config;

import lombok.Data;

import java.io.Serializable;

/**
 * PatrolGroupStandardDTO
 */
@Data
public class PatrolGroupStandardDTO implements Serializable {

    private String parentGroupId;
    private String parentGroupName;
    private String groupId;
    private String groupName;
}
