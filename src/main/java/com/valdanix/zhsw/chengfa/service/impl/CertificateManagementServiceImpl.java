/*
 * Serves the certificate ledger: paged and unpaged queries, single-record lookup, create, update,
 * delete, department options, aggregate statistics and a background Excel export. Each read first
 * narrows the query by water companies, a name search and the caller's permitted departments. It
 * then loads certificate-type names, departments, extension records and water companies once, into
 * maps keyed by ID or code. getDTO turns each entity into a DTO using those maps and counts active
 * and near-expiry certificates. The statistics and export paths reuse list, so they apply the same
 * filters and per-record counts.
 */
package com.valdanix.zhsw.chengfa.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.sdk.api.dto.base.AbstractBaseDTO;
import com.valdanix.cloud.sdk.api.dto.ums.DeptOrgDetailDTO;
import com.valdanix.cloud.sdk.api.dto.ums.ParamSettingDTO;
import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.WaterCompanyVO;
import com.valdanix.cloud.sdk.api.service.IFileSdkService;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.cloud.vfs.common.exception.VortexException;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.vfs.lite.export.domain.ExportLog;
import com.valdanix.cloud.vfs.lite.export.dto.ExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.dto.SaveExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.mapper.ExportLogMapper;
import com.valdanix.cloud.vfs.lite.export.service.ExportLogService;
import com.valdanix.cloud.zhsw.chengfa.mapper.CertificateManagementMapper;
import com.valdanix.zhsw.chengfa.domain.CertificateManagement;
import com.valdanix.zhsw.chengfa.dto.common.CommonEnumValueItemDTO;
import com.valdanix.zhsw.chengfa.dto.query.CertificateManagementExtendQueryDTO;
import com.valdanix.zhsw.chengfa.dto.query.CertificateManagementQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.CertificateManagementDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.CertificateManagementExtendDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.CertificateManagementStatisticsDTO;
import com.valdanix.zhsw.chengfa.manager.DataPermissionService;
import com.valdanix.zhsw.chengfa.manager.UmsManagerService;
import com.valdanix.zhsw.chengfa.service.ExportService;
import com.valdanix.zhsw.chengfa.service.api.CertificateManagementExtendService;
import com.valdanix.zhsw.chengfa.service.api.CertificateManagementService;
import com.valdanix.zhsw.chengfa.service.api.CommonService;
import com.valdanix.zhsw.device.life.circle.enums.excel.ExportUniqueKeyEnum;

import javax.annotation.Resource;

import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

/**
 * Extends the MyBatis-Plus ServiceImpl, so baseMapper and the inherited save, updateById and
 * removeByIds work on CertificateManagement rows.
 */
@Slf4j
@Service
public class CertificateManagementServiceImpl extends ServiceImpl<CertificateManagementMapper, CertificateManagement> implements CertificateManagementService {
    @Resource
    private IUmsService umsService;
    @Resource
    private UmsManagerService umsManagerService;
    /**
     * Runs exportAsync, so export work happens off the request thread.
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
    private CertificateManagementExtendService certificateManagementExtendService;
    @Resource
    private IFileSdkService fileSdkService;
    /**
     * Fills a caller-supplied set with the department IDs the user may see; page and list fall
     * back to it when the query names no managementIds.
     */
    @Resource
    private DataPermissionService permissionUtils;
    @Resource
    private CommonService commonService;

    @Override
    public DataStoreDTO<CertificateManagementDTO> page(CertificateManagementQueryDTO query, Pageable pageable) {
        DataStoreDTO<CertificateManagementDTO> dataStoreDTO = new DataStoreDTO<>();
        // Fetched before the type check because the same list also feeds the name search and the
        // water-company name map further down.
        List<WaterCompanyVO> waterCompanyList = commonService.getWaterCompanyList(query.getTenantId(), null, query.getBusinessTypeCode());
        // For this type value an empty company list ends the call with an empty result, and
        // otherwise rows are limited to the joined company IDs.
        if ("项目".equals(query.getType())) {
            if (CollUtil.isEmpty(waterCompanyList)) {
                return dataStoreDTO;
            }
            query.setWaterCompanyIds(String.join(",", waterCompanyList.stream().map(WaterCompanyVO::getId).toList()));
        }
        List<DeptOrgDetailDTO> deptList = umsManagerService.orgsByTenantId(query.getTenantId());
        Map<String, DeptOrgDetailDTO> deptMap = new HashMap<>();
        if (CollUtil.isNotEmpty(deptList)) {
            // Collectors.toMap here has no merge function, so two departments with the same ID
            // make it throw IllegalStateException.
            deptMap = deptList.stream().collect(Collectors.toMap(DeptOrgDetailDTO::getId, Function.identity()));
        }
        // The name search collects IDs from both sources; for example text "East" matching
        // department d1 and company w2 gives keyIds "d1,w2".
        if (Objects.nonNull(query.getManagementName())) {
            List<DeptOrgDetailDTO> filterDept = deptList.stream()
                    .filter(item -> Objects.nonNull(item.getName()) && item.getName().contains(query.getManagementName()))
                    .toList();
            List<WaterCompanyVO> filterWaterCompany = waterCompanyList.stream()
                    .filter(item -> Objects.nonNull(item.getName()) && item.getName().contains(query.getManagementName()))
                    .toList();
            List<String> allIds = new ArrayList<>();
            filterDept.stream()
                    .map(DeptOrgDetailDTO::getId)
                    .filter(Objects::nonNull)
                    .map(String::valueOf)
                    .forEach(allIds::add);
            filterWaterCompany.stream()
                    .map(WaterCompanyVO::getId)
                    .filter(Objects::nonNull)
                    .map(String::valueOf)
                    .forEach(allIds::add);
            // With no name match, keyIds becomes "-1" rather than staying null, so the mapper
            // still receives a filter value.
            if (allIds.isEmpty()) {
                query.setKeyIds("-1");
            } else {
                String idsStr = String.join(",", allIds);
                query.setKeyIds(idsStr);
            }
        }
        // An explicit managementIds skips the permission lookup; when the lookup yields nothing,
        // "-1" is set so the filter is never left null.
        if (Objects.isNull(query.getManagementIds())) {
            Set<String> permissionDeptIds = new HashSet<>();
            permissionUtils.setPermissionDeptIds(query.getTenantId(), query.getUserId(), permissionDeptIds);
            if (CollUtil.isNotEmpty(permissionDeptIds)) {
                query.setManagementIds(String.join(",", permissionDeptIds));
            } else {
                query.setManagementIds("-1");
            }

        }
        IPage<CertificateManagement> page = baseMapper.page(PageUtils.transferPage(pageable), query);

        // An empty page returns a fresh DTO, so no total is set.
        if (CollUtil.isEmpty(page.getRecords())) {
            return new DataStoreDTO<>();
        }
        dataStoreDTO.setTotal(page.getTotal());
        List<ParamSettingDTO> params = umsService.getByParamTypeCode(query.getTenantId(), "params_certificate_type");
        // Certificate-type parameters are keyed by parmCode; on a duplicate code the first entry
        // wins.
        Map<String, ParamSettingDTO> paramMap = params.stream()
                .collect(Collectors.toMap(ParamSettingDTO::getParmCode, Function.identity(), (existing, duplicate) -> existing));
        // deptMap is reassigned above, so this effectively final copy is what the lambda below may
        // capture.
        Map<String, DeptOrgDetailDTO> finalDeptMap = deptMap;
        List<String> ids = page.getRecords().stream()
                .map(AbstractBaseModel::getId)
                .toList();

        // One batch query fetches extension records for every certificate on the page, instead of
        // one query per row.
        CertificateManagementExtendQueryDTO queryDTO = new CertificateManagementExtendQueryDTO();
        queryDTO.setManagementIds(String.join(",", ids));
        queryDTO.setTenantId(query.getTenantId());
        queryDTO.setHaveManagementName(false);
        List<CertificateManagementExtendDTO> extendList = certificateManagementExtendService.list(queryDTO, null);
        Map<String, List<CertificateManagementExtendDTO>> extendMap = new HashMap<>();
        if (CollUtil.isNotEmpty(extendList)) {
            // Grouped by managementId, which getDTO then looks up with the certificate's own ID.
            extendMap = extendList.stream().collect(Collectors.groupingBy(CertificateManagementExtendDTO::getManagementId));
        }
        Map<String, List<CertificateManagementExtendDTO>> finalExtendMap = extendMap;
        // 获取水务公司列表
        Map<String, WaterCompanyVO> waterCompanyMap = new HashMap<>();
        if (CollUtil.isNotEmpty(waterCompanyList)) {
            waterCompanyMap = waterCompanyList.stream().collect(Collectors.toMap(WaterCompanyVO::getId, Function.identity(), (existing, duplicate) -> existing));
        }
        Map<String, WaterCompanyVO> finalWaterCompanyMap = waterCompanyMap;
        // Each row is enriched from the shared maps built above, so getDTO makes no further remote
        // calls.
        dataStoreDTO.setRows(page.getRecords().stream().map(item -> getDTO(item, paramMap, finalDeptMap, finalExtendMap, finalWaterCompanyMap)).collect(Collectors.toList()));

        return dataStoreDTO;
    }

    @Override
    public List<CertificateManagementDTO> list(CertificateManagementQueryDTO query, Sort sort) {

        List<WaterCompanyVO> waterCompanyList = commonService.getWaterCompanyList(query.getTenantId(),null, query.getBusinessTypeCode());
        if ("项目".equals(query.getType())) {
            if (CollUtil.isEmpty(waterCompanyList)) {
                return new ArrayList<>();
            }
            query.setWaterCompanyIds(String.join(",", waterCompanyList.stream().map(WaterCompanyVO::getId).toList()));
        }
        List<DeptOrgDetailDTO> deptList = umsManagerService.orgsByTenantId(query.getTenantId());
        Map<String, DeptOrgDetailDTO> deptMap = new HashMap<>();
        if (CollUtil.isNotEmpty(deptList)) {
            deptMap = deptList.stream().collect(Collectors.toMap(DeptOrgDetailDTO::getId, Function.identity()));
        }
        if (Objects.isNull(query.getManagementIds())) {
            Set<String> permissionDeptIds = new HashSet<>();
            permissionUtils.setPermissionDeptIds(query.getTenantId(), query.getUserId(), permissionDeptIds);
            if (CollUtil.isNotEmpty(permissionDeptIds)) {
                query.setManagementIds(String.join(",", permissionDeptIds));
            } else {
                query.setManagementIds("-1");
            }

        }
        List<CertificateManagement> list = baseMapper.page(PageUtils.transferSort(sort), query).getRecords();
        List<ParamSettingDTO> params = umsService.getByParamTypeCode(query.getTenantId(), "params_certificate_type");
        Map<String, ParamSettingDTO> paramMap = params.stream()
                .collect(Collectors.toMap(ParamSettingDTO::getParmCode, Function.identity(), (existing, duplicate) -> existing));
        Map<String, DeptOrgDetailDTO> finalDeptMap = deptMap;
        List<String> ids = list.stream()
                .map(AbstractBaseModel::getId)
                .toList();

        CertificateManagementExtendQueryDTO queryDTO = new CertificateManagementExtendQueryDTO();
        queryDTO.setManagementIds(String.join(",", ids));
        queryDTO.setTenantId(query.getTenantId());
        queryDTO.setHaveManagementName(false);
        List<CertificateManagementExtendDTO> extendList = certificateManagementExtendService.list(queryDTO, null);
        Map<String, List<CertificateManagementExtendDTO>> extendMap = new HashMap<>();
        if (CollUtil.isNotEmpty(extendList)) {
            extendMap = extendList.stream().collect(Collectors.groupingBy(CertificateManagementExtendDTO::getManagementId));
        }
        Map<String, List<CertificateManagementExtendDTO>> finalExtendMap = extendMap;
        // 获取水务公司列表
        Map<String, WaterCompanyVO> waterCompanyMap = new HashMap<>();
        if (CollUtil.isNotEmpty(waterCompanyList)) {
            waterCompanyMap = waterCompanyList.stream().collect(Collectors.toMap(WaterCompanyVO::getId, Function.identity(), (existing, duplicate) -> existing));
        }
        Map<String, WaterCompanyVO> finalWaterCompanyMap = waterCompanyMap;
        return list.stream().map(item -> getDTO(item, paramMap, finalDeptMap, finalExtendMap, finalWaterCompanyMap)).collect(Collectors.toList());
    }


    /**
     * Copies the entity, resolves the type, company and management names from the maps, and when
     * extension records exist computes the per-certificate counts and rate.
     */
    private CertificateManagementDTO getDTO(CertificateManagement dto, Map<String, ParamSettingDTO> paramMap,
                                            Map<String, DeptOrgDetailDTO> deptMap, Map<String, List<CertificateManagementExtendDTO>> extendMap,
                                            Map<String, WaterCompanyVO> finalWaterCompanyMap) {
        CertificateManagementDTO certificateManagementDTO = new CertificateManagementDTO();
        BeanUtils.copyProperties(dto, certificateManagementDTO);
        if (Objects.nonNull(certificateManagementDTO.getCertificateType())) {
            // certificateType is an Integer, so its string form is the key into the parmCode map.
            if (paramMap.containsKey(certificateManagementDTO.getCertificateType().toString())) {
                certificateManagementDTO.setCertificateName(paramMap.get(certificateManagementDTO.getCertificateType().toString()).getParmName());
            }
        }
        if (Objects.nonNull(certificateManagementDTO.getWaterCompanyId())) {
            if (finalWaterCompanyMap.containsKey(certificateManagementDTO.getWaterCompanyId())) {
                certificateManagementDTO.setWaterCompanyName(finalWaterCompanyMap.get(certificateManagementDTO.getWaterCompanyId()).getName());
            }
        }

        if (deptMap.containsKey(certificateManagementDTO.getManagementId())) {
            certificateManagementDTO.setManagementName(deptMap.get(certificateManagementDTO.getManagementId()).getName());
        }
        // A resolved water-company name overrides the department name; for example company w2
        // "East Water" replaces department "Plant A".
        certificateManagementDTO.setManagementName(Objects.nonNull(certificateManagementDTO.getWaterCompanyName()) ? certificateManagementDTO.getWaterCompanyName() : certificateManagementDTO.getManagementName());
        // Without extension records, effectiveNumber, nearExpiryNumber, rate and the type map are
        // not set by this method.
        if (extendMap.containsKey(certificateManagementDTO.getId())) {
            List<CertificateManagementExtendDTO> list = extendMap.get(certificateManagementDTO.getId());

            // 初始化统计变量
            Map<String, Integer> certificateTypeCountMap = new HashMap<>();
            // The total comes from the record's own number field, not from the size of the
            // extension list, so effectiveNumber can exceed it.
            int totalNumber = Objects.nonNull(certificateManagementDTO.getNumber()) ? certificateManagementDTO.getNumber().intValue() : 0;
            int effectiveNumber = 0;
            int nearExpiryNumber = 0;
            // 遍历list，统计各项数据
            for (CertificateManagementExtendDTO certificate : list) {
                // 检查是否有效
                if (isCertificateActive(certificate)) {
                    effectiveNumber++;
                }
                // 检查是否近到期（60天内）
                if (isNearExpiry(certificate)) {
                    nearExpiryNumber++;
                }
                // 按证书类型统计数量
                Integer typeCode = certificate.getCertificateType();
                if (typeCode != null && paramMap.containsKey(typeCode.toString())) {
                    String chineseName = paramMap.get(certificate.getCertificateType().toString()).getParmName();
                    // Counts are keyed by the parameter's display name, so two codes sharing one
                    // name add into one entry.
                    certificateTypeCountMap.merge(chineseName, 1, Integer::sum);
                }
            }

            // 计算有效证明占比（使用 BigDecimal，保留2位小数）
            String rate = "0%";
            // Example: 3 effective of 4 gives 300/4 = 75.00 and "75.00%", while 5 of 4 gives
            // 125.00, capped to "100.00%"; a zero or null total never calls setRate.
            if (totalNumber > 0) {
                BigDecimal percentage = new BigDecimal(effectiveNumber)
                        .multiply(new BigDecimal(100))
                        .divide(new BigDecimal(totalNumber), 2, RoundingMode.HALF_UP);
                // 超过100%时按100%计
                if (percentage.compareTo(BigDecimal.valueOf(100)) > 0) {
                    percentage = new BigDecimal("100.00");
                }
                rate = percentage + "%";
                certificateManagementDTO.setRate(rate);
            }
            // 设置有效数量、近到期数量及各证书类型数量
            certificateManagementDTO.setEffectiveNumber(effectiveNumber);
            certificateManagementDTO.setNearExpiryNumber(nearExpiryNumber);
            certificateManagementDTO.setCertificateTypeVale(certificateTypeCountMap);
        }
        return certificateManagementDTO;
    }

    /**
     * A fixed UTC+8 offset, so start and end times are read in that zone whatever the server's
     * default zone is.
     */
    private static final ZoneId ZONE_ID = ZoneId.of("GMT+8");

    /**
     * Active means now lies within start and end, both ends included; a missing start or end
     * counts as inactive.
     */
    public static boolean isCertificateActive(CertificateManagementExtendDTO certificate) {
        if (certificate.getStartTime() == null || certificate.getEndTime() == null) {
            return false;
        }
        ZonedDateTime now = ZonedDateTime.now(ZONE_ID);
        ZonedDateTime startTime = certificate.getStartTime().atZone(ZONE_ID);
        ZonedDateTime endTime = certificate.getEndTime().atZone(ZONE_ID);
        return !now.isBefore(startTime) && !now.isAfter(endTime);
    }

    /**
     * DAYS.between counts whole days and truncates, so 60 days and 23 hours left counts as 60 and
     * qualifies; already expired counts as not near expiry.
     */
    public static boolean isNearExpiry(CertificateManagementExtendDTO certificate) {
        if (certificate.getEndTime() == null) {
            return false;
        }
        ZonedDateTime now = ZonedDateTime.now(ZONE_ID);
        ZonedDateTime endTime = certificate.getEndTime().atZone(ZONE_ID);
        if (now.isAfter(endTime)) {
            return false;
        }
        long remainingDays = ChronoUnit.DAYS.between(now, endTime);
        return remainingDays >= 0 && remainingDays <= 60;
    }

    /**
     * Rounds a partial day up: 2 days 5 hours left gives between = 2, now plus 2 days is still
     * before the end, so 3; exactly 2 days gives 2; expired or no end gives 0.
     */
    public static long calculateRemainingDays(CertificateManagementExtendDTO certificate) {
        if (certificate.getEndTime() == null) {
            return 0;
        }
        ZonedDateTime now = ZonedDateTime.now(ZONE_ID);
        ZonedDateTime endTime = certificate.getEndTime().atZone(ZONE_ID);
        if (now.isAfter(endTime)) {
            return 0;
        }
        long days = ChronoUnit.DAYS.between(now, endTime);
        if (now.plusDays(days).isBefore(endTime)) {
            days += 1;
        }
        return days;
    }

    @Override
    public String save(CertificateManagementDTO dto) {
        validate(dto);
        CertificateManagement certificateManagement = new CertificateManagement();
        BeanUtils.copyProperties(dto, certificateManagement);
        // Resolves to the inherited save(entity) overload, not to this method, because the
        // argument is the entity type.
        this.save(certificateManagement);
        return "保存成功";
    }

    @Override
    public String update(CertificateManagementDTO dto) {
        validate(dto);
        CertificateManagement certificateManagement = new CertificateManagement();
        BeanUtils.copyProperties(dto, certificateManagement);
        // updateById writes by the copied ID, so dto must carry the ID of an existing row.
        this.updateById(certificateManagement);
        return "更新成功";
    }

    @Override
    public void deleteById(Collection<String> ids) {
        // An empty or null collection fails here with IllegalArgumentException before any delete
        // runs.
        Assert.isTrue(CollUtil.isNotEmpty(ids), "id为空");

        this.removeByIds(ids);
    }

    @Override
    public CertificateManagementDTO getById(String id) {
        CertificateManagement certificateManagement = baseMapper.selectById(id);
        List<ParamSettingDTO> params = umsService.getByParamTypeCode(certificateManagement.getTenantId(), "params_certificate_type");
        List<DeptOrgDetailDTO> deptList = umsManagerService.orgsByTenantId(certificateManagement.getTenantId());
        Map<String, DeptOrgDetailDTO> deptMap = new HashMap<>();
        if (CollUtil.isNotEmpty(deptList)) {
            deptMap = deptList.stream().collect(Collectors.toMap(DeptOrgDetailDTO::getId, Function.identity()));
        }
        Map<String, ParamSettingDTO> paramMap = params.stream()
                .collect(Collectors.toMap(ParamSettingDTO::getParmCode, Function.identity(), (existing, duplicate) -> existing));
        Map<String, DeptOrgDetailDTO> finalDeptMap = deptMap;
        List<String> ids = Arrays.asList(certificateManagement.getId());

        CertificateManagementExtendQueryDTO queryDTO = new CertificateManagementExtendQueryDTO();
        queryDTO.setManagementIds(String.join(",", ids));
        queryDTO.setTenantId(certificateManagement.getTenantId());
        List<CertificateManagementExtendDTO> extendList = certificateManagementExtendService.list(queryDTO, null);
        Map<String, List<CertificateManagementExtendDTO>> extendMap = new HashMap<>();
        if (CollUtil.isNotEmpty(extendList)) {
            extendMap = extendList.stream().collect(Collectors.groupingBy(CertificateManagementExtendDTO::getManagementId));
        }
        Map<String, List<CertificateManagementExtendDTO>> finalExtendMap = extendMap;
        // 获取水务公司列表
        List<WaterCompanyVO> waterCompanyList = commonService.getWaterCompanyList(certificateManagement.getTenantId(), null, null);
        Map<String, WaterCompanyVO> waterCompanyMap = new HashMap<>();
        if (CollUtil.isNotEmpty(waterCompanyList)) {
            waterCompanyMap = waterCompanyList.stream().collect(Collectors.toMap(WaterCompanyVO::getId, Function.identity(), (existing, duplicate) -> existing));
        }
        Map<String, WaterCompanyVO> finalWaterCompanyMap = waterCompanyMap;
        return getDTO(certificateManagement, paramMap, finalDeptMap, finalExtendMap, finalWaterCompanyMap);
    }

    @Override
    public String exportExcelNew(String tenantId,
                                 String userId,
                                 String extension,
                                 String uniqueKey,
                                 String fileName,
                                 CertificateManagementQueryDTO query,
                                 Sort sort) {

        /** 1 创建日志uuid */
        String exportId = IdWorker.getIdStr();

        /** 2 保存日志, 并返回id */
        ExportLogDTO exportLog = null;
        // Any failure while saving the log is logged and rethrown as VortexException, so no export
        // starts without a log row.
        try {
            SaveExportLogDTO dto = new SaveExportLogDTO();
            dto.setId(exportId);
            dto.setTenantId(tenantId);
            dto.setUserId(userId);
            dto.setUniqueKey(uniqueKey);
            dto.setFileType(extension);
            // An empty file name falls back to the title of the device life-circle export key.
            dto.setFileName(StringUtils.isEmpty(fileName) ? ExportUniqueKeyEnum.DEVICE_LIFE_CIRCLE.getTitle() : fileName);
            exportLog = exportLogService.saveExportLog(dto);
        } catch (Exception e) {
            log.error("触发后台导出失败！", e);
            throw new VortexException("导出失败");
        }
        Assert.notNull(exportLog, "导出失败");
        ExportLogDTO finalExportLog = exportLog;
        /** 3 触发子线程异步导出， 传入导出日志 */
        threadPoolTaskExecutor.execute(() -> exportAsync(query, extension, finalExportLog, fileName, sort));

        /** 4 返回日志id */
        return exportId;
    }

    @Override
    public List<CommonEnumValueItemDTO> getDept(String tenantId, String type) {
        CertificateManagementQueryDTO queryDTO = new CertificateManagementQueryDTO();
        queryDTO.setTenantId(tenantId);
        queryDTO.setType(type);
        List<CertificateManagementDTO> list = list(queryDTO, null);
        return list.stream().map(item -> new CommonEnumValueItemDTO(item.getManagementId(), item.getManagementName())).toList();
    }

    /**
     * 证书台账统计信息
     *
     * @param query 查询
     * @return {@link CertificateManagementStatisticsDTO }
     */
    @Override
    public CertificateManagementStatisticsDTO getCertificateManagementStatistics(CertificateManagementQueryDTO query) {
        CertificateManagementStatisticsDTO result = new CertificateManagementStatisticsDTO();

        List<CertificateManagementDTO> certificateList = list(query, null);
        if (certificateList == null || certificateList.isEmpty()) {
            return result;
        }

        // 初始化统计变量
        int totalNumber = 0;
        int totalEffectiveNumber = 0;
        int totalNearExpiryNumber = 0;
        Map<String, Integer> mergedTypeValue = new HashMap<>();

        // 遍历所有数据进行统计
        for (CertificateManagementDTO dto : certificateList) {
            // 累加总数
            if (dto.getNumber() != null) {
                totalNumber += dto.getNumber();
            }

            // 累加有效数量
            if (dto.getEffectiveNumber() != null) {
                totalEffectiveNumber += dto.getEffectiveNumber();
            }

            // 累加即将到期数量
            if (dto.getNearExpiryNumber() != null) {
                totalNearExpiryNumber += dto.getNearExpiryNumber();
            }

            // 合并certificateTypeValue
            mergeCertificateTypeValue(mergedTypeValue, dto.getCertificateTypeVale());

        }

        // 设置统计结果
        result.setNumber(totalNumber);
        result.setEffectiveNumber(totalEffectiveNumber);
        result.setNearExpiryNumber(totalNearExpiryNumber);
        result.setCertificateTypeValue(mergedTypeValue);

        // The rate here has no "%" suffix, unlike the per-record rate set in getDTO.
        String rate = calculatePercentage(totalEffectiveNumber, totalNumber);
        result.setRate(rate);

        return result;
    }

    /**
     * 计算百分比
     *
     * @param effectiveNumber 有效数量
     * @param totalNumber     总数
     * @return {@link String }
     */
    private String calculatePercentage(int effectiveNumber, int totalNumber) {
        if (totalNumber == 0) {
            return "0.00";
        }
        BigDecimal percentage = new BigDecimal(effectiveNumber)
                .multiply(new BigDecimal(100))
                .divide(new BigDecimal(totalNumber), 2, RoundingMode.HALF_UP);
        String rate = percentage.toString();
        if (percentage.doubleValue() > 100) {
            rate = "100.00";
        }
        return rate;
    }

    /**
     * 合并证书类型值
     *
     * @param target 目标  加
     * @param source 资源
     */
    private void mergeCertificateTypeValue(Map<String, Integer> target, Map<String, Integer> source) {
        if (source == null || source.isEmpty()) {
            return;
        }
        for (Map.Entry<String, Integer> entry : source.entrySet()) {
            String typeName = entry.getKey();
            Integer count = entry.getValue();
            if (count != null) {
                target.merge(typeName, count, Integer::sum);
            }
        }
    }

    /**
     * Reloads the rows through list, renders them with the query's column JSON, writes the bytes
     * into the log's pre-created file, then flags the log finished.
     */
    private void exportAsync(CertificateManagementQueryDTO query, String extension, ExportLogDTO export, String fileName, Sort sort) {
        List<CertificateManagementDTO> results = list(query, sort);
        String columnJson = query.getColumnJson();
        byte[] bytes = exportService.exportExcel(fileName, extension, columnJson, results, null, null).getBody();
        try {
            FileOutputStream outputStream = new FileOutputStream(export.getEmptyFile().getAbsoluteFile());
            outputStream.write(bytes);
            outputStream.close();
        } catch (IOException e) {
            // On a write failure the method returns early, so the log keeps no end time and stays
            // unfinished.
            log.error("写入失败" + e.getMessage());
            return;
        }
        // The log is marked finished only when the file was written.
        ExportLog exportLog = exportLogMapper.selectById(export.getFileId());
        Assert.notNull(exportLog, "未查询到日志");
        exportLog.setEndTime(new Date());
        exportLog.setFinish(true);
        exportLogMapper.updateById(exportLog);
    }


    /**
     * Requires type and managementId, then asks the mapper to count rows with the same type,
     * management and certificate type, passing the DTO's ID as well; any nonzero count rejects the
     * save or update.
     */
    private void validate(CertificateManagementDTO dto) {
        Assert.isTrue(Objects.nonNull(dto.getType()), "架构不可为空");
        Assert.isTrue(Objects.nonNull(dto.getManagementId()), "部门id不可为空");
        int count = baseMapper.getSameCountName(dto.getType(), dto.getManagementId(), dto.getCertificateType(),
                dto.getId());
        Assert.isTrue(count == 0, "相同架构相同组织机构相同证书类型不可重复");
    }

}
