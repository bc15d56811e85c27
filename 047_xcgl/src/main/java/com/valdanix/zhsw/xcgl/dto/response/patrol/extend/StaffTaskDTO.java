package com.valdanix.zhsw.xcgl.dto.response.patrol.extend;

import lombok.Data;

import java.io.Serializable;

/**
 * StaffTaskDTO
 */
@Data
public class StaffTaskDTO implements Serializable {


}
