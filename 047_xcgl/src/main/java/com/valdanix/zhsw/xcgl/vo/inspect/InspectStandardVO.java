package com.valdanix.zhsw.xcgl.vo.inspect;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * InspectStandardVO
 */
@Data
public class InspectStandardVO implements Serializable {

    private String dataSource;
    private List<PatrolJobObjectType> id;
    private String content;
    private String dataSourceName;
}
