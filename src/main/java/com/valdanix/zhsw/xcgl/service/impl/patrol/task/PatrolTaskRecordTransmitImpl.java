/*
 * Manages hand-over requests for patrol task records: creating a pending request, listing or
 * paging requests with staff names and task detail added, and accepting or rejecting them. getPage
 * first narrows task records by tenant, business type, keyword, time range and state, then passes
 * their ids into the request query. save refuses a task record that already has a counted request,
 * stores the new one as DJS and logs a ZJ operation. handle acts only on DJS rows: YJJ logs a
 * rejection, and YJS hands the task over through patrolTaskRecordService.transmit. Every public
 * method runs in a transaction that rolls back on any Exception.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.task;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskRecordMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskRecordTransmitMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecordTransmit;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.PatrolTransmitDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordPageSearch;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TransmitQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TransmitSavaUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolStaffDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolTaskRecordOperationEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskTransmitTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TransmitStatusEnum;
import com.valdanix.zhsw.xcgl.service.api.patrol.approval.PatrolTaskRecordOperationService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskRecordService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskRecordStaffRelationService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskRecordTransmitService;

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
public class PatrolTaskRecordTransmitImpl extends ServiceImpl<PatrolTaskRecordTransmitMapper, PatrolTaskRecordTransmit> implements PatrolTaskRecordTransmitService {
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

    @Override
    public IPage<TransmitSavaUpdateDTO> getPage(TransmitQueryDTO query) {
        // The result page is built by hand because the mapper pages entities while callers receive
        // DTOs; paging metadata is copied over at the end.
        IPage<TransmitSavaUpdateDTO> resultData = new Page<>();
        List<TransmitSavaUpdateDTO> infoList = Lists.newArrayList();
        //用户获取
        Map<String, List<UserStaffDetailDTO>> aUserMap = getAllUser(query.getTenantId());
        // Task-record filters are copied from the request query so that only requests for matching
        // task records are paged.
        TaskRecordPageSearch search = new TaskRecordPageSearch();
        search.setTenantId(query.getTenantId());
        search.setBusinessTypeId(query.getBusinessTypeId());
        search.setKeyWord(query.getKeyword());
        search.setStartTime(query.getStartTime());
        search.setEndTime(query.getEndTime());
        search.setState(query.getState());
        // Every argument except the search object is null, so the tenant, type, keyword, time and
        // state in the search object are the only filters.
        List<PatrolTaskRecord> tasks = patrolTaskRecordMapper.getList(null,search,null,null,null);
        List<String> ids = new ArrayList<>();
        // When no task matches, the list gets the single id "-1" instead of staying empty, so the
        // records filter handed to the mapper is never an empty list.
        if (CollUtil.isNotEmpty(tasks)){
            ids = tasks.stream().map(e->e.getId()).collect(Collectors.toList());
        }else{
            ids.add("-1");
        }
        query.setRecords(ids);
        // Page number and size come from the query and are narrowed to int for the Page
        // constructor.
        IPage<PatrolTaskRecordTransmit> page = baseMapper.getPage(new Page<PatrolTaskRecordTransmit>(query.getCurrent().intValue(),query.getSize().intValue()),query);
        // Each row is copied, given staff and status names, and given its task detail through one
        // getDetail call per row, using the query's coordinate type.
        for(PatrolTaskRecordTransmit t: page.getRecords()){
            TransmitSavaUpdateDTO dto = new TransmitSavaUpdateDTO();
            BeanUtils.copyProperties(t,dto);
            setInfo(dto,aUserMap);
            dto.setDetail(
                    patrolTaskRecordService.getDetail(query.getTenantId(),dto.getTaskRecordId(),query.getCoordType()));
            infoList.add(dto);
        }
        resultData.setRecords(infoList);
        resultData.setPages(page.getPages());
        resultData.setSize(page.getSize());
        resultData.setCurrent(page.getCurrent());
        resultData.setTotal(page.getTotal());
        return resultData;
    }

    /**
     * Loads every user of the tenant, drops users without a staff id, and groups the rest by staff
     * id, so one staff id can map to several users.
     */
    private Map<String, List<UserStaffDetailDTO>> getAllUser(String tenantId) {
        List<UserStaffDetailDTO> aUser = umsService.getusersbycondiction(tenantId);
        return aUser.stream().filter(e-> StringUtils.hasText(e.getStaffId())).collect(Collectors.groupingBy(UserStaffDetailDTO::getStaffId));
    }

    @Override
    public List<TransmitSavaUpdateDTO> list(TransmitQueryDTO query) {
        List<PatrolTaskRecordTransmit> list =
                baseMapper.list(query);
        Map<String, List<UserStaffDetailDTO>> aUserMap = getAllUser(query.getTenantId());
        return list.stream().map(t->{
            TransmitSavaUpdateDTO dto = new TransmitSavaUpdateDTO();
            BeanUtils.copyProperties(t,dto);
            setInfo(dto, aUserMap);
            dto.setDetail(
                    patrolTaskRecordService.getDetail(query.getTenantId(),dto.getTaskRecordId(),query.getCoordType()));
            return dto;
        }).collect(Collectors.toList());
    }

    @Override
    public TransmitSavaUpdateDTO getByIdInfo(String id) {
        // The user map is built from the tenant stored on the row itself, and no task detail is
        // attached here.
        PatrolTaskRecordTransmit p = this.getById(id);
        TransmitSavaUpdateDTO dto = new TransmitSavaUpdateDTO();
        BeanUtils.copyProperties(p,dto);
        Map<String, List<UserStaffDetailDTO>> aUserMap = getAllUser(dto.getTenantId());
        setInfo(dto, aUserMap);
        return dto;
    }

    /**
     * Names come from the first user under each staff id; an id missing from the map leaves that
     * name unset. The status name is looked up only when a status is present.
     */
    private void setInfo(TransmitSavaUpdateDTO dto,Map<String, List<UserStaffDetailDTO>> aUserMap) {
        if(aUserMap.containsKey(dto.getSourceUser())){
            dto.setSourceUserName(aUserMap.get(dto.getSourceUser()).get(0).getStaffName());
        }
        if(aUserMap.containsKey(dto.getTransmitUserId())){
            dto.setTransmitUserName(aUserMap.get(dto.getTransmitUserId()).get(0).getStaffName());
        }
        if (Objects.nonNull(dto.getStatus()))
            dto.setStatusName(TransmitStatusEnum.findValueByKey(dto.getStatus()));
    }

    @Override
    public int getRecordIdCount(String taskRecordId) {
        return baseMapper.getRecordIdCount(taskRecordId);
    }

    @Override
    public Boolean save(String userId, TransmitSavaUpdateDTO dto) {
        // Creation is blocked while the mapper counts any request for this task record, which
        // keeps at most one request in progress per task.
        Assert.isTrue(getRecordIdCount(dto.getTaskRecordId())==0,"此任务正在转交中，请稍后再次转交");
        PatrolTaskRecordTransmit p = new PatrolTaskRecordTransmit();
        BeanUtils.copyProperties(dto,p);
        // New requests always start in DJS with the current time, whatever status or time the DTO
        // carried.
        p.setStatus(TransmitStatusEnum.DJS.getCode());
        p.setTransmitTime(LocalDateTime.now());

        // 转交后的人员是否在原执行人员列表中, 是: 标记为已包含
        List<PatrolStaffDTO> staffs = patrolTaskRecordStaffRelationService.getStaffsByRecordId(dto.getTaskRecordId());
        // StrUtil.equals compares without failing on null ids. A match sets isInclude to 2;
        // otherwise the copied DTO value stays.
        long count = staffs.stream().filter(staff -> StrUtil.equals(staff.getStaffId(), dto.getTransmitUserId())).count();
        if (count > 0) {
            p.setIsInclude(2);
        }
        // The row is saved before the ZJ log entry, so an exception in logging rolls the save back
        // under the class transaction.
        this.save(p);
        //记录日志
        patrolTaskRecordOperationService.operate(dto.getTenantId(),userId,dto.getTaskRecordId(), PatrolTaskRecordOperationEnum.ZJ);
        return true;
    }

    @Override
    public Boolean update(TransmitSavaUpdateDTO dto) {
        // Every DTO property is copied, including status, and the transmit time is reset. Unlike
        // handle, no status check is made.
        PatrolTaskRecordTransmit p = new PatrolTaskRecordTransmit();
        BeanUtils.copyProperties(dto,p);
        p.setTransmitTime(LocalDateTime.now());
        this.updateById(p);
        return true;
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public Boolean handle(String userId, TransmitSavaUpdateDTO dto) {
        // The request id must be present; the stored row, not the DTO, is then updated, so only
        // the status decision is taken from the DTO.
        Assert.isTrue(Objects.nonNull(dto.getId()),"转交工单id不可为空");
        PatrolTaskRecordTransmit p = getById(dto.getId());
        // Only rows still in DJS may be handled, which makes YJJ and YJS final.
        Assert.isTrue(p.getStatus().equals(TransmitStatusEnum.DJS.getCode()),"已拒绝和已处理的工单不可再修改");
        // Rejection changes only the status and logs ZJJS with false and the stored transmit
        // remark.
        if(dto.getStatus().equals(TransmitStatusEnum.YJJ.getCode())){
            p.setStatus(TransmitStatusEnum.YJJ.getCode());
            this.updateById(p);
            //记录日志
            patrolTaskRecordOperationService.operate(p.getTenantId(),userId,p.getTaskRecordId()
                        ,PatrolTaskRecordOperationEnum.ZJJS,false, p.getTransmitRemark());
        }else if(dto.getStatus().equals(TransmitStatusEnum.YJS.getCode())) {
            // On acceptance, isInclude is set to 2 along with the YJS status before the task
            // itself is handed over.
            p.setStatus(TransmitStatusEnum.YJS.getCode());
            p.setIsInclude(2);
            this.updateById(p);

            // The hand-over moves the task record identified by taskRecordId from the source user
            // (staffId) to the receiving user (userId), with type ZJ.
            PatrolTransmitDTO patrolTransmit = new PatrolTransmitDTO();
            patrolTransmit.setStaffId(p.getSourceUser());
            patrolTransmit.setUserId(p.getTransmitUserId());
            patrolTransmit.setType(TaskTransmitTypeEnum.ZJ.getCode());
            patrolTransmit.setTenantId(p.getTenantId());
            patrolTransmit.setId(p.getTaskRecordId());
            patrolTaskRecordService.transmit(patrolTransmit.getTenantId(), userId, patrolTransmit);

        }else {
            // Any status other than YJJ or YJS returns false and changes nothing.
            return false;
        }
        return true;
    }
}
