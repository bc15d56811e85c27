package com.valdanix.zhsw.xcgl.dto.response.patrol.config;

import com.valdanix.cloud.sdk.api.dto.file.UploadFileDTO;
import com.valdanix.zhsw.xcgl.dto.response.gis.GeometryInfoDTO;
import java.time.LocalDateTime;
import lombok.Data;

import java.io.Serializable;

/**
 * JobObjectInfoDTO
 */
@Data
public class JobObjectInfoDTO implements Serializable {

    private String id;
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
    private Boolean hasUsed;
    private CharSequence bigTypeId;
    private String formSrc;
    private String relationId;
    private Integer type;
    private Integer state;
    private CharSequence divisionId;
    private String unitId;
    private CharSequence roadId;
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
