// Stand-in for the jcyj client library: a value at a time.
package com.valdanix.cloud.zhsw.jcyj.dto.response.basic;

import lombok.Data;

import java.io.Serializable;

@Data
public class CommonTimeValueDTO implements Serializable {
    private String facilityId;
    private String time;
    private String name;
    private String value;
    private Double compareValue;
    private Double chainValue;
    private String unit;
}
