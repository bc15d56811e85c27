/*
 * Serves paged listing, single lookup, update and delete of CCTV defect assessment records. Each
 * endpoint forwards its inputs to CctvFlawAccessService and wraps the result in a RestResultDTO.
 * None of these endpoints read tenant or user headers, so filtering comes only from the request
 * parameters. Update and delete attach a fixed success message to the response.
 */
package com.valdanix.zhsw.psfw.controller.cctv;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.domain.cctv.CctvFlawAccess;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvFlawAccessDTO;
import com.valdanix.zhsw.psfw.service.cctv.CctvFlawAccessService;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 缺陷评估表 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/api/cctv/access")
@Tag(name = "cctv缺陷评估")
public class CctvFlawAccessController {

    @Resource
    private CctvFlawAccessService cctvFlawAccessService;

    /**
     * Accepts GET or POST, with each filter bound from an optional request parameter and left null
     * when absent. The monitor date bounds arrive as raw strings and reach the service unparsed.
     * The default sort is createTime descending.
     */
    @RequestMapping(value = "page", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<DataStoreDTO<CctvFlawAccessDTO>> getAllPage(
            @PageableDefault(sort = "createTime", direction = Sort.Direction.DESC) Pageable pageable,
            @Parameter(description = "cctv报告id") String infoId,
            @Parameter(description = "管道编号") String lineCode,
            @Parameter(description = "cctv管道编号") String cctvLineCode,
            @Parameter(description = "开始监测日期") String startMonitorTime,
            @Parameter(description = "结束监测日期") String endMonitorTime) {
        return RestResultDTO.newSuccess(cctvFlawAccessService.getAllPage(pageable, infoId, lineCode, cctvLineCode, startMonitorTime, endMonitorTime));
    }


    @GetMapping("/detail")
    public RestResultDTO<CctvFlawAccess> detail(@Parameter(description = "评估id") String id) {
        // The id comes from the query string, and the response returns the domain entity itself
        // rather than a DTO.
        return RestResultDTO.newSuccess(cctvFlawAccessService.detail(id));
    }

    @PostMapping("/update")
    public RestResultDTO<Boolean> update(@RequestBody CctvFlawAccess cctvFlawAccess) {
        // The entity from the JSON body goes straight to updateAccess. Its Boolean result becomes
        // the data, while the message text is fixed and does not depend on that Boolean.
        return RestResultDTO.newSuccess(cctvFlawAccessService.updateAccess(cctvFlawAccess), "更新成功");
    }

    @PostMapping("/delete")
    public RestResultDTO<Boolean> delete(@Parameter(description = "主键集合") @RequestBody List<String> ids) {
        // The Boolean returned by deleteByIds becomes the data, paired with a fixed message.
        return RestResultDTO.newSuccess(cctvFlawAccessService.deleteByIds(ids), "删除成功");
    }

}
