// Stand-in for the UMS push of a message to third-party platforms.
package com.valdanix.cloud.sdk.api.dto.ums.third;

import com.alibaba.fastjson.JSONObject;

import java.util.Set;

import lombok.Data;

@Data
public class ThirdMessageSendDTO {
    private String tenantId;
    private String typeCode;
    private String title;
    private String content;
    private String businessKey;
    private JSONObject extra;
    private Set<String> platformTypes;
    private Set<String> receiverIds;
}
