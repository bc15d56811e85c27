// Stand-in for the jcss client library: filter of video-device relations.
package com.valdanix.cloud.zhsw.jcss.dto.query.basic;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class VideoRelationQueryDTO implements Serializable {
    private String tenantId;
    private List<String> facilityIds;
    private List<String> deviceIds;
}
