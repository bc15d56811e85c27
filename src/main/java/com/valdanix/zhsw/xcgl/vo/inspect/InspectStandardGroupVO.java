/*
 * Describes one inspection standard group: parentId and id, name, orderIndex for ordering, and the
 * theme and tenant ids.
 */
package com.valdanix.zhsw.xcgl.vo.inspect;

import lombok.Data;

import java.io.Serializable;

/**
 * InspectStandardGroupVO
 */
@Data
public class InspectStandardGroupVO implements Serializable {

    private String parentId;
    private String id;
    private String name;
    private Integer orderIndex;
    private String themeId;
    private String tenantId;
}
