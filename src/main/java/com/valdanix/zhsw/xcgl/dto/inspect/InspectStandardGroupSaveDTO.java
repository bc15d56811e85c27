/*
 * Save payload for an inspection standard group: name, id, parentId, themeId, orderIndex and
 * tenant.
 */
package com.valdanix.zhsw.xcgl.dto.inspect;

import lombok.Data;

import java.io.Serializable;

/**
 * InspectStandardGroupSaveDTO
 */
@Data
public class InspectStandardGroupSaveDTO implements Serializable {

    private String id;
    private String name;
    private String parentId;
    private String themeId;
    private Integer orderIndex;
    private String tenantId;
}
