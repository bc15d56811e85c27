/*
 * One staff member with a name, a phone number and the unit they belong to.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.task;

import lombok.Data;

import java.io.Serializable;

/**
 * PatrolStaffDTO
 */
@Data
public class PatrolStaffDTO implements Serializable {

    private String staffId;
    private String staffName;
    private String unitId;
    private String unitName;
    private String phone;
}
