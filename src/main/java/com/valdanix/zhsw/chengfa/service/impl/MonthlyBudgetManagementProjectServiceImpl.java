/*
 * Serves plan target records keyed by water company, record time and target type, each with a unit
 * and target value. Page, list and getById turn each entity into a DTO and add two names. The
 * target type name comes from the tenant's UMS parameter settings, and the water company name from
 * the company list of type "0". When no company filter is given, page and list default it through
 * commonService for the user. Export saves an export log synchronously and returns its id. A pool
 * thread then builds the Excel file from list, writes it to the log's file and marks the log
 * finished.
 */
package com.valdanix.zhsw.chengfa.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.sdk.api.dto.base.AbstractBaseDTO;
import com.valdanix.cloud.sdk.api.dto.ums.ParamSettingDTO;
import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.WaterCompanySearchDTO;
import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.WaterCompanyVO;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.ExportTypeEnum;
import com.valdanix.cloud.sdk.api.service.IFileSdkService;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.cloud.sdk.api.service.IZhswJcssV2Service;
import com.valdanix.cloud.vfs.common.exception.VortexException;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.vfs.lite.export.domain.ExportLog;
import com.valdanix.cloud.vfs.lite.export.dto.ExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.dto.SaveExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.mapper.ExportLogMapper;
import com.valdanix.cloud.vfs.lite.export.service.ExportLogService;
import com.valdanix.cloud.zhsw.chengfa.mapper.MonthlyBudgetManagementProjectMapper;
import com.valdanix.zhsw.chengfa.domain.MonthlyBudgetManagementProject;
import com.valdanix.zhsw.chengfa.dto.query.MonthlyBudgetManagementProjectQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.MonthlyBudgetManagementProjectDTO;
import com.valdanix.zhsw.chengfa.manager.UmsManagerService;
import com.valdanix.zhsw.chengfa.service.ExportService;
import com.valdanix.zhsw.chengfa.service.api.CommonService;
import com.valdanix.zhsw.chengfa.service.api.MonthlyBudgetManagementProjectService;

import javax.annotation.Resource;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 年度生产计划
 */
@Service
public class MonthlyBudgetManagementProjectServiceImpl
        extends ServiceImpl<MonthlyBudgetManagementProjectMapper, MonthlyBudgetManagementProject>
        implements MonthlyBudgetManagementProjectService {
    @Resource
    IFileSdkService fileSdkService;
    @Resource
    UmsManagerService umsManagerService;
    /**
     * Runs exportAsync after exportExcelNew has already returned the export id.
     */
    @Resource
    private ThreadPoolTaskExecutor threadPoolTaskExecutor;
    @Resource
    private ExportLogService exportLogService;
    @Resource
    private ExportService exportService;
    /**
     * Used by exportAsync to mark the log row finished after the file is written.
     */
    @Resource
    private ExportLogMapper exportLogMapper;
    /**
     * Supplies the default water company filter for the tenant and user when the query has none.
     */
    @Resource
    private CommonService commonService;

    /**
     * Supplies the target type settings that give targetTypeName.
     */
    @Resource
    private IUmsService umsService;
    /**
     * Supplies the water company list that gives waterCompanyName.
     */
    @Resource
    private IZhswJcssV2Service zhswJcssV2Service;

    /**
     * 分页
     *
     * @param request
     * @param page
     * @return
     */
    @Override
    public DataStoreDTO<MonthlyBudgetManagementProjectDTO> page(MonthlyBudgetManagementProjectQueryDTO request, Pageable page) {
        DataStoreDTO<MonthlyBudgetManagementProjectDTO> dataStoreDTO = new DataStoreDTO<>();
        // This mutates the caller's request object, which keeps the filled-in company ids
        // afterwards.
        if (Objects.isNull(request.getWaterCompanyId())) {
            request.setWaterCompanyId(commonService.getWaterCompanyIds(request.getTenantId(), request.getUserId()));
        }

        IPage<MonthlyBudgetManagementProject> all = baseMapper.page(PageUtils.transferPage(page), request);
        // An empty page returns a fresh DataStoreDTO with no total set, and the two remote lookups
        // are skipped.
        if (CollUtil.isEmpty(all.getRecords())) return new DataStoreDTO<>();

        List<ParamSettingDTO> targetType = umsService.getByParamTypeCode(request.getTenantId(), "params_temporary_laboratory_target_type");
        // The merge function keeps the first setting when two share a code, so duplicate codes do
        // not throw IllegalStateException in toMap.
        Map<String, ParamSettingDTO> targetTypeMap = targetType.stream().collect(Collectors.toMap(ParamSettingDTO::getParmCode, Function.identity(), (x1, x2) -> x1));
        WaterCompanySearchDTO waterCompanySearch = new WaterCompanySearchDTO();
        waterCompanySearch.setTypeId("0");
        List<WaterCompanyVO> waterCompanyList = zhswJcssV2Service.waterCompanyList(request.getTenantId(), waterCompanySearch);
        Map<String, WaterCompanyVO> waterCompanyMap = new HashMap<>();
        // An empty company list leaves an empty map, so getDTO finds no match and the company
        // names stay unset.
        if (CollUtil.isNotEmpty(waterCompanyList)) {
            waterCompanyMap = waterCompanyList.stream().collect(Collectors.toMap(AbstractBaseDTO::getId, Function.identity(), (x1, x2) -> x1));
        }

        dataStoreDTO.setTotal(all.getTotal());
        // Copied to a new local because waterCompanyMap is reassigned, and a lambda may only
        // capture effectively final locals.
        Map<String, WaterCompanyVO> finalWaterCompanyMap = waterCompanyMap;
        dataStoreDTO.setRows(all.getRecords().stream().map(record -> getDTO(record, targetTypeMap, finalWaterCompanyMap)).collect(Collectors.toList()));
        return dataStoreDTO;
    }

    @Override
    public List<MonthlyBudgetManagementProjectDTO> list(MonthlyBudgetManagementProjectQueryDTO queryDTO, Sort sort) {
        // Here the lookups run before the default company filter is set; they depend only on the
        // tenant, so the order does not change the result.
        List<ParamSettingDTO> targetType = umsService.getByParamTypeCode(queryDTO.getTenantId(), "params_temporary_laboratory_target_type");
        Map<String, ParamSettingDTO> targetTypeMap = targetType.stream().collect(Collectors.toMap(ParamSettingDTO::getParmCode, Function.identity(), (x1, x2) -> x1));
        WaterCompanySearchDTO waterCompanySearch = new WaterCompanySearchDTO();
        waterCompanySearch.setTypeId("0");
        List<WaterCompanyVO> waterCompanyList = zhswJcssV2Service.waterCompanyList(queryDTO.getTenantId(), waterCompanySearch);
        Map<String, WaterCompanyVO> waterCompanyMap = new HashMap<>();
        if (CollUtil.isNotEmpty(waterCompanyList)) {
            waterCompanyMap = waterCompanyList.stream().collect(Collectors.toMap(AbstractBaseDTO::getId, Function.identity(), (x1, x2) -> x1));
        }

        if (Objects.isNull(queryDTO.getWaterCompanyId())) {
            queryDTO.setWaterCompanyId(commonService.getWaterCompanyIds(queryDTO.getTenantId(), queryDTO.getUserId()));
        }

        // exportAsync also calls list, so exported rows carry the same names and default filter as
        // the screen listing.
        List<MonthlyBudgetManagementProject> list = baseMapper.page(PageUtils.transferSort(sort), queryDTO).getRecords();
        Map<String, WaterCompanyVO> finalWaterCompanyMap = waterCompanyMap;
        return list.stream().map(a -> getDTO(a, targetTypeMap, finalWaterCompanyMap)).collect(Collectors.toList());
    }

    /**
     * Copies the entity with Spring BeanUtils, then adds the names. An id absent from a map leaves
     * its name unset. For example, target type "T1" gets the parmName of setting "T1" only if UMS
     * returned one.
     */
    private MonthlyBudgetManagementProjectDTO getDTO(MonthlyBudgetManagementProject dto, Map<String, ParamSettingDTO> targetTypeMap, Map<String, WaterCompanyVO> waterCompanyMap) {
        MonthlyBudgetManagementProjectDTO monthlyBudgetManagementProjectDTO = new MonthlyBudgetManagementProjectDTO();
        BeanUtils.copyProperties(dto, monthlyBudgetManagementProjectDTO);
        if (targetTypeMap.containsKey(monthlyBudgetManagementProjectDTO.getTargetTypeId())) {
            monthlyBudgetManagementProjectDTO.setTargetTypeName(targetTypeMap.get(monthlyBudgetManagementProjectDTO.getTargetTypeId()).getParmName());
        }
        if (waterCompanyMap.containsKey(monthlyBudgetManagementProjectDTO.getWaterCompanyId())) {
            monthlyBudgetManagementProjectDTO.setWaterCompanyName(waterCompanyMap.get(monthlyBudgetManagementProjectDTO.getWaterCompanyId()).getName());
        }
        return monthlyBudgetManagementProjectDTO;
    }

    @Override
    public String save(MonthlyBudgetManagementProjectDTO dto) {
        validate(dto);
        MonthlyBudgetManagementProject monthlyBudgetManagementProject = new MonthlyBudgetManagementProject();
        BeanUtils.copyProperties(dto, monthlyBudgetManagementProject);
        // The argument is the entity, so this resolves to the inherited ServiceImpl.save rather
        // than this DTO method.
        this.save(monthlyBudgetManagementProject);
        return "保存成功";
    }

    @Override
    public String update(MonthlyBudgetManagementProjectDTO dto) {
        // Same checks as save; the DTO's id is also passed to the mapper's duplicate count.
        validate(dto);
        MonthlyBudgetManagementProject monthlyBudgetManagementProject = new MonthlyBudgetManagementProject();
        BeanUtils.copyProperties(dto, monthlyBudgetManagementProject);
        this.updateById(monthlyBudgetManagementProject);
        return "更新成功";
    }

    /**
     * 删除
     * @param ids
     */
    @Override
    public void deleteById(Collection<String> ids) {
        // CollUtil.isNotEmpty is false for null or empty, so either throws
        // IllegalArgumentException before any removal.
        Assert.isTrue(CollUtil.isNotEmpty(ids), "id为空");
        this.removeByIds(ids);
    }

    /**
     * 根据id查询
     *
     * @param id
     * @return
     */
    @Override
    public MonthlyBudgetManagementProjectDTO getById(String id) {
        MonthlyBudgetManagementProject monthlyBudgetManagementProject = baseMapper.selectById(id);
        if (Objects.isNull(monthlyBudgetManagementProject)) return null;
        // Both lookups use the stored record's tenant, not a caller-supplied one.
        List<ParamSettingDTO> targetType = umsService.getByParamTypeCode(monthlyBudgetManagementProject.getTenantId(), "params_temporary_laboratory_target_type");
        Map<String, ParamSettingDTO> targetTypeMap = targetType.stream().collect(Collectors.toMap(ParamSettingDTO::getParmCode, Function.identity(), (x1, x2) -> x1));
        WaterCompanySearchDTO waterCompanySearch = new WaterCompanySearchDTO();
        waterCompanySearch.setTypeId("0");
        List<WaterCompanyVO> waterCompanyList = zhswJcssV2Service.waterCompanyList(monthlyBudgetManagementProject.getTenantId(), waterCompanySearch);
        Map<String, WaterCompanyVO> waterCompanyMap = new HashMap<>();
        if (CollUtil.isNotEmpty(waterCompanyList)) {
            waterCompanyMap = waterCompanyList.stream().collect(Collectors.toMap(AbstractBaseDTO::getId, Function.identity(), (x1, x2) -> x1));
        }

        return getDTO(monthlyBudgetManagementProject, targetTypeMap, waterCompanyMap);
    }

    /**
     * 导出
     * @param tenantId
     * @param userId
     * @param extension
     * @param uniqueKey
     * @param query
     * @param sort
     * @return
     */
    @Override
    public String exportExcelNew(String tenantId, String userId, String extension, String uniqueKey, MonthlyBudgetManagementProjectQueryDTO query, Sort sort) {
        // The id is made first, stored as the log id and returned, so the caller can find the log
        // while the file is still being built.
        String exportId = IdWorker.getIdStr();
        ExportLogDTO exportLog = null;
        try {
            SaveExportLogDTO dto = new SaveExportLogDTO();
            dto.setId(exportId);
            dto.setTenantId(tenantId);
            dto.setUserId(userId);
            dto.setUniqueKey(uniqueKey);
            dto.setFileType(extension);
            // The log gets a default name when the query's is empty, but exportAsync receives
            // query.getFileName() unchanged.
            dto.setFileName(StrUtil.isEmpty(query.getFileName()) ? "年度生产计划" : query.getFileName());
            exportLog = exportLogService.saveExportLog(dto);
        } catch (Exception e) {
            // Any failure while saving the log is logged and rethrown as VortexException, and no
            // background work is started.
            log.error("触发后台导出失败！", e);
            throw new VortexException("导出失败");
        }
        Assert.notNull(exportLog, "导出失败");
        ExportLogDTO finalExportLog = exportLog;
        // Returns without waiting; the lambda captures the same query and sort objects that the
        // caller passed in.
        threadPoolTaskExecutor.execute(() -> exportAsync(query, extension, finalExportLog, query.getFileName(), sort));
        return exportId;
    }

    private void exportAsync(MonthlyBudgetManagementProjectQueryDTO query, String extension, ExportLogDTO export, String fileName, Sort sort) {
        // list may fill the query's company filter on this pool thread, just as it does for a
        // direct call.
        List<MonthlyBudgetManagementProjectDTO> results = this.list(query, sort);
        byte[] bytes = exportService.exportExcel(fileName, extension, query.getColumnJson(), results, null, Integer.valueOf(ExportTypeEnum.DATA.getKey())).getBody();
        try {
            // The bytes go into the file held by the export log. When the bytes are null, the file
            // is left unwritten, yet the log is still marked finished below.
            FileOutputStream fos = new FileOutputStream(export.getEmptyFile().getAbsoluteFile());
            // The stream is closed only on the normal path; if write throws, the close is skipped
            // and the error is logged.
            if (bytes != null) {
                fos.write(bytes);
            }
            fos.close();
        } catch (IOException e) {
            log.error("写入失败" + e.getMessage());
            // On a write failure the log row is never marked finished.
            return;
        }
        // The log row is looked up by file id and marked finished once the write succeeded.
        ExportLog exportLog = exportLogMapper.selectById(export.getFileId());
        // If the row is missing, this throws on the pool thread, and the caller, which already has
        // the export id, is not told.
        Assert.notNull(exportLog, "未查询到日志");
        exportLog.setEndTime(new Date());
        exportLog.setFinish(true);
        exportLogMapper.updateById(exportLog);
    }

    private void validate(MonthlyBudgetManagementProjectDTO dto) {
        // These are null checks only; empty strings pass.
        Assert.isTrue(Objects.nonNull(dto.getWaterCompanyId()), "水司不能为空");
        Assert.isTrue(Objects.nonNull(dto.getRecordTime()), "记录时间不能为空");
        Assert.isTrue(Objects.nonNull(dto.getTargetTypeId()), "类型不能为空");
        Assert.isTrue(Objects.nonNull(dto.getUnit()), "目标单位不可为空");
        Assert.isTrue(Objects.nonNull(dto.getTargetValue()), "目标值不能为空");

        // Counts other rows with the same company, record time and target type. The DTO's id is
        // passed along so the mapper can exclude the record being updated.
        int count = baseMapper.getSameCountName(dto.getWaterCompanyId(), dto.getRecordTime(), dto.getTargetTypeId(), dto.getId());
        Assert.isTrue(count == 0, "相同水司，相同时间，相同类型只能有一条数据");
    }
}
