/*
 * Carries one monitoring point's flow and speed readings, keyed by point number and facility id,
 * with a check for whether any reading is present.
 */
package com.valdanix.zhsw.znfx.dto;

import lombok.Data;

/**
 *
 * 返回 流量 瞬时值/ 流速
 */
@Data
public class FillingDegreeMonitorValueDto {
    /**
     * 流量监测点编号
     */
    private String no;
    /**
     * 设施id
     */
    private String facilityId;
    /**
     * 流量
     */
    private Double flow;


    /**
     * 流速
     */
    private Double speed;
    /**
     * Returns false only when both readings are null, so a zero flow or zero speed still counts as
     * valid.
     */
    public boolean isValid(){
        if (flow==null&&speed==null){
            return false;
        }
        return true;
    }

}
