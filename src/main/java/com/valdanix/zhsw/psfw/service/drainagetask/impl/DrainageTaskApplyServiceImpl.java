/*
 * Drives a drainage work application from draft through submission, multi-step audit and
 * resubmission after rejection, and also serves paging, detail, reminders, deletion and export.
 * Submitting picks a process chain from a versioned process JSON snapshot and copies the first
 * node's handler, time-limit and department settings onto the application row. Each approval
 * either moves to the node whose preNodeId is the current node, or clears all node fields, marks
 * the row passed and writes one archive row per ratified day. Every state change also writes an
 * operation record, plus a participation record at most once per staff member. Audit permission
 * comes from node staff and role lists plus optional department limits, using the caller's
 * subordinate departments that checkQueryDTO resolves from the organisation tree.
 */
package com.valdanix.zhsw.psfw.service.drainagetask.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.ReflectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.sdk.api.dto.ums.DeptOrgDetailDTO;
import com.valdanix.cloud.sdk.api.dto.ums.SimpleUserDTO;
import com.valdanix.cloud.sdk.api.dto.ums.third.ThirdMessageSendDTO;
import com.valdanix.cloud.sdk.ums.remote.UmsServiceImpl;
import com.valdanix.cloud.vfs.common.exception.VortexException;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.zhsw.psfw.domain.drainagetask.DrainageTaskApply;
import com.valdanix.zhsw.psfw.domain.drainagetask.DrainageTaskApplyOpRecord;
import com.valdanix.zhsw.psfw.domain.drainagetask.DrainageTaskApplyParticipateRecord;
import com.valdanix.zhsw.psfw.domain.drainagetask.DrainageTaskArchive;
import com.valdanix.zhsw.psfw.domain.drainagetask.ProcessDefinitionVersionSnapshot;
import com.valdanix.zhsw.psfw.dto.request.drainagetask.DrainageTaskApplyQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.drainagetask.DrainageDailyDetailDTO;
import com.valdanix.zhsw.psfw.dto.response.drainagetask.DrainageTaskApplyDTO;
import com.valdanix.zhsw.psfw.dto.response.drainagetask.DrainageTaskAuditDTO;
import com.valdanix.zhsw.psfw.dto.response.drainagetask.DrainageTaskExportDTO;
import com.valdanix.zhsw.psfw.dto.response.drainagetask.ProcessChainDTO;
import com.valdanix.zhsw.psfw.dto.response.drainagetask.ProcessNodeDTO;
import com.valdanix.zhsw.psfw.enums.YesNoEnum;
import com.valdanix.zhsw.psfw.enums.drainagetask.BindDeptTypeEnum;
import com.valdanix.zhsw.psfw.enums.drainagetask.ConditionSymbolEnum;
import com.valdanix.zhsw.psfw.enums.drainagetask.DrainageTaskApplyOpTypeEnum;
import com.valdanix.zhsw.psfw.enums.drainagetask.DrainageTaskApplyStatusEnum;
import com.valdanix.zhsw.psfw.enums.drainagetask.DrainageTaskArchiveStatusEnum;
import com.valdanix.zhsw.psfw.enums.drainagetask.TimeUnitEnum;
import com.valdanix.zhsw.psfw.mapper.drainagetask.DrainageTaskApplyMapper;
import com.valdanix.zhsw.psfw.service.drainagetask.DrainageTaskApplyOpRecordService;
import com.valdanix.zhsw.psfw.service.drainagetask.DrainageTaskApplyParticipateRecordService;
import com.valdanix.zhsw.psfw.service.drainagetask.DrainageTaskApplyService;
import com.valdanix.zhsw.psfw.service.drainagetask.DrainageTaskArchiveService;
import com.valdanix.zhsw.psfw.service.drainagetask.NoTransactionService;
import com.valdanix.zhsw.psfw.service.drainagetask.ProcessDefinitionVersionSnapshotService;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * Each public method runs in one transaction that rolls back on any Exception. Private helpers are
 * reached through this, so they join the caller's transaction and add no proxy behaviour of their
 * own.
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class DrainageTaskApplyServiceImpl extends ServiceImpl<DrainageTaskApplyMapper, DrainageTaskApply> implements DrainageTaskApplyService {

    /**
     * Used only by incr and expire to keep the per-day code counters in Redis.
     */
    @Autowired
    private RedisTemplate<Object, Object> redisTemplate;
    /**
     * Stores one operation row per draft save, submission, rejection or approval, keyed by
     * applyId.
     */
    @Autowired
    private DrainageTaskApplyOpRecordService drainageTaskApplyOpRecordService;
    /**
     * Stores at most one row per application and staff member, recording the first time that
     * person acted on it.
     */
    @Autowired
    private DrainageTaskApplyParticipateRecordService drainageTaskApplyParticipateRecordService;
    /**
     * Only apply loads the snapshot through this service, by definition id alone. auditPass and
     * reapply query processDefinitionVersionSnapshotService by definition id and the stored
     * versionId.
     */
    @Autowired
    private NoTransactionService noTransactionService;
    /**
     * Supplies the tenant organisation tree, the user list, role-to-user lookups and outbound
     * third-party messages.
     */
    @Resource
    private UmsServiceImpl umsService;
    /**
     * Its pageData query serves both pageDto and listExportData, and receives the queryDTO after
     * checkQueryDTO has filled it in.
     */
    @Resource
    private DrainageTaskApplyMapper drainageTaskApplyMapper;
    @Autowired
    private ProcessDefinitionVersionSnapshotService processDefinitionVersionSnapshotService;
    /**
     * Holds the per-day archive rows created on final approval; they are read back by export and
     * removed by deleteLogic.
     */
    @Autowired
    private DrainageTaskArchiveService drainageTaskArchiveService;


    /**
     * Returns the value after Redis INCRBY, which starts a missing key at zero, so the first call
     * on a new key returns delta. Only a negative delta is rejected; zero passes the check.
     */
    public long incr(String key, long delta) {
        if (delta < 0) {
            throw new RuntimeException("递增因子必须大于0");
        }
        return redisTemplate.opsForValue().increment(key, delta);
    }

    /**
     * A non-positive time leaves the key untouched and still reports true. Otherwise the TTL is
     * set in seconds and Redis's answer is returned.
     */
    public boolean expire(String key, long time) {
        if (time > 0) {
            return redisTemplate.expire(key, time, TimeUnit.SECONDS);
        }
        return true;
    }

    /**
     * Produces codes of the form "W" + day + a zero-padded counter. The third call for day string
     * D gives "W" + D + "0003". The pad is only a minimum width, so a counter past 9999 yields
     * five digits.
     */
    private String generateCode(String day, String tenantId) {
        String finalRedisKey = "DRAINAGE_TASK_CODE_KEY" + day;
        if (StrUtil.isNotBlank(tenantId)) {
            // The tenant prefix gives each tenant its own daily sequence. With no tenant, all
            // callers share one key per day.
            finalRedisKey = tenantId + ":" + finalRedisKey;
        }
        // Incrementing first guarantees the key exists when the TTL is applied on the next line.
        long incr = incr(finalRedisKey, (long) 1);
        // The 259200-second (three-day) TTL is reset on every call, so a day's counter outlives
        // that day and never restarts mid-day.
        expire(finalRedisKey,3 * 24 * 60 * 60);
        return "W" + day + String.format("%04d", incr);
    }

    /**
     * 暂存数据
     *
     * @param dto
     */
    @Override
    public void temporary(DrainageTaskApplyDTO dto) {
        // Only the four base fields are required for a draft, so drafts can be saved while the
        // rest of the form is still incomplete.
        this.checkBaseMust(dto);
        DateTime date = DateUtil.date();
        // A code is generated only when the dto has none, so saving an existing draft again keeps
        // its original code.
        if (StrUtil.isBlank(dto.getCode())) {
            String day = DateUtil.format(date, "yyyyMMdd");
            String code = this.generateCode(day, dto.getTenantId());
            dto.setCode(code);
        }
        // The status is forced to DRAFT whatever the caller sent.
        dto.setStatusCode(DrainageTaskApplyStatusEnum.DRAFT.getKey());
        dto.setStatusName(DrainageTaskApplyStatusEnum.DRAFT.getValue());
        dto.setStatusOrderIndex(DrainageTaskApplyStatusEnum.DRAFT.getOrderIndex());
        //处理下申请作业小时
        String applyWorkDayJson = dto.getApplyWorkDayJson();
        // Sums only non-null daily hours and rounds to two places. For hours 2.5, null and 3.333
        // the sum is 5.833, stored as 5.83. A blank JSON leaves applyWorkHours as the caller sent
        // it.
        if (StrUtil.isNotBlank(applyWorkDayJson)) {
            List<DrainageDailyDetailDTO> dailyDetailDTOS = JSON.parseObject(applyWorkDayJson, new TypeReference<List<DrainageDailyDetailDTO>>() {
            });
            double sum = dailyDetailDTOS.stream().filter(d -> Objects.nonNull(d.getHours())).mapToDouble(DrainageDailyDetailDTO::getHours).sum();
            dto.setApplyWorkHours(NumberUtil.round(sum, 2).doubleValue());
        }
        dto.setPreOpTime(date);
        // The entity is built from the whole dto, so fields the caller omits are copied as null.
        DrainageTaskApply drainageTaskApply = BeanUtil.copyProperties(dto, DrainageTaskApply.class);
        // With an id present, the stored row must still be DRAFT. This stops a submitted, rejected
        // or passed application from being overwritten through the draft path.
        if (StrUtil.isNotBlank(drainageTaskApply.getId())) {
            DrainageTaskApply taskApply = lambdaQuery().eq(DrainageTaskApply::getId, drainageTaskApply.getId()).one();
            Assert.isTrue(DrainageTaskApplyStatusEnum.DRAFT.getKey().equals(taskApply.getStatusCode()), "非暂存中数据无法暂存");
        }
        this.saveOrUpdate(drainageTaskApply);
        dto.setId(drainageTaskApply.getId());
        // One TEMPORARY operation row is written per draft save. The participation row below is
        // added only the first time this staff member touches the application.
        this.insertTemporaryOpRecord(date, dto);
        this.insertStaffParticipateRecord(date, dto);
    }

    /**
     * 插入员工参与表
     *
     * @param date
     * @param drainageTaskApply
     */
    private void insertStaffParticipateRecord(Date date, DrainageTaskApplyDTO drainageTaskApply) {
        // Looks up an existing row for this application and staff member. one() expects at most
        // one match, and that holds as long as rows are only created through the early return
        // below.
        DrainageTaskApplyParticipateRecord participateRecord = drainageTaskApplyParticipateRecordService.lambdaQuery()
                .eq(DrainageTaskApplyParticipateRecord::getApplyId, drainageTaskApply.getId())
                .eq(DrainageTaskApplyParticipateRecord::getOpStaffId, drainageTaskApply.getCurrentStaffId()).one();
        if (Objects.nonNull(participateRecord)) {
            return;
        }
        participateRecord = new DrainageTaskApplyParticipateRecord();
        participateRecord.setTenantId(drainageTaskApply.getTenantId());
        participateRecord.setApplyId(drainageTaskApply.getId());
        participateRecord.setOpStaffId(drainageTaskApply.getCurrentStaffId());
        participateRecord.setOpStaffName(drainageTaskApply.getCurrentStaffName());
        participateRecord.setOpTime(date);
        drainageTaskApplyParticipateRecordService.save(participateRecord);
    }

    /**
     * Same rule as the dto overload, keyed by the audit dto's applyId. Rejecting and approving
     * therefore also make the auditor a participant.
     */
    private void insertStaffParticipateRecord(Date date, DrainageTaskAuditDTO auditDTO) {
        DrainageTaskApplyParticipateRecord participateRecord = drainageTaskApplyParticipateRecordService.lambdaQuery()
                .eq(DrainageTaskApplyParticipateRecord::getApplyId, auditDTO.getApplyId())
                .eq(DrainageTaskApplyParticipateRecord::getOpStaffId, auditDTO.getCurrentStaffId()).one();
        if (Objects.nonNull(participateRecord)) {
            return;
        }
        participateRecord = new DrainageTaskApplyParticipateRecord();
        participateRecord.setTenantId(auditDTO.getTenantId());
        participateRecord.setApplyId(auditDTO.getApplyId());
        participateRecord.setOpStaffId(auditDTO.getCurrentStaffId());
        participateRecord.setOpStaffName(auditDTO.getCurrentStaffName());
        participateRecord.setOpTime(date);
        drainageTaskApplyParticipateRecordService.save(participateRecord);
    }

    /**
     * 插入暂存操作记录
     *
     * @param date
     * @param drainageTaskApply
     */
    private void insertTemporaryOpRecord(Date date, DrainageTaskApplyDTO drainageTaskApply) {
        // Records the save under the TEMPORARY operation type, stamped with the same time as the
        // application's preOpTime.
        DrainageTaskApplyOpRecord opRecord = new DrainageTaskApplyOpRecord();
        opRecord.setOpTime(date);
        opRecord.setTenantId(drainageTaskApply.getTenantId());
        opRecord.setApplyId(drainageTaskApply.getId());
        opRecord.setOpStaffId(drainageTaskApply.getCurrentStaffId());
        opRecord.setOpStaffName(drainageTaskApply.getCurrentStaffName());
        opRecord.setOpTypeCode(DrainageTaskApplyOpTypeEnum.TEMPORARY.getKey());
        opRecord.setOpTypeName(DrainageTaskApplyOpTypeEnum.TEMPORARY.getValue());
        drainageTaskApplyOpRecordService.save(opRecord);
    }

    /**
     * 暂存必要校验
     *
     * @param dto
     */
    private void checkBaseMust(DrainageTaskApplyDTO dto) {
        // Assert.hasText throws IllegalArgumentException for null, empty or whitespace-only text.
        // The first failing field stops the call.
        Assert.hasText(dto.getProcessDefinitionId(), "流程id不能为空");
        Assert.hasText(dto.getCurrentStaffId(), "当前人员id不能为空");
        Assert.hasText(dto.getApplyStaffId(), "申请人员id不能为空");
        Assert.hasText(dto.getCurrentStaffName(), "当前人员名称不能为空");
    }

    /**
     * Turns a new or draft application into an AUDITING one assigned to the first node of the
     * matching process chain, then records the submission.
     */
    @Override
    public void apply(DrainageTaskApplyDTO dto) {
        // An existing id must belong to a DRAFT row. This check runs before validation, so a wrong
        // status is reported even when fields are also missing.
        if (StrUtil.isNotBlank(dto.getId())) {
            DrainageTaskApply taskApply = lambdaQuery().eq(DrainageTaskApply::getId, dto.getId()).one();
            Assert.isTrue(DrainageTaskApplyStatusEnum.DRAFT.getKey().equals(taskApply.getStatusCode()), "非草稿数据申请");
        }
        this.checkMust(dto);
        DateTime date = DateUtil.date();
        // Same code rule as temporary: an existing code is kept, otherwise the next counter value
        // for today is taken.
        if (StrUtil.isBlank(dto.getCode())) {
            String day = DateUtil.format(date, "yyyyMMdd");
            String code = this.generateCode(day, dto.getTenantId());
            dto.setCode(code);
        }
        // Submission sets AUDITING directly, and only auditing rows can be audited or reminded.
        dto.setStatusCode(DrainageTaskApplyStatusEnum.AUDITING.getKey());
        dto.setStatusName(DrainageTaskApplyStatusEnum.AUDITING.getValue());
        dto.setStatusOrderIndex(DrainageTaskApplyStatusEnum.AUDITING.getOrderIndex());
        //处理下申请作业小时
        String applyWorkDayJson = dto.getApplyWorkDayJson();
        // Recomputes applyWorkHours from the submitted daily JSON using the same sum-and-round
        // rule as drafts.
        if (StrUtil.isNotBlank(applyWorkDayJson)) {
            List<DrainageDailyDetailDTO> dailyDetailDTOS = JSON.parseObject(applyWorkDayJson, new TypeReference<List<DrainageDailyDetailDTO>>() {
            });
            double sum = dailyDetailDTOS.stream().filter(d -> Objects.nonNull(d.getHours())).mapToDouble(DrainageDailyDetailDTO::getHours).sum();
            dto.setApplyWorkHours(NumberUtil.round(sum, 2).doubleValue());
        }
        dto.setPreOpTime(date);
        // applyTime is set here only. reapply keeps the stored value, so the deadline of a node
        // marked on applyTime restarts from the original submission.
        dto.setApplyTime(date);
        //找到当前的流程链，并解析到下一节点
        ProcessDefinitionVersionSnapshot snapshot = noTransactionService.findByDefinitionId(dto.getProcessDefinitionId());
        dto.setVersionId(snapshot.getVersionId());
        String processJson = snapshot.getProcessJson();
        // The process JSON is a list of chains, and each chain holds its own node list.
        List<ProcessChainDTO> processChainDTOS = JSON.parseObject(processJson, new TypeReference<List<ProcessChainDTO>>() {
        });
        // The chain is chosen from the dto's current values, so the fields that chain conditions
        // read must be filled before this call.
        ProcessChainDTO chainDto = this.findCurrentProcessChain(dto, processChainDTOS);
        List<ProcessNodeDTO> nodeList = chainDto.getNodeList();
        // The first node is the one with a blank preNodeId. If several qualify, list order
        // decides; if none does, the assertion below fails.
        ProcessNodeDTO firstNode = nodeList.stream().filter(d -> StrUtil.isBlank(d.getPreNodeId())).findFirst().orElse(null);
        Assert.notNull(firstNode, "系统异常!");
        // Copies the node settings and computes the deadline and the virtual department ids onto
        // the dto before it becomes an entity.
        this.fillNodeInfo(dto, firstNode);

        DrainageTaskApply drainageTaskApply = BeanUtil.copyProperties(dto, DrainageTaskApply.class);
        // The wrapper forces both virtual department columns to be written even when null. With
        // the usual MyBatis-Plus non-null field strategy, update(entity, wrapper) would otherwise
        // skip them and keep stale ids from an earlier node.
        LambdaUpdateWrapper<DrainageTaskApply> updateWrapper = new LambdaUpdateWrapper<>();
        updateWrapper.set(DrainageTaskApply::getVirtualCurrentDeptId, drainageTaskApply.getVirtualCurrentDeptId())
                .set(DrainageTaskApply::getVirtualUpDeptId, drainageTaskApply.getVirtualUpDeptId())
                .eq(DrainageTaskApply::getId, drainageTaskApply.getId());
        // A blank id means a direct submission with no draft, so the row is inserted and its new
        // id is copied back for the records. The wrapper is only used on the update branch.
        if (StrUtil.isBlank(drainageTaskApply.getId())) {
            this.save(drainageTaskApply);
            dto.setId(drainageTaskApply.getId());
        } else {
            this.update(drainageTaskApply, updateWrapper);
        }
        // Writes an APPLY operation row, then ensures the submitter has a participation row.
        this.insertApplyOpRecord(date, dto);
        this.insertStaffParticipateRecord(date, dto);
    }

    /**
     * 插入申请操作记录
     *
     * @param date
     * @param drainageTaskApply
     */
    private void insertApplyOpRecord(DateTime date, DrainageTaskApplyDTO drainageTaskApply) {
        // Shared by apply and reapply, so a resubmission is also logged as an APPLY operation.
        DrainageTaskApplyOpRecord opRecord = new DrainageTaskApplyOpRecord();
        opRecord.setApplyId(drainageTaskApply.getId());
        opRecord.setOpTime(date);
        opRecord.setTenantId(drainageTaskApply.getTenantId());
        opRecord.setOpStaffId(drainageTaskApply.getCurrentStaffId());
        opRecord.setOpStaffName(drainageTaskApply.getCurrentStaffName());
        opRecord.setOpTypeCode(DrainageTaskApplyOpTypeEnum.APPLY.getKey());
        opRecord.setOpTypeName(DrainageTaskApplyOpTypeEnum.APPLY.getValue());
        drainageTaskApplyOpRecordService.save(opRecord);
    }

    /**
     * 填充节点& 作业相关字段
     *
     * @param dto
     * @param firstNode
     */
    private void fillNodeInfo(DrainageTaskApplyDTO dto, ProcessNodeDTO firstNode) {
        // Copies the node's handler, notice, time-limit and department-binding settings onto the
        // application. It then derives the deadline and virtual department ids from those settings
        // and the dto's own fields. Used for the first node on submit and for the next node on
        // approval.
        dto.setCurrentNodeId(firstNode.getNodeId());
        dto.setNodeName(firstNode.getNodeName());
        dto.setStaffIds(firstNode.getStaffIds());
        dto.setStaffNames(firstNode.getStaffNames());
        dto.setRoleIds(firstNode.getRoleIds());
        dto.setRoleNames(firstNode.getRoleNames());
        dto.setLimitCurrentOrSuperior(firstNode.getLimitCurrentOrSuperior());
        dto.setBindDeptPropertyCode(firstNode.getBindDeptPropertyCode());
        dto.setBindDeptPropertyName(firstNode.getBindDeptPropertyName());
        dto.setBindDeptProperty(firstNode.getBindDeptProperty());
        dto.setWhetherUrgeHandlerNotice(firstNode.getWhetherUrgeHandlerNotice());
        dto.setNoticeTypeCodes(firstNode.getNoticeTypeCodes());
        dto.setNoticeTypeNames(firstNode.getNoticeTypeNames());
        dto.setWhetherLimitTimeHandle(firstNode.getWhetherLimitTimeHandle());
        dto.setHandleLimitTime(firstNode.getHandleLimitTime());
        dto.setTimeUnitCode(firstNode.getTimeUnitCode());
        dto.setTimeUnitName(firstNode.getTimeUnitName());
        dto.setTimeMarkPropertyCode(firstNode.getTimeMarkPropertyCode());
        dto.setTimeMarkPropertyName(firstNode.getTimeMarkPropertyName());
        dto.setTimeMarkProperty(firstNode.getTimeMarkProperty());
        // Both helpers read the node and the dto's business fields, not the fields copied above,
        // so the order of these two calls does not matter.
        this.fillCurrentHandleLimitTime(firstNode, dto);
        this.fillVirtualDept(firstNode, dto);
    }

    /**
     * 填充下虚拟部门
     *
     * @param nodeDTO
     * @param dto
     */
    private void fillVirtualDept(ProcessNodeDTO nodeDTO, DrainageTaskApplyDTO dto) {
        // The virtual department ids are cleared in three cases: the node does not limit by
        // department, names no bind property, or the dto holds null in that property. Clearing
        // them removes the department condition from judgeCanAudit and urgeHandle.
        if (!YesNoEnum.YES.getKey().equals(nodeDTO.getLimitCurrentOrSuperior())) {
            dto.setVirtualUpDeptId(null);
            dto.setVirtualCurrentDeptId(null);
            return;
        }
        if (StrUtil.isBlank(nodeDTO.getBindDeptProperty())) {
            dto.setVirtualUpDeptId(null);
            dto.setVirtualCurrentDeptId(null);
            return;
        }
        // bindDeptProperty is a field name on the dto, read reflectively. Its value becomes the
        // department id the node is bound to, through toString.
        Object deptIdObj = ReflectUtil.getFieldValue(dto, nodeDTO.getBindDeptProperty());
        if (Objects.isNull(deptIdObj)) {
            dto.setVirtualUpDeptId(null);
            dto.setVirtualCurrentDeptId(null);
            return;
        }
        String deptId = deptIdObj.toString();
        String bindDeptTypeCode = nodeDTO.getBindDeptTypeCode();
        // bindDeptTypeCode is a comma-separated list of BindDeptTypeEnum keys. A current-level key
        // sets virtualCurrentDeptId and an up-level key sets virtualUpDeptId, both to the same
        // department. A list with both keys sets both; keys matching neither leave both null.
        List<String> bindDeptTypes = StrUtil.split(bindDeptTypeCode, ',');
        dto.setVirtualUpDeptId(null);
        dto.setVirtualCurrentDeptId(null);
        for (String bindDeptType : bindDeptTypes) {
            BindDeptTypeEnum bindDeptTypeEnum = BindDeptTypeEnum.getByKey(bindDeptType);
            if (BindDeptTypeEnum.CURRENT_LEVEL.equals(bindDeptTypeEnum)) {
                dto.setVirtualCurrentDeptId(deptId);
            }
            if (BindDeptTypeEnum.UP_LEVEL.equals(bindDeptTypeEnum)) {
                dto.setVirtualUpDeptId(deptId);
            }
        }
    }

    /**
     * 填充处理时限截止时间
     *
     * @param nodeDTO
     * @param dto
     */
    private void fillCurrentHandleLimitTime(ProcessNodeDTO nodeDTO, DrainageTaskApplyDTO dto) {
        // Each of the three early returns leaves whatever currentHandleLimitTime the dto already
        // carries. The deadline is only replaced when the node limits time, the marked field is
        // non-null and a limit amount exists.
        if (!YesNoEnum.YES.getKey().equals(nodeDTO.getWhetherLimitTimeHandle())) {
            return;
        }
        Object fieldValue = ReflectUtil.getFieldValue(dto, nodeDTO.getTimeMarkProperty());
        if (Objects.isNull(fieldValue)) {
            return;
        }
        Integer handleLimitTime = nodeDTO.getHandleLimitTime();
        if (Objects.isNull(handleLimitTime)) {
            return;
        }
        // The field named by timeMarkProperty must hold a Date; any other type fails on this cast.
        Date dateValue = (Date) fieldValue;
        String timeUnitCode = nodeDTO.getTimeUnitCode();
        // The deadline is what TimeUnitEnum.offSet returns for the node's unit code, the marked
        // date and the limit amount.
        Date date = TimeUnitEnum.offSet(timeUnitCode, dateValue, handleLimitTime);
        dto.setCurrentHandleLimitTime(date);
    }

    /**
     * 找到当前流程链
     *
     * @param dto
     * @param processChainDTOS
     * @return
     */
    private ProcessChainDTO findCurrentProcessChain(DrainageTaskApplyDTO dto, List<ProcessChainDTO> processChainDTOS) {
        //只有一条线,直接返回
        if (processChainDTOS.size() == 1) {
            // A single chain is used as is, without evaluating its condition or default flag.
            return processChainDTOS.get(0);
        }
        // Only non-default chains whose numeric condition holds are candidates. The default chain
        // is never condition-tested.
        List<ProcessChainDTO> chainDTOList = processChainDTOS.stream().filter(d -> !YesNoEnum.YES.getKey().equals(d.getWhetherDefault())
                && this.conformCondition(d, dto)
        ).collect(Collectors.toList());
        // When no condition matches, the first chain flagged as default is used. The result is
        // null if no chain carries the flag.
        if (CollectionUtil.isEmpty(chainDTOList)) {
            ProcessChainDTO defaultChain = processChainDTOS.stream().filter(d -> YesNoEnum.YES.getKey().equals(d.getWhetherDefault())).findFirst().orElse(null);
            return defaultChain;
        }
        // Two or more matching conditional chains are treated as a configuration error and abort
        // the operation.
        if (chainDTOList.size() != 1) {
            throw new VortexException("符合多个条件流程链,请检查");
        }
        return chainDTOList.get(0);
    }

    /**
     * 判断排水作业申请传入的值是否符合 流程链 的条件
     *
     * @param d
     * @param dto
     * @return
     */
    private boolean conformCondition(ProcessChainDTO d, DrainageTaskApplyDTO dto) {
        d.getConditionPropertyKey();
        String conditionProperty = d.getConditionProperty();
        // A chain with no condition property never matches, so it can only be reached as the
        // default or as the sole chain.
        if (StrUtil.isBlank(conditionProperty)) {
            return false;
        }
        String conditionSymbolCode = d.getConditionSymbolCode();
        try {
            // JavaBeans introspection finds the getter for the property named conditionProperty on
            // the dto's runtime class, so the name must follow getter naming, e.g. applyWorkHours.
            BeanInfo beanInfo = Introspector.getBeanInfo(dto.getClass());
            PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
            for (PropertyDescriptor propertyDescriptor : propertyDescriptors) {
                if (conditionProperty.equals(propertyDescriptor.getName())) {
                    Method readMethod = propertyDescriptor.getReadMethod();
                    Object value = readMethod.invoke(dto);
                    // Null, blank and non-numeric values skip the comparison, so the chain then
                    // does not match.
                    if (Objects.isNull(value)) {
                        continue;
                    }
                    String string = value.toString();
                    if (StrUtil.isBlank(string)) {
                        continue;
                    }
                    if (!NumberUtil.isNumber(string)) {
                        continue;
                    }
                    // The value is compared as a double. For a property holding "10.5",
                    // ConditionSymbolEnum.verify gets the chain's symbol code, 10.5 and the
                    // chain's conditionValue, and a true result selects the chain.
                    double v = Double.parseDouble(string);
                    boolean verify = ConditionSymbolEnum.verify(conditionSymbolCode, v, d.getConditionValue());
                    if (verify) {
                        return true;
                    }
                }
            }
            return false;
        } catch (IntrospectionException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Submission and resubmission currently require exactly the draft fields.
     */
    private void checkMust(DrainageTaskApplyDTO dto) {
        this.checkBaseMust(dto);
    }

    @Override
    public DataStoreDTO<DrainageTaskApplyDTO> pageDto(Pageable pageable, DrainageTaskApplyQueryDTO queryDTO) {
        // Must run first: it validates the caller fields and fills
        // currentStaffDataPermissionDeptIdList, which both the mapper query and judgeCanAudit
        // read.
        this.checkQueryDTO(queryDTO);
        Page<DrainageTaskApply> pageReq = PageUtils.transferPage(pageable);
        Page<DrainageTaskApply> page = drainageTaskApplyMapper.pageData(pageReq, queryDTO);
        DataStoreDTO<DrainageTaskApplyDTO> dataStoreDTO = new DataStoreDTO<>();
        dataStoreDTO.setTotal(page.getTotal());
        List<DrainageTaskApply> records = page.getRecords();
        // Rows are copied into DTOs, so whetherCanAudit starts as whatever the entity carried, or
        // null.
        List<DrainageTaskApplyDTO> drainageTaskApplyDTOS = BeanUtil.copyToList(records, DrainageTaskApplyDTO.class);
        dataStoreDTO.setRows(drainageTaskApplyDTOS);
        // Permission is computed only when the caller asks for it, and for every row regardless of
        // status. findById, by contrast, forces NO for rows that are not auditing.
        if (YesNoEnum.YES.getKey().equals(queryDTO.getNeedJudgeHasAuditPermission())) {
            if(CollectionUtil.isNotEmpty(drainageTaskApplyDTOS)){
                for (DrainageTaskApplyDTO drainageTaskApplyDTO : drainageTaskApplyDTOS) {
                    drainageTaskApplyDTO.setWhetherCanAudit(this.judgeCanAudit(drainageTaskApplyDTO, queryDTO));
                }
            }
        }
        return dataStoreDTO;
    }

    /**
     * 判断传递进来的人员是否可以审核此申请
     *
     * @param drainageTaskApplyDTO
     * @param queryDTO
     * @return
     */
    private Integer judgeCanAudit(DrainageTaskApplyDTO drainageTaskApplyDTO, DrainageTaskApplyQueryDTO queryDTO) {
        // Returns a YesNoEnum key. An empty staffIds or roleIds string counts as no match for that
        // list.
        Integer res = 0;
        // Matches only whole comma-separated entries, so staff "12" does not match a list holding
        // "123".
        boolean staffIdMatch = StrUtil.isNotBlank(drainageTaskApplyDTO.getStaffIds()) && StrUtil.split(drainageTaskApplyDTO.getStaffIds(), ',').contains(queryDTO.getCurrentStaffId());
        String roleIds = drainageTaskApplyDTO.getRoleIds();
        boolean roleMatch = false;
        if (StrUtil.isNotBlank(roleIds)) {
            List<String> roleIdList = StrUtil.split(roleIds, ',');
            // Any shared role id between the node's roles and the caller's roles is enough.
            roleMatch = CollectionUtil.containsAny(roleIdList, queryDTO.getCurrentStaffRoleIdList());
        }
        Integer limitCurrentOrSuperior = drainageTaskApplyDTO.getLimitCurrentOrSuperior();
        // Without a department limit, a staff match or a role match grants permission.
        if(!YesNoEnum.YES.getKey().equals(limitCurrentOrSuperior)){
            res = !staffIdMatch && !roleMatch ? YesNoEnum.NO.getKey() : YesNoEnum.YES.getKey();
            return res;
        }
        // Compares the caller's own department with the node-bound current department.
        // checkQueryDTO asserts the caller department has text, so this call cannot start from
        // null.
        boolean currentMatch = queryDTO.getCurrentStaffDeptId().equals(drainageTaskApplyDTO.getVirtualCurrentDeptId());
        boolean upMatch = false;
        // The up-level rule passes when the bound department lies in the caller's subordinate
        // tree, i.e. when the caller sits in one of its ancestor departments.
        if(StrUtil.isNotBlank(drainageTaskApplyDTO.getVirtualUpDeptId())){
            upMatch = queryDTO.getCurrentStaffDataPermissionDeptIdList().contains(drainageTaskApplyDTO.getVirtualUpDeptId());
        }
        // && binds tighter than ||, so the result is NO when neither staff nor role matches, or
        // when neither department rule matches. For example, a role match with the caller in the
        // bound current department gives YES. The same role match from an unrelated department
        // whose subtree lacks the up-level department gives NO.
        res = ((!staffIdMatch) && (!roleMatch) || (!currentMatch && !upMatch) ? YesNoEnum.NO.getKey() : YesNoEnum.YES.getKey());
        return res;
    }

    /**
     * 检查分页查询入参
     *
     * @param queryDTO
     */
    private void checkQueryDTO(DrainageTaskApplyQueryDTO queryDTO) {
        // Either flag needs the caller's subordinate departments, so the tenant's whole
        // organisation list is loaded and walked from the caller's department.
        if (YesNoEnum.YES.getKey().equals(queryDTO.getNeedJudgeHasAuditPermission()) || YesNoEnum.YES.getKey().equals(queryDTO.getWaitMeHandle())) {
            Assert.hasText(queryDTO.getCurrentStaffDeptId(), "用户部门id不能为为空!");
            List<DeptOrgDetailDTO> orgList = umsService.findOrgList(queryDTO.getTenantId());
            List<DeptOrgDetailDTO> childrenDept = new LinkedList<>();
            this.fillChildDept(queryDTO.getCurrentStaffDeptId(), orgList, childrenDept);
            if (CollectionUtil.isEmpty(childrenDept)) {
                // When the caller has no subordinates, a one-element list holding "#" is stored.
                // The list is then never empty and the notEmpty assertions below pass.
                queryDTO.setCurrentStaffDataPermissionDeptIdList(Arrays.asList("#"));
            } else {
                // The list holds descendants only, never the caller's own department. That is why
                // judgeCanAudit checks the own department separately against virtualCurrentDeptId.
                List<String> collect = childrenDept.stream().map(DeptOrgDetailDTO::getId).distinct().collect(Collectors.toList());
                queryDTO.setCurrentStaffDataPermissionDeptIdList(collect);
            }
        }
        // The permission flag and the waiting-for-me flag require the same four caller fields, and
        // each fails with its own message.
        if (YesNoEnum.YES.getKey().equals(queryDTO.getNeedJudgeHasAuditPermission())) {
            Assert.hasText(queryDTO.getCurrentStaffId(), "当前人员id不能为空");
            Assert.hasText(queryDTO.getCurrentStaffDeptId(), "当前人员部门id不能为空");
            Assert.notEmpty(queryDTO.getCurrentStaffRoleIdList(), "当前人员角色不能为空");
            Assert.notEmpty(queryDTO.getCurrentStaffDataPermissionDeptIdList(), "当前用户数据权限不能为空!");
        }
        if (YesNoEnum.YES.getKey().equals(queryDTO.getWaitMeHandle())) {
            Assert.hasText(queryDTO.getCurrentStaffId(), "当前人员id不能为空");
            Assert.hasText(queryDTO.getCurrentStaffDeptId(), "当前人员部门id不能为空");
            Assert.notEmpty(queryDTO.getCurrentStaffRoleIdList(), "当前人员角色不能为空");
            Assert.notEmpty(queryDTO.getCurrentStaffDataPermissionDeptIdList(), "当前用户数据权限不能为空!");
        }
        // Participation, today-accept and today-drainage filters each need only the one input they
        // use.
        if (YesNoEnum.YES.getKey().equals(queryDTO.getMeParticipate())) {
            Assert.hasText(queryDTO.getCurrentStaffId(), "当前人员id不能为空");
        }
        if (YesNoEnum.YES.getKey().equals(queryDTO.getToDayAccept())) {
            Assert.hasText(queryDTO.getToday(), "今日日期不能为空");
        }
        if (YesNoEnum.YES.getKey().equals(queryDTO.getToDayDrainage())) {
            Assert.hasText(queryDTO.getToday(), "今日日期不能为空");
        }
    }


    /**
     * 填充下级部门
     *
     * @param currentStaffDeptId
     * @param orgList
     * @param childrenDept
     */
    private void fillChildDept(String currentStaffDeptId, List<DeptOrgDetailDTO> orgList, List<DeptOrgDetailDTO> childrenDept) {
        // Depth-first collection of every descendant. For A with children B and C, and B with
        // child D, starting from A gives [B, C, D]. Parent links must form a tree, since a cycle
        // would recurse without end.
        List<DeptOrgDetailDTO> collect = orgList.stream().filter(d -> currentStaffDeptId.equals(d.getParentId())).collect(Collectors.toList());
        if (CollectionUtil.isEmpty(collect)) {
            return;
        }
        childrenDept.addAll(collect);
        for (DeptOrgDetailDTO deptOrgDetailDTO : collect) {
            this.fillChildDept(deptOrgDetailDTO.getId(), orgList, childrenDept);
        }
    }

    @Override
    public void audit(DrainageTaskAuditDTO dto) {
        String applyId = dto.getApplyId();
        // The row is loaded by id and must still be AUDITING. A stale page therefore cannot audit
        // an application that has already been passed or rejected.
        DrainageTaskApply drainageTaskApply = this.getById(applyId);
        Assert.isTrue(DrainageTaskApplyStatusEnum.AUDITING.getKey().equals(drainageTaskApply.getStatusCode()), "非审核中数据无法审核");
        //判断审核人是否可以审核此排水作业
        DrainageTaskApplyDTO drainageTaskApplyDTO = BeanUtil.copyProperties(drainageTaskApply, DrainageTaskApplyDTO.class);
        // Builds a query dto so the same permission routine as paging applies. checkQueryDTO also
        // asserts the caller fields and fills the caller's subordinate departments.
        DrainageTaskApplyQueryDTO applyQueryDTO = new DrainageTaskApplyQueryDTO();
        applyQueryDTO.setTenantId(dto.getTenantId());
        applyQueryDTO.setNeedJudgeHasAuditPermission(YesNoEnum.YES.getKey());
        applyQueryDTO.setUserId(dto.getUserId());
        applyQueryDTO.setCurrentStaffId(dto.getCurrentStaffId());
        applyQueryDTO.setCurrentStaffDeptId(dto.getCurrentStaffDeptId());
        applyQueryDTO.setCurrentStaffRoleIdList(dto.getCurrentStaffRoleIdList());
        //赋值用户数据权限到 currentStaffDataPermissionDeptIdList
        this.checkQueryDTO(applyQueryDTO);
        Integer integer = this.judgeCanAudit(drainageTaskApplyDTO, applyQueryDTO);
        if (!YesNoEnum.YES.getKey().equals(integer)) {
            throw new VortexException("当前人员无审核权限,请检查");
        }
        // Only the REJECT key takes the rejection path. Any other status code, including null, is
        // handled as an approval.
        if (DrainageTaskApplyStatusEnum.REJECT.getKey().equals(dto.getStatusCode())) {
            this.auditReject(drainageTaskApplyDTO, dto);
        } else {
            this.auditPass(drainageTaskApplyDTO, dto);
        }
    }

    /**
     * 驳回
     *
     * @param drainageTaskApplyDTO
     * @param dto
     */
    private void auditReject(DrainageTaskApplyDTO drainageTaskApplyDTO, DrainageTaskAuditDTO dto) {
        // Ends the flow in REJECT. It records the auditor, time and reason, and clears every
        // node-bound field so the application is no longer assigned to anyone.
        Date now = DateUtil.date();
        drainageTaskApplyDTO.setStatusCode(DrainageTaskApplyStatusEnum.REJECT.getKey());
        drainageTaskApplyDTO.setStatusName(DrainageTaskApplyStatusEnum.REJECT.getValue());
        drainageTaskApplyDTO.setStatusOrderIndex(DrainageTaskApplyStatusEnum.REJECT.getOrderIndex());
        drainageTaskApplyDTO.setPreOpTime(now);
        drainageTaskApplyDTO.setAuditStaffId(dto.getCurrentStaffId());
        drainageTaskApplyDTO.setAuditStaffName(dto.getCurrentStaffName());
        drainageTaskApplyDTO.setAuditTime(now);
        drainageTaskApplyDTO.setRejectReason(dto.getRejectReason());
        drainageTaskApplyDTO.setCurrentNodeId(null);
        drainageTaskApplyDTO.setNodeName(null);
        drainageTaskApplyDTO.setStaffIds(null);
        drainageTaskApplyDTO.setStaffNames(null);
        drainageTaskApplyDTO.setRoleIds(null);
        drainageTaskApplyDTO.setRoleNames(null);
        drainageTaskApplyDTO.setLimitCurrentOrSuperior(null);
        drainageTaskApplyDTO.setBindDeptProperty(null);
        drainageTaskApplyDTO.setBindDeptPropertyName(null);
        drainageTaskApplyDTO.setBindDeptPropertyCode(null);
        drainageTaskApplyDTO.setWhetherLimitTimeHandle(null);
        drainageTaskApplyDTO.setHandleLimitTime(null);
        drainageTaskApplyDTO.setTimeUnitCode(null);
        drainageTaskApplyDTO.setTimeUnitName(null);
        drainageTaskApplyDTO.setTimeMarkProperty(null);
        drainageTaskApplyDTO.setTimeMarkPropertyCode(null);
        drainageTaskApplyDTO.setTimeMarkPropertyName(null);
        drainageTaskApplyDTO.setCurrentHandleLimitTime(null);
        drainageTaskApplyDTO.setVirtualCurrentDeptId(null);
        drainageTaskApplyDTO.setVirtualUpDeptId(null);
        // The explicit set calls write each cleared column as null. Under the usual non-null field
        // strategy, update(entity, wrapper) would skip null entity fields and leave the old node
        // assignment in place.
        DrainageTaskApply drainageTaskApply = BeanUtil.copyProperties(drainageTaskApplyDTO, DrainageTaskApply.class);
        LambdaUpdateWrapper<DrainageTaskApply> updateWrapper = new LambdaUpdateWrapper<>();
        updateWrapper.set(DrainageTaskApply::getCurrentNodeId, drainageTaskApply.getCurrentNodeId())
                .set(DrainageTaskApply::getNodeName, drainageTaskApply.getNodeName())
                .set(DrainageTaskApply::getStaffIds, drainageTaskApply.getStaffIds())
                .set(DrainageTaskApply::getStaffNames, drainageTaskApply.getStaffNames())
                .set(DrainageTaskApply::getRoleIds, drainageTaskApply.getRoleIds())
                .set(DrainageTaskApply::getRoleNames, drainageTaskApply.getRoleNames())
                .set(DrainageTaskApply::getLimitCurrentOrSuperior, drainageTaskApply.getLimitCurrentOrSuperior())
                .set(DrainageTaskApply::getBindDeptProperty, drainageTaskApply.getBindDeptProperty())
                .set(DrainageTaskApply::getBindDeptPropertyCode, drainageTaskApply.getBindDeptPropertyCode())
                .set(DrainageTaskApply::getBindDeptPropertyName, drainageTaskApply.getBindDeptPropertyName())
                .set(DrainageTaskApply::getWhetherLimitTimeHandle, drainageTaskApply.getWhetherLimitTimeHandle())
                .set(DrainageTaskApply::getHandleLimitTime, drainageTaskApply.getHandleLimitTime())
                .set(DrainageTaskApply::getTimeUnitCode, drainageTaskApply.getTimeUnitCode())
                .set(DrainageTaskApply::getTimeUnitName, drainageTaskApply.getTimeUnitName())
                .set(DrainageTaskApply::getTimeMarkProperty, drainageTaskApply.getTimeMarkProperty())
                .set(DrainageTaskApply::getTimeMarkPropertyCode, drainageTaskApply.getTimeMarkPropertyCode())
                .set(DrainageTaskApply::getTimeMarkPropertyName, drainageTaskApply.getTimeMarkPropertyName())
                .set(DrainageTaskApply::getCurrentHandleLimitTime, drainageTaskApply.getCurrentHandleLimitTime())
                .set(DrainageTaskApply::getVirtualCurrentDeptId, drainageTaskApply.getVirtualCurrentDeptId())
                .set(DrainageTaskApply::getVirtualUpDeptId, drainageTaskApply.getVirtualUpDeptId())
                .eq(DrainageTaskApply::getId, drainageTaskApply.getId());
        // The update is keyed by id. The non-null fields of the entity, such as the status and the
        // reject reason, are written alongside the forced columns.
        this.update(drainageTaskApply, updateWrapper);
        // Logs the rejection with its reason, then adds the auditor as a participant if new.
        this.insertRejectOpRecord(now, dto);
        this.insertStaffParticipateRecord(now, dto);
    }

    /**
     * 插入驳回记录
     *
     * @param now
     * @param dto
     */
    private void insertRejectOpRecord(Date now, DrainageTaskAuditDTO dto) {
        // Logged as an AUDIT operation whose audit status is REJECT, carrying the reject reason.
        DrainageTaskApplyOpRecord opRecord = new DrainageTaskApplyOpRecord();
        opRecord.setApplyId(dto.getApplyId());
        opRecord.setOpTime(now);
        opRecord.setTenantId(dto.getTenantId());
        opRecord.setOpStaffId(dto.getCurrentStaffId());
        opRecord.setOpStaffName(dto.getCurrentStaffName());
        opRecord.setOpTypeCode(DrainageTaskApplyOpTypeEnum.AUDIT.getKey());
        opRecord.setOpTypeName(DrainageTaskApplyOpTypeEnum.AUDIT.getValue());
        opRecord.setAuditStatusCode(DrainageTaskApplyStatusEnum.REJECT.getKey());
        opRecord.setAuditStatusName(DrainageTaskApplyStatusEnum.REJECT.getValue());
        opRecord.setRejectReason(dto.getRejectReason());
        drainageTaskApplyOpRecordService.save(opRecord);
    }

    /**
     * 审核通过
     *
     * @param drainageTaskApplyDTO
     * @param dto
     */
    private void auditPass(DrainageTaskApplyDTO drainageTaskApplyDTO, DrainageTaskAuditDTO dto) {
        // Advances the application to the next node, or finishes it, using the process version
        // stored at submission.
        DateTime now = DateUtil.date();
        // Loads the snapshot by definition id and the stored versionId, so later edits to the
        // definition do not change an application already in flight.
        ProcessDefinitionVersionSnapshot definitionVersionSnapshot = processDefinitionVersionSnapshotService.lambdaQuery()
                .eq(ProcessDefinitionVersionSnapshot::getProcessDefinitionId, drainageTaskApplyDTO.getProcessDefinitionId())
                .eq(ProcessDefinitionVersionSnapshot::getVersionId, drainageTaskApplyDTO.getVersionId())
                .one();
        Assert.notNull(definitionVersionSnapshot, "系统异常!");
        String processJson = definitionVersionSnapshot.getProcessJson();
        List<ProcessChainDTO> processChainDTOS = JSON.parseObject(processJson, new TypeReference<List<ProcessChainDTO>>() {
        });
        // The chain is chosen again from the stored row's values, which are the values the
        // submission used.
        ProcessChainDTO chainDto = this.findCurrentProcessChain(drainageTaskApplyDTO, processChainDTOS);
        List<ProcessNodeDTO> nodeList = chainDto.getNodeList();
        // The next node is the one whose preNodeId equals the current node id; the first such node
        // in list order wins. None found means the current node is the last one.
        ProcessNodeDTO nodeDTO = nodeList.stream().filter(d -> drainageTaskApplyDTO.getCurrentNodeId().equals(d.getPreNodeId())).findFirst().orElse(null);
        drainageTaskApplyDTO.setPreOpTime(now);
        drainageTaskApplyDTO.setAuditStaffId(dto.getCurrentStaffId());
        drainageTaskApplyDTO.setAuditStaffName(dto.getCurrentStaffName());
        drainageTaskApplyDTO.setAuditTime(now);
        // The ratified days, range and JSON are taken from this auditor. Each approval overwrites
        // what an earlier node approved.
        drainageTaskApplyDTO.setRatifyWorkDayBegin(dto.getRatifyWorkDayBegin());
        drainageTaskApplyDTO.setRatifyWorkDayEnd(dto.getRatifyWorkDayEnd());
        drainageTaskApplyDTO.setRatifyWorkDayJson(dto.getRatifyWorkDayJson());
        //处理下批准作业小时
        String ratifyWorkDayJson = dto.getRatifyWorkDayJson();
        // Same sum-and-round rule as for applied hours. A blank ratify JSON leaves the stored
        // ratifyWorkHours unchanged.
        if (StrUtil.isNotBlank(ratifyWorkDayJson)) {
            List<DrainageDailyDetailDTO> dailyDetailDTOS = JSON.parseObject(ratifyWorkDayJson, new TypeReference<List<DrainageDailyDetailDTO>>() {
            });
            double sum = dailyDetailDTOS.stream().filter(d -> Objects.nonNull(d.getHours())).mapToDouble(DrainageDailyDetailDTO::getHours).sum();
            drainageTaskApplyDTO.setRatifyWorkHours(NumberUtil.round(sum, 2).doubleValue());
        }
        // With no next node the application becomes PASS and all node-bound fields are cleared, as
        // on rejection.
        if (Objects.isNull(nodeDTO)) {
            drainageTaskApplyDTO.setStatusCode(DrainageTaskApplyStatusEnum.PASS.getKey());
            drainageTaskApplyDTO.setStatusName(DrainageTaskApplyStatusEnum.PASS.getValue());
            drainageTaskApplyDTO.setStatusOrderIndex(DrainageTaskApplyStatusEnum.PASS.getOrderIndex());
            drainageTaskApplyDTO.setCurrentNodeId(null);
            drainageTaskApplyDTO.setNodeName(null);
            drainageTaskApplyDTO.setStaffIds(null);
            drainageTaskApplyDTO.setStaffNames(null);
            drainageTaskApplyDTO.setRoleIds(null);
            drainageTaskApplyDTO.setRoleNames(null);
            drainageTaskApplyDTO.setLimitCurrentOrSuperior(null);
            drainageTaskApplyDTO.setBindDeptProperty(null);
            drainageTaskApplyDTO.setBindDeptPropertyName(null);
            drainageTaskApplyDTO.setBindDeptPropertyCode(null);
            drainageTaskApplyDTO.setWhetherLimitTimeHandle(null);
            drainageTaskApplyDTO.setHandleLimitTime(null);
            drainageTaskApplyDTO.setTimeUnitCode(null);
            drainageTaskApplyDTO.setTimeUnitName(null);
            drainageTaskApplyDTO.setTimeMarkProperty(null);
            drainageTaskApplyDTO.setTimeMarkPropertyCode(null);
            drainageTaskApplyDTO.setTimeMarkPropertyName(null);
            drainageTaskApplyDTO.setCurrentHandleLimitTime(null);
            drainageTaskApplyDTO.setVirtualCurrentDeptId(null);
            drainageTaskApplyDTO.setVirtualUpDeptId(null);
        } else {
            // Otherwise the status stays AUDITING and the row is reassigned to the next node's
            // handlers, deadline and departments.
            this.fillNodeInfo(drainageTaskApplyDTO, nodeDTO);
        }
        DrainageTaskApply drainageTaskApply = BeanUtil.copyProperties(drainageTaskApplyDTO, DrainageTaskApply.class);
        LambdaUpdateWrapper<DrainageTaskApply> updateWrapper = new LambdaUpdateWrapper<>();
        // Forces every node-bound column to be written, including nulls, so settings from the
        // previous node do not remain on the row.
        updateWrapper.set(DrainageTaskApply::getCurrentNodeId, drainageTaskApply.getCurrentNodeId())
                .set(DrainageTaskApply::getNodeName, drainageTaskApply.getNodeName())
                .set(DrainageTaskApply::getStaffIds, drainageTaskApply.getStaffIds())
                .set(DrainageTaskApply::getStaffNames, drainageTaskApply.getStaffNames())
                .set(DrainageTaskApply::getRoleIds, drainageTaskApply.getRoleIds())
                .set(DrainageTaskApply::getRoleNames, drainageTaskApply.getRoleNames())
                .set(DrainageTaskApply::getLimitCurrentOrSuperior, drainageTaskApply.getLimitCurrentOrSuperior())
                .set(DrainageTaskApply::getBindDeptProperty, drainageTaskApply.getBindDeptProperty())
                .set(DrainageTaskApply::getBindDeptPropertyCode, drainageTaskApply.getBindDeptPropertyCode())
                .set(DrainageTaskApply::getBindDeptPropertyName, drainageTaskApply.getBindDeptPropertyName())
                .set(DrainageTaskApply::getWhetherLimitTimeHandle, drainageTaskApply.getWhetherLimitTimeHandle())
                .set(DrainageTaskApply::getHandleLimitTime, drainageTaskApply.getHandleLimitTime())
                .set(DrainageTaskApply::getTimeUnitCode, drainageTaskApply.getTimeUnitCode())
                .set(DrainageTaskApply::getTimeUnitName, drainageTaskApply.getTimeUnitName())
                .set(DrainageTaskApply::getTimeMarkProperty, drainageTaskApply.getTimeMarkProperty())
                .set(DrainageTaskApply::getTimeMarkPropertyCode, drainageTaskApply.getTimeMarkPropertyCode())
                .set(DrainageTaskApply::getTimeMarkPropertyName, drainageTaskApply.getTimeMarkPropertyName())
                .set(DrainageTaskApply::getCurrentHandleLimitTime, drainageTaskApply.getCurrentHandleLimitTime())
                .set(DrainageTaskApply::getVirtualCurrentDeptId, drainageTaskApply.getVirtualCurrentDeptId())
                .set(DrainageTaskApply::getVirtualUpDeptId, drainageTaskApply.getVirtualUpDeptId())
                .eq(DrainageTaskApply::getId, drainageTaskApply.getId());
        this.update(drainageTaskApply, updateWrapper);
        // Every approval is logged as AUDIT/PASS, including intermediate ones, and the auditor is
        // added as a participant if new.
        this.insertPassOpRecord(now, dto);
        this.insertStaffParticipateRecord(now, dto);
        // Archive rows are created only on the final approval, after the update, from the entity
        // holding the final ratified values.
        if (Objects.isNull(nodeDTO)) {
            this.insertArchiveRecord(drainageTaskApply);
        }
    }

    /**
     * 插入作业分档
     *
     * @param drainageTaskApply
     */
    private void insertArchiveRecord(DrainageTaskApply drainageTaskApply) {
        // When the ratified JSON parses to null or an empty list, nothing is written.
        String ratifyWorkDayJson = drainageTaskApply.getRatifyWorkDayJson();
        List<DrainageDailyDetailDTO> dailyDetailDTOS = JSON.parseObject(ratifyWorkDayJson, new TypeReference<List<DrainageDailyDetailDTO>>() {
        });
        if (CollectionUtil.isEmpty(dailyDetailDTOS)) {
            return;
        }
        List<DrainageTaskArchive> drainageTaskArchives = new LinkedList<>();
        for (DrainageDailyDetailDTO dailyDetailDTO : dailyDetailDTOS) {
            // Each archive row copies the application's fields except id and timestamps, so every
            // row gets its own id. Three ratified days give three rows, each marked UN_ARCHIVE and
            // not postponed.
            DrainageTaskArchive drainageTaskArchive = BeanUtil.copyProperties(drainageTaskApply, DrainageTaskArchive.class, "id", "createTime", "updateTime");
            drainageTaskArchive.setTenantId(drainageTaskApply.getTenantId());
            drainageTaskArchive.setApplyId(drainageTaskApply.getId());
            drainageTaskArchive.setRatifyWorkDay(dailyDetailDTO.getDay());
            drainageTaskArchive.setRatifyWorkTimeBegin(dailyDetailDTO.getTimeBegin());
            drainageTaskArchive.setRatifyWorkTimeEnd(dailyDetailDTO.getTimeEnd());
            drainageTaskArchive.setRatifyWorkHours(dailyDetailDTO.getHours());
            drainageTaskArchive.setStatusName(DrainageTaskArchiveStatusEnum.UN_ARCHIVE.getValue());
            drainageTaskArchive.setStatusCode(DrainageTaskArchiveStatusEnum.UN_ARCHIVE.getKey());
            drainageTaskArchive.setWhetherPostpone(YesNoEnum.NO.getKey());
            drainageTaskArchives.add(drainageTaskArchive);
        }
        if (CollectionUtil.isNotEmpty(drainageTaskArchives)) {
            // All rows for the application are saved in one batch.
            drainageTaskArchiveService.saveBatch(drainageTaskArchives);
        }
    }

    /**
     * 插入审核通过操作记录
     *
     * @param now
     * @param dto
     */
    private void insertPassOpRecord(Date now, DrainageTaskAuditDTO dto) {
        // Snapshots the ratified days, range and JSON this auditor approved, so each node's
        // decision stays visible after later approvals overwrite the application row.
        DrainageTaskApplyOpRecord opRecord = new DrainageTaskApplyOpRecord();
        opRecord.setOpTime(now);
        opRecord.setTenantId(dto.getTenantId());
        opRecord.setApplyId(dto.getApplyId());
        opRecord.setOpStaffId(dto.getCurrentStaffId());
        opRecord.setOpStaffName(dto.getCurrentStaffName());
        opRecord.setOpTypeCode(DrainageTaskApplyOpTypeEnum.AUDIT.getKey());
        opRecord.setOpTypeName(DrainageTaskApplyOpTypeEnum.AUDIT.getValue());
        opRecord.setAuditStatusCode(DrainageTaskApplyStatusEnum.PASS.getKey());
        opRecord.setAuditStatusName(DrainageTaskApplyStatusEnum.PASS.getValue());
        opRecord.setRatifyWorkDayBegin(dto.getRatifyWorkDayBegin());
        opRecord.setRatifyWorkDayEnd(dto.getRatifyWorkDayEnd());
        opRecord.setRatifyWorkDayJson(dto.getRatifyWorkDayJson());
        drainageTaskApplyOpRecordService.save(opRecord);
    }

    /**
     * 查看详情
     *
     * @param queryDTO
     * @return
     */
    @Override
    public DrainageTaskApplyDTO findById(DrainageTaskApplyQueryDTO queryDTO) {
        // Called first so that caller fields are validated and the subordinate department list
        // exists before judgeCanAudit runs.
        this.checkQueryDTO(queryDTO);
        DrainageTaskApply drainageTaskApply = this.getById(queryDTO.getId());
        DrainageTaskApplyDTO drainageTaskApplyDTO = BeanUtil.copyProperties(drainageTaskApply, DrainageTaskApplyDTO.class);
        // Any status other than AUDITING reports NO. For auditing rows, permission is computed
        // only when the flag asks for it, otherwise the copied value is returned.
        if (!DrainageTaskApplyStatusEnum.AUDITING.getKey().equals(drainageTaskApply.getStatusCode())) {
            drainageTaskApplyDTO.setWhetherCanAudit(YesNoEnum.NO.getKey());
        } else {
            if (YesNoEnum.YES.getKey().equals(queryDTO.getNeedJudgeHasAuditPermission())) {
                drainageTaskApplyDTO.setWhetherCanAudit(this.judgeCanAudit(drainageTaskApplyDTO, queryDTO));
            }
        }
        return drainageTaskApplyDTO;
    }

    /**
     * 重新申请
     *
     * @param dto
     */
    @Override
    public void reapply(DrainageTaskApplyDTO dto) {
        // Only a REJECT row can be resubmitted. The id must therefore refer to an existing row.
        DrainageTaskApply taskApply = lambdaQuery().eq(DrainageTaskApply::getId, dto.getId()).one();
        Assert.isTrue(DrainageTaskApplyStatusEnum.REJECT.getKey().equals(taskApply.getStatusCode()), "非审核不通过数据无法修改");
        this.checkMust(dto);
        DateTime date = DateUtil.date();
        // Returns the row to AUDITING. The existing code and the original applyTime are kept.
        dto.setStatusCode(DrainageTaskApplyStatusEnum.AUDITING.getKey());
        dto.setStatusName(DrainageTaskApplyStatusEnum.AUDITING.getValue());
        dto.setStatusOrderIndex(DrainageTaskApplyStatusEnum.AUDITING.getOrderIndex());
        //处理下申请作业小时
        String applyWorkDayJson = dto.getApplyWorkDayJson();
        // Applied hours are recomputed from the resubmitted daily JSON.
        if (StrUtil.isNotBlank(applyWorkDayJson)) {
            List<DrainageDailyDetailDTO> dailyDetailDTOS = JSON.parseObject(applyWorkDayJson, new TypeReference<List<DrainageDailyDetailDTO>>() {
            });
            double sum = dailyDetailDTOS.stream().filter(d -> Objects.nonNull(d.getHours())).mapToDouble(DrainageDailyDetailDTO::getHours).sum();
            dto.setApplyWorkHours(NumberUtil.round(sum, 2).doubleValue());
        }
        dto.setPreOpTime(date);
        //找到当前的流程链，并解析到下一节点
        ProcessDefinitionVersionSnapshot snapshot = processDefinitionVersionSnapshotService.lambdaQuery()
                .eq(ProcessDefinitionVersionSnapshot::getProcessDefinitionId, dto.getProcessDefinitionId())
                .eq(ProcessDefinitionVersionSnapshot::getVersionId, dto.getVersionId()).one();
        Assert.notNull(snapshot, "系统异常");
        String processJson = snapshot.getProcessJson();
        List<ProcessChainDTO> processChainDTOS = JSON.parseObject(processJson, new TypeReference<List<ProcessChainDTO>>() {
        });
        // The chain is chosen again from the edited values, so a resubmission may follow a
        // different chain than the first attempt.
        ProcessChainDTO chainDto = this.findCurrentProcessChain(dto, processChainDTOS);
        List<ProcessNodeDTO> nodeList = chainDto.getNodeList();
        ProcessNodeDTO firstNode = nodeList.stream().filter(d -> StrUtil.isBlank(d.getPreNodeId())).findFirst().orElse(null);
        Assert.notNull(firstNode, "系统异常!");
        this.fillNodeInfo(dto, firstNode);

        DrainageTaskApply drainageTaskApply = BeanUtil.copyProperties(dto, DrainageTaskApply.class);
        LambdaUpdateWrapper<DrainageTaskApply> updateWrapper = new LambdaUpdateWrapper<>();
        // Same forced write of the virtual department columns as in apply, so ids from the first
        // node are replaced even when now null.
        updateWrapper.set(DrainageTaskApply::getVirtualCurrentDeptId, drainageTaskApply.getVirtualCurrentDeptId())
                .set(DrainageTaskApply::getVirtualUpDeptId, drainageTaskApply.getVirtualUpDeptId())
                .eq(DrainageTaskApply::getId, drainageTaskApply.getId());
        this.update(drainageTaskApply, updateWrapper);

        // Logged as an APPLY operation, like a first submission.
        this.insertApplyOpRecord(date, dto);
        this.insertStaffParticipateRecord(date, dto);
    }

    /**
     * 批量逻辑删除
     *
     * @param queryDTO
     */
    @Override
    public void deleteLogic(DrainageTaskApplyQueryDTO queryDTO) {
        // A null or empty id list does nothing.
        List<String> idList = queryDTO.getIdList();
        if (CollectionUtil.isEmpty(idList)) {
            return;
        }
        // The applications are removed first. Their participation, operation and archive rows are
        // then found by applyId and removed by their own ids, and each step is skipped when none
        // exist.
        this.removeByIds(idList);
        //删除员工参与
        List<DrainageTaskApplyParticipateRecord> participateRecords = drainageTaskApplyParticipateRecordService.lambdaQuery().in(DrainageTaskApplyParticipateRecord::getApplyId, idList).list();
        if (CollectionUtil.isNotEmpty(participateRecords)) {
            List<String> collect = participateRecords.stream().map(DrainageTaskApplyParticipateRecord::getId).collect(Collectors.toList());
            drainageTaskApplyParticipateRecordService.removeByIds(collect);
        }
        //删除操作记录
        List<DrainageTaskApplyOpRecord> opRecords = drainageTaskApplyOpRecordService.lambdaQuery().in(DrainageTaskApplyOpRecord::getApplyId, idList).list();
        if(CollectionUtil.isNotEmpty(opRecords)){
            List<String> collect = opRecords.stream().map(DrainageTaskApplyOpRecord::getId).collect(Collectors.toList());
            drainageTaskApplyOpRecordService.removeByIds(collect);
        }
        //删除作业分档
        List<DrainageTaskArchive> archives = drainageTaskArchiveService.lambdaQuery().in(DrainageTaskArchive::getApplyId, idList).list();
        if(CollectionUtil.isNotEmpty(archives)){
            List<String> collect = archives.stream().map(DrainageTaskArchive::getId).collect(Collectors.toList());
            drainageTaskArchiveService.removeByIds(collect);
        }
    }


    /**
     * 待审批催办
     * @param dto
     */
    @Override
    public void urgeHandle(DrainageTaskApplyDTO dto) {
        // Reminders are allowed only for AUDITING rows at the node the caller saw, and only when
        // that node enables handler notices.
        DrainageTaskApply taskApply = getById(dto.getId());
        if (!DrainageTaskApplyStatusEnum.AUDITING.getKey().equals(taskApply.getStatusCode())) {
            throw new VortexException("非审核中数据无法催办");
        }
        // A mismatch means the application has moved to another node since the caller loaded it,
        // so the reminder would reach the wrong handlers.
        Assert.isTrue(dto.getCurrentNodeId().equals(taskApply.getCurrentNodeId()), "当前审核节点已改变,请刷新后确定是否需要催办");
        Assert.isTrue(YesNoEnum.YES.getKey().equals(taskApply.getWhetherUrgeHandlerNotice())
                , "当前节点无需催办");
        //找到对应角色的用户和员工
        List<SimpleUserDTO> allUsers = new LinkedList<>();
        // The tenant's full user list is loaded once and filtered in memory by role and by staff
        // id.
        List<SimpleUserDTO> simpleUserDTOS = umsService.loadSimpleUsers(dto.getTenantId());
        if (StrUtil.isNotBlank(taskApply.getRoleIds())) {
            List<String> split = StrUtil.split(taskApply.getRoleIds(), ',');
            HashSet<String> roleIds = new HashSet<>(split);
            // Role members are matched on user id, whereas the staff list below is matched on each
            // user's staffId.
            Set<String> userIds = umsService.listUserIdByRole(taskApply.getTenantId(), roleIds, null);
            List<SimpleUserDTO> collect = simpleUserDTOS.stream().filter(d -> userIds.contains(d.getId())).collect(Collectors.toList());
            if(CollectionUtil.isNotEmpty(collect)){
                allUsers.addAll(collect);
            }
        }
        if (StrUtil.isNotBlank(taskApply.getStaffIds())) {
            List<String> staffIds = StrUtil.split(taskApply.getStaffIds(), ',');
            List<SimpleUserDTO> collect = simpleUserDTOS.stream().filter(d -> staffIds.contains(d.getStaffId())).collect(Collectors.toList());
            if(CollectionUtil.isNotEmpty(collect)){
                allUsers.addAll(collect);
            }
        }
        if(CollectionUtil.isEmpty(allUsers)){
            throw new VortexException("当前审核节点无对应人员,无需催办");
        }
        //去重一下,防止重复
        TreeSet<SimpleUserDTO> treeSet = new TreeSet<>(Comparator.comparing(SimpleUserDTO::getId));
        treeSet.addAll(allUsers);
        allUsers=new LinkedList<>(treeSet);
        //看看是否有组织机构的限制
        List<SimpleUserDTO> needSend=new LinkedList<>();
        // With a department limit, only users in the bound current department or in an ancestor of
        // the bound up-level department are reminded. This mirrors the audit permission rule.
        if(YesNoEnum.YES.getKey().equals(taskApply.getLimitCurrentOrSuperior())){
            if(StrUtil.isNotBlank(taskApply.getVirtualCurrentDeptId())){
                // A user's department is taken from the org id, falling back to the department id
                // when that is blank.
                List<SimpleUserDTO> collect = allUsers.stream().filter(d -> taskApply.getVirtualCurrentDeptId().equals(this.findDeptId(d))).collect(Collectors.toList());
                if(CollectionUtil.isNotEmpty(collect)){
                    needSend.addAll(collect);
                }
            }
            if(StrUtil.isNotBlank(taskApply.getVirtualUpDeptId())){
                List<DeptOrgDetailDTO> orgList = umsService.findOrgList(taskApply.getTenantId());
                // The ancestors exclude the up-level department itself. For a chain R → P → U with
                // U bound, users in P or R qualify, but users in U do not.
                List<String> parentDeptIds = this.findAllParent(taskApply.getVirtualUpDeptId(), orgList);
                List<SimpleUserDTO> collect = allUsers.stream().filter(d -> parentDeptIds.contains(this.findDeptId(d))).collect(Collectors.toList());
                if(CollectionUtil.isNotEmpty(collect)){
                    needSend.addAll(collect);
                }
            }
        }else{
            // Without a department limit, every role and staff match is reminded.
            needSend.addAll(allUsers);
        }
        // If the department filter removes everyone, no message is sent and the caller gets an
        // error.
        if(CollectionUtil.isEmpty(needSend)){
            throw new VortexException("当前审核节点无对应人员,无需催办");
        }
        String now = DateUtil.now();
        //批量转播
        ThirdMessageSendDTO thirdMessageSendDTO = new ThirdMessageSendDTO();
        thirdMessageSendDTO.setTenantId(taskApply.getTenantId());
        thirdMessageSendDTO.setTypeCode("PSFW_PSZY");
        // noticeTypeCodes is a comma-separated list of platform codes and must be present on the
        // node. Each code becomes one target platform.
        Set<String> platformTypes = Arrays.stream(taskApply.getNoticeTypeCodes().split(",")).collect(Collectors.toSet());
        thirdMessageSendDTO.setPlatformTypes(platformTypes);
        thirdMessageSendDTO.setBusinessKey(taskApply.getId());
        thirdMessageSendDTO.setTitle("排水作业提示");
        // The message text carries the current time and the reminding staff member's name.
        thirdMessageSendDTO.setContent(String.format("%s %s催办您审核排水作业申请！",now,dto.getCurrentStaffName()));
        JSONObject extra=new JSONObject();
        extra.put("applyId",taskApply.getId());
        // The extra payload carries the application id and a type value of 2.
        extra.put("type",2);
        thirdMessageSendDTO.setExtra(extra);
        // A user added by both department rules appears twice in needSend, but collecting into a
        // Set sends to each user id once.
        Set<String> receiverIds = needSend.stream().map(SimpleUserDTO::getId).collect(Collectors.toSet());
        thirdMessageSendDTO.setReceiverIds(receiverIds);
        umsService.sendThirdMessage(thirdMessageSendDTO);
    }

    /**
     * 找到所有的父部门
     * @param virtualUpDeptId
     * @param orgList
     * @return
     */
    private List<String> findAllParent(String virtualUpDeptId, List<DeptOrgDetailDTO> orgList) {
        // Returns the department's ancestor ids from nearest to root, without the department
        // itself.
        List<String> dataList=new LinkedList<>();
        this.fillParentId(virtualUpDeptId, orgList, dataList);
        return dataList;
    }

    /**
     * 递归填充父部门
     * @param virtualUpDeptId
     * @param orgList
     * @param dataList
     */
    private void fillParentId(String virtualUpDeptId, List<DeptOrgDetailDTO> orgList, List<String> dataList) {
        // Walks up one parent per call and stops at an id missing from the list or at a blank
        // parent. Parent links must not form a cycle.
        DeptOrgDetailDTO deptOrgDetailDTO = orgList.stream().filter(d -> d.getId().equals(virtualUpDeptId)).findFirst().orElse(null);
        if(Objects.isNull(deptOrgDetailDTO)){
            return;
        }
        String parentId = deptOrgDetailDTO.getParentId();
        if(StrUtil.isBlank(parentId)){
            return;
        }
        dataList.add(parentId);
        this.fillParentId(parentId,orgList,dataList);
    }


    /**
     * The org id takes precedence over the department id when both are set.
     */
    private String findDeptId(SimpleUserDTO d) {
        if(StrUtil.isNotBlank(d.getOrgId())){
            return d.getOrgId();
        }
        return d.getDepartmentId();
    }

    /**
     * 批量导出
     * @param sort
     * @param queryDTO
     * @return
     */
    @Override
    public List<DrainageTaskExportDTO> listExportData(Sort sort, DrainageTaskApplyQueryDTO queryDTO) {
        // Exports every matching application, not one page, with the same query validation and
        // filters as pageDto.
        List<DrainageTaskExportDTO> dataList=new LinkedList<>();
        this.checkQueryDTO(queryDTO);
        Page<DrainageTaskApply> pageReq = PageUtils.transferSort(sort);
        Page<DrainageTaskApply> page = drainageTaskApplyMapper.pageData(pageReq, queryDTO);
        List<DrainageTaskApply> records = page.getRecords();
        if(CollectionUtil.isEmpty(records)){
            return dataList;
        }
        List<String> applyIds = records.stream().map(DrainageTaskApply::getId).distinct().collect(Collectors.toList());
        // Archives for all exported applications are loaded in one query, ordered by ratified day,
        // then grouped by applyId.
        List<DrainageTaskArchive> archives = drainageTaskArchiveService.lambdaQuery().in(DrainageTaskArchive::getApplyId, applyIds).orderByAsc(DrainageTaskArchive::getRatifyWorkDay).list();
        Map<String, List<DrainageTaskArchive>> archiveMap = archives.stream().collect(Collectors.groupingBy(DrainageTaskArchive::getApplyId));
        Integer seq = 1;
        // An application with ratified days yields one row per day; one without yields a single
        // row. seq counts applications, not rows. App A with two days and app B without JSON give
        // rows (1, A, day 1), (1, A, day 2), (2, B).
        for (DrainageTaskApply record : records) {
            List<DrainageTaskArchive> drainageTaskArchives = archiveMap.getOrDefault(record.getId(), new LinkedList<>());
            String ratifyWorkDayJson = record.getRatifyWorkDayJson();
            if(StrUtil.isNotBlank(ratifyWorkDayJson)){
                List<DrainageDailyDetailDTO> drainageDailyDetailDTOS = JSON.parseObject(ratifyWorkDayJson, new TypeReference<List<DrainageDailyDetailDTO>>() {
                });
                for (DrainageDailyDetailDTO drainageDailyDetailDTO : drainageDailyDetailDTOS) {
                    // Each day's archive is matched by equal ratified day. When none matches, the
                    // actual-work columns of that row stay empty.
                    DrainageTaskArchive archive = drainageTaskArchives.stream().filter(d -> d.getRatifyWorkDay().equals(drainageDailyDetailDTO.getDay())).findFirst().orElse(null);
                    DrainageTaskExportDTO exportDTO = this.generateExportData(seq, record, drainageDailyDetailDTO, archive);
                    dataList.add(exportDTO);
                }
            }else{
                DrainageTaskExportDTO exportDTO = this.generateExportData(seq, record, null, null);
                dataList.add(exportDTO);
            }
            seq++;
        }
        return dataList;
    }

    /**
     * 组装导出数据
     * @param seq
     * @param record
     * @param drainageDailyDetailDTO
     * @param archive
     * @return
     */
    private DrainageTaskExportDTO generateExportData(Integer seq, DrainageTaskApply record, DrainageDailyDetailDTO drainageDailyDetailDTO, DrainageTaskArchive archive) {
        // Fills one export row. Numeric and yes/no fields are rendered as text, and per-day and
        // archive columns are added when those inputs are present.
        DrainageTaskExportDTO exportDTO = new DrainageTaskExportDTO();
        // These six properties are skipped in the bulk copy because the export DTO holds them as
        // strings, and they are set explicitly below.
        BeanUtil.copyProperties(record,exportDTO,"ratifyWorkHours","pumpLowLevel","influenceAccountNumber","actualWorkHours","actualPumpLowLevel","sewageDischarge");
        exportDTO.setSeq(seq.toString());
        // The ratified range is shown as "begin~end" only when both ends are present.
        if(StrUtil.isNotBlank(record.getRatifyWorkDayBegin())&&StrUtil.isNotBlank(record.getRatifyWorkDayEnd())){
            exportDTO.setRatifyWorkDayBeginToEnd(record.getRatifyWorkDayBegin()+"~"+record.getRatifyWorkDayEnd());
        }
        // The per-day columns come from the daily detail. Hours are blank when null, and times are
        // joined with "~" even if one side is missing.
        if(Objects.nonNull(drainageDailyDetailDTO)){
            exportDTO.setRatifyWorkDay(drainageDailyDetailDTO.getDay());
            exportDTO.setRatifyWorkTimeBeginToEnd(drainageDailyDetailDTO.getTimeBegin()+"~"+drainageDailyDetailDTO.getTimeEnd());
            exportDTO.setRatifyWorkHours(Objects.isNull(drainageDailyDetailDTO.getHours())?null:drainageDailyDetailDTO.getHours().toString());
        }
        // Yes/no codes are turned into their YesNoEnum display values, and null codes give blank
        // cells.
        exportDTO.setLimitPumpLowLevelStr(Objects.isNull(record.getLimitPumpLowLevel())?null:YesNoEnum.getByKey(record.getLimitPumpLowLevel()).getValue());
        exportDTO.setPumpLowLevel(Objects.isNull(record.getPumpLowLevel())?null:record.getPumpLowLevel().toString());
        exportDTO.setInfluenceAccountNumber(Objects.isNull(record.getInfluenceAccountNumber())?null:record.getInfluenceAccountNumber().toString());
        exportDTO.setAccountStopDrainageStr(Objects.isNull(record.getAccountStopDrainage())?null:YesNoEnum.getByKey(record.getAccountStopDrainage()).getValue());
        // The actual-work columns come from the matched archive row, filled in after final
        // approval. The actual time range appears only when both ends are set.
        if(Objects.nonNull(archive)){
            exportDTO.setActualWorkDay(archive.getActualWorkDay());
            if(StrUtil.isNotBlank(archive.getActualWorkTimeBegin())&&StrUtil.isNotBlank(archive.getActualWorkTimeEnd())){
                exportDTO.setActualWorkTimeBeginToEnd(archive.getActualWorkTimeBegin()+"~"+archive.getActualWorkTimeEnd());
            }
            exportDTO.setActualWorkHours(Objects.isNull(archive.getActualWorkHours())?null:archive.getActualWorkHours().toString());
            exportDTO.setWhetherPostponeStr(Objects.isNull(archive.getWhetherPostpone())?null:YesNoEnum.getByKey(archive.getWhetherPostpone()).getValue());
            exportDTO.setActualPumpLowLevel(Objects.isNull(archive.getActualPumpLowLevel())?null:archive.getActualPumpLowLevel().toString());
            exportDTO.setSewageDischarge(Objects.isNull(archive.getSewageDischarge())?null:archive.getSewageDischarge().toString());
        }
        return exportDTO;
    }
}
