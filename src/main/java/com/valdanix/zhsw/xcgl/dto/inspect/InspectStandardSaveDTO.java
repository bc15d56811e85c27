/*
 * Save payload for one inspection standard: group, id, content, theme, data source, order index, a
 * Boolean state and tenant.
 */
package com.valdanix.zhsw.xcgl.dto.inspect;

import lombok.Data;

import java.io.Serializable;

/**
 * InspectStandardSaveDTO
 */
@Data
public class InspectStandardSaveDTO implements Serializable {

    private String groupId;
    private String id;
    private String content;
    private String themeId;
    private String dataSource;
    private Integer orderIndex;
    private Boolean state;
    private String tenantId;
}
