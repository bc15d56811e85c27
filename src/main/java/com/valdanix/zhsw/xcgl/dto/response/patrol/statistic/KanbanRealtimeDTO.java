/*
 * A named point with Double longitude and latitude for one task and user.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import lombok.Data;

import java.io.Serializable;

/**
 * KanbanRealtimeDTO
 */
@Data
public class KanbanRealtimeDTO implements Serializable {

    private String taskId;
    private String userId;
    private Double lng;
    private Double lat;
    private String name;
}
