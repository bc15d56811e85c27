/*
 * Groups shared endpoints under /common: the department-user tree, enum constant lookup, download
 * of import error files, and access to export logs. The export-log endpoints cover download with
 * optional cleanup, fetch by id, and a paged search filtered by the caller's identity. Enum
 * lookups are served from a name-to-class map built once, when the class loads. Work is delegated
 * to CommonService, ExportLogService or ExcelReader. Unlike the record controllers, the tenant and
 * user headers are required here, so Spring rejects a request that lacks them before the handler
 * runs.
 */
package com.valdanix.zhsw.chengfa.controller;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ClassUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.google.common.collect.Maps;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.vfs.lite.base.excel.ExcelReader;
import com.valdanix.cloud.vfs.lite.export.domain.ExportLog;
import com.valdanix.cloud.vfs.lite.export.dto.ExportLogResponseDTO;
import com.valdanix.cloud.vfs.lite.export.service.ExportLogService;
import com.valdanix.zhsw.chengfa.dto.response.basic.DeptUserTreeDTO;
import com.valdanix.zhsw.chengfa.service.api.CommonService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.ExampleObject;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springdoc.api.annotations.ParameterObject;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.http.ResponseEntity;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description 公共接口
 */
@RestController
@RequestMapping("/common")
@CrossOrigin
@Tag(name = "公共接口")
public class CommonController {

    @Resource
    private CommonService commonService;

    @Resource
    private ExportLogService exportLogService;

    /**
     * Built once at class load by scanning every class in the enums package and keying it by
     * simple name, for example "ExampleEnum". Because the scan is not limited to enums, non-enum
     * classes in that package also get entries.
     */
    private static final Map<String, Class<?>> ENUM_CLASS_MAP = CollUtil
            .toMap(ClassUtil.scanPackage("com.valdanix.zhsw.chengfa.enums.basic"), Maps.newHashMap(), Class::getSimpleName);

    @Operation(summary = "获取组织用户树")
    @RequestMapping(value = "getDeptUserTree",method = {RequestMethod.GET,RequestMethod.POST})
    public RestResultDTO<List<DeptUserTreeDTO>> getDeptUserTree(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                @Parameter(description = "用户ID") @RequestHeader String userId){
        // Both headers are mandatory here, so a request missing either is rejected by Spring
        // before the service is called.
        return RestResultDTO.newSuccess(commonService.getDeptUserTree(tenantId, userId));
    }

    @Operation(summary = "测试")
    @RequestMapping(value = "text",method = {RequestMethod.GET,RequestMethod.POST})
    public RestResultDTO<String> text() throws Exception{
        return RestResultDTO.newSuccess("text");
    }

    @Operation(summary = "导入报错文件下载")
    @RequestMapping(value = "downloadImportExcel",method = {RequestMethod.GET,RequestMethod.POST})
    public ResponseEntity<byte[]> downloadImportExcel(
            @Parameter(description = "文件名称") @RequestParam(required = false) String fileName,
            @Parameter(description = "下载名称") @RequestParam(required = false) String downloadName
    ) throws Exception{
        // A null fileName skips the check and is passed to ExcelReader as is.
        if (fileName != null) {
            Path path = Paths.get(fileName).normalize();
            // Normalizing first lets the check see the real path. For example, "a/../../x.xls"
            // becomes "../x.xls", which starts with the ".." element and is refused. "sub/./f.xls"
            // becomes "sub/f.xls" and passes. startsWith compares whole name elements, so
            // "..f.xls" is not caught by it.
            Assert.isTrue(!path.isAbsolute() && path.getRoot() == null && !path.startsWith(".."), "文件名称不合法");
        }
        return ExcelReader.downloadTempFile(fileName, downloadName);
    }

    @Operation(summary = "枚举定义名称列表")
    @RequestMapping(value = "loadEnum", method = {RequestMethod.GET,RequestMethod.POST})
    public RestResultDTO<Object[]> loadEnum(@Parameter(description = "枚举类名", examples = {@ExampleObject(name = "样例枚举", value = "ExampleEnum")})
                                                @RequestParam String enumClassName) {
        // An unknown name yields null, and the assertion turns that into an
        // IllegalArgumentException carrying the name.
        Class<?> enumClass = ENUM_CLASS_MAP.get(enumClassName);
        Assert.notNull(enumClass, "找不到名为" + enumClassName + "的枚举");
        // getEnumConstants returns null for a class that is not an enum, so such a name gives a
        // success result with null data.
        return RestResultDTO.newSuccess(enumClass.getEnumConstants());
    }

    @Operation(summary = "导出文件")
    @RequestMapping("/downloadTempFile")
    public ResponseEntity<byte[]> downloadTempFile(
            @Parameter(description = "数据ID") @RequestParam(required = true) String id,
            @Parameter(description = "是否删除文件") @RequestParam(required = false,defaultValue = "false") Boolean cleanFile){
        Assert.hasText(id,"下载文件ID不能为空！");
        // The file content is fetched before any cleanup, so the response still holds the bytes if
        // the file is removed next.
        ResponseEntity<byte[]> responseEntity = exportLogService.downloadTempFile(id);
        // cleanFile defaults to false, so files are kept unless the caller explicitly asks for
        // removal.
        if (cleanFile){
            exportLogService.cleanFile(id);
        }
        return responseEntity;
    }

    @Operation(summary = "通过id获取数据")
    @RequestMapping("/excel/findOne")
    public RestResultDTO<ExportLogResponseDTO> findOne(String id){
        return RestResultDTO.newSuccess(exportLogService.findOne(id));
    }

    @Operation(summary = "导出分页")
    @RequestMapping("/excel/page")
    public RestResultDTO<DataStoreDTO<ExportLogResponseDTO>> page(@ParameterObject @PageableDefault(sort = "startTime", direction = Sort.Direction.DESC) Pageable pageable,
                                                                  @Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                  @Parameter(description = "用户ID") @RequestHeader String userId,
                                                                  @Parameter(description = "页面唯一标识") @RequestParam(required = false) String uniqueKey,
                                                                  @Parameter(description = "文件名称") @RequestParam(required = false) String fileName){
        // Defaults to sorting by startTime descending. Results are always limited to the caller's
        // tenant and user.
        return RestResultDTO.newSuccess(exportLogService.page(pageable, buildQuery(tenantId, userId, uniqueKey, fileName)));
    }

    /**
     * Builds the export-log filter. Tenant and user are always equality conditions, and the two
     * optional filters are added only when given.
     */
    private QueryWrapper<ExportLog> buildQuery(String tenantId, String userId, String uniqueKey, String fileName) {
        QueryWrapper<ExportLog> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(ExportLog::getTenantId, tenantId);
        queryWrapper.lambda().eq(ExportLog::getUserId, userId);
        // A blank key such as "  " is ignored, so whitespace alone never narrows the result.
        if (StringUtils.isNotBlank(uniqueKey)){
            queryWrapper.lambda().eq(ExportLog::getUniqueKey,uniqueKey);
        }
        // Only an empty or null name is skipped here, so a name of "  " still applies a like
        // filter on spaces. A name such as "cert" matches any file name containing it.
        if (StringUtils.isNotEmpty(fileName)) {
            queryWrapper.lambda().like(ExportLog::getFileName, fileName);
        }
        return queryWrapper;
    }
}
