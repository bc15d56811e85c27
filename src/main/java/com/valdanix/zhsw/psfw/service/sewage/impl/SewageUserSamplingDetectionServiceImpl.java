/*
 * Each list and page path first loads the tenant's sewage users through sewageUsers, which may
 * narrow the query to matching user ids. It then runs a mapper query and passes the rows to fill,
 * which adds user and staff names, geometry and yes/no texts. saveOrUpdate writes only the
 * sampling record, while importExcel creates sampling records, and reports for rows that have a
 * detection time, inside one transaction. exportExcel gathers the rows on the calling thread and
 * writes the file on the thread pool. The template column list from getColumnJson drives both the
 * import fields and the dropdown positions.
 */
package com.valdanix.zhsw.psfw.service.sewage.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.BusinessFileRelationDTO;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.ExportTypeEnum;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.vfs.lite.base.excel.ExcelImportCell;
import com.valdanix.cloud.vfs.lite.base.excel.ExcelImportField;
import com.valdanix.cloud.vfs.lite.base.excel.ExcelImportRow;
import com.valdanix.cloud.vfs.lite.base.excel.ExcelReader;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.vfs.lite.export.domain.ExportLog;
import com.valdanix.cloud.vfs.lite.export.dto.ExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.dto.SaveExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.mapper.ExportLogMapper;
import com.valdanix.cloud.vfs.lite.export.service.ExportLogService;
import com.valdanix.cloud.zhsw.jcss.dto.excel.ExportExcelColumnDTO;
import com.valdanix.cloud.zhsw.jcss.dto.query.sewageuser.SewageUserListQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.sewageuser.SewageUserInfoDTO;
import com.valdanix.cloud.zhsw.jcss.enums.basic.BusinessFileRelationTypeEnum;
import com.valdanix.cloud.zhsw.jcss.ui.api.ISewageUserService;
import com.valdanix.cloud.zhsw.jcss.util.GisSpaceUtils;
import com.valdanix.zhsw.psfw.domain.basic.BusinessFileRelation;
import com.valdanix.zhsw.psfw.domain.sewage.SewageUserSamplingDetection;
import com.valdanix.zhsw.psfw.domain.sewage.SewageUserSamplingDetectionReport;
import com.valdanix.zhsw.psfw.domain.sewage.SewageUserSamplingDetectionReportItem;
import com.valdanix.zhsw.psfw.domain.sewage.SewageUserSamplingDetectionStandard;
import com.valdanix.zhsw.psfw.domain.sewage.SewageUserSamplingDetectionStandardItem;
import com.valdanix.zhsw.psfw.dto.query.sewage.SamplingDetectionQueryDTO;
import com.valdanix.zhsw.psfw.dto.request.sewageuser.SamplingDetectionReqDTO;
import com.valdanix.zhsw.psfw.dto.response.sewage.SamplingDetectionDTO;
import com.valdanix.zhsw.psfw.dto.response.sewage.SamplingDetectionReportItemDTO;
import com.valdanix.zhsw.psfw.enums.sewageuser.SewageUserDetectionColumnEnum;
import com.valdanix.zhsw.psfw.enums.sewageuser.SewageUserDetectionResultColumnEnum;
import com.valdanix.zhsw.psfw.mapper.sewage.SewageUserSamplingDetectionMapper;
import com.valdanix.zhsw.psfw.service.ExportService;
import com.valdanix.zhsw.psfw.service.api.basic.BusinessFileRelationService;
import com.valdanix.zhsw.psfw.service.sewage.SewageUserSamplingDetectionReportItemService;
import com.valdanix.zhsw.psfw.service.sewage.SewageUserSamplingDetectionReportService;
import com.valdanix.zhsw.psfw.service.sewage.SewageUserSamplingDetectionService;
import com.valdanix.zhsw.psfw.service.sewage.SewageUserSamplingDetectionStandardItemService;
import com.valdanix.zhsw.psfw.service.sewage.SewageUserSamplingDetectionStandardService;
import com.valdanix.zhsw.psfw.util.StringUtil;
import com.valdanix.zhsw.znfx.enums.gis.GisCategoryEnum;

import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.multipart.MultipartFile;

/**
 * 排水户取样检测：取样记录与其检测报告的查询、保存、导入导出，重点排水户最新检测与达标率。
 * 排水户的名称、片区与是否重点来自 jcss 的排水户列表，取样/检测人员名称来自 UMS。
 */
@Slf4j
@Service
@Validated
public class SewageUserSamplingDetectionServiceImpl extends ServiceImpl<SewageUserSamplingDetectionMapper, SewageUserSamplingDetection> implements SewageUserSamplingDetectionService {

    @Resource
    private SewageUserSamplingDetectionReportService reportService;
    @Resource
    private SewageUserSamplingDetectionReportItemService reportItemService;
    @Resource
    private SewageUserSamplingDetectionStandardService standardService;
    @Resource
    private SewageUserSamplingDetectionStandardItemService standardItemService;
    @Resource
    private BusinessFileRelationService businessFileRelationService;
    /**
     * Source of user names, districts and importance flags; the full tenant list is fetched on
     * every call and is not kept between calls.
     */
    @Resource
    private ISewageUserService sewageUserService;
    @Resource
    private IUmsService umsService;
    @Resource
    private ExportService exportService;
    @Resource
    private ExportLogService exportLogService;
    @Resource
    private ExportLogMapper exportLogMapper;
    /**
     * Runs the file writing of exportExcel after the export id has been returned.
     */
    @Resource
    private ThreadPoolTaskExecutor threadPoolTaskExecutor;

    @Override
    public DataStoreDTO<SamplingDetectionDTO> page(SamplingDetectionQueryDTO query, Pageable pageable) {
        // Must run before the mapper call: it may set id lists on this same query object, which is
        // then handed to the mapper.
        Map<String, SewageUserInfoDTO> users = sewageUsers(query);
        // PageUtils turns the Spring Pageable into a MyBatis-Plus page; fill updates the page's
        // records in place and returns the same list.
        IPage<SamplingDetectionDTO> page = baseMapper.page(PageUtils.transferPage(pageable), query);
        return new DataStoreDTO<>(page.getTotal(), fill(query.getTenantId(), users, page.getRecords()));
    }

    @Override
    public DataStoreDTO<SamplingDetectionDTO> pageLastIfImportantDetectionData(SamplingDetectionQueryDTO query, Pageable pageable) {
        Map<String, SewageUserInfoDTO> users = sewageUsers(query);
        IPage<SamplingDetectionDTO> page = baseMapper.pageListLastIfImportantDetectionData(PageUtils.transferPage(pageable), query);
        return new DataStoreDTO<>(page.getTotal(), fill(query.getTenantId(), users, page.getRecords()));
    }

    @Override
    public List<SamplingDetectionDTO> listLastIfImportantDetectionData(SamplingDetectionQueryDTO query) {
        Map<String, SewageUserInfoDTO> users = sewageUsers(query);
        // Unpaged variant; ifImportantDetectionQualifiedRate counts over its whole result.
        return fill(query.getTenantId(), users, baseMapper.listLastIfImportantDetectionData(query));
    }

    @Override
    public List<SamplingDetectionDTO> list(Sort sort, SamplingDetectionQueryDTO query) {
        Map<String, SewageUserInfoDTO> users = sewageUsers(query);
        // Reuses the paged query with the sort-only page from PageUtils.transferSort; the rows of
        // that page are the list that export writes.
        return fill(query.getTenantId(), users, baseMapper.page(PageUtils.transferSort(sort), query).getRecords());
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean saveOrUpdate(SamplingDetectionReqDTO record) {
        // Only sampling fields are copied from the request; no detection report is written by this
        // method.
        SewageUserSamplingDetection detection = SewageUserSamplingDetection.builder()
                .sewageUserId(record.getSewageUserId())
                .sampleNumber(record.getSampleNumber())
                .sampler(record.getSampler())
                .samplingTime(record.getSamplingTime())
                .memo(record.getMemo())
                .samplingAddress(record.getSamplingAddress())
                .build();
        // Geometry is optional; its type name is lower-cased to find the GisCategoryEnum before
        // the coordinates become the stored location.
        if (Objects.nonNull(record.getSamplingGeometryInfo())) {
            detection.setSamplingLocation(GisSpaceUtils.getGeoLocation(GisCategoryEnum.findByName(record.getSamplingGeometryInfo().getType().toLowerCase()),
                    record.getSamplingGeometryInfo().getLngLats()));
        }
        // With a null id the inherited saveOrUpdate inserts; with an id it updates when that row
        // exists and inserts otherwise.
        detection.setId(record.getId());
        detection.setTenantId(record.getTenantId());
        // Resolves by parameter type to the inherited ServiceImpl.saveOrUpdate(entity), not to
        // this method, so there is no recursion.
        return saveOrUpdate(detection);
    }

    @Override
    public SamplingDetectionDTO detail(SamplingDetectionQueryDTO query) {
        // The tenant id goes to the mapper with the record id, and the assert fails with its
        // message when no row is returned.
        SamplingDetectionDTO detail = baseMapper.getDetail(query.getId(), query.getTenantId());
        Assert.notNull(detail, "取样检测不存在");
        // A fresh query object is passed so no filter ids are set; only the id-to-user map is
        // needed, and fill updates detail in place.
        fill(query.getTenantId(), sewageUsers(new SamplingDetectionQueryDTO(), query.getTenantId(), query.getUserId()), Collections.singletonList(detail));
        // Items and files are loaded only for a record that has a report id; otherwise they stay
        // as the mapper returned them.
        if (StringUtil.isNotBlank(detail.getDetectionReportId())) {
            List<SewageUserSamplingDetectionReportItem> items = reportItemService.list(new LambdaQueryWrapper<SewageUserSamplingDetectionReportItem>()
                    .eq(SewageUserSamplingDetectionReportItem::getDetectionReportId, detail.getDetectionReportId()));
            // One listByIds call covers all distinct standard item ids; the empty check skips that
            // call when the report has no items.
            Map<String, SewageUserSamplingDetectionStandardItem> standardItems = items.isEmpty() ? Collections.emptyMap()
                    : standardItemService.listByIds(items.stream().map(SewageUserSamplingDetectionReportItem::getStandardItemId).collect(Collectors.toSet()))
                    .stream().collect(Collectors.toMap(AbstractBaseModel::getId, Function.identity()));
            detail.setItems(items.stream().map(item -> {
                SamplingDetectionReportItemDTO dto = new SamplingDetectionReportItemDTO();
                dto.setId(item.getId());
                dto.setDetectionReportId(item.getDetectionReportId());
                dto.setStandardItemId(item.getStandardItemId());
                dto.setDetectionValue(item.getDetectionValue());
                // A report item whose standard item is not found keeps a null name, unit and
                // limits instead of failing.
                SewageUserSamplingDetectionStandardItem standardItem = standardItems.get(item.getStandardItemId());
                if (standardItem != null) {
                    dto.setName(standardItem.getName());
                    dto.setUnit(standardItem.getUnit());
                    dto.setHigh(standardItem.getHigh());
                    dto.setLow(standardItem.getLow());
                }
                return dto;
            }).collect(Collectors.toList()));
            // Files are matched on the report id and on the report business type, so files of
            // other business types with the same id are left out.
            detail.setDetectionFiles(businessFileRelationService.list(new LambdaQueryWrapper<BusinessFileRelation>()
                    .eq(BusinessFileRelation::getBusinessId, detail.getDetectionReportId())
                    .eq(BusinessFileRelation::getBusinessType, BusinessFileRelationTypeEnum.SEWAGE_USER_SAMPLING_DETECTION_REPORT.getKey()))
                    .stream().map(file -> {
                        BusinessFileRelationDTO dto = new BusinessFileRelationDTO();
                        dto.setId(file.getId());
                        dto.setBusinessId(file.getBusinessId());
                        dto.setFileId(file.getCloudFileId());
                        // Objects.toString keeps a null file type null rather than producing the
                        // text null.
                        dto.setFileType(Objects.toString(file.getFileType(), null));
                        return dto;
                    }).collect(Collectors.toList()));
        }
        return detail;
    }

    /**
     * 导入模板只含 ifTemplate 的列，数据导出只含 ifData 的列
     */
    @Override
    public String getColumnJson(Integer type) {
        // Any type other than the template key, null included, selects the data column set.
        boolean template = ExportTypeEnum.TEMPLATE.getKey().equals(type);
        List<ExportExcelColumnDTO> columns = Lists.newArrayList();
        for (SewageUserDetectionColumnEnum column : SewageUserDetectionColumnEnum.values()) {
            // Enum declaration order fixes the column order, which importExcel and getDownMap use
            // for field mapping and dropdown positions.
            if (template ? column.getIfTemplate() : column.getIfData()) {
                ExportExcelColumnDTO dto = new ExportExcelColumnDTO();
                dto.setTitle(column.getTitle());
                dto.setField(column.getField());
                dto.setRequired(column.getRequired());
                columns.add(dto);
            }
        }
        return JSONUtil.toJsonStr(columns);
    }

    /**
     * 已检测排水户中（每户取最新一份检测报告）检测合格的占比，百分数保留两位小数；没有检测报告时为 0
     */
    @Override
    public BigDecimal ifImportantDetectionQualifiedRate(String tenantId, String districtId) {
        // The query is built here so that only important users of the given district are counted,
        // through the filtering in sewageUsers.
        SamplingDetectionQueryDTO query = new SamplingDetectionQueryDTO();
        query.setTenantId(tenantId);
        query.setDistrictId(districtId);
        query.setIfImportant(true);
        List<SamplingDetectionDTO> last = listLastIfImportantDetectionData(query);
        // The early return also avoids a division by zero.
        if (last.isEmpty()) {
            return BigDecimal.ZERO;
        }
        // A null qualified flag counts as not qualified.
        long qualified = last.stream().filter(d -> Boolean.TRUE.equals(d.getQualified())).count();
        // Multiplying by 100 before dividing keeps the precision: 2 qualified out of 3 gives 200 /
        // 3 = 66.67 after HALF_UP at two places.
        return BigDecimal.valueOf(qualified * 100).divide(BigDecimal.valueOf(last.size()), 2, RoundingMode.HALF_UP);
    }

    @Override
    public String exportExcel(String tenantId, String userId, String extension, String uniqueKey, String fileName, SamplingDetectionQueryDTO query, Sort sort) {
        // The id is generated first so it can be returned to the caller at once while the file is
        // still being written.
        String exportId = IdWorker.getIdStr();
        SaveExportLogDTO dto = new SaveExportLogDTO();
        dto.setId(exportId);
        dto.setTenantId(tenantId);
        dto.setUserId(userId);
        dto.setUniqueKey(uniqueKey);
        dto.setFileType(extension);
        // A file name in the query overrides the default; the worker later reads the chosen name
        // back from dto.
        dto.setFileName(StringUtil.isNotBlank(query.getFileName()) ? query.getFileName() : fileName);
        // The returned log supplies the empty target file that the worker writes into.
        ExportLogDTO exportLog = exportLogService.saveExportLog(dto);
        Assert.notNull(exportLog, "导出失败");
        if (StringUtil.isNotBlank(query.getIds())) {
            // Comma-separated ids become a set, so duplicates collapse into one id before the
            // query reaches the mapper.
            query.setIdList(Arrays.stream(query.getIds().split(",")).collect(Collectors.toSet()));
        }
        // Columns chosen by the caller are used first; otherwise every data column from
        // getColumnJson is exported.
        String columnJson = StringUtil.isNotBlank(query.getColumnJson()) ? query.getColumnJson() : getColumnJson(ExportTypeEnum.DATA.getKey());
        // Rows are loaded before the task is queued, so a query error reaches the caller and the
        // worker only builds and writes the file.
        List<SamplingDetectionDTO> results = list(sort, query);
        threadPoolTaskExecutor.execute(() -> {
            byte[] bytes = exportService.exportExcel(dto.getFileName(), extension, columnJson, results, null, null).getBody();
            // try-with-resources closes the stream even when the write throws; an IOException is
            // only logged.
            try (FileOutputStream fos = new FileOutputStream(exportLog.getEmptyFile().getAbsoluteFile())) {
                fos.write(bytes);
            } catch (IOException e) {
                log.error("写入失败" + e.getMessage());
            }
            // The log row is fetched by the log's file id and marked finished with the current
            // time as its end time.
            ExportLog finished = exportLogMapper.selectById(exportLog.getFileId());
            finished.setEndTime(new Date());
            finished.setFinish(true);
            exportLogMapper.updateById(finished);
        });
        return exportId;
    }

    /**
     * 模板各列按 getColumnJson(TEMPLATE) 的顺序排列；行从 startRowNum 开始、列从 startCellNum 开始读。
     * 任一行有错时不保存，返回错误文件；有检测时间的行同时保存其检测报告。
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public RestResultDTO<?> importExcel(String tenantId, MultipartFile file, Integer startRowNum, Integer startCellNum) throws Exception {
        // Every lookup below is scoped to this tenant, so a blank id is rejected first.
        Assert.hasText(tenantId, "租户ID不能为空");
        // Maps names to ids for the converters; a duplicate name keeps the first id, so two users
        // both named A resolve A to the first user's id.
        Map<String, String> userIds = sewageUsers(new SamplingDetectionQueryDTO(), tenantId, null).values().stream()
                .collect(Collectors.toMap(SewageUserInfoDTO::getName, SewageUserInfoDTO::getId, (a, b) -> a));
        // Both the sampler and detection personnel columns resolve through this single staff map.
        Map<String, String> staffIds = umsService.getusersbycondiction(tenantId).stream()
                .collect(Collectors.toMap(UserStaffDetailDTO::getStaffName, UserStaffDetailDTO::getId, (a, b) -> a));
        Map<String, String> standardIds = standardService.list(new LambdaQueryWrapper<SewageUserSamplingDetectionStandard>()
                        .eq(AbstractBaseModel::getTenantId, tenantId)).stream()
                .collect(Collectors.toMap(SewageUserSamplingDetectionStandard::getName, AbstractBaseModel::getId, (a, b) -> a));
        Map<String, String> results = SewageUserDetectionResultColumnEnum.getMap();

        List<ExcelImportField> fields = Lists.newArrayList();
        // Fields follow the template column order, so the sheet's columns must be laid out as in
        // the template.
        for (ExportExcelColumnDTO column : JSONUtil.toList(getColumnJson(ExportTypeEnum.TEMPLATE.getKey()), ExportExcelColumnDTO.class)) {
            ExcelImportField.ExcelImportFieldBuilder field = ExcelImportField.builder().key(column.getField()).title(column.getTitle()).required(column.getRequired());
            // Columns not listed here get no converter and no type of their own.
            switch (column.getField()) {
                case "sewageUserName":
                    field.convertFunction(lookup(userIds, "排水户不存在"));
                    break;
                case "samplerName":
                case "detectionPersonnelName":
                    field.convertFunction(lookup(staffIds, "人员不存在"));
                    break;
                case "detectionStandardName":
                    field.convertFunction(lookup(standardIds, "检测标准不存在"));
                    break;
                case "qualifiedName":
                    // The lookup turns a result title into its mapped value, and the field is
                    // typed Boolean because the report builder later casts this value to Boolean.
                    field.convertFunction(lookup(results, "检测结果只能为合格或不合格")).type(Boolean.class);
                    break;
                case "samplingTime":
                case "detectionTime":
                    field.type(LocalDateTime.class);
                    break;
                default:
            }
            fields.add(field.build());
        }
        ExcelReader reader = ExcelReader.builder().inputStream(file.getInputStream()).fields(fields).startRowNum(startRowNum).startColNum(startCellNum).build();
        List<ExcelImportRow> rows = reader.readRows();
        if (reader.hasError()) {
            RestResultDTO<Object> fail = RestResultDTO.newFail("导入失败");
            fail.setData(reader.writeError());
            return fail;
        }
        for (ExcelImportRow row : rows) {
            // Values are keyed by field key, so the values.get calls below use the template field
            // names, and a missing column gives null.
            Map<String, Object> values = new HashMap<>();
            for (ExcelImportCell cell : row.getCells()) {
                values.put(cell.getField().getKey(), cell.getTargetValue());
            }
            SewageUserSamplingDetection detection = SewageUserSamplingDetection.builder()
                    .sampleNumber((String) values.get("sampleNumber"))
                    .sewageUserId((String) values.get("sewageUserName"))
                    .sampler((String) values.get("samplerName"))
                    .samplingTime((LocalDateTime) values.get("samplingTime"))
                    .samplingAddress((String) values.get("samplingAddress"))
                    .memo((String) values.get("memo"))
                    .build();
            // The location cell is text turned into a point geometry; an empty cell leaves the
            // location unset.
            if (values.get("samplingLocation") != null) {
                detection.setSamplingLocation(GisSpaceUtils.getGeoLocation(GisCategoryEnum.POINT, (String) values.get("samplingLocation")));
            }
            detection.setTenantId(tenantId);
            // Saved first so that the generated id exists for the report's samplingDetectionId.
            save(detection);
            // A report is created only when the row has a detection time; otherwise the row's
            // report columns are not stored.
            if (values.get("detectionTime") != null) {
                // Equal times pass; an earlier detection time throws, and @Transactional rolls
                // back every row already saved in this import.
                Assert.isTrue(!detection.getSamplingTime().isAfter((LocalDateTime) values.get("detectionTime")), "样本的检测时间应大于取样时间!");
                SewageUserSamplingDetectionReport report = SewageUserSamplingDetectionReport.builder()
                        .samplingDetectionId(detection.getId())
                        .detectionTime((LocalDateTime) values.get("detectionTime"))
                        .detectionPersonnel((String) values.get("detectionPersonnelName"))
                        .detectionStandardId((String) values.get("detectionStandardName"))
                        .qualified((Boolean) values.get("qualifiedName"))
                        .characterDescription((String) values.get("characterDescription"))
                        .memo((String) values.get("reportMemo"))
                        .build();
                report.setTenantId(tenantId);
                reportService.save(report);
            }
        }
        // The number of imported rows is returned as the data.
        return RestResultDTO.newSuccess(rows.size(), "导入成功");
    }

    /**
     * 模板的下拉框：排水户、检测标准和检测结果，键为模板中的列号（第 0 列是序号）
     */
    @Override
    public HashMap<Integer, String[]> getDownMap(String tenantId) {
        // This is the same column list as the import template, so the dropdown keys line up with
        // the import fields.
        List<ExportExcelColumnDTO> columns = JSONUtil.toList(getColumnJson(ExportTypeEnum.TEMPLATE.getKey()), ExportExcelColumnDTO.class);
        HashMap<Integer, String[]> downMap = new HashMap<>();
        for (int i = 0; i < columns.size(); i++) {
            String[] options = null;
            switch (columns.get(i).getField()) {
                case "sewageUserName":
                    options = sewageUsers(new SamplingDetectionQueryDTO(), tenantId, null).values().stream().map(SewageUserInfoDTO::getName).toArray(String[]::new);
                    break;
                case "detectionStandardName":
                    options = standardService.list(new LambdaQueryWrapper<SewageUserSamplingDetectionStandard>().eq(AbstractBaseModel::getTenantId, tenantId))
                            .stream().map(SewageUserSamplingDetectionStandard::getName).toArray(String[]::new);
                    break;
                case "qualifiedName":
                    options = Arrays.stream(SewageUserDetectionResultColumnEnum.values()).map(SewageUserDetectionResultColumnEnum::getTitle).toArray(String[]::new);
                    break;
                default:
            }
            // A column with no options, such as a tenant with no standards, gets no dropdown.
            if (options != null && options.length > 0) {
                // The third template column (i = 2) gets key 3, because the sheet's columns are
                // shifted by one.
                downMap.put(i + 1, options);
            }
        }
        return downMap;
    }

    /**
     * Builds a cell converter: a null or empty cell gives null with no message, while a name
     * missing from ids adds the message plus the raw value to the row's messages and yields null.
     */
    private static java.util.function.BiFunction<List<String>, Object, Object> lookup(Map<String, String> ids, String message) {
        return (messages, source) -> {
            if (source == null || String.valueOf(source).isEmpty()) {
                return null;
            }
            // The lookup uses the trimmed text, so " A " finds A, while the message shows the
            // value as it was read.
            String id = ids.get(String.valueOf(source).trim());
            if (id == null) {
                messages.add(message + ": " + source);
            }
            return id;
        };
    }

    /**
     * 租户的排水户（id → 排水户）。按排水户名称、是否重点、片区过滤时，把符合的排水户 id 放进 query 的
     * ifImportantIdList，取样记录只在这些排水户中查。
     */
    private Map<String, SewageUserInfoDTO> sewageUsers(SamplingDetectionQueryDTO query) {
        // Comma-separated ids become a list on the query; duplicates are kept here.
        if (StringUtil.isNotBlank(query.getSewageUserIds())) {
            query.setSewageUserIdList(Arrays.asList(query.getSewageUserIds().split(",")));
        }
        return sewageUsers(query, query.getTenantId(), query.getUserId());
    }

    private Map<String, SewageUserInfoDTO> sewageUsers(SamplingDetectionQueryDTO query, String tenantId, String userId) {
        // All users of the tenant are fetched with an empty filter, and the filtering below
        // happens in memory.
        List<SewageUserInfoDTO> users = sewageUserService.sewageUserListSdk(tenantId, userId, new SewageUserListQueryDTO());
        // A fuzzy name takes precedence over the exact name field, and whichever is chosen is
        // matched with contains.
        String nameLike = StringUtil.isNotBlank(query.getSewageUserNameLike()) ? query.getSewageUserNameLike() : query.getSewageUserName();
        // The id list is set only when a filter is present, so an unfiltered query keeps its
        // ifImportantIdList; a filter that matches nobody sets an empty list.
        if (StringUtil.isNotBlank(nameLike) || query.getIfImportant() != null || StringUtil.isNotBlank(query.getDistrictId())) {
            // A user whose ifImportant is null counts as not important, so ifImportant=false
            // selects that user.
            query.setIfImportantIdList(users.stream()
                    .filter(u -> StringUtil.isBlank(nameLike) || (u.getName() != null && u.getName().contains(nameLike)))
                    .filter(u -> query.getIfImportant() == null || query.getIfImportant().equals(Boolean.TRUE.equals(u.getIfImportant())))
                    .filter(u -> StringUtil.isBlank(query.getDistrictId()) || query.getDistrictId().equals(u.getDistrictId()))
                    .map(SewageUserInfoDTO::getId).collect(Collectors.toList()));
        }
        // The map holds every tenant user, not only the filtered ones, keyed by id with the first
        // duplicate kept.
        return users.stream().collect(Collectors.toMap(SewageUserInfoDTO::getId, Function.identity(), (a, b) -> a));
    }

    /**
     * 补齐排水户名称与是否重点、人员名称、取样位置和检测/结果描述
     */
    private List<SamplingDetectionDTO> fill(String tenantId, Map<String, SewageUserInfoDTO> users, List<SamplingDetectionDTO> records) {
        // Null or empty input is returned unchanged, which skips the UMS call.
        if (CollUtil.isEmpty(records)) {
            return records;
        }
        // One UMS call per fill builds the staff id-to-name map for both the sampler and the
        // detection personnel.
        Map<String, String> staffNames = umsService.getusersbycondiction(tenantId).stream()
                .collect(Collectors.toMap(UserStaffDetailDTO::getId, UserStaffDetailDTO::getStaffName, (a, b) -> a));
        for (SamplingDetectionDTO record : records) {
            SewageUserInfoDTO user = users.get(record.getSewageUserId());
            // A record whose user is not among the tenant's users keeps the name and flags the
            // mapper returned.
            if (user != null) {
                record.setSewageUserName(user.getName());
                record.setIfImportant(Boolean.TRUE.equals(user.getIfImportant()));
                record.setIfImportantDesc(record.getIfImportant() ? "是" : "否");
            }
            record.setSamplerName(staffNames.get(record.getSampler()));
            record.setDetectionPersonnelName(staffNames.get(record.getDetectionPersonnel()));
            // The stored location is rendered as wgs84 geometry info.
            record.setSamplingGeometryInfo(GisSpaceUtils.getGeometryInfoDto("wgs84", record.getSamplingLocation()));
            // Having a report id is what marks a record as detected.
            record.setDetectedName(StringUtil.isNotBlank(record.getDetectionReportId()) ? "是" : "否");
            // A null qualified flag leaves both result texts unset, as for records that have no
            // report yet.
            if (record.getQualified() != null) {
                record.setQualifiedName(record.getQualified() ? SewageUserDetectionResultColumnEnum.YES.getTitle() : SewageUserDetectionResultColumnEnum.NO.getTitle());
                record.setQualifiedDesc(record.getQualifiedName());
            }
        }
        return records;
    }
}
