/*
 * Exposes the device ledger under /api/device. Most endpoints bind the request input, write the
 * caller's tenant id from BaseController onto the DTO or query, call DeviceService and wrap the
 * result in RestResultDTO. The export endpoint writes the workbook built by the service straight
 * to the servlet response and returns nothing. The template endpoint streams a workbook from the
 * classpath, so it also sets the response headers and body itself. Import passes the uploaded file
 * and the caller's login info to the service, then turns the service's message string into a
 * success or failure result.
 */
package com.valdanix.zhsw.device.controller.device;

import com.valdanix.cloud.sdk.api.dto.device.factor.DeviceEntityQueryDTO;
import com.valdanix.cloud.vfs.data.dto.DataStore;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.device.controller.BaseController;
import com.valdanix.zhsw.device.dto.query.device.DeviceEntityExtendQueryDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceStatisticsDTO;
import com.valdanix.zhsw.device.service.api.device.DeviceService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.core.io.ClassPathResource;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 设备台账相关接口
 */
@RestController
@RequestMapping("/api/device")
@Tag(name = "设备台账")
public class DeviceController extends BaseController {

    @Resource
    DeviceService deviceService;

    @Operation(summary = "保存")
    @PostMapping("/save")
    public RestResultDTO<Boolean> save(HttpServletRequest request ,
            @Parameter(description = "入参") @RequestBody DeviceDTO dto) {
        // The tenant id read from the request replaces any tenantId the client sent in the body,
        // so a device is saved under the caller's tenant.
        dto.setTenantId(super.getTenantId(request));
        return RestResultDTO.newSuccess(deviceService.save(dto), "保存成功");
    }

    @Operation(summary = "修改")
    @PostMapping("/update")
    public RestResultDTO<Boolean> update(HttpServletRequest request ,
            @Parameter(description = "入参") @RequestBody DeviceDTO dto) {
        // As in save, the tenantId sent by the client is overwritten before the service updates
        // the record.
        dto.setTenantId(super.getTenantId(request));
        return RestResultDTO.newSuccess(deviceService.update(dto), "更新成功");
    }

    @Operation(summary = "删除")
    @PostMapping("/delete")
    public RestResultDTO<Void> delete(@Parameter(description = "主键集合") @RequestBody Collection<String> ids) {
        // The body is a JSON array of ids, such as ["a","b"], passed to the service as one
        // collection. The response carries only the message, with null data.
        deviceService.deleteById(ids);
        return RestResultDTO.newSuccess(null, "删除成功");
    }

    @Operation(summary = "根据id获取信息")
    @GetMapping("/getById")
    @Parameter(name = "id", description = "id")
    public RestResultDTO<DeviceDTO> getById(String id) {
        return RestResultDTO.newSuccess(deviceService.getById(id));
    }

    @Operation(summary = "分页查询")
    @GetMapping("/page")
    public RestResultDTO<DataStore<DeviceDTO>> page(HttpServletRequest request,
            @Parameter(description = "查询") DeviceEntityQueryDTO query,
            @RequestParam(required = false) Integer page,
            @RequestParam(required = false) Integer size) {
        // The caller's tenant id is written into the query's projectId, overriding any projectId
        // bound from request parameters. page and size are optional and reach the service as null
        // when absent.
        query.setProjectId(super.getTenantId(request));
        return RestResultDTO.newSuccess(deviceService.page(page, size, query));
    }

    @Operation(summary = "无分页查询")
    @GetMapping("/list")
    public RestResultDTO<List<DeviceDTO>> list(HttpServletRequest request, @Parameter(description = "查询") DeviceEntityQueryDTO query) {
        query.setProjectId(super.getTenantId(request));
        // Uses the same tenant-scoped query as page but calls monitorList, which takes no paging
        // arguments.
        return RestResultDTO.newSuccess(deviceService.monitorList(query));
    }

    @Operation(summary = "获取设备类型数量")
    @GetMapping("/getCountByDeviceType")
    public RestResultDTO<Map<String,Integer>> getCountByDeviceType(HttpServletRequest request) {
        // The counts are computed by the service for the caller's tenant and returned as a map
        // from string key to integer count.
        return RestResultDTO.newSuccess(deviceService.getCountByDeviceType(super.getTenantId(request)));
    }

    @Operation(summary = "获取设备二维码地址")
    @GetMapping("/getQc")
    public RestResultDTO<String> getQc(HttpServletRequest request, @RequestParam String deviceId) {
        // Only deviceId is passed to the service. The request is not read here.
        return RestResultDTO.newSuccess(deviceService.getQc(deviceId), "二维码地址获取成功");
    }

    @Operation(summary = "获取设备台账主业报表")
    @GetMapping("/getStatistics")
    public RestResultDTO<DeviceStatisticsDTO> getStatistics(HttpServletRequest request) {
        return RestResultDTO.newSuccess(deviceService.getStatistics(super.getTenantId(request)));
    }

    @Operation(summary = "导出列表")
    @PostMapping("export")
    public void exportDeviceSource(HttpServletRequest request,
            HttpServletResponse response,
            @Parameter(description = "查询") @RequestBody DeviceEntityExtendQueryDTO query) {
        OutputStream output =null;
        BufferedOutputStream bufferedOutPut = null;
        // The tenant must be set before the service builds the workbook. The service also receives
        // the response, and the reset() call below discards any headers or buffered content
        // written before this method sets its own.
        query.setProjectId(super.getTenantId(request));
        Workbook workbook = deviceService.exportMonitorInfo(response,query);
        String fileName = "设备台账导出";
        try {
            fileName = fileName + ".xls";
            // Percent-encoding as UTF-8 turns each of the six Chinese characters into three %XX
            // groups, so the result is plain ASCII. With an ASCII-compatible default charset,
            // re-reading those bytes as ISO-8859-1 leaves the string unchanged for the filename*
            // parameter.
            fileName = URLEncoder.encode(fileName, StandardCharsets.UTF_8.name());
            fileName = new String(fileName.getBytes(), StandardCharsets.ISO_8859_1.name());
            response.reset();
            // Both branches set the same value. HTTP header names are case-insensitive, so the
            // Firefox check only changes the letter case of the header name.
            String userAgent = request.getHeader("USER-AGENT").toLowerCase();
            if (userAgent.indexOf("firefox") >= 0) {
                response.setHeader("content-disposition", "attachment;filename*=utf-8'zh_cn'" + fileName);
            } else {
                response.setHeader("Content-Disposition", "attachment;filename*=utf-8'zh_cn'" + fileName);
            }
            response.setContentType("application/vnd.ms-excel;charset=UTF-8");
            response.setCharacterEncoding("UTF-8");
            output = response.getOutputStream();
            bufferedOutPut = new BufferedOutputStream(output);
            // All headers are set before this write commits the response. Any exception in this
            // block, including one from the header lookup or the write, is rethrown as an
            // IllegalArgumentException with a fixed message, and the original exception is not
            // attached.
            workbook.write(bufferedOutPut);
            bufferedOutPut.flush();

            if (bufferedOutPut != null) {
                bufferedOutPut.close();
            }
            if (output != null) {
                output.close();
            }

        } catch (Exception e) {
            throw new IllegalArgumentException("导出失败");
        }
    }


    @Operation(summary = "导入列表")
    @PostMapping("import")
    public RestResultDTO<String> importDevice(HttpServletRequest request,MultipartFile file) {

        // The service reports the outcome as text. Only the exact string 导入成功 counts as success,
        // and any other string is returned to the client as the failure message.
        String s = deviceService.importDevice(file,super.getLoginInfo(request));

        if ("导入成功".equals(s)){
            return RestResultDTO.newSuccess("导入成功");
        }else{
            return RestResultDTO.newFail(s);
        }
    }



    /**
     * 模板下载
     */
    @Operation(summary = "模板下载")
    @PostMapping("/downloadTemplate")
    public void download(HttpServletResponse res ) {
        // ClassPathResource resolves this path against the classpath, so the template must be
        // packaged there under this exact path.
        String filePath = "static/excelTemplate/deviceImport.xlsx";
        try (OutputStream os = res.getOutputStream()) {
            try(InputStream bis = new BufferedInputStream((new ClassPathResource(filePath)).getInputStream())){

                res.setContentType("application/vnd.ms-excel;charset=UTF-8");
                res.setCharacterEncoding("UTF-8");

                String fileName = "设备台账导入模板.xlsx";
                fileName = URLEncoder.encode(fileName, StandardCharsets.UTF_8.name());
                fileName = new String(fileName.getBytes(), StandardCharsets.ISO_8859_1.name());

                // This header is set after the output stream is obtained but before any byte is
                // written, so it still reaches the client.
                res.setHeader("Content-Disposition", "attachment;filename*=utf-8'zh_cn'" + fileName);

                // POI parses the template and then writes it back out, so the client receives
                // POI's serialisation of the workbook rather than the original file bytes.
                XSSFWorkbook workbook = new XSSFWorkbook(bis);


                workbook.write(os);
            }
        } catch (Exception e) {
            // Failures such as a missing template are only printed. The client gets whatever was
            // written before the failure, which can be an empty body.
            e.printStackTrace();
        }
    }
}
