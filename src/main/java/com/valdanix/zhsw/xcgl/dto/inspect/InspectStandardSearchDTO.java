/*
 * Search criteria for inspection standards by a single group id, a set of group ids, an id list,
 * theme, Boolean state and tenant.
 */
package com.valdanix.zhsw.xcgl.dto.inspect;

import java.util.ArrayList;
import java.util.Set;
import lombok.Data;

import java.io.Serializable;

/**
 * InspectStandardSearchDTO
 */
@Data
public class InspectStandardSearchDTO implements Serializable {

    private String groupId;
    private Set<String> groupIdsForGroupId;
    private ArrayList<String> ids;
    private String themeId;
    private Boolean state;
    private String tenantId;
}
