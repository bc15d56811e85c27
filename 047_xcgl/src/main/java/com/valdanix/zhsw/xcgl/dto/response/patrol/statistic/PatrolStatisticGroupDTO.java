package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import lombok.Data;

import java.io.Serializable;

/**
 * PatrolStatisticGroupDTO
 */
@Data
public class PatrolStatisticGroupDTO implements Serializable {

    private Object date;
}
