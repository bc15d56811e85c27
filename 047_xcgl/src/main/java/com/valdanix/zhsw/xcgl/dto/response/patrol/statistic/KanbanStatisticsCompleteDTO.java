package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * KanbanStatisticsCompleteDTO
 */
@Data
public class KanbanStatisticsCompleteDTO implements Serializable {

    private List<PatrolJobObjectType> id;
    private Integer name;
    private Integer num;
    private Integer onTimeNum;
    private Integer totalNum;
    private Integer extendNum1;
    private Double rate;
}
