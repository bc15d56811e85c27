/*
 * Manages annual production plans, one per water company and year within a tenant, together with
 * two kinds of child rows that are keyed by plan id: medicine consumptions and category target
 * consumptions. Reads limit plans to the water companies the user may see, then fill each plan
 * with its company name and both child lists. Writes first check that the tenant, company and year
 * combination is unique, store the plan, and then pass the child lists to their own services along
 * with the plan id. Deletes remove the plans and their children. An export saves a log entry,
 * returns its id at once, and builds the spreadsheet from list on a pool thread, marking the log
 * finished once the file is written.
 */
package com.valdanix.zhsw.chengfa.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.dto.base.AbstractBaseDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.WaterCompanySearchDTO;
import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.WaterCompanyVO;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.ExportTypeEnum;
import com.valdanix.cloud.sdk.api.service.IZhswJcssV2Service;
import com.valdanix.cloud.vfs.common.exception.VortexException;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.vfs.lite.export.domain.ExportLog;
import com.valdanix.cloud.vfs.lite.export.dto.ExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.dto.SaveExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.mapper.ExportLogMapper;
import com.valdanix.cloud.vfs.lite.export.service.ExportLogService;
import com.valdanix.cloud.zhsw.chengfa.mapper.AnnualProductionPlanMapper;
import com.valdanix.cloud.zhsw.chengfa.mapper.MedicineCategoryTargetConsumptionMapper;
import com.valdanix.cloud.zhsw.chengfa.mapper.MedicineConsumptionMapper;
import com.valdanix.zhsw.chengfa.domain.AnnualProductionPlan;
import com.valdanix.zhsw.chengfa.domain.MedicineCategoryTargetConsumption;
import com.valdanix.zhsw.chengfa.domain.MedicineConsumption;
import com.valdanix.zhsw.chengfa.dto.query.AnnualProductionPlanQueryDTO;
import com.valdanix.zhsw.chengfa.dto.query.MedicineCategoryTargetConsumptionQueryDTO;
import com.valdanix.zhsw.chengfa.dto.query.MedicineConsumptionQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.AnnualProductionPlanDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.MedicineCategoryTargetConsumptionDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.MedicineConsumptionDTO;
import com.valdanix.zhsw.chengfa.manager.UmsManagerService;
import com.valdanix.zhsw.chengfa.service.ExportService;
import com.valdanix.zhsw.chengfa.service.api.AnnualProductionPlanService;
import com.valdanix.zhsw.chengfa.service.api.CommonService;
import com.valdanix.zhsw.chengfa.service.api.MedicineCategoryTargetConsumptionService;
import com.valdanix.zhsw.chengfa.service.api.MedicineConsumptionService;

import javax.annotation.Resource;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * Plan rows are read and written through the inherited baseMapper. Child rows are saved and listed
 * through the injected services, and bulk-deleted by plan id through the mappers.
 */
@Service
public class AnnualProductionPlanServiceImpl extends ServiceImpl<AnnualProductionPlanMapper, AnnualProductionPlan> implements AnnualProductionPlanService {



    @Resource
    private MedicineConsumptionService medicineConsumptionService;
    @Resource
    private MedicineConsumptionMapper medicineConsumptionMapper;

    @Resource
    private MedicineCategoryTargetConsumptionService medicineCategoryTargetConsumptionService;
    @Resource
    private MedicineCategoryTargetConsumptionMapper medicineCategoryTargetConsumptionMapper;

    /**
     * Runs exportAsync, so an export request returns before its file exists.
     */
    @Resource
    private ThreadPoolTaskExecutor threadPoolTaskExecutor;
    @Resource
    private ExportLogService exportLogService;
    @Resource
    private ExportService exportService;
    @Resource
    private ExportLogMapper exportLogMapper;
    @Resource
    private UmsManagerService umsManagerService;

    @Resource
    private IZhswJcssV2Service iZhswJcssV2Service;

    @Resource
    private CommonService commonService;

    @Override
    public DataStoreDTO<AnnualProductionPlanDTO> page(AnnualProductionPlanQueryDTO query, Pageable pageable) {
        DataStoreDTO<AnnualProductionPlanDTO> dataStoreDTO = new DataStoreDTO<>();

        // When the user can see no water company, an empty DataStoreDTO with no total or rows set
        // is returned and the plan table is never queried.
        List<WaterCompanyVO> waterCompanyFacility = commonService.getWaterCompanyList(query.getTenantId(), query.getUserId(), null);
        if (CollUtil.isEmpty(waterCompanyFacility)) {
            return dataStoreDTO;
        }
        // The visible company ids are joined with commas and handed to the mapper as the filter;
        // for example, ids a and b become "a,b".
        query.setWaterCompanyIds(waterCompanyFacility.stream().map(AbstractBaseDTO::getId).collect(Collectors.joining(",")));

        // The same mapper query backs both page and list; here it is bounded by the requested
        // page.
        IPage<AnnualProductionPlanDTO> page = baseMapper.page(PageUtils.transferPage(pageable), query);
        if (CollUtil.isNotEmpty(page.getRecords())) {
            WaterCompanySearchDTO waterCompanySearchDTO = new WaterCompanySearchDTO();
            waterCompanySearchDTO.setTypeId("0");
            // The name lookup fetches the tenant's companies with type id "0", not only the
            // visible ones; Collectors.toMap throws IllegalStateException if two entries share an
            // id.
            List<WaterCompanyVO> waterCompanyVOS = iZhswJcssV2Service.waterCompanyList(query.getTenantId(), waterCompanySearchDTO);
            Map<String, String> collect = waterCompanyVOS.stream().collect(Collectors.toMap(WaterCompanyVO::getId, WaterCompanyVO::getName));
            // Each record goes through getDto, which runs two more list queries for its child
            // rows.
            for (AnnualProductionPlanDTO record : page.getRecords()) {
                getDto(record, collect);
            }
        }
        dataStoreDTO.setTotal(page.getTotal());
        dataStoreDTO.setRows(page.getRecords());
        return dataStoreDTO;
    }

    @Override
    public List<AnnualProductionPlanDTO> list(AnnualProductionPlanQueryDTO query, Sort sort) {
        // With filtering off, the query keeps whatever waterCompanyIds it already carries; with
        // filtering on, that value is overwritten with the user's visible companies, and having
        // none yields an empty list.
        if (query.getNeedFilterPermission()) {
            List<WaterCompanyVO> waterCompanyFacility = commonService.getWaterCompanyList(query.getTenantId(), query.getUserId(), null);
            if (CollUtil.isEmpty(waterCompanyFacility)) {
                return Lists.newArrayList();
            }
            query.setWaterCompanyIds(waterCompanyFacility.stream().map(AbstractBaseDTO::getId).collect(Collectors.joining(",")));
        }
        // Reuses the paged mapper query, with the page object built from the sort instead of a
        // page request.
        List<AnnualProductionPlanDTO> records = baseMapper.page(PageUtils.transferSort(sort), query).getRecords();
        if (CollUtil.isNotEmpty(records)) {
            WaterCompanySearchDTO waterCompanySearchDTO = new WaterCompanySearchDTO();
            waterCompanySearchDTO.setTypeId("0");
            List<WaterCompanyVO> waterCompanyVOS = iZhswJcssV2Service.waterCompanyList(query.getTenantId(), waterCompanySearchDTO);
            Map<String, String> collect = waterCompanyVOS.stream().collect(Collectors.toMap(WaterCompanyVO::getId, WaterCompanyVO::getName));
            for (AnnualProductionPlanDTO record : records) {
                getDto(record, collect);
            }
        }
        return records;
    }

    @Override
    public String save(AnnualProductionPlanDTO dto) {
        // Validation runs before any write, so a duplicate company and year stops here with
        // IllegalArgumentException and nothing is stored.
        validate(dto);
        // createName is taken from the creator's staff record when one is found; otherwise the
        // value the dto carried is kept.
        UserStaffDetailDTO userById = umsManagerService.getUserById(dto.getTenantId(), dto.getCreateId());
        if (Objects.nonNull(userById)) {
            dto.setCreateName(userById.getStaffName());
        }
        AnnualProductionPlan annualProductionPlan = new AnnualProductionPlan();
        BeanUtils.copyProperties(dto, annualProductionPlan);
        // Child rows are saved with the id read from the entity after the insert, so they link to
        // the stored plan. If the insert reports failure, no children are written, and the method
        // still returns its fixed message.
        boolean save = save(annualProductionPlan);
        if (save) {
            medicineConsumptionService.saveOrUpdateBatch(dto.getMedicineConsumptions(), dto.getTenantId(), annualProductionPlan.getId());
            medicineCategoryTargetConsumptionService.saveOrUpdateBatch(dto.getMedicineCategoryTargetConsumptions(), dto.getTenantId(), annualProductionPlan.getId());
        }

        return "保存成功";
    }

    @Override
    public String update(AnnualProductionPlanDTO dto) {
        // Runs the same uniqueness check as save; because the dto carries its id, the plan's own
        // row is left out of the count.
        validate(dto);
        AnnualProductionPlan annualProductionPlan = new AnnualProductionPlan();
        BeanUtils.copyProperties(dto, annualProductionPlan);
        // updateById matches on the copied id; when no row is updated, both child lists are left
        // untouched.
        boolean updated = updateById(annualProductionPlan);
        if (updated) {
            medicineConsumptionService.saveOrUpdateBatch(dto.getMedicineConsumptions(), dto.getTenantId(), annualProductionPlan.getId());
            medicineCategoryTargetConsumptionService.saveOrUpdateBatch(dto.getMedicineCategoryTargetConsumptions(), dto.getTenantId(), annualProductionPlan.getId());
        }

        return "更新成功";
    }

    /**
     * Fills a plan in place. The company name comes from the prebuilt id-to-name map and stays
     * unset when the plan has no company id or the map lacks it. Both child lists are queried by
     * tenant and plan id, with no sort.
     */
    void getDto(AnnualProductionPlanDTO annualProductionPlan, Map<String, String> collect) {
        if (Objects.nonNull(annualProductionPlan.getWaterCompanyId())) {
            annualProductionPlan.setWaterCompanyName(collect.get(annualProductionPlan.getWaterCompanyId()));
        }
        MedicineConsumptionQueryDTO queryDTO = new MedicineConsumptionQueryDTO();
        queryDTO.setTenantId(annualProductionPlan.getTenantId());
        queryDTO.setProductionPlanId(annualProductionPlan.getId());
        List<MedicineConsumptionDTO> list = medicineConsumptionService.list(queryDTO, null);
        annualProductionPlan.setMedicineConsumptions(list);


        MedicineCategoryTargetConsumptionQueryDTO medicineCategoryTargetConsumptionQueryDTO = new MedicineCategoryTargetConsumptionQueryDTO();
        medicineCategoryTargetConsumptionQueryDTO.setTenantId(annualProductionPlan.getTenantId());
        medicineCategoryTargetConsumptionQueryDTO.setProductionPlanId(annualProductionPlan.getId());
        List<MedicineCategoryTargetConsumptionDTO> tList = medicineCategoryTargetConsumptionService.list(medicineCategoryTargetConsumptionQueryDTO, null);
        annualProductionPlan.setMedicineCategoryTargetConsumptions(tList);
    }

    @Override
    public void deleteById(Collection<String> ids) {
        // Plans are removed first, then every child row of both kinds whose productionPlanId is
        // among ids.
        removeByIds(ids);
        LambdaQueryWrapper<MedicineConsumption> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.in(MedicineConsumption::getProductionPlanId, ids);
        medicineConsumptionMapper.delete(queryWrapper);

        LambdaQueryWrapper<MedicineCategoryTargetConsumption> medicineCategoryTargetConsumptionLambdaQueryWrapper = new LambdaQueryWrapper<>();
        medicineCategoryTargetConsumptionLambdaQueryWrapper.in(MedicineCategoryTargetConsumption::getProductionPlanId, ids);
        medicineCategoryTargetConsumptionMapper.delete(medicineCategoryTargetConsumptionLambdaQueryWrapper);

    }

    @Override
    public AnnualProductionPlanDTO getById(String id, String tenantId) {
        // The mapper looks the plan up by id alone; tenantId only scopes the company-name lookup.
        // A missing plan returns null without calling the company service.
        AnnualProductionPlanDTO byId = baseMapper.getById(id);
        if (Objects.nonNull(byId)) {
            WaterCompanySearchDTO waterCompanySearchDTO = new WaterCompanySearchDTO();
            waterCompanySearchDTO.setTypeId("0");
            List<WaterCompanyVO> waterCompanyVOS = iZhswJcssV2Service.waterCompanyList(tenantId, waterCompanySearchDTO);
            Map<String, String> collect = waterCompanyVOS.stream().collect(Collectors.toMap(WaterCompanyVO::getId, WaterCompanyVO::getName));
            getDto(byId, collect);
        }


        return byId;
    }

    @Override
    public String exportExcelNew(String tenantId, String userId, String extension, String uniqueKey, AnnualProductionPlanQueryDTO query, Sort sort) {
        ExportLogDTO exportLog;
        // The generated id becomes the log row's id, and the method returns it, so the caller can
        // identify the log before the file is written.
        final String exportId = IdWorker.getIdStr();
        try {
            SaveExportLogDTO dto = new SaveExportLogDTO();
            dto.setId(exportId);
            dto.setTenantId(tenantId);
            dto.setUserId(userId);
            dto.setUniqueKey(uniqueKey);
            dto.setFileType(extension);
            // An empty file name on the query falls back to the fixed default name in the log.
            dto.setFileName(StrUtil.isEmpty(query.getFileName()) ? "年度生产计划" : query.getFileName());

            exportLog = exportLogService.saveExportLog(dto);
        } catch (Exception e) {
            log.error("触发后台导出失败！", e);
            throw new VortexException("导出失败");
        }
        // exportLog is assigned once and never changed afterwards, which lets the lambda below
        // capture it; a null log stops the export with IllegalArgumentException.
        Assert.notNull(exportLog, "导出失败");

        // the file itself is generated in the background; the caller only gets the export id
        threadPoolTaskExecutor.execute(() -> {
            // The task shares the caller's query object, and list may overwrite its
            // waterCompanyIds when permission filtering is on.
            exportAsync(query, extension, exportLog, query.getFileName(), sort);
        });
        return exportId;
    }

    private void exportAsync(AnnualProductionPlanQueryDTO query, String extension, ExportLogDTO export, String fileName, Sort sort) {

        // Rows come from list, so the export applies needFilterPermission and the sort exactly as
        // the list endpoint does.
        List<AnnualProductionPlanDTO> results = this.list(query, sort);

        // The export service renders the rows using the query's column JSON; only the response
        // body bytes are kept.
        byte[] bytes = exportService
                .exportExcel(fileName, extension, query.getColumnJson(), results, null, ExportTypeEnum.DATA.getKey()).getBody();
        FileOutputStream fos;
        try {
            // Writes into the empty file attached to the log; a null body leaves the file empty
            // but is still treated as a successful write.
            fos = new FileOutputStream(export.getEmptyFile().getAbsoluteFile());
            if (bytes != null) {
                fos.write(bytes);
            }
            fos.close();
        } catch (IOException e) {
            // A write failure is logged and the export is left unfinished.
            log.error("写入失败" + e.getMessage());
            return;
        }

        // The log row is looked up by the log's file id and is marked finished with the current
        // time only after the stream has been closed.
        ExportLog exportLog = exportLogMapper.selectById(export.getFileId());
        Assert.notNull(exportLog, "未查询到日志");
        exportLog.setEndTime(new Date());
        exportLog.setFinish(true);
        exportLogMapper.updateById(exportLog);
    }

    // a water company may have only one plan per year within a tenant
    private void validate(AnnualProductionPlanDTO dto) {
        // Both company id and year are required; a missing one throws IllegalArgumentException
        // before any query runs.
        Assert.isTrue(null != dto.getWaterCompanyId(), "水司id不可为空");
        Assert.isTrue(null != dto.getYear(), "年份不可为空");
        LambdaQueryWrapper<AnnualProductionPlan> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(AnnualProductionPlan::getTenantId, dto.getTenantId());
        queryWrapper.eq(AnnualProductionPlan::getWaterCompanyId, dto.getWaterCompanyId());
        queryWrapper.eq(AnnualProductionPlan::getYear, dto.getYear());
        // On update the row's own id is excluded. For example, editing plan P for company C and
        // year Y counts only the other rows, so saving P unchanged passes, while a second plan for
        // C and Y gives a count of 1 and fails.
        queryWrapper.ne(Objects.nonNull(dto.getId()), AnnualProductionPlan::getId, dto.getId());
        Long count = this.baseMapper.selectCount(queryWrapper);
        Assert.isTrue(count == 0, "同一水司同一年份数据不可重复");
    }
}
