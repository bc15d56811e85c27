/*
 * Stands in for the GIS analysis Feign client when Feign falls back after a failed remote call.
 * Each of the eight methods ignores its argument and returns the shared fail result from the base
 * class. It is a Spring component so that Feign can find it as the class named in the client's
 * fallback attribute.
 */
package com.valdanix.zhsw.znfx.ui.gisanalysis;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.znfx.dto.request.gisanalysis.DirectionAnalysisReqDTO;
import com.valdanix.zhsw.znfx.dto.request.gisanalysis.GisAnalysisReqDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.AbnormalFlowDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.ConcatLineDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.InverseSlopeDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.LargeToSmallDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.WaterPoint;
import com.valdanix.zhsw.znfx.ui.AbstractCallback;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * @Description 熔断
 */
@Component
public class IGisAnalyzeFallback extends AbstractCallback implements IGisAnalyzeFeignClient {
    @Override
    public RestResultDTO<List<InverseSlopeDTO>> inverseSlopeAnalyse(String tenantId) {
        // fallback() returns a raw RestResultDTO, so it fits every generic return type here by
        // unchecked conversion. Callers should test the result's status before reading its data,
        // since no real payload of the declared type is built.
        return fallback();
    }

    @Override
    public RestResultDTO<List<LargeToSmallDTO>> largeTube(GisAnalysisReqDTO dto) {
        return fallback();
    }

    @Override
    public RestResultDTO<AbnormalFlowDTO> abnormalFlow(GisAnalysisReqDTO dto) {
        return fallback();
    }

    @Override
    public RestResultDTO<List<ConcatLineDTO>> concatAnalysisFeign(GisAnalysisReqDTO dto) {
        return fallback();
    }

    @Override
    public RestResultDTO<Map<Integer, List<String>>> getMapByEndPoint(DirectionAnalysisReqDTO dto) {
        return fallback();
    }

    @Override
    public RestResultDTO<WaterPoint> getLastFacilityByEndPoint(DirectionAnalysisReqDTO dto) {
        return fallback();
    }

    @Override
    public RestResultDTO<List<WaterPoint>> getElsePumpByEndPoint(DirectionAnalysisReqDTO dto) {
        return fallback();
    }

    @Override
    public RestResultDTO<Map<String, List<FacilityDTO>>> getSewagePlantStartMap(DirectionAnalysisReqDTO dto) {
        return fallback();
    }
}
