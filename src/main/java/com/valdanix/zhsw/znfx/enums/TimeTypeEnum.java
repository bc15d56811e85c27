/*
 * Names calendar granularities. Each carries a status string identical to its constant name, so
 * getStatus() returns the same text as name().
 */
package com.valdanix.zhsw.znfx.enums;

public enum TimeTypeEnum {
    YEAR("YEAR"),
    MONTH("MONTH"),
    DAY("DAY");


    private String status;

    TimeTypeEnum(String status){
        this.status = status;
    }

    public String getStatus(){
        return status;
    }

}
