package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * KanbanRealtimeDTO
 */
@Data
public class KanbanRealtimeDTO implements Serializable {

    private String taskId;
    private List<PatrolJobObjectType> userId;
    private Double lng;
    private Double lat;
    private Integer name;
}
