// Stand-in for the jcyj client library: a time and its value.
package com.valdanix.cloud.zhsw.jcyj.dto.response;

import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;

@Data
public class NameValueDTO implements Serializable {
    private String name;
    private String value;
    private LocalDateTime time;
}
