package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import lombok.Data;

import java.io.Serializable;

/**
 * PatrolDistanceAndCountDTO
 */
@Data
public class PatrolDistanceAndCountDTO implements Serializable {

    private Double distance;
}
