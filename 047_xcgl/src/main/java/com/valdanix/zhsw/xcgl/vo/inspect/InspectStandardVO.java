package com.valdanix.zhsw.xcgl.vo.inspect;

import lombok.Data;

import java.io.Serializable;

/**
 * InspectStandardVO
 */
@Data
public class InspectStandardVO implements Serializable {

    private String dataSource;
    private String id;
    private String content;
    private String dataSourceName;
}
