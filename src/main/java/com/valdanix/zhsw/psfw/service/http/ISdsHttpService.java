/*
 * Contract for reading SDS device factor data as a paged history query bounded by two timestamps.
 */
package com.valdanix.zhsw.psfw.service.http;

import com.valdanix.zhsw.psfw.dto.weather.sds.SdsItemDTO;

import java.util.List;

public interface ISdsHttpService {
    public List<SdsItemDTO> getSdsDatas(String deviceId, String pageIndex, String pageSize, Long startDatetime,
                                        Long endDatetime, String factorCodes);
}
