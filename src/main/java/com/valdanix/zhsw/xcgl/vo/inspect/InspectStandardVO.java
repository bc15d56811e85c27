/*
 * Describes one inspection standard: content, data source code and name, group id and name, theme,
 * tenant, orderIndex, and a Boolean state that may be null.
 */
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
    private String tenantId;
    private String themeId;
    private String groupId;
    private String groupName;
    private Integer orderIndex;
    private Boolean state;
}
