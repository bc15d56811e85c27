/*
 * Exposes the drainage task application workflow over HTTP: saving a draft, submitting, auditing,
 * reapplying, urging, logical deletion, lookup by query, paging and an Excel export. Each handler
 * except audit first fills a blank tenant ID in the body from the tenantId header. It then hands
 * the body to DrainageTaskApplyService and wraps any result with RestResultDTO.newSuccess. The
 * controller holds no state beyond the injected service, so any order between draft, apply, audit
 * and reapply is enforced by the service. The export handler instead streams an .xlsx workbook
 * straight into the servlet response.
 */
package com.valdanix.zhsw.psfw.controller.drainagetask;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.write.metadata.style.WriteCellStyle;
import com.alibaba.excel.write.style.HorizontalCellStyleStrategy;
import com.valdanix.cloud.vfs.common.exception.VortexException;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.dto.request.drainagetask.DrainageTaskApplyQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.drainagetask.DrainageTaskApplyDTO;
import com.valdanix.zhsw.psfw.dto.response.drainagetask.DrainageTaskAuditDTO;
import com.valdanix.zhsw.psfw.dto.response.drainagetask.DrainageTaskExportDTO;
import com.valdanix.zhsw.psfw.dto.response.drainagetask.strategy.RowMergeStrategy;
import com.valdanix.zhsw.psfw.service.drainagetask.DrainageTaskApplyService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/api/drainageTaskApply", method = {RequestMethod.GET, RequestMethod.POST})
@CrossOrigin
@Tag(name = "排水作业申请")
public class DrainageTaskApplyController {

    // Every handler delegates its business work to this service.
    @Autowired
    private DrainageTaskApplyService drainageTaskApplyService;


    @Operation(summary = "暂存")
    @PostMapping(value = "/temporary")
    public RestResultDTO temporary(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                   @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                   @Parameter(description = "入参") @RequestBody DrainageTaskApplyDTO dto) {

        // A tenant ID already in the body wins, and the header only fills one that StrUtil.isBlank
        // treats as blank (null, empty or whitespace). If both are blank, the service receives a
        // blank tenant.
        if (StrUtil.isBlank(dto.getTenantId())) {
            dto.setTenantId(tenantId);
        }
        // The response carries no data from the service, only a bare success result.
        drainageTaskApplyService.temporary(dto);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "申请")
    @PostMapping(value = "/apply")
    public RestResultDTO apply(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                               @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                               @Parameter(description = "入参") @RequestBody DrainageTaskApplyDTO dto) {

        if (StrUtil.isBlank(dto.getTenantId())) {
            dto.setTenantId(tenantId);
        }
        // The tenant fallback matches the draft path and only the service call differs, so what
        // separates a draft from a submission is decided inside DrainageTaskApplyService.
        drainageTaskApplyService.apply(dto);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "分页获取列表")
    @PostMapping(value = "/pageDto")
    public RestResultDTO<DataStoreDTO<DrainageTaskApplyDTO>> pageDto(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                     @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                     @PageableDefault(sort = "ta.createTime", direction = Sort.Direction.DESC) Pageable pageable,
                                                                     @Parameter(description = "入参") @RequestBody DrainageTaskApplyQueryDTO queryDTO) {

        if (StrUtil.isBlank(queryDTO.getTenantId())) {
            queryDTO.setTenantId(tenantId);
        }
        // Without a sort in the request, paging defaults to ta.createTime descending. That
        // qualified name is passed to the service unchanged, so renaming it means the service's
        // query must accept the new name.
        DataStoreDTO<DrainageTaskApplyDTO> data = drainageTaskApplyService.pageDto(pageable, queryDTO);
        return RestResultDTO.newSuccess(data);
    }

    @Operation(summary = "审核")
    @PostMapping(value = "/audit")
    public RestResultDTO audit(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                               @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                               @Parameter(description = "入参") @RequestBody DrainageTaskAuditDTO dto) {

        // Audit skips the header tenant fallback; the DrainageTaskAuditDTO goes to the service
        // exactly as received.
        drainageTaskApplyService.audit(dto);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "根据id查询")
    @PostMapping(value = "/findById")
    public RestResultDTO<DrainageTaskApplyDTO> findById(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                        @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                        @Parameter(description = "入参") @RequestBody DrainageTaskApplyQueryDTO queryDTO) {

        if (StrUtil.isBlank(queryDTO.getTenantId())) {
            queryDTO.setTenantId(tenantId);
        }
        // The lookup takes the whole query DTO rather than a bare id, so the tenant filled in
        // above travels with it.
        DrainageTaskApplyDTO data = drainageTaskApplyService.findById(queryDTO);
        return RestResultDTO.newSuccess(data);
    }

    @Operation(summary = "重新申请")
    @PostMapping(value = "/reapply")
    public RestResultDTO reapply(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                 @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                 @Parameter(description = "入参") @RequestBody DrainageTaskApplyDTO dto) {

        if (StrUtil.isBlank(dto.getTenantId())) {
            dto.setTenantId(tenantId);
        }
        drainageTaskApplyService.reapply(dto);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "删除")
    @PostMapping(value = "/deleteLogic")
    public RestResultDTO deleteLogic(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                     @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                     @Parameter(description = "入参") @RequestBody DrainageTaskApplyQueryDTO queryDTO) {

        if (StrUtil.isBlank(queryDTO.getTenantId())) {
            queryDTO.setTenantId(tenantId);
        }
        // Takes the same query DTO type as paging, with the tenant fallback applied first.
        drainageTaskApplyService.deleteLogic(queryDTO);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "催办")
    @PostMapping(value = "/urgeHandle")
    public RestResultDTO urgeHandle(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                    @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                    @Parameter(description = "入参") @RequestBody DrainageTaskApplyDTO dto) {

        if (StrUtil.isBlank(dto.getTenantId())) {
            dto.setTenantId(tenantId);
        }
        drainageTaskApplyService.urgeHandle(dto);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "导出")
    @PostMapping(value = "/export")
    public RestResultDTO export(HttpServletResponse response,
                                @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                Sort sort,
                                @Parameter(description = "入参") @RequestBody DrainageTaskApplyQueryDTO queryDTO) throws IOException {
        if (StrUtil.isBlank(queryDTO.getTenantId())) {
            queryDTO.setTenantId(tenantId);
        }
        // Indexes 0 to 17 and 21 to 28 (26 columns) go to RowMergeStrategy, and columns 18, 19 and
        // 20 are left out. The set is hard-coded rather than derived from DrainageTaskExportDTO,
        // so changing the export columns means updating it by hand.
        HashSet<Integer> mergeCols = new HashSet<>(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 21, 22, 23, 24, 25, 26, 27, 28));
        RowMergeStrategy rowMergeStrategy = new RowMergeStrategy(0, 0, mergeCols);

        List<DrainageTaskExportDTO> list = drainageTaskApplyService.listExportData(sort, queryDTO);
        // An empty result throws VortexException before any header or byte is written, so no
        // workbook is started and the exception leaves the handler.
        if (CollectionUtil.isEmpty(list)) {
            throw new VortexException("待导出数据为空");
        }
        //内容样式策略
        WriteCellStyle contentWriteCellStyle = new WriteCellStyle();
        contentWriteCellStyle.setHorizontalAlignment(HorizontalAlignment.CENTER);
        contentWriteCellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        contentWriteCellStyle.setWrapped(true);
        // The same style object is passed as both head style and content style, so title and data
        // cells alike are centered both ways and wrap text.
        HorizontalCellStyleStrategy horizontalCellStyleStrategy =
                new HorizontalCellStyleStrategy(contentWriteCellStyle, contentWriteCellStyle);

        // URL-encoding turns the Chinese file name into ASCII percent escapes, each character
        // becoming several %XX triplets of its UTF-8 bytes. Re-reading those ASCII bytes as
        // ISO-8859-1 yields the same characters, so the header value stays plain ASCII.
        String fileName = URLEncoder.encode("排水作业导出.xlsx", StandardCharsets.UTF_8.name());
        fileName = new String(fileName.getBytes(), StandardCharsets.ISO_8859_1.name());
        response.addHeader("Content-Type", "application/json;charset=UTF-8");
        response.addHeader("Accept-Charset", StandardCharsets.UTF_8.name());
        // The filename*= extended form (charset'language'value) tells the browser that the percent
        // escapes are UTF-8 bytes.
        response.addHeader("Content-Disposition", "attachment;filename*=utf-8'zh_cn'" + fileName);
        // The headers are added before the output stream is written, because a committed response
        // ignores later header changes. EasyExcel takes column titles from DrainageTaskExportDTO
        // and applies both handlers to the single sheet "数据".
        EasyExcel.write(response.getOutputStream())
                .head(DrainageTaskExportDTO.class)
                .registerWriteHandler(horizontalCellStyleStrategy)
                .registerWriteHandler(rowMergeStrategy)
                .sheet("数据")
                .doWrite(list);

        // The workbook already in the response stream is the whole reply, so no RestResultDTO is
        // built.
        return null;
    }
}
