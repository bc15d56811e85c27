/*
 * One defect point on a line: its line codes, its level as text and its geometry as the SDK type
 * GeometryInfoDTO.
 */
package com.valdanix.zhsw.psfw.dto.response.cctv;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;

import lombok.Data;

/**
 * 缺陷点
 */
@Data
public class CctvAnalyzeLineDetailDTO {

    private String id;
    private String name;
    private String lineCode;
    private String cctvLineCode;
    private String level;
    private GeometryInfoDTO geometryInfo;
}
