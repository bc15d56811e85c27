// Stand-in for the jcss client library: a key and its label (facility id and name, enum key and value).
package com.valdanix.cloud.zhsw.jcss.dto.common;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class CommonEnumValueItemDTO implements Serializable {
    private Object key;
    private Object value;
}
