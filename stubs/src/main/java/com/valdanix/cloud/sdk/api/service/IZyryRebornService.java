// Stand-in for the field-worker (zyry) server SDK service interface (cleaners).
package com.valdanix.cloud.sdk.api.service;

import com.valdanix.cloud.sdk.api.dto.zyry.CleanerSearchDTO;
import com.valdanix.cloud.sdk.api.dto.zyry.CleanerVO;

import java.util.List;

public interface IZyryRebornService {

    /** cleaners of the tenant (those of the search's ids when given) */
    List<CleanerVO> cleanerList(String tenantId, CleanerSearchDTO search);
}
