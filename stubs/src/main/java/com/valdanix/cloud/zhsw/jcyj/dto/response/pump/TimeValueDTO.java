// Stand-in for the jcyj client library's time/value point of a chart.
package com.valdanix.cloud.zhsw.jcyj.dto.response.pump;

import lombok.Data;

@Data
public class TimeValueDTO {

    private String time;

    private String value;
}
