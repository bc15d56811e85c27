/*
 * Serves daily drainage task archive rows: filtered paging and listing, archiving one row or a
 * batch of rows, and building export rows. Archiving sets a row's status to the archived key. It
 * then records at most one participation row per apply and staff member, and appends an operation
 * log entry. All of this runs in one transaction, so a thrown exception undoes the status change
 * along with the inserts. Export expands each apply's ratified-day JSON into one row per day and
 * pairs each day with the archive row of the same ratify day.
 */
package com.valdanix.zhsw.psfw.service.drainagetask.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.baomidou.mybatisplus.extension.conditions.query.LambdaQueryChainWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.vfs.common.exception.VortexException;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.zhsw.psfw.domain.drainagetask.DrainageTaskApply;
import com.valdanix.zhsw.psfw.domain.drainagetask.DrainageTaskApplyOpRecord;
import com.valdanix.zhsw.psfw.domain.drainagetask.DrainageTaskApplyParticipateRecord;
import com.valdanix.zhsw.psfw.domain.drainagetask.DrainageTaskArchive;
import com.valdanix.zhsw.psfw.dto.request.drainagetask.DrainageTaskArchiveQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.drainagetask.DrainageDailyDetailDTO;
import com.valdanix.zhsw.psfw.dto.response.drainagetask.DrainageTaskArchiveDTO;
import com.valdanix.zhsw.psfw.dto.response.drainagetask.DrainageTaskExportDTO;
import com.valdanix.zhsw.psfw.enums.YesNoEnum;
import com.valdanix.zhsw.psfw.enums.drainagetask.DrainageTaskApplyOpTypeEnum;
import com.valdanix.zhsw.psfw.enums.drainagetask.DrainageTaskArchiveStatusEnum;
import com.valdanix.zhsw.psfw.enums.drainagetask.DrainageTypeEnum;
import com.valdanix.zhsw.psfw.mapper.drainagetask.DrainageTaskArchiveMapper;
import com.valdanix.zhsw.psfw.service.drainagetask.DrainageTaskApplyOpRecordService;
import com.valdanix.zhsw.psfw.service.drainagetask.DrainageTaskApplyParticipateRecordService;
import com.valdanix.zhsw.psfw.service.drainagetask.DrainageTaskApplyService;
import com.valdanix.zhsw.psfw.service.drainagetask.DrainageTaskArchiveService;
import com.valdanix.zhsw.psfw.util.ToSFunctionUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * rollbackFor Exception makes checked exceptions roll back too, so a failure in a later record
 * insert also undoes the archive update made earlier in the same call.
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class DrainageTaskArchiveServiceImpl extends ServiceImpl<DrainageTaskArchiveMapper, DrainageTaskArchive> implements DrainageTaskArchiveService {


    /**
     * Receives one operation log entry for each archived row, with no deduplication.
     */
    @Autowired
    private DrainageTaskApplyOpRecordService drainageTaskApplyOpRecordService;
    /**
     * Checked before each insert so that an apply holds at most one participation row per staff
     * member from these archive paths.
     */
    @Autowired
    private DrainageTaskApplyParticipateRecordService drainageTaskApplyParticipateRecordService;
    /**
     * Used only by export, to load the applies behind the selected archive rows.
     */
    @Autowired
    private DrainageTaskApplyService drainageTaskApplyService;

    /**
     * Each condition is added only when its input is non-blank or non-empty, so an empty query DTO
     * matches every row. The single-day filter needs both the YES key in toDayArchive and a
     * non-blank today. Day bounds are inclusive string comparisons, so stored days must use a
     * format that sorts as text.
     */
    @Override
    public LambdaQueryChainWrapper<DrainageTaskArchive> buildDefaultLambdaQuery(DrainageTaskArchiveQueryDTO queryDTO) {
        return lambdaQuery()
                .eq(StrUtil.isNotBlank(queryDTO.getTenantId()), DrainageTaskArchive::getTenantId, queryDTO.getTenantId())
                .eq(StrUtil.isNotBlank(queryDTO.getId()), DrainageTaskArchive::getId, queryDTO.getId())
                .eq(StrUtil.isNotBlank(queryDTO.getApplyId()), DrainageTaskArchive::getApplyId, queryDTO.getApplyId())
                .in(CollectionUtil.isNotEmpty(queryDTO.getIdList()), DrainageTaskArchive::getId, queryDTO.getIdList())
                .eq(StrUtil.isNotBlank(queryDTO.getFacilityId()), DrainageTaskArchive::getFacilityId, queryDTO.getFacilityId())
                .eq(YesNoEnum.YES.getKey().equals(queryDTO.getToDayArchive()) && StrUtil.isNotBlank(queryDTO.getToday()), DrainageTaskArchive::getRatifyWorkDay, queryDTO.getToday())
                .in(CollectionUtil.isNotEmpty(queryDTO.getStatusCodeList()), DrainageTaskArchive::getStatusCode, queryDTO.getStatusCodeList())
                .like(StrUtil.isNotBlank(queryDTO.getCodeLike()), DrainageTaskArchive::getCode, queryDTO.getCodeLike())
                .ge(StrUtil.isNotBlank(queryDTO.getRatifyWorkDayBegin()), DrainageTaskArchive::getRatifyWorkDay, queryDTO.getRatifyWorkDayBegin())
                .le(StrUtil.isNotBlank(queryDTO.getRatifyWorkDayEnd()), DrainageTaskArchive::getRatifyWorkDay, queryDTO.getRatifyWorkDayEnd())
                .eq(StrUtil.isNotBlank(queryDTO.getCaliberTypeCode()), DrainageTaskArchive::getCaliberTypeCode, queryDTO.getCaliberTypeCode())
                .in(CollectionUtil.isNotEmpty(queryDTO.getApplyDeptIdList()), DrainageTaskArchive::getApplyDeptId, queryDTO.getApplyDeptIdList())
                .in(CollectionUtil.isNotEmpty(queryDTO.getWorkDeptIdList()), DrainageTaskArchive::getWorkDeptId, queryDTO.getWorkDeptIdList())
                .in(CollectionUtil.isNotEmpty(queryDTO.getWorkReasonCodeList()), DrainageTaskArchive::getWorkReasonCode, queryDTO.getWorkReasonCodeList())
                .eq(StrUtil.isNotBlank(queryDTO.getOwnerRegionCode()), DrainageTaskArchive::getOwnerRegionCode, queryDTO.getOwnerRegionCode())
                .eq(StrUtil.isNotBlank(queryDTO.getFacilityId()), DrainageTaskArchive::getFacilityId, queryDTO.getFacilityId())
                .eq(Objects.nonNull(queryDTO.getWhetherPostpone()), DrainageTaskArchive::getWhetherPostpone, queryDTO.getWhetherPostpone())
                .ge(StrUtil.isNotBlank(queryDTO.getActualWorkDayBegin()), DrainageTaskArchive::getActualWorkDay, queryDTO.getActualWorkDayBegin())
                .le(StrUtil.isNotBlank(queryDTO.getActualWorkDayEnd()), DrainageTaskArchive::getActualWorkDay, queryDTO.getActualWorkDayEnd())
        ;
    }

    @Override
    public DataStoreDTO<DrainageTaskArchiveDTO> pageDto(Pageable pageable, DrainageTaskArchiveQueryDTO queryDTO) {
        // Converts the Spring Pageable into a MyBatis-Plus Page, so paging and the total count
        // come from the same filtered query.
        Page<DrainageTaskArchive> pageReq = PageUtils.transferPage(pageable);
        Page<DrainageTaskArchive> page = buildDefaultLambdaQuery(queryDTO).page(pageReq);
        List<DrainageTaskArchive> records = page.getRecords();
        DataStoreDTO<DrainageTaskArchiveDTO> dataStoreDTO = new DataStoreDTO<>();
        // Copies entity properties onto the DTO by matching names; DTO fields with no entity
        // counterpart stay unset.
        List<DrainageTaskArchiveDTO> rows = BeanUtil.copyToList(records, DrainageTaskArchiveDTO.class);
        dataStoreDTO.setRows(rows);
        dataStoreDTO.setTotal(page.getTotal());
        return dataStoreDTO;
    }

    @Override
    public List<DrainageTaskArchiveDTO> listDto(Sort sort, DrainageTaskArchiveQueryDTO queryDTO) {

        // Orders are applied in the Sort's own sequence, so the first order becomes the primary
        // ORDER BY column. Each property name is turned into a column getter by ToSFunctionUtil.
        LambdaQueryChainWrapper<DrainageTaskArchive> chainWrapper = buildDefaultLambdaQuery(queryDTO);
        if (!sort.isUnsorted()) {
            for (Sort.Order order : sort) {
                String property = order.getProperty();
                boolean ascending = order.isAscending();
                if (ascending) {
                    chainWrapper.orderByAsc(ToSFunctionUtil.getSFunction(DrainageTaskArchive.class, property));
                } else {
                    chainWrapper.orderByDesc(ToSFunctionUtil.getSFunction(DrainageTaskArchive.class, property));
                }
            }
        }
        // With an unsorted Sort no ORDER BY is added and row order is left to the database.
        List<DrainageTaskArchive> list = chainWrapper.list();
        List<DrainageTaskArchiveDTO> rows = BeanUtil.copyToList(list, DrainageTaskArchiveDTO.class);
        return rows;
    }

    @Override
    public void archive(DrainageTaskArchiveDTO dto) {
        // Captured once so the participation row and the log entry carry the same timestamp.
        DateTime date = DateUtil.date();
        Assert.hasText(dto.getId(), "数据id不能为空");
        Assert.hasText(dto.getCurrentStaffId(), "当前人员id不能为空");
        Assert.hasText(dto.getCurrentStaffName(), "当前人员名称不能为空");

        // The status check uses the stored row, not the DTO, so a caller cannot bypass it by
        // sending a different status.
        DrainageTaskArchive taskArchive = this.getById(dto.getId());
        if (DrainageTaskArchiveStatusEnum.HAVE_ARCHIVE.getKey().equals(taskArchive.getStatusCode()))
            throw new VortexException("已归档数据无法再次归档");
        // 校验当前数据
        List<DrainageTaskArchive> sameDayDataList = lambdaQuery()
                .eq(DrainageTaskArchive::getApplyId, taskArchive.getApplyId())
                .eq(DrainageTaskArchive::getActualWorkDay, dto.getActualWorkDay())
                .eq(DrainageTaskArchive::getStatusCode, DrainageTaskArchiveStatusEnum.HAVE_ARCHIVE.getKey())
                .list();
        // Only rows that are already archived count. Another archived row of the same apply with
        // the requested actual day blocks this one, while unarchived rows on that day do not.
        if (CollectionUtil.isNotEmpty(sameDayDataList))
            throw new VortexException("存在相同日期的归档记录");
        // DateUtil.today gives the current date as text, and the check compares it with the actual
        // day as strings. compareTo is negative only when the actual day sorts after today, so
        // today itself and earlier days pass.
        final String today = DateUtil.today();
        if (today.compareTo(dto.getActualWorkDay()) < 0)
            throw new VortexException("实际施工日期不可以是今天之后的日期");

        // 更新数据库
        BeanUtil.copyProperties(dto, taskArchive);
        // Status is set after the property copy, so whatever status the DTO carries is overwritten
        // with the archived key and name.
        taskArchive.setStatusCode(DrainageTaskArchiveStatusEnum.HAVE_ARCHIVE.getKey());
        taskArchive.setStatusName(DrainageTaskArchiveStatusEnum.HAVE_ARCHIVE.getValue());
        this.updateById(taskArchive);

        // Both inserts take applyId and tenantId from the DTO rather than from the loaded row. The
        // participation record is written before the log entry.
        insertStaffParticipateRecord(date, dto);
        insertOpRecord(date, dto);
    }

    /**
     * Called once per successful archive, so repeated archives of different days of the same apply
     * each add an entry stamped with that day's actual work day.
     */
    private void insertOpRecord(DateTime date, DrainageTaskArchiveDTO dto) {
        DrainageTaskApplyOpRecord opRecord = new DrainageTaskApplyOpRecord();
        opRecord.setApplyId(dto.getApplyId());
        opRecord.setOpTime(date);
        opRecord.setTenantId(dto.getTenantId());
        opRecord.setOpStaffId(dto.getCurrentStaffId());
        opRecord.setOpStaffName(dto.getCurrentStaffName());
        opRecord.setOpTypeCode(DrainageTaskApplyOpTypeEnum.ARCHIVE.getKey());
        opRecord.setOpTypeName(DrainageTaskApplyOpTypeEnum.ARCHIVE.getValue());
        opRecord.setActualWorkDay(dto.getActualWorkDay());
        drainageTaskApplyOpRecordService.save(opRecord);
    }

    private void insertStaffParticipateRecord(DateTime date, DrainageTaskArchiveDTO dto) {
        // one() expects at most one match per apply and staff member; the insert-only-when-absent
        // rule below keeps it that way along this path.
        DrainageTaskApplyParticipateRecord participateRecord = drainageTaskApplyParticipateRecordService.lambdaQuery()
                .eq(DrainageTaskApplyParticipateRecord::getApplyId, dto.getApplyId())
                .eq(DrainageTaskApplyParticipateRecord::getOpStaffId, dto.getCurrentStaffId())
                .one();
        // An existing participation row is left untouched, keeping its earlier opTime.
        if (Objects.nonNull(participateRecord)) return;
        participateRecord = new DrainageTaskApplyParticipateRecord();
        participateRecord.setTenantId(dto.getTenantId());
        participateRecord.setApplyId(dto.getApplyId());
        participateRecord.setOpStaffId(dto.getCurrentStaffId());
        participateRecord.setOpStaffName(dto.getCurrentStaffName());
        participateRecord.setOpTime(date);
        drainageTaskApplyParticipateRecordService.save(participateRecord);
    }

    @Override
    public void archiveBatch(DrainageTaskArchiveQueryDTO queryDTO) {
        DateTime date = DateUtil.date();
        String today = DateUtil.today();
        final List<String> idList = queryDTO.getIdList();
        if (CollectionUtil.isEmpty(idList))
            throw new VortexException("批量数据id不能为空");
        // 查询数据
        final List<DrainageTaskArchive> drainageTaskArchives = this.listByIds(idList);
        if (CollectionUtil.isEmpty(drainageTaskArchives))
            throw new VortexException("归档数据为空");
        final List<String> applyIds = drainageTaskArchives.stream().map(DrainageTaskArchive::getApplyId).distinct().collect(Collectors.toList());
        final List<DrainageTaskArchive> list = lambdaQuery()
                .in(DrainageTaskArchive::getApplyId, applyIds)
                .eq(DrainageTaskArchive::getStatusCode, DrainageTaskArchiveStatusEnum.HAVE_ARCHIVE.getKey())
                .list();
        final Map<String, List<DrainageTaskArchive>> applyMap = list.stream().collect(Collectors.groupingBy(DrainageTaskArchive::getApplyId));

        for (DrainageTaskArchive taskArchive : drainageTaskArchives) {
            if (DrainageTaskArchiveStatusEnum.HAVE_ARCHIVE.getKey().equals(taskArchive.getStatusCode()))
                throw new VortexException("存在已归档数据");
            // A row whose ratify day sorts after today as text is rejected, because that day is
            // about to become its actual work day.
            if (today.compareTo(taskArchive.getRatifyWorkDay()) < 0)
                throw new VortexException("不可选择批准日期大于今天的归档记录");
            // An apply with no archived rows gets an empty list, so the match below is false.
            final List<DrainageTaskArchive> applyList = applyMap.getOrDefault(taskArchive.getApplyId(), new LinkedList<>());
            final boolean anyMatch = applyList.stream().anyMatch(d -> d.getActualWorkDay().equals(taskArchive.getRatifyWorkDay()));
            if (anyMatch)
                throw new VortexException("存在相同实际施工日期的归档记录");
            // 更新数据
            taskArchive.setStatusCode(DrainageTaskArchiveStatusEnum.HAVE_ARCHIVE.getKey());
            taskArchive.setStatusName(DrainageTaskArchiveStatusEnum.HAVE_ARCHIVE.getValue());
            // The batch path always sets the JHX drainage type and a whetherPostpone of NO,
            // instead of taking these from the caller as the single archive does.
            taskArchive.setDrainageTypeCode(DrainageTypeEnum.JHX.getKey());
            taskArchive.setDrainageTypeName(DrainageTypeEnum.JHX.getValue());
            // Actual day, start and end times, and hours are all copied from their ratify
            // counterparts, so the batch path records the work as done exactly as approved.
            taskArchive.setActualWorkDay(taskArchive.getRatifyWorkDay());
            taskArchive.setActualWorkTimeBegin(taskArchive.getRatifyWorkTimeBegin());
            taskArchive.setActualWorkTimeEnd(taskArchive.getRatifyWorkTimeEnd());
            taskArchive.setActualWorkHours(taskArchive.getRatifyWorkHours());
            taskArchive.setWhetherPostpone(YesNoEnum.NO.getKey());
        }
        // Runs only after every row has passed its checks; the record inserts follow in the same
        // transaction.
        this.updateBatchById(drainageTaskArchives);
        insertStaffParticipateRecordBatch(date, drainageTaskArchives, queryDTO);
        insertOpRecordBatch(date, drainageTaskArchives, queryDTO);
    }

    /**
     * Adds one entry per archive row, not per apply: three rows of the same apply produce three
     * entries. Tenant comes from the row, while the staff member comes from the query DTO.
     */
    private void insertOpRecordBatch(DateTime date, List<DrainageTaskArchive> drainageTaskArchives, DrainageTaskArchiveQueryDTO queryDTO) {
        List<DrainageTaskApplyOpRecord> drainageTaskApplyOpRecords = new LinkedList<>();
        for (DrainageTaskArchive drainageTaskArchive : drainageTaskArchives) {
            DrainageTaskApplyOpRecord opRecord = new DrainageTaskApplyOpRecord();
            opRecord.setApplyId(drainageTaskArchive.getApplyId());
            opRecord.setOpTime(date);
            opRecord.setTenantId(drainageTaskArchive.getTenantId());
            opRecord.setOpStaffId(queryDTO.getCurrentStaffId());
            opRecord.setOpStaffName(queryDTO.getCurrentStaffName());
            opRecord.setOpTypeCode(DrainageTaskApplyOpTypeEnum.ARCHIVE.getKey());
            opRecord.setOpTypeName(DrainageTaskApplyOpTypeEnum.ARCHIVE.getValue());
            opRecord.setActualWorkDay(drainageTaskArchive.getActualWorkDay());
            drainageTaskApplyOpRecords.add(opRecord);
        }
        drainageTaskApplyOpRecordService.saveBatch(drainageTaskApplyOpRecords);
    }

    /**
     * Adds one participation row per distinct apply. For example, rows for applies A, A and B,
     * where the staff member already appears on A, yield a single new row for B. Tenant here comes
     * from the query DTO.
     */
    private void insertStaffParticipateRecordBatch(DateTime date, List<DrainageTaskArchive> drainageTaskArchives, DrainageTaskArchiveQueryDTO queryDTO) {

        List<String> applyIds = drainageTaskArchives.stream().map(DrainageTaskArchive::getApplyId).distinct().collect(Collectors.toList());
        // Loads participation rows of all affected applies at once and matches the staff member in
        // memory, in place of a query per apply.
        List<DrainageTaskApplyParticipateRecord> participateRecords = drainageTaskApplyParticipateRecordService.lambdaQuery()
                .in(DrainageTaskApplyParticipateRecord::getApplyId, applyIds)
                .list();
        final Map<String, List<DrainageTaskApplyParticipateRecord>> applyMap = participateRecords.stream().collect(Collectors.groupingBy(DrainageTaskApplyParticipateRecord::getApplyId));

        LinkedList<DrainageTaskApplyParticipateRecord> applyParticipateRecords = new LinkedList<>();
        for (String applyId : applyIds) {
            List<DrainageTaskApplyParticipateRecord> applyList = applyMap.getOrDefault(applyId, new LinkedList<>());
            DrainageTaskApplyParticipateRecord participateRecord = applyList.stream().filter(d -> d.getOpStaffId().equals(queryDTO.getCurrentStaffId())).findFirst().orElse(null);
            if (Objects.nonNull(participateRecord)) continue;

            participateRecord = new DrainageTaskApplyParticipateRecord();
            participateRecord.setTenantId(queryDTO.getTenantId());
            participateRecord.setApplyId(applyId);
            participateRecord.setOpStaffId(queryDTO.getCurrentStaffId());
            participateRecord.setOpStaffName(queryDTO.getCurrentStaffName());
            participateRecord.setOpTime(date);
            applyParticipateRecords.add(participateRecord);
        }
        drainageTaskApplyParticipateRecordService.saveBatch(applyParticipateRecords);
    }


    @Override
    public List<DrainageTaskExportDTO> listExportData(Sort sort, DrainageTaskArchiveQueryDTO queryDTO) {

        List<DrainageTaskExportDTO> dataList = new LinkedList<>();
        List<DrainageTaskArchiveDTO> archiveDTOS = listDto(sort, queryDTO);
        if(CollectionUtil.isEmpty(archiveDTOS))
            return dataList;
        final List<String> applyIds = archiveDTOS.stream().map(DrainageTaskArchiveDTO::getApplyId).distinct().collect(Collectors.toList());
        List<DrainageTaskApply> drainageTaskApplies = drainageTaskApplyService.listByIds(applyIds);

        final List<DrainageTaskArchive> archives = lambdaQuery().in(DrainageTaskArchive::getApplyId, applyIds).orderByAsc(DrainageTaskArchive::getRatifyWorkDay).list();
        Map<String, List<DrainageTaskArchive>> archiveMap = archives.stream().collect(Collectors.groupingBy(DrainageTaskArchive::getApplyId));
        // seq grows per apply, not per row, so all day rows of one apply share a sequence number.
        Integer seq = 1;
        for (DrainageTaskApply record : drainageTaskApplies) {
            List<DrainageTaskArchive> drainageTaskArchives = archiveMap.getOrDefault(record.getId(), new LinkedList<>());
            String ratifyWorkDayJson = record.getRatifyWorkDayJson();
            if (StrUtil.isNotBlank(ratifyWorkDayJson)) {
                // Each JSON element is one ratified day with its day, start and end time and
                // hours. An apply with three elements yields three export rows.
                List<DrainageDailyDetailDTO> drainageDailyDetailDTOS = JSON.parseObject(ratifyWorkDayJson, new TypeReference<List<DrainageDailyDetailDTO>>() {
                });
                for (DrainageDailyDetailDTO drainageDailyDetailDTO : drainageDailyDetailDTOS) {
                    // Pairs the day with the archive row of the same ratify day. null leaves that
                    // export row's actual-work columns empty.
                    DrainageTaskArchive archive = drainageTaskArchives.stream().filter(d -> d.getRatifyWorkDay().equals(drainageDailyDetailDTO.getDay())).findFirst().orElse(null);
                    DrainageTaskExportDTO exportDTO = generateExportData(seq, record, drainageDailyDetailDTO, archive);
                    dataList.add(exportDTO);
                }
            } else {
                // An apply without daily JSON still yields one row, carrying apply fields only and
                // no archive data.
                DrainageTaskExportDTO exportDTO = generateExportData(seq, record, null, null);
                dataList.add(exportDTO);
            }
            seq++;
        }
        return dataList;
    }

    private DrainageTaskExportDTO generateExportData(Integer seq, DrainageTaskApply record, DrainageDailyDetailDTO drainageDailyDetailDTO, DrainageTaskArchive archive) {
        DrainageTaskExportDTO exportDTO = new DrainageTaskExportDTO();
        // The excluded properties are numeric on the source and are written below as strings, so
        // the bulk copy skips them.
        BeanUtil.copyProperties(record, exportDTO, "ratifyWorkHours", "pumpLowLevel", "influenceAccountNumber", "actualWorkHours", "actualPumpLowLevel", "sewageDischarge");
        exportDTO.setSeq(seq.toString());
        // The range "begin~end" is written only when both ends are present; otherwise the column
        // stays empty.
        if (StrUtil.isNotBlank(record.getRatifyWorkDayBegin()) && StrUtil.isNotBlank(record.getRatifyWorkDayEnd())) {
            exportDTO.setRatifyWorkDayBeginToEnd(record.getRatifyWorkDayBegin() + "~" + record.getRatifyWorkDayEnd());
        }
        // Ratify day, time range and hours are taken from the daily entry when one is given, and
        // stay empty for the single no-JSON row.
        if (Objects.nonNull(drainageDailyDetailDTO)) {
            exportDTO.setRatifyWorkDay(drainageDailyDetailDTO.getDay());
            exportDTO.setRatifyWorkTimeBeginToEnd(drainageDailyDetailDTO.getTimeBegin() + "~" + drainageDailyDetailDTO.getTimeEnd());
            // A daily entry with no hours leaves the column empty.
            exportDTO.setRatifyWorkHours(Objects.isNull(drainageDailyDetailDTO.getHours()) ? null : drainageDailyDetailDTO.getHours().toString());
        }

        // Yes/no codes become display values through YesNoEnum.getByKey, and a null code leaves
        // the column empty.
        exportDTO.setLimitPumpLowLevelStr(Objects.isNull(record.getLimitPumpLowLevel()) ? null : YesNoEnum.getByKey(record.getLimitPumpLowLevel()).getValue());
        exportDTO.setPumpLowLevel(Objects.isNull(record.getPumpLowLevel()) ? null : record.getPumpLowLevel().toString());
        exportDTO.setInfluenceAccountNumber(Objects.isNull(record.getInfluenceAccountNumber()) ? null : record.getInfluenceAccountNumber().toString());
        exportDTO.setAccountStopDrainageStr(Objects.isNull(record.getAccountStopDrainage()) ? null : YesNoEnum.getByKey(record.getAccountStopDrainage()).getValue());
        // Actual-work columns are filled only when a matching archive row exists. The time range
        // is written only when both its start and end are non-blank.
        if (Objects.nonNull(archive)) {
            exportDTO.setActualWorkDay(archive.getActualWorkDay());
            if (StrUtil.isNotBlank(archive.getActualWorkTimeBegin()) && StrUtil.isNotBlank(archive.getActualWorkTimeEnd())) {
                exportDTO.setActualWorkTimeBeginToEnd(archive.getActualWorkTimeBegin() + "~" + archive.getActualWorkTimeEnd());
            }
            exportDTO.setActualWorkHours(Objects.isNull(archive.getActualWorkHours()) ? null : archive.getActualWorkHours().toString());
            exportDTO.setWhetherPostponeStr(Objects.isNull(archive.getWhetherPostpone()) ? null : YesNoEnum.getByKey(archive.getWhetherPostpone()).getValue());
            exportDTO.setActualPumpLowLevel(Objects.isNull(archive.getActualPumpLowLevel()) ? null : archive.getActualPumpLowLevel().toString());
            exportDTO.setSewageDischarge(Objects.isNull(archive.getSewageDischarge()) ? null : archive.getSewageDischarge().toString());
        }
        return exportDTO;
    }
}
