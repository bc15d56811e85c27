// Stand-in for the facility v2 server's file attached to a business record.
package com.valdanix.cloud.sdk.api.dto.zhswjcssv2;

import lombok.Data;

@Data
public class BusinessFileRelationDTO {
    private String id;
    private String businessId;
    private String fileId;
    private String fileName;
    private String fileType;
}
