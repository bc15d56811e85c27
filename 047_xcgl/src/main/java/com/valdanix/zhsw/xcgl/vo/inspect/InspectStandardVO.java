package com.valdanix.zhsw.xcgl.vo.inspect;

import java.io.Serializable;
import lombok.Data;

import java.io.Serializable;

/**
 * InspectStandardVO
 */
@Data
public class InspectStandardVO implements Serializable {

    private String dataSource;
    private Serializable id;
    private Object content;
    private String dataSourceName;
}
