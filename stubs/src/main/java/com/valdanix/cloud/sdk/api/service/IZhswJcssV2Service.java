// Stand-in for the facility v2 server SDK service interface (water companies, plants, production lines and process units).
package com.valdanix.cloud.sdk.api.service;

import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.WaterCompanySearchDTO;
import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.WaterCompanyVO;

import java.util.List;

public interface IZhswJcssV2Service {

    /** companies, plants, lines or units of the tenant matching the query, in sort order */
    List<WaterCompanyVO> waterCompanyList(String tenantId, WaterCompanySearchDTO search);
}
