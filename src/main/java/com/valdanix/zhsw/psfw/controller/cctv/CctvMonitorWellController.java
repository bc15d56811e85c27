/*
 * Exposes HTTP endpoints under /api/cctv/well for inspection-well records tied to a CCTV report.
 * Each handler forwards its bound arguments to the injected service unchanged and wraps the
 * service's return value in a success RestResultDTO. All filtering, lookup and persistence happen
 * in the service.
 */
package com.valdanix.zhsw.psfw.controller.cctv;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.domain.cctv.CctvMonitorWell;
import com.valdanix.zhsw.psfw.service.cctv.CctvMonitorWellService;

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
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/cctv/well")
@Tag(name = "cctv检查井")
public class CctvMonitorWellController {


    @Resource
    CctvMonitorWellService cctvMonitorWellService;

    /**
     * Accepts both POST and GET. When the client sends no sort parameter, the page is ordered by
     * createTime descending. infoId has no binding annotation, so Spring binds it as an optional
     * request parameter, just like wellCode, and either may reach the service as null.
     */
    @RequestMapping(value = "page", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<DataStoreDTO<CctvMonitorWell>> getAllPage(
            @PageableDefault(
                    sort = {"createTime"},
                    direction = Sort.Direction.DESC
            ) Pageable pageable,
            @Parameter(description = "cctv报告id") String infoId,
            @RequestParam(required = false) @Parameter(description = "检查井编号") String wellCode
    ) {

        return RestResultDTO.newSuccess(cctvMonitorWellService.getAllPage(pageable, infoId, wellCode));
    }


    /**
     * The id is read from a query parameter of that name and passed straight to the service; no
     * presence check happens here.
     */
    @GetMapping("/detail")
    public RestResultDTO<CctvMonitorWell> detail(@Parameter(description = "检查井") String id) {
        return RestResultDTO.newSuccess(cctvMonitorWellService.detail(id));
    }

    @PostMapping("/update")
    public RestResultDTO<Boolean> update(@RequestBody CctvMonitorWell cctvMonitorWell) {
        // The service's boolean result is returned as the payload next to the fixed success
        // message, so the message is sent whatever that boolean is.
        return RestResultDTO.newSuccess(cctvMonitorWellService.updateOne(cctvMonitorWell), "更新成功");
    }

    /**
     * Ids arrive as a JSON array in the request body, for example ["a","b"], not as query
     * parameters.
     */
    @PostMapping("/delete")
    public RestResultDTO<Boolean> delete(@Parameter(description = "主键集合") @RequestBody List<String> ids) {
        return RestResultDTO.newSuccess(cctvMonitorWellService.deleteByIds(ids), "删除成功");
    }

}
