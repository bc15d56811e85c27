/*
 * Handles archive records for drainage tasks: paged and unpaged listing, archiving one record or a
 * batch, and an Excel export. Every handler first copies the tenantId header into the body or
 * query object when that object's own tenant ID is blank, then delegates to
 * DrainageTaskArchiveService. The export builds the same merge set, cell style and download
 * headers as the application export and writes DrainageTaskExportDTO rows. The two exports
 * therefore produce workbooks with the same layout and the same file name.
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
import com.valdanix.zhsw.psfw.dto.request.drainagetask.DrainageTaskArchiveQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.drainagetask.DrainageTaskArchiveDTO;
import com.valdanix.zhsw.psfw.dto.response.drainagetask.DrainageTaskExportDTO;
import com.valdanix.zhsw.psfw.dto.response.drainagetask.strategy.RowMergeStrategy;
import com.valdanix.zhsw.psfw.service.drainagetask.DrainageTaskArchiveService;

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
import org.springdoc.api.annotations.ParameterObject;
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
@RequestMapping(value = "/api/drainageTaskArchive", method = {RequestMethod.GET, RequestMethod.POST})
@CrossOrigin
@Tag(name = "归档记录")
public class DrainageTaskArchiveController {

    // Every handler delegates to this service, and the controller keeps no other state.
    @Autowired
    private DrainageTaskArchiveService drainageTaskArchiveService;


    @Operation(summary = "分页获取列表")
    @PostMapping(value = "/pageDto")
    public RestResultDTO<DataStoreDTO<DrainageTaskArchiveDTO>> pageDto(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                       @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                       @PageableDefault(sort = "createTime", direction = Sort.Direction.DESC) Pageable pageable,
                                                                       @Parameter(description = "入参") @RequestBody DrainageTaskArchiveQueryDTO queryDTO) {

        if (StrUtil.isBlank(queryDTO.getTenantId())) {
            queryDTO.setTenantId(tenantId);
        }
        // The default sort here is the bare createTime, descending, unlike the prefixed name used
        // for application paging. It applies only when the request supplies no sort.
        DataStoreDTO<DrainageTaskArchiveDTO> data = drainageTaskArchiveService.pageDto(pageable, queryDTO);
        return RestResultDTO.newSuccess(data);
    }

    @Operation(summary = "获取列表")
    @PostMapping(value = "/listDto")
    public RestResultDTO<List<DrainageTaskArchiveDTO>> listDto(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                               @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                               @ParameterObject Sort sort,
                                                               @Parameter(description = "入参") @RequestBody DrainageTaskArchiveQueryDTO queryDTO) {

        if (StrUtil.isBlank(queryDTO.getTenantId())) {
            queryDTO.setTenantId(tenantId);
        }
        // Uses the same filter object as paging, but with a plain Sort and no page limits, so
        // every matching record comes back in one list.
        List<DrainageTaskArchiveDTO> data = drainageTaskArchiveService.listDto(sort, queryDTO);
        return RestResultDTO.newSuccess(data);
    }

    @Operation(summary = "归档")
    @PostMapping(value = "/archive")
    public RestResultDTO archive(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                 @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                 @Parameter(description = "入参") @RequestBody DrainageTaskArchiveDTO dto) {

        if (StrUtil.isBlank(dto.getTenantId())) {
            dto.setTenantId(tenantId);
        }
        // A single archive takes a DrainageTaskArchiveDTO, while archiveBatch below takes a query
        // DTO; the service decides from that query which records a batch covers.
        drainageTaskArchiveService.archive(dto);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "批量归档")
    @PostMapping(value = "/archiveBatch")
    public RestResultDTO archiveBatch(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                      @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                      @Parameter(description = "入参") @RequestBody DrainageTaskArchiveQueryDTO queryDTO) {

        if (StrUtil.isBlank(queryDTO.getTenantId())) {
            queryDTO.setTenantId(tenantId);
        }
        drainageTaskArchiveService.archiveBatch(queryDTO);
        return RestResultDTO.newSuccess();
    }


    @Operation(summary = "导出")
    @PostMapping(value = "/export")
    public RestResultDTO export(HttpServletResponse response,
                                @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                @ParameterObject Sort sort,
                                @Parameter(description = "入参") @RequestBody DrainageTaskArchiveQueryDTO queryDTO) throws IOException {
        if (StrUtil.isBlank(queryDTO.getTenantId())) {
            queryDTO.setTenantId(tenantId);
        }

        // Holds the same 26 merged column indexes as the application export (0 to 17 and 21 to 28,
        // leaving 18 to 20 out). The set is copied rather than shared, so a change to the export
        // columns has to be made in both controllers.
        HashSet<Integer> mergeCols = new HashSet<>(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 21, 22, 23, 24, 25, 26, 27, 28));
        RowMergeStrategy rowMergeStrategy = new RowMergeStrategy(0, 0, mergeCols);

        List<DrainageTaskExportDTO> list = drainageTaskArchiveService.listExportData(sort, queryDTO);
        // Checked before any response header is set; an empty list throws and nothing reaches the
        // stream.
        if (CollectionUtil.isEmpty(list)) {
            throw new VortexException("待导出数据为空");
        }
        //内容样式策略
        WriteCellStyle contentWriteCellStyle = new WriteCellStyle();
        contentWriteCellStyle.setHorizontalAlignment(HorizontalAlignment.CENTER);
        contentWriteCellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        contentWriteCellStyle.setWrapped(true);
        // One style serves title and data cells: centered horizontally and vertically, with
        // wrapping so long text breaks onto several lines inside the cell.
        HorizontalCellStyleStrategy horizontalCellStyleStrategy =
                new HorizontalCellStyleStrategy(contentWriteCellStyle, contentWriteCellStyle);

        // Percent-encoding leaves only ASCII characters, so the ISO-8859-1 round trip returns the
        // same string. The file name is the same one the application export uses.
        String fileName = URLEncoder.encode("排水作业导出.xlsx", StandardCharsets.UTF_8.name());
        fileName = new String(fileName.getBytes(), StandardCharsets.ISO_8859_1.name());
        response.addHeader("Content-Type", "application/json;charset=UTF-8");
        response.addHeader("Accept-Charset", StandardCharsets.UTF_8.name());
        // The filename*= form declares UTF-8 as the charset of the percent escapes, letting the
        // browser restore the Chinese file name.
        response.addHeader("Content-Disposition", "attachment;filename*=utf-8'zh_cn'" + fileName);
        // Both write handlers are registered on the builder before doWrite, which writes the whole
        // list to the response stream in one call.
        EasyExcel.write(response.getOutputStream())
                .head(DrainageTaskExportDTO.class)
                .registerWriteHandler(horizontalCellStyleStrategy)
                .registerWriteHandler(rowMergeStrategy)
                .sheet("数据")
                .doWrite(list);

        // The response body is the workbook itself, so null is returned instead of a
        // RestResultDTO.
        return null;
    }
}
