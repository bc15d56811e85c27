/*
 * A full view of one job object: its location geometry, type ids and names, tenant, linked form,
 * road, division, unit, facility type and an attached file. It extends AbstractBaseDTO typed to
 * itself, and equality includes the parent's fields. Each id sits beside a display name that
 * nothing here derives, so a filler must set both.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.config;

import com.valdanix.cloud.sdk.api.dto.file.UploadFileDTO;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseDTO;
import com.valdanix.zhsw.xcgl.dto.response.gis.GeometryInfoDTO;
import java.time.LocalDateTime;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * JobObjectInfoDTO
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class JobObjectInfoDTO extends AbstractBaseDTO<JobObjectInfoDTO> {

    private String name;
    private GeometryInfoDTO loc;
    private String smallTypeName;
    private String tenantId;
    private String customIds;
    private String configIds;
    private String jobObjectSetId;
    private String smallTypeId;
    private String formId;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
    /**
     * A Boolean object, so null means unset and stays distinct from false.
     */
    private Boolean hasUsed;
    private String bigTypeId;
    private Integer formSrc;
    private String relationId;
    private Integer type;
    private Integer state;
    private String divisionId;
    private String unitId;
    private String roadId;
    private String roadName;
    private String roadTypeName;
    private String facilityType;
    private String facilityTypeName;
    private String facilityTypeIcon;
    private String qcId;
    private String code;
    private String bigTypeName;
    private String formSrcName;
    private String stateName;
    private String divisionName;
    private String unitName;
    private UploadFileDTO file;
}
