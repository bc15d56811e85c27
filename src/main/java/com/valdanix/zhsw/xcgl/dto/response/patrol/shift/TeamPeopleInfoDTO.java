/*
 * One team member entry: a record id, a user id and an integer duty value.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.shift;

import lombok.Data;

import java.io.Serializable;

/**
 * TeamPeopleInfoDTO
 */
@Data
public class TeamPeopleInfoDTO implements Serializable {

    private String id;
    private Integer duty;
    private String userId;
}
