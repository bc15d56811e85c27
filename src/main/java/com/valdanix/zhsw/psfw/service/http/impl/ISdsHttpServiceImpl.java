/*
 * Reads raw history data for one SDS device. It builds a query map from the paging, time range and
 * factor code arguments and issues a GET against the SDS base URL. A missing response, or a
 * non-zero rc, raises a VortexException. On success the untyped ret payload is converted into
 * SdsDataStoreDTO, and its items list is returned.
 */
package com.valdanix.zhsw.psfw.service.http.impl;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;
import com.valdanix.cloud.sdk.api.config.VortexUrlConfig;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.cloud.vfs.common.exception.VortexException;
import com.valdanix.zhsw.psfw.dto.weather.sds.ResultDTO;
import com.valdanix.zhsw.psfw.dto.weather.sds.SdsDataStoreDTO;
import com.valdanix.zhsw.psfw.dto.weather.sds.SdsItemDTO;
import com.valdanix.zhsw.psfw.service.http.ISdsHttpService;
import com.valdanix.zhsw.psfw.util.JsonMapperUtil;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

@Service("sdsHttpService")
public class ISdsHttpServiceImpl implements ISdsHttpService {
    @Autowired
    private VortexUrlConfig vortexUrlConfig;
    @Autowired
    private RestTemplateComponent restTemplateComponent;

    @Override
    public List<SdsItemDTO> getSdsDatas(String deviceId, String pageIndex, String pageSize, Long startDatetime,
                                        Long endDatetime, String factorCodes) {
        // No custom headers are set; the empty HttpHeaders object is passed through unchanged.
        HttpHeaders headers = new HttpHeaders();
        // A HashMap accepts null values, so absent arguments such as a null endDatetime still
        // become entries.
        Map<String, Object> parametesMap = Maps.newHashMap();
        parametesMap.put("deviceId", deviceId);
        parametesMap.put("pageIndex", pageIndex);
        parametesMap.put("pageSize", pageSize);
        parametesMap.put("startDatetime", startDatetime);
        parametesMap.put("endDatetime", endDatetime);
        parametesMap.put("factorCodes", factorCodes);

        ResultDTO restResultDto = restTemplateComponent.get(this.vortexUrlConfig.getSdsUrl() +
                "/sds/deviceFactorData/findHistoryDataRaw", parametesMap, ResultDTO.class, headers);

        // rc of 0 is the only accepted success code; for example rc 1 or a null response both end
        // in the exception.
        if (Objects.isNull(restResultDto) || restResultDto.getRc() != 0) {
            throw new VortexException("请求SDS数据失败!");
        }

        // ret is reserialised with fastjson and reparsed with JsonMapperUtil, turning an untyped
        // payload into the typed store.
        SdsDataStoreDTO sdsDataStoreDTO = JsonMapperUtil.fromJson(JSONObject.toJSONString(restResultDto.getRet()), SdsDataStoreDTO.class);

        // Only the items list is returned to the caller.
        return sdsDataStoreDTO.getItems();
    }
}
