/*
 * Record count for one state, with the state code and its display description.
 */
package com.valdanix.zhsw.xcgl.vo.inspect;

import lombok.Data;

@Data
public class InspectRecordCountByStateVO {

    private String state;

    private String stateDesc;

    private Integer recordCount;
}
