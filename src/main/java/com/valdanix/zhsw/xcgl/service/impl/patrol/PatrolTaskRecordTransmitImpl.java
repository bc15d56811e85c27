/*
 * Serves transfer records for patrol task records. It pages and lists them with staff names,
 * status labels and task details added, creates a transfer, and accepts or rejects one. getPage
 * narrows task records through patrolTaskRecordMapper first, then pages transfers limited to those
 * task ids. getPage, list and getByIdInfo all fill names through getAllUser and setInfo. save
 * refuses a new transfer while getRecordIdCount is non-zero for the task record. handle acts only
 * on records still in the DJS status and hands acceptance to patrolTaskRecordService.transmit. The
 * class-level @Transactional rolls back every public method on any exception.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolTaskRecordMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolTaskRecordTransmitMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskRecordTransmit;
import com.valdanix.zhsw.xcgl.dto.query.patrol.TransmitQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolTransmitDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.TaskRecordPageSearch;
import com.valdanix.zhsw.xcgl.dto.request.patrol.TransmitSavaUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolStaffDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolTaskRecordOperationEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskTransmitTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TransmitStatusEnum;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskRecordOperationService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskRecordService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskRecordStaffRelationService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskRecordTransmitService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

@Service
@Transactional(rollbackFor = Exception.class)
public class PatrolTaskRecordTransmitImpl extends ServiceImpl <PatrolTaskRecordTransmitMapper, PatrolTaskRecordTransmit
> implements  PatrolTaskRecordTransmitService {

    @Resource
    IUmsService umsService;
    @Resource
    PatrolTaskRecordService patrolTaskRecordService;
    @Resource
    PatrolTaskRecordMapper patrolTaskRecordMapper;
    @Autowired
    private PatrolTaskRecordOperationService patrolTaskRecordOperationService;
    @Autowired
    private PatrolTaskRecordStaffRelationService patrolTaskRecordStaffRelationService;

    /**
     * Works in two steps: an unpaged search keeps task records matching tenant, business type,
     * keyword, time range and state, and their ids are stored on the query so baseMapper.getPage
     * only pages transfers of those tasks. Each row on the page then costs one getDetail call.
     */
    @Override
    public IPage<TransmitSavaUpdateDTO>getPage(TransmitQueryDTO query){
        IPage<TransmitSavaUpdateDTO> resultData = new Page<>();
        List<TransmitSavaUpdateDTO> infoList = Lists.newArrayList();
        Map<String, List<UserStaffDetailDTO>> aUserMap = getAllUser(query.getTenantId());

        //先过滤 ，拿到任务记录ID
        TaskRecordPageSearch search = new TaskRecordPageSearch();
        search.setTenantId(query.getTenantId());
        search.setBusinessTypeId(query.getBusinessTypeId());
        search.setKeyWord(query.getKeyword());
        search.setStartTime(query.getStartTime());
        search.setEndTime(query.getEndTime());
        search.setState(query.getState());

        List<PatrolTaskRecord> tasks = patrolTaskRecordMapper.getList(search, null, null, null, null);

        List<String> ids = new ArrayList<>();

        // When no task matches, ids gets the single placeholder below instead of staying empty.
        if (CollUtil.isNotEmpty(tasks)) {
            ids = tasks.stream().map(PatrolTaskRecord::getId).collect(Collectors.toList());
        } else {
            ids.add("-1");//啥都查不到
        }
        query.setRecords(ids);
        // current and size are unboxed with intValue, so a null in either throws
        // NullPointerException before any query runs.
        IPage<PatrolTaskRecordTransmit> page=baseMapper.getPage(new Page<>(query.getCurrent().intValue(),query.getSize().intValue()),query);

        for (PatrolTaskRecordTransmit t :page.getRecords()){
            TransmitSavaUpdateDTO dto = new TransmitSavaUpdateDTO();
            BeanUtils.copyProperties(t, dto);
            setInfo(dto, aUserMap);
            dto.setDetail(patrolTaskRecordService.getDetail(query.getTenantId(), query.getLoginUserId(), dto.getTaskRecordId()
                    , query.getCoordType()));
            infoList.add(dto);
        }
        // A new page is built and the paging counts are copied from the entity page, so total and
        // pages count transfer rows, not matched task records.
        resultData.setRecords(infoList);
        resultData.setPages(page.getPages());
        resultData.setSize(page.getSize());
        resultData.setCurrent(page.getCurrent());
        resultData.setTotal(page.getTotal());
        return resultData;
    }

    /**
     * Loads every user of the tenant, drops those with a blank staffId and groups the rest by
     * staffId. A staff id can map to several users, and setInfo reads only the first.
     */
    private Map<String, List<UserStaffDetailDTO>> getAllUser(String tenantId) {
        List<UserStaffDetailDTO> aUser = umsService.getusersbycondiction(tenantId);
        return aUser.stream().filter(e -> StringUtils.hasText(e.getStaffId())).collect(
                Collectors.groupingBy(UserStaffDetailDTO::getStaffId));
    }

    /**
     * Enriches rows the same way as getPage, but with no task-record pre-filter and no paging.
     */
    @Override
    public List<TransmitSavaUpdateDTO> list(TransmitQueryDTO query) {
        List<PatrolTaskRecordTransmit> list = baseMapper.list(query);
        Map<String, List<UserStaffDetailDTO>> aUserMap = getAllUser(query.getTenantId());

        return list.stream().map(t -> {
            TransmitSavaUpdateDTO dto = new TransmitSavaUpdateDTO();
            BeanUtils.copyProperties(t, dto);
            setInfo(dto, aUserMap);
            dto.setDetail(patrolTaskRecordService.getDetail(query.getTenantId(), query.getLoginUserId(), dto.getTaskRecordId()
                    , query.getCoordType()));
            return dto;
        }).collect(Collectors.toList());
    }

    /**
     * Adds no task detail. The tenant used for the name lookup comes from the stored row. If the
     * id is not found, getById returns null and Spring's BeanUtils.copyProperties rejects the null
     * source with IllegalArgumentException.
     */
    @Override
    public TransmitSavaUpdateDTO getByIdInfo(String id) {
        PatrolTaskRecordTransmit p = getById(id);
        TransmitSavaUpdateDTO dto = new TransmitSavaUpdateDTO();
        BeanUtils.copyProperties(p, dto);

        Map<String, List<UserStaffDetailDTO>> aUserMap = getAllUser(dto.getTenantId());
        setInfo(dto, aUserMap);
        return dto;
    }

    /**
     * sourceUser and transmitUserId are both looked up as staff ids. A name stays unset when no
     * user carries that staff id, and statusName is filled only for a non-null status.
     */
    private void setInfo(TransmitSavaUpdateDTO dto, Map<String, List<UserStaffDetailDTO>> aUserMap) {
        if (aUserMap.containsKey(dto.getSourceUser())) {
            dto.setSourceUserName(aUserMap.get(dto.getSourceUser()).get(0).getStaffName());
        }
        if (aUserMap.containsKey(dto.getTransmitUserId())) {
            dto.setTransmitUserName(aUserMap.get(dto.getTransmitUserId()).get(0).getStaffName());
        }
        if (Objects.nonNull(dto.getStatus())) {
            dto.setStatusName(TransmitStatusEnum.findValueByKey(dto.getStatus()));
        }
    }

    @Override
    public int getRecordIdCount(String taskRecordId) {
        return baseMapper.getRecordIdCount(taskRecordId);
    }

    /**
     * The count guard runs first, so a second transfer for the same task record fails the
     * assertion before anything is written. The transfer time is always the server's current time.
     * After saving, the ZJ operation is logged for the task record.
     */
    @Override
    public Boolean save(String userId, TransmitSavaUpdateDTO dto) {
        Assert.isTrue(getRecordIdCount(dto.getTaskRecordId()) == 0, "此任务正在转交中，请稍后再次转交");
        PatrolTaskRecordTransmit p = new PatrolTaskRecordTransmit();
        BeanUtils.copyProperties(dto, p);
        p.setTransmitTime(LocalDateTime.now());

        // 转交人 是否 在 执行人列表中
        /// 获取执行人列表
        List<PatrolStaffDTO> staffs = patrolTaskRecordStaffRelationService.getStaffsByRecordId(dto.getTaskRecordId());
        // Counts executor entries whose staffId equals the target user. StrUtil.equals treats two
        // nulls as equal, so a null target matches an executor with a null staffId. Any match sets
        // isInclude to 2; otherwise the value copied from dto stays.
        long count = staffs.stream().filter(staff -> StrUtil.equals(staff.getStaffId(),dto.getTransmitUserId())).count();
        if(count > 0){
            p.setIsInclude(2);
        }

        save(p);
        patrolTaskRecordOperationService.operate(dto.getTenantId(), userId, dto.getTaskRecordId(), PatrolTaskRecordOperationEnum.ZJ);
        return Boolean.TRUE;
    }

    @Override
    public Boolean update(TransmitSavaUpdateDTO dto) {
        PatrolTaskRecordTransmit p = new PatrolTaskRecordTransmit();
        BeanUtils.copyProperties(dto, p);
        // Every update resets transmitTime to now, overwriting the original transfer time.
        p.setTransmitTime(LocalDateTime.now());
        updateById(p);
        return Boolean.TRUE;
    }

    /**
     * @Description: 处理功能，已拒绝，已处理
     * @Param: [userId, dto]
     * @Return: java.lang.Boolean
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean handle(String userId, TransmitSavaUpdateDTO dto) {
        Assert.isTrue(Objects.nonNull(dto.getId()), "转交工单id不可为空");
        PatrolTaskRecordTransmit p = getById(dto.getId());
        // Only a record still in the DJS status may change. A second handle call on the same
        // record fails here once the status has become YJJ or YJS.
        Assert.isTrue(p.getStatus().equals(TransmitStatusEnum.DJS.getCode()), "已拒绝和已处理的工单不可再修改");
        // Rejection only changes the status, then logs ZJJS with Boolean.FALSE and the stored
        // transmitRemark.
        if (dto.getStatus().equals(TransmitStatusEnum.YJJ.getCode())) {
            p.setStatus(TransmitStatusEnum.YJJ.getCode());
            updateById(p);
            // log  - 驳回
            patrolTaskRecordOperationService.operate(p.getTenantId(), userId, p.getTaskRecordId(), PatrolTaskRecordOperationEnum.ZJJS, Boolean.FALSE, p.getTransmitRemark());
        } else if (dto.getStatus().equals(TransmitStatusEnum.YJS.getCode())) {
            // Acceptance sets isInclude to 2 and saves. It then asks
            // patrolTaskRecordService.transmit to move the task record from the source user to the
            // target user with type ZJ. The DTO id is the task record id, not the transfer id.
            p.setStatus(TransmitStatusEnum.YJS.getCode());
            p.setIsInclude(2);

            updateById(p);
            PatrolTransmitDTO patrolTransmit = new PatrolTransmitDTO();
            patrolTransmit.setStaffId(p.getSourceUser());
            patrolTransmit.setUserId(p.getTransmitUserId());
            patrolTransmit.setType(TaskTransmitTypeEnum.ZJ.getCode());
            patrolTransmit.setTenantId(p.getTenantId());
            patrolTransmit.setId(p.getTaskRecordId());

            patrolTaskRecordService.transmit(patrolTransmit.getTenantId(), userId, patrolTransmit);
        } else {
            // Any status other than YJJ or YJS returns FALSE and leaves the record untouched.
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }
}
