/*
 * Response payload for one sewage user's detail view. It adds division, district, address, map
 * geometry, the responsible person, licence lists and archive files to the fields inherited from
 * SewageUserInfoDTO. Lombok generates the accessors, and equals and hashCode skip the superclass,
 * so objects with matching own fields compare equal even when their inherited fields differ.
 */
package com.valdanix.zhsw.psfw.dto.response.sewage;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;
import com.valdanix.zhsw.psfw.dto.request.sewageuser.BusinessFileRequestDTO;
import com.valdanix.zhsw.psfw.dto.request.sewageuser.SewageLicenseSaveDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 排水户详情
 *
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class SewageUserDetailDTO extends SewageUserInfoDTO{

    @Schema(description = "行政区划")
    private String divisionId;

    @Schema(description = "行政区划名称")
    private String divisionName;

    @Schema(description = "片区ID")
    private String districtId;

    @Schema(description = "片区名称")
    private String districtName;

    @Schema(description = "具体地址")
    private String address;

    @Schema(description = "设施位置")
    private GeometryInfoDTO geometryInfo;

    @Schema(description = "负责人名称")
    private String principalName;

    @Schema(description = "负责人联系方式")
    private String principalPhone;

    /**
     * Drainage and discharge licences share the SewageLicenseSaveDTO type, so only the list
     * holding an entry tells which kind it is.
     */
    @Schema(description = "排水证件列表")
    private List<SewageLicenseSaveDTO> psLicenseList;

    @Schema(description = "排污证件列表")
    private List<SewageLicenseSaveDTO> pwLicenseList;

    @Schema(description = "档案信息文件")
    private List<BusinessFileRequestDTO> archivesInfoFiles;
}
