// Stand-in for the jcyj client library's chart point (name, value, unit).
package com.valdanix.cloud.zhsw.jcyj.dto.response.pump;

import lombok.Data;

@Data
public class ChartDTO {

    private String name;

    private String value;

    private String unit;
}
