/*
 * Completion figures for one named item; rate is a stored Double and is not derived from num or
 * totalNum here.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import lombok.Data;

import java.io.Serializable;

/**
 * KanbanStatisticsCompleteDTO
 */
@Data
public class KanbanStatisticsCompleteDTO implements Serializable {

    private String id;
    private String name;
    private Integer num;
    private Integer onTimeNum;
    private Integer totalNum;
    private Integer extendNum1;
    private Double rate;
}
