package com.valdanix.zhsw.xcgl.dto.response.patrol.extend;

import lombok.Data;

import java.io.Serializable;

/**
 * StaffDateDTO
 */
@Data
public class StaffDateDTO implements Serializable {

    private Object distance;
    private Object duration;
    private Object date;
}
