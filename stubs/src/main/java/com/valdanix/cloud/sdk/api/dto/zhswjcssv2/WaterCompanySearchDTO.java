// Stand-in for the facility v2 server's query of water companies, plants and their units.
package com.valdanix.cloud.sdk.api.dto.zhswjcssv2;

import java.util.List;

import lombok.Data;

@Data
public class WaterCompanySearchDTO {
    private String id;
    private String typeId;
    private List<String> deptIdList;
    private String businessTypeCodeLike;
}
