/*
 * Manages per-user certificate records, covering paged and full listing, single lookup, save,
 * update, delete and a background Excel export. The read paths share one sequence: load the
 * tenant's staff, turn an optional staff-name filter into an id list, turn a day count into an
 * end-time cutoff, then query the mapper. They then load two parameter dictionaries and the parent
 * management records so that getDTO can fill in display names, a formatted validity range and the
 * remaining days. Save and update run validate before writing. Export stores a log entry
 * synchronously, returns its id, and builds the file on the thread pool, marking the log finished
 * only after the bytes are written.
 */
package com.valdanix.zhsw.chengfa.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.sdk.api.dto.file.UploadFileDTO;
import com.valdanix.cloud.sdk.api.dto.ums.ParamSettingDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.service.IFileSdkService;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.cloud.vfs.common.exception.VortexException;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.vfs.lite.export.domain.ExportLog;
import com.valdanix.cloud.vfs.lite.export.dto.ExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.dto.SaveExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.mapper.ExportLogMapper;
import com.valdanix.cloud.vfs.lite.export.service.ExportLogService;
import com.valdanix.cloud.zhsw.chengfa.mapper.CertificateManagementExtendMapper;
import com.valdanix.zhsw.chengfa.domain.CertificateManagementExtend;
import com.valdanix.zhsw.chengfa.dto.BaseDTO;
import com.valdanix.zhsw.chengfa.dto.query.CertificateManagementExtendQueryDTO;
import com.valdanix.zhsw.chengfa.dto.query.CertificateManagementQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.CertificateManagementDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.CertificateManagementExtendDTO;
import com.valdanix.zhsw.chengfa.manager.UmsManagerService;
import com.valdanix.zhsw.chengfa.service.ExportService;
import com.valdanix.zhsw.chengfa.service.api.CertificateManagementExtendService;
import com.valdanix.zhsw.chengfa.service.api.CertificateManagementService;
import com.valdanix.zhsw.device.life.circle.enums.excel.ExportUniqueKeyEnum;

import javax.annotation.Resource;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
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
import org.springframework.util.StringUtils;

/**
 * <p>
 * 服务实现类
 * </p>
 *
 */
@Service
public class CertificateManagementExtendServiceImpl extends ServiceImpl<CertificateManagementExtendMapper, CertificateManagementExtend> implements CertificateManagementExtendService {

    /**
     * Supplies the two parameter dictionaries, looked up by type code, that turn certificate type
     * and position codes into display names.
     */
    @Resource
    private IUmsService umsService;
    /**
     * Supplies the tenant's staff list, used both to resolve user names and to match the
     * staff-name filter.
     */
    @Resource
    private UmsManagerService umsManagerService;
    /**
     * Loads the parent management records so each row can carry its management name.
     */
    @Resource
    private CertificateManagementService certificateManagementService;
    /**
     * Runs exportAsync off the calling thread, so exportExcelNew can return before the file
     * exists.
     */
    @Resource
    private ThreadPoolTaskExecutor threadPoolTaskExecutor;

    /**
     * Creates the export log entry whose id is returned to the caller.
     */
    @Resource
    private ExportLogService exportLogService;
    /**
     * Renders the row list into spreadsheet bytes according to the column configuration.
     */
    @Resource
    private ExportService exportService;
    /**
     * Reloads the export log row after the file is written so it can be marked finished.
     */
    @Resource
    private ExportLogMapper exportLogMapper;
    /**
     * Resolves each attachment id in getById into its file details.
     */
    @Resource
    private IFileSdkService fileSdkService;

    @Override
    public DataStoreDTO<CertificateManagementExtendDTO> page(CertificateManagementExtendQueryDTO query, Pageable pageable) {
        DataStoreDTO<CertificateManagementExtendDTO> dataStoreDTO = new DataStoreDTO<>();
        // Staff are keyed by id with no merge function, so a repeated staff id in this list makes
        // toMap throw IllegalStateException.
        List<UserStaffDetailDTO> userList = umsManagerService.usersByTenantId(query.getTenantId());
        Map<String, UserStaffDetailDTO> userMap = new HashMap<>();
        if(CollUtil.isNotEmpty(userList)){
            userMap = userList.stream().collect(Collectors.toMap(UserStaffDetailDTO::getId, Function.identity()));
        }
        // The name filter is a substring match on staff names, and the matched ids are joined into
        // a comma list such as "u1,u2". When nothing matches, userIds is set to "-1" rather than
        // left unset, so the mapper still receives an id list.
        if(Objects.nonNull(query.getUserName())){
            List<UserStaffDetailDTO> userfilterList = userList.stream().filter(a -> a.getStaffName().contains(query.getUserName())).toList();
            if(CollUtil.isNotEmpty(userfilterList)){
                String userStr = userfilterList.stream().map(UserStaffDetailDTO::getId).collect(Collectors.joining(","));
                query.setUserIds(userStr);
            }else{
                query.setUserIds("-1");
            }
        }
        // The day count becomes an absolute cutoff. For example, days = 30 gives the current
        // moment plus thirty days as a "yyyy-MM-dd HH:mm:ss" string, and a negative count gives a
        // cutoff in the past.
        if(Objects.nonNull(query.getDays())){
            query.setEndTime(DateUtil.format(LocalDateTime.now().plusDays(query.getDays()), "yyyy-MM-dd HH:mm:ss"));
        }
        // PageUtils.transferPage converts the Spring Pageable into the MyBatis-Plus page object
        // that the mapper's page query expects.
        IPage<CertificateManagementExtend> page = baseMapper.page(PageUtils.transferPage(pageable), query);
        // An empty page returns a fresh DataStoreDTO with no total set, which also skips the
        // dictionary and management lookups below.
        if(CollUtil.isEmpty(page.getRecords()))return new DataStoreDTO<>();
        dataStoreDTO.setTotal(page.getTotal());
        // Dictionary entries are keyed by parmCode, and on duplicate codes the merge function
        // keeps the first entry.
        List<ParamSettingDTO> params = umsService.getByParamTypeCode(query.getTenantId(), "params_certificate_type");
        Map<String, ParamSettingDTO> paramMap = params.stream().collect(Collectors.toMap(ParamSettingDTO::getParmCode, Function.identity(), (x1, x2)->x1));
        List<ParamSettingDTO> paramManagement = umsService.getByParamTypeCode(query.getTenantId(), "params_certificate_management");
        Map<String, ParamSettingDTO> paramManagementMap = paramManagement.stream().collect(Collectors.toMap(ParamSettingDTO::getParmCode, Function.identity(), (x1, x2)->x1));
        // The management ids of the page's records are joined into one comma list, so all parent
        // records are fetched in a single call.
        List<String> ids = page.getRecords().stream().map(CertificateManagementExtend::getManagementId).toList();
        CertificateManagementQueryDTO certificateManagementQueryDTO = new CertificateManagementQueryDTO();
        certificateManagementQueryDTO.setIds(String.join(",", ids));
        certificateManagementQueryDTO.setTenantId(query.getTenantId());
        List<CertificateManagementDTO> certificateManagementList = certificateManagementService.list(certificateManagementQueryDTO, null);
        Map<String, CertificateManagementDTO> certificateManagementMap = new HashMap<>();
        if(CollUtil.isNotEmpty(certificateManagementList)) {
            certificateManagementMap = certificateManagementList.stream().collect(Collectors.toMap(BaseDTO::getId, Function.identity()));
        }
        // These final copies exist because both maps are reassigned above, and the mapping lambda
        // can only capture effectively final variables.
        final var finalCertificateManagementMap = certificateManagementMap;
        final Map<String, UserStaffDetailDTO> finalUserMap = userMap;
        dataStoreDTO.setRows(page.getRecords().stream().map(a->getDTO(a, paramMap, paramManagementMap, finalCertificateManagementMap, finalUserMap)).collect(Collectors.toList()));
        return dataStoreDTO;
    }

    /**
     * Performs the same filtering and enrichment as page, without paging. The management-name
     * lookup here is optional.
     */
    @Override
    public List<CertificateManagementExtendDTO> list(CertificateManagementExtendQueryDTO query, Sort sort) {
        List<UserStaffDetailDTO> userList = umsManagerService.usersByTenantId(query.getTenantId());
        Map<String, UserStaffDetailDTO> userMap = new HashMap<>();
        if(CollUtil.isNotEmpty(userList)){
            userMap = userList.stream().collect(Collectors.toMap(UserStaffDetailDTO::getId, Function.identity()));
        }
        if(Objects.nonNull(query.getUserName())){
            List<UserStaffDetailDTO> userfilterList = userList.stream().filter(a -> a.getStaffName().contains(query.getUserName())).toList();
            if(CollUtil.isNotEmpty(userfilterList)){
                String userStr = userfilterList.stream().map(UserStaffDetailDTO::getId).collect(Collectors.joining(","));
                query.setUserIds(userStr);
            }else{
                query.setUserIds("-1");
            }
        }
        if(Objects.nonNull(query.getDays())){
            query.setEndTime(DateUtil.format(LocalDateTime.now().plusDays(query.getDays()), "yyyy-MM-dd HH:mm:ss"));
        }
        // Reuses the mapper's page query with a page object built from the sort alone, and takes
        // its records as the full result.
        List<CertificateManagementExtend> list = baseMapper.page(PageUtils.transferSort(sort), query).getRecords();
        List<ParamSettingDTO> params = umsService.getByParamTypeCode(query.getTenantId(), "params_certificate_type");
        Map<String, ParamSettingDTO> paramMap = params.stream().collect(Collectors.toMap(ParamSettingDTO::getParmCode, Function.identity(), (x1, x2)->x1));
        List<ParamSettingDTO> paramManagement = umsService.getByParamTypeCode(query.getTenantId(), "params_certificate_management");
        Map<String, ParamSettingDTO> paramManagementMap = paramManagement.stream().collect(Collectors.toMap(ParamSettingDTO::getParmCode, Function.identity(), (x1, x2)->x1));
        Map<String, CertificateManagementDTO> certificateManagementMap = new HashMap<>();
        // The management lookup runs only when haveManagementName is set. Otherwise the map stays
        // empty and getDTO leaves managementName as copied from the entity.
        if(query.getHaveManagementName()){
            List<String> ids = list.stream().map(CertificateManagementExtend::getManagementId).toList();
            CertificateManagementQueryDTO certificateManagementQueryDTO = new CertificateManagementQueryDTO();
            certificateManagementQueryDTO.setIds(String.join(",", ids));
            certificateManagementQueryDTO.setTenantId(query.getTenantId());
            List<CertificateManagementDTO> certificateManagementList = certificateManagementService.list(certificateManagementQueryDTO, null);
            if(CollUtil.isNotEmpty(certificateManagementList)) {
                certificateManagementMap = certificateManagementList.stream().collect(Collectors.toMap(BaseDTO::getId, Function.identity()));
            }
        }
        final var finalCertificateManagementMap = certificateManagementMap;
        final Map<String, UserStaffDetailDTO> finalUserMap = userMap;
        return list.stream().map(a->getDTO(a, paramMap, paramManagementMap, finalCertificateManagementMap, finalUserMap)).collect(Collectors.toList());
    }

    /**
     * Copies the entity's matching properties into a new DTO, then overlays the fields resolved
     * from the four lookup maps. Any key missing from a map leaves that field as copied.
     */
    private CertificateManagementExtendDTO getDTO(CertificateManagementExtend dto, Map<String, ParamSettingDTO> paramMap, Map<String, ParamSettingDTO> paramManagementMap,
                                                  Map<String, CertificateManagementDTO> certificateManagementMap, Map<String, UserStaffDetailDTO> userMap){
        CertificateManagementExtendDTO certificateManagementExtendDTO = new CertificateManagementExtendDTO();
        BeanUtils.copyProperties(dto, certificateManagementExtendDTO);
        if(userMap.containsKey(certificateManagementExtendDTO.getUserId())){
            certificateManagementExtendDTO.setUserName(userMap.get(certificateManagementExtendDTO.getUserId()).getStaffName());
        }
        // Type and position are matched by their string form against the dictionary codes, so a
        // null certificateType or position throws here. validate requires both on save and update.
        if(paramMap.containsKey(certificateManagementExtendDTO.getCertificateType().toString())){
            certificateManagementExtendDTO.setCertificateName(paramMap.get(certificateManagementExtendDTO.getCertificateType().toString()).getParmName());
        }
        if(paramManagementMap.containsKey(certificateManagementExtendDTO.getPosition().toString())){
            certificateManagementExtendDTO.setPositionName(paramManagementMap.get(certificateManagementExtendDTO.getPosition().toString()).getParmName());
        }
        if(certificateManagementMap.containsKey(dto.getManagementId()))certificateManagementExtendDTO.setManagementName(certificateManagementMap.get(dto.getManagementId()).getManagementName());
        // The dates are shown in Chinese form, such as 2024年01月05日, and the range is rendered as
        // "start~end".
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy年MM月dd日", Locale.CHINA);
        // atZone attaches the GMT+8 zone without shifting the clock time, so the printed date is
        // the stored local date.
        ZonedDateTime startZoned = dto.getStartTime().atZone(ZoneId.of("GMT+8"));
        ZonedDateTime endZoned = dto.getEndTime().atZone(ZoneId.of("GMT+8"));
        // 格式化
        String formattedStart = startZoned.format(formatter);
        String formattedEnd = endZoned.format(formatter);
        String result = formattedStart + "~" + formattedEnd;
        certificateManagementExtendDTO.setExpirationDate(result);
        // Remaining days are computed as a long and narrowed to int for the DTO.
        certificateManagementExtendDTO.setDays((int)calculateRemainingDays(dto.getEndTime()));
        return certificateManagementExtendDTO;
    }

    /**
     * 计算指定时间距当前时刻剩余的天数（向上取整）
     *
     * @param endTime 结束时间，允许为null
     * @return 剩余天数，已结束返回0，未开始/进行中向上取整
     */
    public static long calculateRemainingDays(LocalDateTime endTime) {
        // 1. 处理空值情况
        if (endTime == null) {
            // A missing end time counts as no days remaining.
            return 0L;
        }
        // 2. 获取当前时间（可根据需要指定时区，例如：LocalDateTime.now(ZoneId.of("Asia/Shanghai"))）
        LocalDateTime now = LocalDateTime.now();
        // 3. 如果当前时间已经晚于结束时间，直接返回0
        if (now.isAfter(endTime)) {
            // An end time already in the past reports 0, never a negative count.
            return 0L;
        }
        // 4. 计算完整的天数差
        long remainingDays = ChronoUnit.DAYS.between(now, endTime);
        // 5. 计算剩余的具体时间，如果超过0表示还有部分天
        Duration duration = Duration.between(now, endTime);
        // A leftover part-day counts only if it has at least one full hour. For example, 2 days 5
        // hours gives DAYS.between = 2 and 53 % 24 = 5, so the result is 3. With 2 days 30
        // minutes, 48 % 24 = 0, so the result stays 2.
        if (duration.toHours() % 24 > 0) {
            remainingDays = remainingDays + 1;
        }
        return remainingDays;
    }

    /**
     * Validates the DTO, copies it into an entity and inserts it through the inherited entity
     * save, then returns a fixed success message.
     */
    @Override
    public String save(CertificateManagementExtendDTO dto) {
        validate(dto);
        CertificateManagementExtend certificateManagementExtend = new CertificateManagementExtend();
        BeanUtils.copyProperties(dto, certificateManagementExtend);
        this.save(certificateManagementExtend);
        return "保存成功";
    }

    /**
     * Runs the same validation as save, then updates the row matched by the DTO's id.
     */
    @Override
    public String update(CertificateManagementExtendDTO dto) {
        validate(dto);
        CertificateManagementExtend certificateManagementExtend = new CertificateManagementExtend();
        BeanUtils.copyProperties(dto, certificateManagementExtend);
        this.updateById(certificateManagementExtend);
        return "更新成功";
    }


    @Override
    public void deleteById(Collection<String> ids) {
        // A null or empty id collection fails the Spring Assert with IllegalArgumentException
        // before any delete is issued.
        Assert.isTrue(CollUtil.isNotEmpty(ids),"id为空");
        this.removeByIds(ids);
    }

    @Override
    public CertificateManagementExtendDTO getById(String id) {
        // Builds the same lookup maps as the list paths, but for a single record's tenant and its
        // one management id.
        CertificateManagementExtend certificateManagement = baseMapper.selectById(id);
        List<ParamSettingDTO> params = umsService.getByParamTypeCode(certificateManagement.getTenantId(), "params_certificate_type");
        Map<String, ParamSettingDTO> paramMap = params.stream().collect(Collectors.toMap(ParamSettingDTO::getParmCode, Function.identity(), (x1, x2)->x1));
        List<ParamSettingDTO> paramManagement = umsService.getByParamTypeCode(certificateManagement.getTenantId(), "params_certificate_management");
        Map<String, ParamSettingDTO> paramManagementMap = paramManagement.stream().collect(Collectors.toMap(ParamSettingDTO::getParmCode, Function.identity(), (x1, x2)->x1));
        final List<String> ids = Collections.singletonList(certificateManagement.getManagementId());
        CertificateManagementQueryDTO certificateManagementQueryDTO = new CertificateManagementQueryDTO();
        certificateManagementQueryDTO.setIds(String.join(",", ids));
        certificateManagementQueryDTO.setTenantId(certificateManagement.getTenantId());
        List<CertificateManagementDTO> certificateManagementList = certificateManagementService.list(certificateManagementQueryDTO, null);
        Map<String, CertificateManagementDTO> certificateManagementMap = new HashMap<>();
        if(CollUtil.isNotEmpty(certificateManagementList)) {
            certificateManagementMap = certificateManagementList.stream().collect(Collectors.toMap(BaseDTO::getId, Function.identity()));
        }
        final var finalCertificateManagementMap = certificateManagementMap;
        List<UserStaffDetailDTO> userList = umsManagerService.usersByTenantId(certificateManagement.getTenantId());
        Map<String, UserStaffDetailDTO> userMap = new HashMap<>();
        if(CollUtil.isNotEmpty(userList)){
            userMap = userList.stream().collect(Collectors.toMap(UserStaffDetailDTO::getId, Function.identity()));
        }
        final Map<String, UserStaffDetailDTO> finalUserMap = userMap;
        CertificateManagementExtendDTO certificateManagementExtendDTO = getDTO(certificateManagement, paramMap, paramManagementMap, finalCertificateManagementMap, finalUserMap);
        // Attachment ids are stored as one comma-separated string. Each id is resolved separately,
        // ids that resolve to null are skipped, and the rest keep their order in the files list.
        if(Objects.nonNull(certificateManagementExtendDTO.getFileIds())){
            List<UploadFileDTO> files = new ArrayList<>();
            for (String s : certificateManagementExtendDTO.getFileIds().split(",")) {
                UploadFileDTO uploadFileDTO = fileSdkService.getFileInfoById(s);
                if(Objects.nonNull(uploadFileDTO)){
                    files.add(uploadFileDTO);
                }
            }
            certificateManagementExtendDTO.setFiles(files);
        }
        return certificateManagementExtendDTO;
    }

    @Override
    public String exportExcelNew(String tenantId, String userId, String extension, String uniqueKey, String fileName, CertificateManagementExtendQueryDTO query, Sort sort) {
        // The id is generated up front and given to the log entry, so the value returned to the
        // caller identifies that entry.
        String exportId = IdWorker.getIdStr();
        ExportLogDTO exportLog = null;
        try {
            SaveExportLogDTO dto = new SaveExportLogDTO();
            dto.setId(exportId);
            dto.setTenantId(tenantId);
            dto.setUserId(userId);
            dto.setUniqueKey(uniqueKey);
            dto.setFileType(extension);
            // An empty file name falls back to the title of the DEVICE_LIFE_CIRCLE export key.
            dto.setFileName(StringUtils.isEmpty(fileName) ? ExportUniqueKeyEnum.DEVICE_LIFE_CIRCLE.getTitle() : fileName);
            exportLog = exportLogService.saveExportLog(dto);
        } catch (Exception e) {
            log.error("触发后台导出失败！", e);
            throw new VortexException("导出失败");
        }
        Assert.notNull(exportLog, "导出失败");
        final var finalExportLog = exportLog;
        // Only the log entry exists when this method returns. The caller gets the id at once,
        // while the file is built on the executor.
        threadPoolTaskExecutor.execute(()->exportAsync(query, extension, finalExportLog, fileName, sort));
        return exportId;
    }

    private void exportAsync(CertificateManagementExtendQueryDTO query, String extension, ExportLogDTO export, String fileName, Sort sort) {
        // Calls list, so the name and day filters rewrite this same query object before the mapper
        // runs. An exception in list or in the Excel export ends the task before the log is marked
        // finished.
        List<CertificateManagementExtendDTO> results = list(query, sort);

        // The column configuration is passed through unchanged to choose and order the spreadsheet
        // columns.
        String columnJson = query.getColumnJson();

        byte[] bytes = (byte[]) exportService.exportExcel(fileName, extension, columnJson, results, null, null).getBody();
        try {
            // The bytes are written to the empty file that the log service prepared for this
            // export.
            FileOutputStream fos = new FileOutputStream(export.getEmptyFile().getAbsoluteFile());
            fos.write(bytes);
            fos.close();
        } catch (IOException e) {
            // A write failure is logged and the log entry is left unfinished.
            log.error("写入失败" + e.getMessage());
            return;
        }
        // The log row is reloaded by the export's fileId, and only after a successful write does
        // it get an end time and the finished flag.
        ExportLog exportLog = exportLogMapper.selectById(export.getFileId());
        Assert.notNull(exportLog, "未查询到日志");
        exportLog.setEndTime(new Date());
        exportLog.setFinish(true);
        exportLogMapper.updateById(exportLog);
    }

    /**
     * Each check fails through Spring Assert with IllegalArgumentException, so the first missing
     * field stops save or update before anything is written.
     */
    private void validate(CertificateManagementExtendDTO dto){
        Assert.isTrue(Objects.nonNull(dto.getUserId()),"用户id不可为空");
        Assert.isTrue(Objects.nonNull(dto.getPosition()),"岗位不可为空");
        Assert.isTrue(Objects.nonNull(dto.getCertificateType()),"证书类型不可为空");
        Assert.isTrue(Objects.nonNull(dto.getCertificateCode()),"证书编码不可为空");
        Assert.isTrue(Objects.nonNull(dto.getStartTime()),"证书开始时间不可为空");
        Assert.isTrue(Objects.nonNull(dto.getEndTime()),"证书结束时间不可为空");
        // The duplicate check counts records matching the user, management id, certificate type
        // and this record's id. Any nonzero count rejects the write.
        int count = baseMapper.getSameCountName(dto.getUserId(), dto.getManagementId(), dto.getCertificateType(), dto.getId());
        Assert.isTrue(count == 0, "相同配置下相同证书类型相同人不可重复");
    }

}
