// Stand-in for the device SDK query of device entities of a tenant.
package com.valdanix.cloud.sdk.api.dto.device;

import java.util.Date;
import java.util.Set;

import lombok.Data;

@Data
public class DeviceEntityQueryDTO {
    private Set<String> ids;
    private Set<String> excludeIds;
    private String code;
    private Set<String> codes;
    private String name;
    private String deviceTypeId;
    private Set<String> deviceTypeIds;
    private String objectId;
    private Set<String> objectIds;
    private Set<String> manageUnitIds;
    private boolean containDeleted;
    private boolean useCache;
    private Set<String> tagIds;
    /** 1 online, 0 offline */
    private Integer realStatus;
    /** devices whose last data came before this time ('yyyy-MM-dd HH:mm:ss') */
    private String lastEndDataTime;
    private Date createTimeStart;
    private Date createTimeEnd;
    /** type codes of the facilities the devices are on */
    private Set<String> facilitySubTypes;
}
