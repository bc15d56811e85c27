package com.valdanix.zhsw.xcgl.service.impl.patrol.task;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.approval.PatrolTaskRecordApprovalMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskRecordMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.approval.PatrolTaskRecordApproval;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfig;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolStaffDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskDetailDTO;
import com.valdanix.zhsw.xcgl.enums.UnifiedExceptionEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolTaskRecordEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolTaskRecordOperationEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskConfigTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordStateEnum;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.approval.PatrolTaskRecordOperationService;
import com.valdanix.zhsw.xcgl.service.api.patrol.plan.PatrolTaskConfigService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskRecordService;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <strong>实现功能:</strong>
 * <p>巡查任务记录Service实现类</p>
 */
@Service
public class PatrolTaskRecordServiceImpl extends ServiceImpl<PatrolTaskRecordMapper, PatrolTaskRecord>
        implements PatrolTaskRecordService {
    private static final Logger log = LoggerFactory.getLogger(PatrolTaskRecordServiceImpl.class);
    @Resource
    private PatrolTaskObjectMapper taskObjectMapper;
    @Resource
    private PatrolTaskConfigService taskConfigService;
    @Resource
    private UmsManagerService umsManagerService;
    @Autowired
    private PatrolTaskRecordOperationService patrolTaskRecordOperationService;
    @Autowired
    private PatrolTaskRecordApprovalMapper patrolTaskRecordApprovalMapper;


    /**
     * 提交
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void putData(String tenantId, String userId, String recordId,String address) {
        PatrolTaskRecord taskRecord = getEntityById(recordId);
        //统计任务下未完成或进行中的任务对象数
        int count = taskObjectMapper.getCountByParam(recordId, Arrays.asList(TaskObjectOverStateEnum.WWC.getCode(), TaskObjectOverStateEnum.JXZ.getCode()));
        // Submission goes ahead only when no task object is still unfinished or in progress; any
        // such object makes the whole call throw and roll back.
        if (count==0) {
            // A missing record, or one without a task config, skips the state change, the config
            // update and the device update, but still falls through to the next-record step and
            // the operation log.
            if (taskRecord!=null&&taskRecord.getTaskConfigId()!=null) {
                LocalDateTime now = LocalDateTime.now();
                // A permanent record, or one with no deadline, can always be submitted; otherwise
                // the deadline must be strictly later than now, so submitting exactly at the
                // deadline fails.
                Assert.isTrue(ObjectUtil.equals(taskRecord.getIsPermanent(), 1) || ObjectUtil.isNull(taskRecord.getDeadLine()) || taskRecord.getDeadLine().isAfter(now),
                        "任务状态为“失效”，不允许提交");
                //更新任务配置的完成次数
                PatrolTaskConfig taskConfig = taskConfigService.getById(taskRecord.getTaskConfigId());
                if (taskConfig != null) {
                    // A null completion count is stored as 0; otherwise the stored count goes up
                    // by one on each submission that reaches this point.
                    taskConfig.setOverCount(ObjectUtil.isNull(taskConfig.getOverCount()) ? 0 : taskConfig.getOverCount() + 1);
                    taskConfigService.saveOrUpdate(taskConfig);
                }
                /* 修改任务审核状态 */
                if (patrolTaskRecordOperationService.hasApproval(taskRecord.getId())){
                    taskRecord.setState(TaskRecordStateEnum.SPZ.getCode());
                    List<PatrolTaskRecordApproval> patrolTaskRecordApprovals = patrolTaskRecordApprovalMapper.selectList(Wrappers.lambdaQuery(PatrolTaskRecordApproval.class)
                            .eq(AbstractBaseModel::getTenantId, tenantId)
                            .eq(PatrolTaskRecordApproval::getTaskRecordId, recordId));
                    if (CollUtil.isNotEmpty(patrolTaskRecordApprovals)) {
                        List<PatrolStaffDTO> receiveList = Lists.newArrayList();
                        Set<String> receiveIds = Sets.newHashSet();
                        // Only the approval level with the lowest number gets the first to-do
                        // message; a null level would make the comparator throw.
                        PatrolTaskRecordApproval recordApproval = patrolTaskRecordApprovals.stream().min(Comparator.comparing(PatrolTaskRecordApproval::getLevel, Integer::compareTo))
                                .orElse(null);
                        if (ObjectUtil.isNotNull(recordApproval)) {
                            if (StrUtil.isNotBlank(recordApproval.getAuthorizer()) && StrUtil.isNotBlank(taskRecord.getUserId())) {
                                PatrolStaffDTO dto = new PatrolStaffDTO();
                                dto.setStaffId(taskRecord.getUserId());
                                dto.setPhone(taskRecord.getPhone());
                                receiveList.add(dto);
                                receiveIds.add(taskRecord.getUserId());
                            } else if (StrUtil.isNotBlank(recordApproval.getAuthorizerRoles())) {
                                Set<String> userIds = umsManagerService.listUserIdByRole(tenantId, null,
                                        Sets.newHashSet(StrUtil.split(recordApproval.getAuthorizerRoles(), ",")));
                                if (CollUtil.isNotEmpty(userIds)) {
                                    Set<String> staffIds = umsManagerService.getStaffIdsByUserIds(Lists.newArrayList(userIds));
                                    receiveIds.addAll(staffIds);
                                    // This checks the combined id set, so a staff id is listed
                                    // once even if several roles map to it.
                                    if (CollUtil.isNotEmpty(receiveIds)) {
                                        receiveList.addAll(receiveIds.stream().map(receiveId -> {
                                            PatrolStaffDTO dto = new PatrolStaffDTO();
                                            dto.setStaffId(receiveId);
                                            return dto;
                                        }).collect(Collectors.toList()));
                                    }
                                }
                            }
                        }
                        // The message is pushed only when at least one receiver was found;
                        // otherwise the record still moves to the in-approval state and is saved,
                        // but nobody is notified.
                        if (CollUtil.isNotEmpty(receiveIds)) {
                            taskRecord.setStaffs(receiveList);
                            taskRecord.setStaffIds(Lists.newArrayList(receiveIds));
                            //推送首条消息
                            pushMessage(taskRecord, "您有一条待办的" + PatrolTaskRecordEnum.getValueByCode(taskRecord.getType()),
                                    StrUtil.join("-", "待办", PatrolTaskRecordEnum.getValueByCode(taskRecord.getType())));
                        }
                    }
                }else{
                    // The completion time is fixed before the cover rate is calculated, so the
                    // calculation sees the final state and time.
                    taskRecord.setState(TaskRecordStateEnum.YWC.getCode());
                    taskRecord.setOverTime(now);
                    log.error("{}-任务覆盖度计算开始！data={}", recordId, JSONUtil.toJsonStr(taskRecord));
                    long beginTime = System.currentTimeMillis();
                    // 计算覆盖度
                    calculateCoverRate(taskRecord);
                    log.error("{}-任务覆盖度计算结束！覆盖度={}，耗时{}ms.", recordId, taskRecord.getCoverRate(), DateUtil.spendMs(beginTime));
                }
                // The record is saved after its state, staff and cover rate are set, so one write
                // stores all of them.
                this.saveOrUpdate(taskRecord);
                // The device update runs after the record is saved, within the same transaction.
                changeDeviceStatus(userId, taskRecord, 0);
            }
            //日常任务提交后生成下一条记录
            if (taskRecord != null && TaskConfigTypeEnum.RC.getCode().equals(taskRecord.getType())) {
                // For daily tasks, submitting creates the following record, and the config then
                // points to it as the latest record.
                TaskDetailDTO newRecord = copyRecord(userId, taskRecord);
                // The config is read again here because this step also runs when the earlier
                // branch was skipped.
                PatrolTaskConfig taskConfig = taskConfigService.getById(taskRecord.getTaskConfigId());
                if (taskConfig != null) {
                    taskConfig.setLastRecordId(newRecord.getId());
                    taskConfigService.saveOrUpdate(taskConfig);
                }
            }
            // The submit operation is always logged on success, whatever branch was taken above.
            patrolTaskRecordOperationService.operate(tenantId, userId, recordId, PatrolTaskRecordOperationEnum.TJ);
        }else{
            //任务对象未全部结束
            log.error(UnifiedExceptionEnum.JOB_OBJECT_IS_NOT_OVER.getMessage());
            // Throwing here rolls back the whole transaction, because rollbackFor covers every
            // Exception.
            throw new IllegalArgumentException(UnifiedExceptionEnum.JOB_OBJECT_IS_NOT_OVER.getMessage());
        }
    }
}
