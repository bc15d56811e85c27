/*
 * Extends VideoInfoDTO with a GeoDTO and a GeometryInfoDTO; Lombok's generated equals and hashCode
 * here compare only those two added fields.
 */
package com.valdanix.zhsw.device.dto.respose.device;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;
import com.valdanix.cloud.sdk.api.dto.video.VideoInfoDTO;
import lombok.Data;

@Data
public class VideoTransDTO extends VideoInfoDTO{
    private GeoDTO geo;
    private GeometryInfoDTO geometryInfo;
}
