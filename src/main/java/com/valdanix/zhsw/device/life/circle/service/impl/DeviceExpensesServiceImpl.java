/*
 * Serves device expense records joined with device details. page and list first fetch the devices
 * visible to the query from DeviceExtraService, pass their ids to the expense mapper as a
 * comma-joined filter, then lay each expense row over a copy of its device's DTO. The query object
 * is changed along the way, so callers see its device id filter set afterwards. Exports run in two
 * stages: exportExcelNew saves an export log row and returns its id at once, while a pool thread
 * builds the sheet through list, writes it to the log's file and marks the row finished. Save,
 * update and delete copy DTOs onto entities and use the inherited MyBatis-Plus methods.
 */
package com.valdanix.zhsw.device.life.circle.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityBasicInfoDTO;
import com.valdanix.cloud.vfs.common.exception.VortexException;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.vfs.lite.export.domain.ExportLog;
import com.valdanix.cloud.vfs.lite.export.dto.ExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.dto.SaveExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.mapper.ExportLogMapper;
import com.valdanix.cloud.vfs.lite.export.service.ExportLogService;
import com.valdanix.cloud.zhsw.device.life.circle.mapper.DeviceExpensesMapper;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.ExportTypeEnum;
import com.valdanix.zhsw.device.life.circle.domain.DeviceExpenses;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceExtraQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceExpensesDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceExtraDTO;
import com.valdanix.zhsw.device.life.circle.enums.device.DeviceExpensesTypeEnum;
import com.valdanix.zhsw.device.life.circle.enums.excel.ExportUniqueKeyEnum;
import com.valdanix.zhsw.device.life.circle.service.ExportService;
import com.valdanix.zhsw.device.life.circle.service.api.DeviceExpensesService;
import com.valdanix.zhsw.device.life.circle.service.api.DeviceExtraService;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * Inherits CRUD helpers from ServiceImpl, whose baseMapper here is the DeviceExpensesMapper.
 */
@Slf4j
@Service
public class DeviceExpensesServiceImpl extends ServiceImpl<DeviceExpensesMapper, DeviceExpenses> implements DeviceExpensesService {
    @Resource
    private DeviceExtraService deviceExtraService;

    /**
     * Runs exportAsync so exportExcelNew can return before the file is written.
     */
    @Resource
    private ThreadPoolTaskExecutor threadPoolExecutor;

    @Resource
    private ExportLogService exportLogService;

    /**
     * Used directly in exportAsync to set the finish flag and end time on the saved log row.
     */
    @Resource
    private ExportLogMapper exportLogMapper;

    @Resource
    private ExportService exportService;

    @Override
    public DataStoreDTO<DeviceExtraDTO> page(DeviceExtraQueryDTO query, Pageable pageable) {
        DataStoreDTO<DeviceExtraDTO> dataStoreDTO = new DataStoreDTO<>();
        // Called with a null sort; this device list both builds the id filter and later supplies
        // the device fields for each row.
        List<DeviceExtraDTO> deviceList = deviceExtraService.list(query, null);
        if (CollUtil.isNotEmpty(deviceList)) {
            // Always overwrites any id filter the caller set; for example, devices "a" and "b"
            // give "a,b". An empty device list sets "-1" instead of leaving the filter unset.
            query.setDeviceIdList(deviceList.stream().map(DeviceEntityBasicInfoDTO::getId).collect(Collectors.joining(",")));
        } else {
            query.setDeviceIdList("-1");
        }
        IPage<DeviceExpenses> page = baseMapper.page(PageUtils.transferPage(pageable), query);
        // An empty page returns a fresh DataStoreDTO, so total and rows stay unset rather than
        // zero.
        if (CollUtil.isEmpty(page.getRecords())) {
            return new DataStoreDTO<>();
        }
        dataStoreDTO.setTotal(page.getTotal());
        // Keyed by device id, and duplicate ids keep the first DTO; toMap without this merge
        // function would throw IllegalStateException on a duplicate.
        Map<String, DeviceExtraDTO> deviceExpensesDTOMap = deviceList.stream().collect(Collectors.toMap(DeviceEntityBasicInfoDTO::getId, Function.identity(), (x1, x2) -> x1));
        dataStoreDTO.setRows(page.getRecords().stream().map(expenses -> getDeviceDTO(expenses, deviceExpensesDTOMap)).collect(Collectors.toList()));
        return dataStoreDTO;
    }

    @Override
    public List<DeviceExtraDTO> list(DeviceExtraQueryDTO query, Sort sort) {
        List<DeviceExtraDTO> deviceList = deviceExtraService.list(query, null);
        // Unlike page, a caller-supplied id filter is kept, and the device list is then used only
        // to fill device fields.
        if (Objects.isNull(query.getDeviceIdList())) {
            if (CollUtil.isNotEmpty(deviceList)) {
                query.setDeviceIdList(deviceList.stream().map(DeviceEntityBasicInfoDTO::getId).collect(Collectors.joining(",")));
            } else {
                query.setDeviceIdList("-1");
            }
        }
        List<DeviceExpenses> list = baseMapper.page(PageUtils.transferSort(sort), query).getRecords();
        Map<String, DeviceExtraDTO> deviceExpensesDTOMap = deviceList.stream().collect(Collectors.toMap(DeviceEntityBasicInfoDTO::getId, Function.identity(), (x1, x2) -> x1));
        return list.stream().map(expenses -> getDeviceDTO(expenses, deviceExpensesDTOMap)).collect(Collectors.toList());
    }

    @Override
    public List<DeviceExpensesDTO> getextraList(DeviceExtraQueryDTO query) {
        // Uses the query as given, with no device lookup or id filter, and maps rows to plain
        // expense DTOs.
        List<DeviceExpenses> list = baseMapper.page(PageUtils.transferSort(null), query).getRecords();
        return list.stream().map(this::getDTO).collect(Collectors.toList());
    }

    /**
     * Starts from a copy of the matching device DTO, then adds expense id, creation time and type
     * names. An expense whose device is not in the map yields only those expense fields.
     */
    private DeviceExtraDTO getDeviceDTO(DeviceExpenses dto, Map<String, DeviceExtraDTO> deviceExpensesDTOMap) {
        DeviceExtraDTO deviceExtraDTO = new DeviceExtraDTO();
        if (deviceExpensesDTOMap.containsKey(dto.getDeviceId())) {
            DeviceExtraDTO existingDTO = deviceExpensesDTOMap.get(dto.getDeviceId());
            BeanUtils.copyProperties(existingDTO, deviceExtraDTO);
        }
        deviceExtraDTO.setExpensesId(dto.getId());
        deviceExtraDTO.setExpensesCreateTime(DateUtil.toLocalDateTime(dto.getCreateTime()));
        if (Objects.nonNull(dto.getType())) {
            // type holds comma-separated integer keys: "1,3" becomes ["1","3"], each is looked up
            // in DeviceExpensesTypeEnum, and the names are joined back with commas. A non-numeric
            // or blank item makes Integer.valueOf throw NumberFormatException.
            List<String> list = Arrays.asList(dto.getType().split(","));
            List<String> names = new ArrayList<>();
            list.forEach(item -> {
                        names.add(DeviceExpensesTypeEnum.getNameByKey(Integer.valueOf(item)));
                    }
            );
            if (CollUtil.isNotEmpty(names)) {
                deviceExtraDTO.setTypeName(String.join(",", names));
            }
        }
        return deviceExtraDTO;
    }

    /**
     * Uses the same type-name decoding as getDeviceDTO but adds no device fields. The property
     * copy runs last, so any entity property with a matching name and assignable type is written
     * after the derived fields are set.
     */
    private DeviceExpensesDTO getDTO(DeviceExpenses dto) {
        DeviceExpensesDTO deviceExpensesDTO = new DeviceExpensesDTO();
        deviceExpensesDTO.setCreateTime(DateUtil.toLocalDateTime(dto.getCreateTime()));
        if (Objects.nonNull(dto.getType())) {
            List<String> list = Arrays.asList(dto.getType().split(","));
            List<String> names = new ArrayList<>();
            list.forEach(item -> {
                        names.add(DeviceExpensesTypeEnum.getNameByKey(Integer.valueOf(item)));
                    }
            );
            if (CollUtil.isNotEmpty(names)) {
                deviceExpensesDTO.setTypeName(String.join(",", names));
            }
        }
        BeanUtils.copyProperties(dto, deviceExpensesDTO);
        return deviceExpensesDTO;
    }

    @Override
    public String save(DeviceExpensesDTO dto) {
        DeviceExpenses deviceExpenses = new DeviceExpenses();
        BeanUtils.copyProperties(dto, deviceExpenses);
        // Resolves to the inherited ServiceImpl.save(entity) because the argument is a
        // DeviceExpenses, so this is not a recursive call.
        save(deviceExpenses);
        return "保存成功";
    }

    @Override
    public String update(DeviceExpensesDTO dto) {
        DeviceExpenses deviceExpenses = new DeviceExpenses();
        BeanUtils.copyProperties(dto, deviceExpenses);
        // The row is matched by the id copied from the DTO.
        updateById(deviceExpenses);
        return "更新成功";
    }

    @Override
    public void deleteById(Collection<String> ids) {
        // A null or empty collection fails here with IllegalArgumentException before any delete.
        Assert.isTrue(CollUtil.isNotEmpty(ids), "id为空");
        removeByIds(ids);
    }

    @Override
    public DeviceExtraDTO getById(String userId, String id) {
        // selectById gives null for an unknown id, which is returned as is.
        DeviceExpenses deviceExpenses = baseMapper.selectById(id);
        if (deviceExpenses == null) {
            return null;
        }
        DeviceExtraQueryDTO queryDTO = new DeviceExtraQueryDTO();
        // Devices are listed for the expense row's tenant and the given user, with no other
        // filter.
        queryDTO.setTenantId(deviceExpenses.getTenantId());
        queryDTO.setUserId(userId);
        List<DeviceExtraDTO> deviceList = deviceExtraService.list(queryDTO, null);
        Map<String, DeviceExtraDTO> deviceExpensesDTOMap = deviceList.stream().collect(Collectors.toMap(DeviceEntityBasicInfoDTO::getId, Function.identity(), (x1, x2) -> x1));
        return getDeviceDTO(deviceExpenses, deviceExpensesDTOMap);
    }

    @Override
    public String exportExcelNew(String tenantId, String userId, String extension, String uniqueKey, String fileName, DeviceExtraQueryDTO query, HttpServletRequest request, HttpServletResponse response) {
        // Generated before the log row is saved so the same id is stored and also returned to the
        // caller.
        String exportId = IdWorker.getIdStr();
        ExportLogDTO exportLog;
        try {
            SaveExportLogDTO dto = new SaveExportLogDTO();
            dto.setId(exportId);
            dto.setTenantId(tenantId);
            dto.setUserId(userId);
            dto.setUniqueKey(uniqueKey);
            dto.setFileType(extension);
            dto.setFileName(StrUtil.isEmpty(fileName) ? ExportUniqueKeyEnum.DEVICE_EXTRA.getTitle() :fileName);
            // 保存文件记录
            exportLog = exportLogService.saveExportLog(dto);
        } catch (Exception e) {
            // Any failure while saving the log is logged and rethrown as VortexException, so no
            // export task is queued.
            log.error("触发后台导出失败！", e);
            throw new VortexException("导出失败");
        }
        // A null log from saveExportLog also stops the export here, before anything is queued.
        cn.hutool.core.lang.Assert.notNull(exportLog, "导出失败");
        // Captured in an effectively final variable so the lambda below can use it.
        ExportLogDTO finalExportLog = exportLog;
        // 异步处理导出
        threadPoolExecutor.execute(
                () -> exportAsync(query, extension, finalExportLog, fileName)
        );

        // Returned before the export task runs; the caller tracks progress through the log row
        // with this id.
        return exportId;
    }

    private void exportAsync(DeviceExtraQueryDTO query, String extension, ExportLogDTO export, String fileName) {

        // Runs on a pool thread with a null sort; list changes query, setting its device id filter
        // if none was given.
        List<DeviceExtraDTO> results = this.list(query, null);


        // Null bytes from the response body leave the target file opened but empty.
        byte[] bytes = exportService.exportExcel(fileName, extension, query.getColumnJson(), results, null, ExportTypeEnum.DATA.getKey()).getBody();

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(export.getEmptyFile().getAbsoluteFile());

            if (bytes != null) {
                fos.write(bytes);
            }

            fos.close();
        } catch (IOException e) {
            // An IOException is only logged, so the log row below is still marked finished.
            log.error("写入失败" + e.getMessage());
        }
        //更新进度
        ExportLog exportLog = exportLogMapper.selectById(export.getFileId());
        // A missing row throws IllegalArgumentException on the pool thread, and the log then stays
        // unfinished.
        Assert.notNull(exportLog, "未查询到日志");

        exportLog.setEndTime(new Date());
        exportLog.setFinish(true);
        exportLogMapper.updateById(exportLog);
    }

}
