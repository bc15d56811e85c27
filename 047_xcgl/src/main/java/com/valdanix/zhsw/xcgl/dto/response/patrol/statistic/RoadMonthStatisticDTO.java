package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import lombok.Data;

import java.io.Serializable;

/**
 * RoadMonthStatisticDTO
 */
@Data
public class RoadMonthStatisticDTO implements Serializable {


}
