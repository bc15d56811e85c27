// Stand-in for the jcss client library's counted value (a key, its label, the count and its share in percent).
package com.valdanix.cloud.zhsw.jcss.dto.response.basic;

import lombok.Data;

@Data
public class CommonCountValueDTO {

    private Object key;
    private String value;
    private Integer count;
    private Double percent;
}
