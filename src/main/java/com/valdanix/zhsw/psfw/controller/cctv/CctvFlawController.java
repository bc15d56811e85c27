/*
 * Handles CCTV defect records: paged listing by report and line code, a detail lookup keyed by
 * several optional codes, update, delete and a video-match action. Each endpoint forwards its
 * arguments to CctvFlawService and wraps the outcome in a RestResultDTO. Listing and detail also
 * pass the tenant header on, while userId is read but not forwarded. Delete and videoMate return
 * null data with a fixed message, so their response carries no result from the service.
 */
package com.valdanix.zhsw.psfw.controller.cctv;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.dto.request.cctv.VideoMateInfoDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvFlawDTO;
import com.valdanix.zhsw.psfw.service.cctv.CctvFlawService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * cctv缺陷
 */
@RestController
@RequestMapping("/api/cctv/flaw")
@Tag(name = "cctv缺陷")
public class CctvFlawController {

    /**
     * Injected through javax Resource. This field has package access.
     */
    @Resource
    CctvFlawService cctvFlawService;

    /**
     * The path "getAllPage" has no leading slash, and Spring joins it to the class prefix as
     * "/api/cctv/flaw/getAllPage". Both GET and POST are accepted, and sorting defaults to
     * createTime descending.
     */
    @RequestMapping(value = "getAllPage", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<DataStoreDTO<CctvFlawDTO>> getList(@PageableDefault(sort = "createTime", direction = Sort.Direction.DESC) Pageable pageable,
                                                            @Parameter(description = "cctv报告id") String infoId,
                                                            @Parameter(description = "管段编号") String lineCode,
                                                            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                            @Schema(description = "用户ID") @RequestHeader(required = false) String userId) {
        // infoId and lineCode may each be null when their parameters are absent. Both go to the
        // service together with the tenant header.
        DataStoreDTO<CctvFlawDTO> ret = cctvFlawService.getPage(pageable, infoId, lineCode, tenantId);
        return RestResultDTO.newSuccess(ret);
    }


    @GetMapping("getDetail")
    public RestResultDTO<CctvFlawDTO> getDetail(@Parameter(description = "缺陷id") String flawId,
                                                @Parameter(description = "缺陷等级") String thinLevel,
                                                @Parameter(description = "缺陷名称编码") String thinCode,
                                                @Parameter(description = "管道编号") String lineCode,
                                                @Parameter(description = "设施id") String facilityId,
                                                @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                @Schema(description = "用户ID") @RequestHeader(required = false) String userId) {
        // The argument order differs from the parameter order: facilityId is passed before
        // lineCode, as getFlawDetail(flawId, thinLevel, thinCode, facilityId, lineCode, tenantId)
        // expects. Keep this order if parameters are added.
        return RestResultDTO.newSuccess(cctvFlawService.getFlawDetail(flawId, thinLevel, thinCode, facilityId, lineCode, tenantId));
    }


    @PostMapping("delete")
    public RestResultDTO<Void> delete(@Parameter(description = "主键集合") @RequestBody List<String> ids) {
        cctvFlawService.deleteByIds(ids);
        // deleteByIds returns nothing used here, so the response data is null with a fixed
        // message.
        return RestResultDTO.newSuccess(null, "删除成功");
    }

    @PostMapping("/update")
    @Operation(summary = "更新")
    public RestResultDTO<Boolean> update(@RequestBody CctvFlawDTO cctvFlawDto) {
        // The DTO from the body is passed whole to updateOne, and its Boolean result becomes the
        // response data.
        return RestResultDTO.newSuccess(cctvFlawService.updateOne(cctvFlawDto), "更新成功");
    }


    @PostMapping("/videoMate")
    @Operation(summary = "视频匹配")
    public RestResultDTO<Boolean> videoMate(@RequestBody @Valid VideoMateInfoDTO dto) {
        cctvFlawService.videoMate(dto);
        return RestResultDTO.newSuccess(null, "保存成功");
    }

}
