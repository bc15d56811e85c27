/*
 * Serves paged and unpaged queries over one-click start/stop operation records and attaches a
 * result summary to each record from its command logs. buildQuery turns the query DTO into
 * optional lambda conditions, and page and list both run it, then hand the rows plus the tenant
 * and user ids to buildList. buildList fetches the command logs for the whole batch in one call to
 * the common operate log service and groups them by operateMainId. For each record it then derives
 * either an in-progress marker or a success count measured against the record's pump machine
 * count, together with a result-type enum.
 */
package com.valdanix.zhsw.psfw.service.impl.pumpmachineoneclickstartstop;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.zhsw.psfw.domain.pumpmachineoneclickstartstop.PumpMachineOperateRecord;
import com.valdanix.zhsw.psfw.dto.query.pumpmachinecommonoperatelog.PumpMachineCommonOperateLogQueryDTO;
import com.valdanix.zhsw.psfw.dto.query.pumpmachineoneclickstartstop.PumpMachineOperateRecordQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.pumpmachinecommonoperatelog.PumpMachineCommonOperateLogDTO;
import com.valdanix.zhsw.psfw.dto.response.pumpmachineoneclickstartstop.PumpMachineOperateRecordDTO;
import com.valdanix.zhsw.psfw.enums.pumpmachinecommonoperatelog.PumpMachineCommonOperateResultEnum;
import com.valdanix.zhsw.psfw.enums.pumpmachineoneclickstartstop.PumpMachineResultTypeEnum;
import com.valdanix.zhsw.psfw.mapper.pumpmachineoneclickstartstop.PumpMachineOperateRecordMapper;
import com.valdanix.zhsw.psfw.service.api.pumpmachinecommonoperatelog.IPumpMachineCommonOperateLogService;
import com.valdanix.zhsw.psfw.service.api.pumpmachineoneclickstartstop.IPumpMachineOperateRecordService;
import com.valdanix.zhsw.psfw.util.DateUtil;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 泵站一键启停--操作记录表 服务实现类
 * </p>
 *
 */
@Service
public class PumpMachineOperateRecordServiceImpl extends ServiceImpl<PumpMachineOperateRecordMapper, PumpMachineOperateRecord> implements IPumpMachineOperateRecordService {

    /**
     * Called once per buildList with the ids of the whole batch, not once per record.
     */
    @Resource
    private IPumpMachineCommonOperateLogService pumpMachineCommonOperateLogService;

    /**
     * Joins the conditions with AND, and each one applies only when its input is present. The two
     * Like inputs become MyBatis-Plus like conditions, which match the value anywhere in the
     * column.
     */
    private Wrapper<PumpMachineOperateRecord> buildQuery(PumpMachineOperateRecordQueryDTO queryDTO) {
        LambdaQueryWrapper<PumpMachineOperateRecord> queryWrapper = new LambdaQueryWrapper<>();
        if (StrUtil.isNotBlank(queryDTO.getTenantId())) {
            queryWrapper.eq(PumpMachineOperateRecord::getTenantId, queryDTO.getTenantId());
        }
        if (CollUtil.isNotEmpty(queryDTO.getIds())) {
            queryWrapper.in(PumpMachineOperateRecord::getId, queryDTO.getIds());
        }
        if (CollUtil.isNotEmpty(queryDTO.getPlanIds())) {
            queryWrapper.in(PumpMachineOperateRecord::getPlanId, queryDTO.getPlanIds());
        }

        if (StrUtil.isNotBlank(queryDTO.getPlanCodeLike())) {
            queryWrapper.like(PumpMachineOperateRecord::getPlanCode, queryDTO.getPlanCodeLike());
        }
        if (StrUtil.isNotBlank(queryDTO.getPlanNameLike())) {
            queryWrapper.like(PumpMachineOperateRecord::getPlanName, queryDTO.getPlanNameLike());
        }
        if (queryDTO.getHandleTypeKey() != null) {
            queryWrapper.eq(PumpMachineOperateRecord::getHandleTypeKey, queryDTO.getHandleTypeKey());
        }
        // The start bound goes through DateUtil.getStartOfDay and the end bound through
        // getEndOfDay, and both comparisons are inclusive.
        if (queryDTO.getStartOperateTime() != null) {
            queryWrapper.ge(PumpMachineOperateRecord::getOperateTime, DateUtil.getStartOfDay(queryDTO.getStartOperateTime()));
        }
        if (queryDTO.getEndOperateTime() != null) {
            queryWrapper.le(PumpMachineOperateRecord::getOperateTime, DateUtil.getEndOfDay(queryDTO.getEndOperateTime()));
        }
        if (StrUtil.isNotBlank(queryDTO.getOperateUserId())) {
            queryWrapper.eq(PumpMachineOperateRecord::getOperateUserId, queryDTO.getOperateUserId());
        }

        return queryWrapper;
    }

    @Override
    public DataStoreDTO<PumpMachineOperateRecordDTO> page(Pageable pageable, PumpMachineOperateRecordQueryDTO queryDTO) {
        Wrapper<PumpMachineOperateRecord> queryWrapper = buildQuery(queryDTO);
        // 查询结果
        Page<PumpMachineOperateRecord> result = super.page(PageUtils.transferPage(pageable), queryWrapper);

        List<PumpMachineOperateRecord> records = result.getRecords();
        // An empty page returns a default DataStoreDTO instead of one built from
        // result.getTotal(), and it skips the log lookup.
        if (CollUtil.isEmpty(records)) {
            return new DataStoreDTO<>();
        }

        // The tenant and user ids come from the query DTO and are passed down to scope the log
        // query.
        List<PumpMachineOperateRecordDTO> list = buildList(queryDTO.getTenantId(), queryDTO.getUserId(), records);

        return new DataStoreDTO<>(result.getTotal(), list);
    }

    @Override
    public List<PumpMachineOperateRecordDTO> list(PumpMachineOperateRecordQueryDTO queryDTO) {
        Wrapper<PumpMachineOperateRecord> queryWrapper = buildQuery(queryDTO);
        List<PumpMachineOperateRecord> records = super.list(queryWrapper);
        if (CollUtil.isEmpty(records)) {
            // Returns early so the log service is not called with an empty id list.
            return Lists.newArrayList();
        }

        return buildList(queryDTO.getTenantId(), queryDTO.getUserId(), records);
    }

    /**
     * Produces one DTO per record in the original order, so the page ordering is kept.
     */
    private List<PumpMachineOperateRecordDTO> buildList(String tenantId, String userId, List<PumpMachineOperateRecord> records) {
        // 操作记录id
        List<String> ids = records.stream().map(PumpMachineOperateRecord::getId).collect(Collectors.toList());

        // 通用指令日志
        PumpMachineCommonOperateLogQueryDTO logQueryDTO = new PumpMachineCommonOperateLogQueryDTO();
        logQueryDTO.setTenantId(tenantId);
        logQueryDTO.setOperateMainIds(ids);
        List<PumpMachineCommonOperateLogDTO> logs = pumpMachineCommonOperateLogService.list(tenantId, userId, logQueryDTO);
        // groupingBy throws NullPointerException if any log has a null operateMainId. Records that
        // have no logs are simply absent from the map.
        Map<String, List<PumpMachineCommonOperateLogDTO>> logMap = logs.stream().collect(Collectors.groupingBy(PumpMachineCommonOperateLogDTO::getOperateMainId));

        List<PumpMachineOperateRecordDTO> result = Lists.newArrayList();
        for (PumpMachineOperateRecord record : records) {
            PumpMachineOperateRecordDTO dto = new PumpMachineOperateRecordDTO();
            BeanUtils.copyProperties(record, dto);

            // A record without logs keeps only its copied fields, so operateResult and the result
            // type stay unset.
            List<PumpMachineCommonOperateLogDTO> logsByRecord = logMap.get(record.getId());
            if (CollUtil.isNotEmpty(logsByRecord)) {
                // 执行中
                long zxzCount = logsByRecord.stream().filter(v -> PumpMachineCommonOperateResultEnum.ZXZ.getKey() == v.getOperateSuccess().intValue()).count();
                // 成功
                long cgCount = logsByRecord.stream().filter(v -> PumpMachineCommonOperateResultEnum.CG.getKey() == v.getOperateSuccess().intValue()).count();
                // Any in-progress log wins: the record shows 执行中 and gets no result type, even if
                // some of its logs already succeeded.
                if (zxzCount > 0) {
                    dto.setOperateResult("执行中");
                } else {
                    // Two successful logs on a record whose pumpMachineNum is 3 give "2/3".
                    // Because 2 is neither 3 nor 0, that record falls to BFSB.
                    dto.setOperateResult(cgCount + "/" + record.getPumpMachineNum());

                    // The count is compared with the record's pump count, not with its number of
                    // logs. Three successes out of 3 give ZXCG, and zero out of 3 give ZXSB.
                    if (cgCount == record.getPumpMachineNum()) {
                        dto.setOperateResultTypeKey(PumpMachineResultTypeEnum.ZXCG.getKey());
                        dto.setOperateResultTypeValue(PumpMachineResultTypeEnum.ZXCG.getValue());
                    }else if (cgCount == 0) {
                        dto.setOperateResultTypeKey(PumpMachineResultTypeEnum.ZXSB.getKey());
                        dto.setOperateResultTypeValue(PumpMachineResultTypeEnum.ZXSB.getValue());
                    } else {
                        dto.setOperateResultTypeKey(PumpMachineResultTypeEnum.BFSB.getKey());
                        dto.setOperateResultTypeValue(PumpMachineResultTypeEnum.BFSB.getValue());
                    }
                }
            }

            result.add(dto);
        }

        return result;
    }
}
