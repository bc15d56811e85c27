package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * KanbanStatisticsNumDTO
 */
@Data
public class KanbanStatisticsNumDTO implements Serializable {

    private List<PatrolJobObjectType> id;
    private Integer num;
    private Integer name;
}
