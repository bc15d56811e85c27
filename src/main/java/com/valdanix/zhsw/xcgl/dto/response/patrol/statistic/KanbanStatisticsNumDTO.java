/*
 * One id and name with an Integer count.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import lombok.Data;

import java.io.Serializable;

/**
 * KanbanStatisticsNumDTO
 */
@Data
public class KanbanStatisticsNumDTO implements Serializable {

    private String id;
    private Integer num;
    private String name;
}
