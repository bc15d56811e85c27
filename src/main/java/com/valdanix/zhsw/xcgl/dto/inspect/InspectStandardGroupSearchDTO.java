/*
 * Search criteria for inspection standard groups by an id list, a theme and a tenant.
 */
package com.valdanix.zhsw.xcgl.dto.inspect;

import java.util.ArrayList;
import lombok.Data;

import java.io.Serializable;

/**
 * InspectStandardGroupSearchDTO
 */
@Data
public class InspectStandardGroupSearchDTO implements Serializable {

    private ArrayList<String> ids;
    private String themeId;
    private String tenantId;
}
