package com.valdanix.zhsw.xcgl.dto.request.patrol.shift;

import java.io.Serializable;
import lombok.Data;

import java.io.Serializable;

/**
 * ShiftSaveUpdateDTO
 */
@Data
public class ShiftSaveUpdateDTO implements Serializable {

    private String tenantId;
    private String startTime;
    private String endTime;
    private Serializable id;
    private String businessTypeId;
    private CharSequence name;
}
