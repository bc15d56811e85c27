/*
 * A query for CCTV defects by tenant, by one info id and by a list of info ids.
 */
package com.valdanix.zhsw.psfw.dto.response.cctv;

import java.util.List;

import lombok.Data;

/**
 * CCTV缺陷查询
 */
@Data
public class CctvFlawQueryDto {

    private String tenantId;
    private String infoId;
    private List<String> infoIdList;
}
