/*
 * Links one staff member to an organisation through their ids and display names.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import lombok.Data;

import java.io.Serializable;

/**
 * PatrolStaffStatisticsDTO
 */
@Data
public class PatrolStaffStatisticsDTO implements Serializable {

    private String orgId;
    private String staffId;
    private String orgName;
    private String staffName;
}
