package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import lombok.Data;

import java.io.Serializable;

/**
 * PatrolStatisticGroupTimeDTO
 */
@Data
public class PatrolStatisticGroupTimeDTO implements Serializable {

    private Object dateTime;
}
