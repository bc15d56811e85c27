/*
 * Holds a single staff id.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.extend;

import lombok.Data;

import java.io.Serializable;

/**
 * StaffOrgDTO
 */
@Data
public class StaffOrgDTO implements Serializable {

    private String staffId;
}
