/*
 * Serves shared HTTP endpoints for downloading import-error spreadsheets and exported files, for
 * listing enum constants by simple class name, and for fetching or paging export log records. Enum
 * lookups go through a map that a package scan builds once at class load. Export endpoints
 * delegate to the injected export log service, and the paging query is narrowed to the caller's
 * tenant and user headers.
 */
package com.valdanix.zhsw.psfw.controller;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ClassUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.google.common.collect.Maps;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.vfs.lite.base.excel.ExcelReader;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.vfs.lite.export.domain.ExportLog;
import com.valdanix.cloud.vfs.lite.export.dto.ExportLogResponseDTO;
import com.valdanix.cloud.vfs.lite.export.service.ExportLogService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.ExampleObject;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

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
 * 公共接口
 */
@RestController
@RequestMapping("/api/common")
@CrossOrigin
@Tag(name = "公共接口")
public class CommonController {

    @Resource
    private ExportLogService exportLogService;

    /**
     * Built once when the class loads from every class found under the enums package, keyed by
     * simple name, so callers pass names like ExampleEnum without a package. If two scanned
     * classes share a simple name, only one entry is kept, because a later put replaces an earlier
     * one.
     */
    private static final Map<String, Class<?>> ENUM_CLASS_MAP = CollUtil.toMap(
            ClassUtil.scanPackage("com.valdanix.zhsw.psfw.enums"), Maps.newHashMap(), Class::getSimpleName);

    @Operation(summary = "导入报错文件下载")
    @RequestMapping(value = "downloadImportExcel", method = {RequestMethod.GET, RequestMethod.POST})
    public ResponseEntity<byte[]> downloadImportExcel(@Parameter(description = "文件名称")
                                                          @RequestParam(required = false) String fileName,
                                                      @Parameter(description = "下载名称")
                                                          @RequestParam(required = false) String downloadName)
            throws Exception {
        // A missing fileName skips the check and is passed on as null.
        if (fileName != null) {
            // Normalizing first collapses dot segments, so a/../../b.xlsx becomes ../b.xlsx before
            // it is checked.
            Path path = Paths.get(fileName).normalize();
            // Rooted, absolute or parent-escaping names fail, for example ../b.xlsx, while
            // tmp/b.xlsx passes; Assert throws IllegalArgumentException carrying the message.
            Assert.isTrue(path.getRoot() == null && !path.isAbsolute() && !path.startsWith(".."), "文件名称不合法");
        }
        return ExcelReader.downloadTempFile(fileName,downloadName);
    }

    @Operation(summary = "枚举定义名称列表")
    @RequestMapping(value = "loadEnum", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<Object[]> loadEnum(@Parameter(description = "枚举类名",
            examples = @ExampleObject(name = "样例枚举", value = "ExampleEnum")) @RequestParam String enumClassName) {
        // The match is exact and case-sensitive on the simple name; an unknown name makes Assert
        // throw IllegalArgumentException.
        Class<?> enumClass = ENUM_CLASS_MAP.get(enumClassName);
        Assert.notNull(enumClass, "找不到名为" + enumClassName + "的枚举");
        // The constants are returned themselves, in declaration order.
        return RestResultDTO.newSuccess(enumClass.getEnumConstants());
    }

    @Operation(summary = "获取枚举内容")
    @RequestMapping(value = "/loadEnumContent", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDto<List<Map<Object, Object>>> loadEnumContent(@Parameter(description = "枚举类名",
            examples = @ExampleObject(name = "样例枚举", value = "ExampleEnum")) @RequestParam String enumClassName)
            throws IntrospectionException, InvocationTargetException, IllegalAccessException {
        Class<?> enumClass = ENUM_CLASS_MAP.get(enumClassName);
        Assert.notNull(enumClass, "找不到名为" + enumClassName + "的枚举");

        // Introspection yields the class's public methods and getter-backed properties, which are
        // read from each constant below, so an enum with getCode() and getLabel() produces rows
        // like {code=1, label=A}.
        BeanInfo beanInfo = Introspector.getBeanInfo(enumClass);
        List<Map<Object, Object>> rows = new LinkedList<>();
        MethodDescriptor[] methodDescriptors = beanInfo.getMethodDescriptors();
        PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
        //获取所有定义的枚举类的实例
        for (MethodDescriptor methodDescriptor : methodDescriptors) {
            Method method = methodDescriptor.getMethod();
            // values is static, so it is invoked with a null target; its result holds every
            // constant in declaration order.
            if ("values".equals(method.getName())) {
                Object obj = method.invoke(null);
                Object[] instances = (Object[]) (Object[]) obj;
                for (Object instance : instances) {
                    //获取每个实例的属性，并缓存
                    Map<Object, Object> map = Maps.newHashMap();
                    for (PropertyDescriptor propertyDescriptor : propertyDescriptors) {
                        // Property names follow bean rules, so getCode becomes code. The class
                        // property (from getClass) and declaringClass (from
                        // Enum.getDeclaringClass) exist on every enum and are skipped.
                        String name = propertyDescriptor.getName();
                        //过滤自身属性
                        if ("class".equals(name) || "declaringClass".equals(name)) {
                            continue;
                        }
                        Method readMethod = propertyDescriptor.getReadMethod();
                        Object value = readMethod.invoke(instance);
                        map.put(name, value);
                    }
                    // One map is added per constant, so the list matches values() in length and
                    // order.
                    rows.add(map);
                }
            }
        }
        return RestResultDto.newSuccess(rows);
    }

    @Operation(summary = "导出文件")
    @RequestMapping("/downloadTempFile")
    public ResponseEntity<byte[]> downloadTempFile(@Parameter(description = "数据ID") @RequestParam(required = true) String id,
                                                   @Parameter(description = "是否删除文件") @RequestParam(required = false, defaultValue = "false") Boolean cleanFile) {
        // Null, empty or whitespace-only ids are rejected before the service is called.
        Assert.hasText(id, "下载文件ID不能为空！");
        ResponseEntity<byte[]> responseEntity = exportLogService.downloadTempFile(id);
        // The response bytes are already held in responseEntity before cleanup is requested;
        // cleanFile defaults to false when the parameter is absent.
        if (cleanFile) {
            exportLogService.cleanFile(id);
        }
        return responseEntity;
    }

    @Operation(summary = "通过id获取数据")
    @RequestMapping("/excel/findOne")
    public RestResultDTO<ExportLogResponseDTO> findOne(String id) {
        // id binds from the request parameter of the same name and may be null.
        return RestResultDTO.newSuccess(exportLogService.findOne(id));
    }

    @Operation(summary = "导出分页")
    @RequestMapping("/excel/page")
    public RestResultDTO<DataStoreDTO<ExportLogResponseDTO>> page(@ParameterObject @PageableDefault(sort =
            "startTime", direction = Sort.Direction.DESC) Pageable pageable,
                                                                  @Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                  @Parameter(description = "用户ID") @RequestHeader String userId,
                                                                  @Parameter(description = "页面唯一标识") @RequestParam(required = false) String uniqueKey,
                                                                  @Parameter(description = "文件名称") @RequestParam(required = false) String fileName) {
        // Without paging parameters, results sort by startTime descending; both headers are
        // required, so a request missing either fails binding before any query is built.
        return RestResultDTO.newSuccess(exportLogService.page(pageable, buildQuery(tenantId, userId, uniqueKey,
                fileName)));
    }

    /**
     * Tenant and user equality are always applied; the optional filters are appended, giving e.g.
     * tenant = ? AND user = ? AND uniqueKey = ? AND fileName LIKE %value%.
     */
    private QueryWrapper<ExportLog> buildQuery(String tenantId, String userId, String uniqueKey, String fileName) {
        QueryWrapper<ExportLog> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(AbstractBaseModel::getTenantId, tenantId);
        queryWrapper.lambda().eq(ExportLog::getUserId, userId);
        // isNotBlank skips null, empty and whitespace-only keys.
        if (StringUtils.isNotBlank(uniqueKey)) {
            queryWrapper.lambda().eq(ExportLog::getUniqueKey, uniqueKey);
        }
        // isNotEmpty skips only null and empty, so a whitespace-only name still adds the filter,
        // which MyBatis-Plus like wraps in % on both sides.
        if (StringUtils.isNotEmpty(fileName)) {
            queryWrapper.lambda().like(ExportLog::getFileName, fileName);
        }
        return queryWrapper;
    }

}
