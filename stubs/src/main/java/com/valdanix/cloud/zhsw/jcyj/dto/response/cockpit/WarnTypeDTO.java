// Stand-in for the jcyj client library's alarm figures of one alarm type.
package com.valdanix.cloud.zhsw.jcyj.dto.response.cockpit;

import lombok.Data;

@Data
public class WarnTypeDTO {
    private Long warnNum;
    private Long warnRelieveNum;
    private Long warnUnRelieveNum;
    private String warnNumQoq;
    private String warnNumYoy;
}
