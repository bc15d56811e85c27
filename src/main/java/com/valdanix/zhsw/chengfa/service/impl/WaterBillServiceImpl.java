/*
 * Serves water bills: listing scoped to the water companies the caller may see, create, update,
 * delete, single lookup with names filled in, totals over a listing, and background Excel export.
 * page, list and summary start from commonService's permitted company list. They pass its ids to
 * the mapper's page query as one comma-joined filter, then batch-fetch plant names from
 * IJcssService and merge both name maps through getDto. exportExcelNew records an export log
 * first, then hands listing and file writing to the thread pool; exportAsync marks the log
 * finished only after the file is written. save and update share validate, which also rejects a
 * second bill for the same plant and period.
 */
package com.valdanix.zhsw.chengfa.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySimpleDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySimpleSearchDTO;
import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.WaterCompanySearchDTO;
import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.WaterCompanyVO;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.ExportTypeEnum;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.FacilityTypeEnum;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.sdk.api.service.IZhswJcssV2Service;
import com.valdanix.cloud.vfs.common.exception.VortexException;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.vfs.lite.export.domain.ExportLog;
import com.valdanix.cloud.vfs.lite.export.dto.ExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.dto.SaveExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.mapper.ExportLogMapper;
import com.valdanix.cloud.vfs.lite.export.service.ExportLogService;
import com.valdanix.cloud.zhsw.chengfa.mapper.WaterBillMapper;
import com.valdanix.zhsw.chengfa.domain.WaterBill;
import com.valdanix.zhsw.chengfa.dto.excel.ExportExcelColumnDTO;
import com.valdanix.zhsw.chengfa.dto.query.WaterBillQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.WaterBillDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.WaterBillSaveDTO;
import com.valdanix.zhsw.chengfa.enums.WaterBillImportEnum;
import com.valdanix.zhsw.chengfa.service.ExportService;
import com.valdanix.zhsw.chengfa.service.api.CommonService;
import com.valdanix.zhsw.chengfa.service.api.WaterBillService;

import javax.annotation.Resource;

import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * @Title: WaterBillServiceImpl
 */
@Service
@Slf4j
public class WaterBillServiceImpl extends ServiceImpl<WaterBillMapper, WaterBill> implements WaterBillService {
    /**
     * Supplies the water companies a tenant's user may access; page and list use this as their
     * permission scope.
     */
    @Resource
    private CommonService commonService;
    @Resource
    private IZhswJcssV2Service iZhswJcssV2Service;
    @Resource
    private IJcssService iJcssService;
    @Resource
    private ExportLogService exportLogService;
    /**
     * Runs exportAsync off the request thread, so exportExcelNew can return before the file
     * exists.
     */
    @Resource
    private ThreadPoolTaskExecutor threadPoolTaskExecutor;
    @Resource
    private ExportService exportService;
    /**
     * Used directly by exportAsync to reload the log row that exportLogService created and mark it
     * finished.
     */
    @Resource
    private ExportLogMapper exportLogMapper;

    /**
     * Returns an empty DataStoreDTO with nothing set when the user has no companies or the query
     * matches nothing.
     */
    @Override
    public DataStoreDTO<WaterBillDTO> page(WaterBillQueryDTO query, Pageable pageable) {
        DataStoreDTO<WaterBillDTO> dataStoreDTO = new DataStoreDTO<>();
        //根据权限获取项目列表
        List<WaterCompanyVO> waterCompanyFacility = commonService.getWaterCompanyList(query.getTenantId(),
                query.getUserId(), null);
        if (CollUtil.isEmpty(waterCompanyFacility)) {
            return dataStoreDTO;
        }
        // Company ids must be unique, since Collectors.toMap throws IllegalStateException on a
        // repeated key; the same holds for plant ids below.
        Map<String, String> waterCompanyMap = waterCompanyFacility.stream()
                .collect(Collectors.toMap(WaterCompanyVO::getId, WaterCompanyVO::getName));
        // Overwrites any company filter already on the caller's query with the full permitted set,
        // so ids a and b reach the mapper as "a,b".
        query.setWaterCompanyIds(waterCompanyFacility.stream().map(WaterCompanyVO::getId).collect(Collectors.joining(",")));
        IPage<WaterBill> page = baseMapper.page(PageUtils.transferPage(pageable), query);
        if (CollUtil.isEmpty(page.getRecords())) {
            return dataStoreDTO;
        }
        // Only the plant ids on this page are collected, so the name lookup is one batched call.
        Set<String> waterPlantIds = page.getRecords().stream().map(WaterBill::getWaterPlantId).collect(Collectors.toSet());
        //获取水厂名称
        FacilitySimpleSearchDTO searchDTO = new FacilitySimpleSearchDTO();
        // The type code is the enum constant's name in lower case; Locale.ROOT keeps the result
        // independent of the default locale.
        searchDTO.setTypeCode(FacilityTypeEnum.SEWAGE_PLANT.name().toLowerCase(Locale.ROOT));
        searchDTO.setIds(waterPlantIds);
        List<FacilitySimpleDTO> waterPlants = iJcssService.simpleList(query.getTenantId(), searchDTO);
        Map<String, String> waterPlantMap = Maps.newHashMap();
        // If the facility service returns nothing, the map stays empty and getDto leaves plant
        // names unset rather than failing.
        if (CollUtil.isNotEmpty(waterPlants)) {
            waterPlantMap = waterPlants.stream().collect(Collectors.toMap(FacilitySimpleDTO::getId, FacilitySimpleDTO::getName));
        }
        dataStoreDTO.setTotal(page.getTotal());
        // waterPlantMap is reassigned, so the lambda needs this effectively final copy.
        Map<String, String> finalWaterPlantMap = waterPlantMap;
        dataStoreDTO.setRows(page.getRecords().stream()
                .map(x -> getDto(x, finalWaterPlantMap, waterCompanyMap))
                .collect(Collectors.toList()));
        return dataStoreDTO;
    }

    /**
     * Same steps as page but unpaged: transferSort turns the Sort into a page request so the same
     * mapper query returns every matching row in order. summary and exportAsync build on this.
     */
    @Override
    public List<WaterBillDTO> list(WaterBillQueryDTO query, Sort sort) {
        //根据权限获取项目列表
        List<WaterCompanyVO> waterCompanyFacility = commonService.getWaterCompanyList(query.getTenantId(),
                query.getUserId(), null);
        if (CollUtil.isEmpty(waterCompanyFacility)) {
            return Lists.newArrayList();
        }
        Map<String, String> waterCompanyMap = waterCompanyFacility.stream()
                .collect(Collectors.toMap(WaterCompanyVO::getId, WaterCompanyVO::getName));
        query.setWaterCompanyIds(waterCompanyFacility.stream().map(WaterCompanyVO::getId).collect(Collectors.joining(",")));
        List<WaterBill> records = baseMapper.page(PageUtils.transferSort(sort), query).getRecords();
        if (CollUtil.isEmpty(records)) {
            return Lists.newArrayList();
        }
        Set<String> waterPlantIds = records.stream().map(WaterBill::getWaterPlantId).collect(Collectors.toSet());
        //获取水厂名称
        FacilitySimpleSearchDTO searchDTO = new FacilitySimpleSearchDTO();
        searchDTO.setTypeCode(FacilityTypeEnum.SEWAGE_PLANT.name().toLowerCase(Locale.ROOT));
        searchDTO.setIds(waterPlantIds);
        List<FacilitySimpleDTO> waterPlants = iJcssService.simpleList(query.getTenantId(), searchDTO);
        Map<String, String> waterPlantMap = Maps.newHashMap();
        if (CollUtil.isNotEmpty(waterPlants)) {
            waterPlantMap = waterPlants.stream().collect(Collectors.toMap(FacilitySimpleDTO::getId, FacilitySimpleDTO::getName));
        }
        Map<String, String> finalWaterPlantMap = waterPlantMap;
        return records.stream().map(x -> getDto(x, finalWaterPlantMap, waterCompanyMap)).collect(Collectors.toList());
    }

    /**
     * Copies same-named properties from entity to DTO, then fills a name only when its id is in
     * the map, so unknown ids leave names null.
     */
    private static WaterBillDTO getDto(WaterBill x, Map<String, String> finalWaterPlantMap, Map<String, String> waterCompanyMap) {
        WaterBillDTO billDTO = new WaterBillDTO();
        BeanUtils.copyProperties(x, billDTO);
        if (CollUtil.isNotEmpty(finalWaterPlantMap) && finalWaterPlantMap.containsKey(x.getWaterPlantId())) {
            billDTO.setWaterPlantName(finalWaterPlantMap.get(x.getWaterPlantId()));
        }
        if (CollUtil.isNotEmpty(waterCompanyMap) && waterCompanyMap.containsKey(x.getWaterCompanyId())) {
            billDTO.setWaterCompanyName(waterCompanyMap.get(x.getWaterCompanyId()));
        }
        // The cycle is billStart and billEnd, each formatted as yyyy-MM-dd and joined by "~".
        billDTO.setCycle(DateUtil.format(billDTO.getBillStart(), "yyyy-MM-dd") + "~" + DateUtil.format(billDTO.getBillEnd(), "yyyy-MM-dd"));
        return billDTO;
    }

    /**
     * The returned id is read from the entity after insert, so it is whatever the persistence
     * layer assigned.
     */
    @Override
    public String save(WaterBillSaveDTO dto) {
        validate(dto);
        WaterBill bill = new WaterBill();
        BeanUtils.copyProperties(dto, bill);
        save(bill);
        return bill.getId();
    }

    @Override
    public String update(WaterBillSaveDTO dto) {
        // The id must be present before validate, which passes it to getSameCount so this bill can
        // be left out of the duplicate count.
        Assert.isTrue(StrUtil.isNotBlank(dto.getId()), "id不能为空");
        validate(dto);
        WaterBill bill = baseMapper.selectById(dto.getId());
        Assert.isTrue(null != bill, "该水费单不存在");
        // Spring's copyProperties copies null values too, so a field left empty in the DTO
        // overwrites the stored value.
        BeanUtils.copyProperties(dto, bill);
        updateById(bill);
        return bill.getId();
    }

    @Override
    public void deleteById(Collection<String> ids) {
        removeByIds(ids);
    }

    /**
     * Names are fetched by the bill's own tenant: the company through a company query with typeId
     * "0" and this id, the plant through a single facility get.
     */
    @Override
    public WaterBillDTO getById(String id) {
        WaterBill bill = baseMapper.selectById(id);
        Assert.isTrue(null != bill, "该水费单不存在");
        WaterCompanySearchDTO waterCompanySearchDTO = new WaterCompanySearchDTO();
        waterCompanySearchDTO.setTypeId("0");
        waterCompanySearchDTO.setId(bill.getWaterCompanyId());
        List<WaterCompanyVO> waterCompanyVOS = iZhswJcssV2Service.waterCompanyList(bill.getTenantId(), waterCompanySearchDTO);
        Map<String, String> waterCompanyMap = Maps.newHashMap();
        if (CollUtil.isNotEmpty(waterCompanyVOS)) {
            waterCompanyMap = waterCompanyVOS.stream().collect(Collectors.toMap(WaterCompanyVO::getId, WaterCompanyVO::getName));
        }
        WaterBillDTO billDTO = new WaterBillDTO();
        BeanUtils.copyProperties(bill, billDTO);
        if (CollUtil.isNotEmpty(waterCompanyMap) && waterCompanyMap.containsKey(bill.getWaterCompanyId())) {
            billDTO.setWaterCompanyName(waterCompanyMap.get(bill.getWaterCompanyId()));
        }
        // A null facility leaves the plant name unset instead of failing.
        FacilityDTO waterPlant = iJcssService.get(bill.getTenantId(), bill.getWaterPlantId());
        if (null != waterPlant) {
            billDTO.setWaterPlantName(waterPlant.getName());
        }
        return billDTO;
    }

    /**
     * The returned id is also the export log's id; the file itself is produced later on the pool.
     */
    @Override
    public String exportExcelNew(String tenantId, String userId, String extension, String uniqueKey, WaterBillQueryDTO query, Sort sort) {
        String exportId = IdWorker.getIdStr();
        ExportLogDTO exportLog;
        try {
            SaveExportLogDTO dto = new SaveExportLogDTO();
            dto.setId(exportId);
            dto.setTenantId(tenantId);
            dto.setUserId(userId);
            dto.setUniqueKey(uniqueKey);
            dto.setFileType(extension);
            // The log falls back to a default name when the query has none, while exportAsync
            // receives the query's name as given.
            dto.setFileName(StrUtil.isEmpty(query.getFileName()) ? "水费单" : query.getFileName());
            exportLog = exportLogService.saveExportLog(dto);
        } catch (Exception e) {
            log.error("触发后台导出失败！", e);
            throw new VortexException("导出失败");
        }
        Assert.notNull(exportLog, "导出失败");
        ExportLogDTO finalExportLog = exportLog;
        // The pool thread shares this query and sort; list and the column default later write to
        // the same query object.
        threadPoolTaskExecutor.execute(() -> exportAsync(query, extension, finalExportLog, query.getFileName(), sort));
        return exportId;
    }

    /**
     * Sums sewage treatment capacity and service fee over every visible bill and skips nulls; fees
     * of 10, null and 5.5 give 15.5. It returns null rather than zeros when there are no bills,
     * and only the two totals are set.
     */
    @Override
    public WaterBillDTO summary(WaterBillQueryDTO query, Sort sort) {
        List<WaterBillDTO> bills = this.list(query, sort);
        if (CollUtil.isEmpty(bills)) {
            return null;
        }
        WaterBillDTO dto = new WaterBillDTO();
        dto.setSewageTreatmentCapacity(bills.stream().map(WaterBillDTO::getSewageTreatmentCapacity).filter(Objects::nonNull)
                .reduce(BigDecimal.ZERO, BigDecimal::add));
        dto.setServiceFee(bills.stream().map(WaterBillDTO::getServiceFee).filter(Objects::nonNull)
                .reduce(BigDecimal.ZERO, BigDecimal::add));
        return dto;
    }

    /**
     * On the pool thread, loads all rows and chooses columns. It then renders the workbook bytes
     * through ExportService, writes them into the file the log prepared, and marks the log row
     * finished with an end time.
     */
    private void exportAsync(WaterBillQueryDTO query, String extension, ExportLogDTO export, String fileName, Sort sort) {
        List<WaterBillDTO> results = this.list(query, sort);
        //导出配置
        if (StrUtil.isBlank(query.getColumnJson())) {
            query.setColumnJson(getImportColumnJson());
        }
        // The DATA key is parsed with Integer.valueOf, so it must be numeric text; a null body
        // leaves the prepared file empty.
        byte[] bytes = exportService.exportExcel(fileName, extension, query.getColumnJson(), results, null, Integer.valueOf(ExportTypeEnum.DATA.getKey())).getBody();
        // 写入输出流
        try {
            FileOutputStream fos = new FileOutputStream(export.getEmptyFile().getAbsoluteFile());
            if (bytes != null) {
                fos.write(bytes);
            }
            // A write error is logged; the log below is then left unfinished.
            fos.close();
        } catch (IOException e) {
            log.error("写入失败" + e.getMessage());
            return;
        }
        // 更新日志
        ExportLog exportLog = exportLogMapper.selectById(export.getFileId());
        Assert.notNull(exportLog, "未查询到日志");
        exportLog.setEndTime(new Date());
        exportLog.setFinish(true);
        exportLogMapper.updateById(exportLog);
    }

    /**
     * Builds the default column layout as a JSON array with one entry per WaterBillImportEnum
     * constant in declaration order, each holding title, field and required.
     */
    @Override
    public String getImportColumnJson() {
        List<ExportExcelColumnDTO> excelColumnDTOList = Lists.newArrayList();
        for (WaterBillImportEnum value : WaterBillImportEnum.values()) {
            ExportExcelColumnDTO columnDTO = new ExportExcelColumnDTO();
            columnDTO.setTitle(value.getTitle());
            columnDTO.setField(value.getField());
            columnDTO.setRequired(value.getRequired());
            excelColumnDTOList.add(columnDTO);
        }
        return JSONUtil.toJsonStr(excelColumnDTOList);
    }

    /**
     * Each failed Assert throws IllegalArgumentException with its message. The duplicate check
     * passes the DTO's id so the mapper can leave the bill being updated out of the count.
     */
    public void validate(WaterBillSaveDTO dto){
        Assert.isTrue(null != dto.getBillStart() && null != dto.getBillEnd(), "账单周期不能为空");
        Assert.isTrue(StrUtil.isNotBlank(dto.getWaterCompanyId()), "项目不能为空");
        Assert.isTrue(StrUtil.isNotBlank(dto.getWaterPlantId()), "水厂不能为空");
        // Only a null file list is rejected; an empty one passes.
        Assert.isTrue(null != dto.getBillFiles(), "水费单不能为空");
        Assert.isTrue(null != dto.getSewageTreatmentCapacity(), "污水处理量不能为空");
        Assert.isTrue(null != dto.getServiceFee(), "运营服务费不能为空");
        //相同水厂每月只能有一条数据
        int count = baseMapper.getSameCount(dto.getWaterPlantId(), dto.getBillStart(), dto.getBillEnd(), dto.getId());
        Assert.isTrue(count == 0, "相同水厂每月只能有一条数据");
    }
}
