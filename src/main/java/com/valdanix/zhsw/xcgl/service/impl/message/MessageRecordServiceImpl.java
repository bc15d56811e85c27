/*
 * Stores and lists message records and turns device alarm messages into records. dealWarnMessage
 * parses an alarm JSON string, looks up the device code as the object name, picks the message type
 * and builds the text from the alarm type, then saves through saveMessageRecord, which checks the
 * required fields. getPage and getList load records through the mapper and enrich them in
 * getDTOList with patrol business and task names and with user details fetched for the query's
 * tenant. Deletes and saves run in transactions rolled back on any exception.
 */
package com.valdanix.zhsw.xcgl.service.impl.message;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.dto.device.DeviceObjectBindSearchDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceObjectDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorFactorQuerySdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorFactorSdkDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.service.IDeviceEntityService;
import com.valdanix.cloud.sdk.api.service.IMonitorFactorService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.zhsw.jcss.enums.runguard.RealStatusEnum;
import com.valdanix.cloud.zhsw.xcgl.mapper.message.MessageRecordMapper;
import com.valdanix.zhsw.xcgl.domain.message.MessageRecord;
import com.valdanix.zhsw.xcgl.dto.query.message.MessageConfigQueryDTO;
import com.valdanix.zhsw.xcgl.dto.query.message.MessageQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.message.MessageRecordSaveDTO;
import com.valdanix.zhsw.xcgl.dto.response.message.AlarmMessageDTO;
import com.valdanix.zhsw.xcgl.dto.response.message.MessageConfigDTO;
import com.valdanix.zhsw.xcgl.dto.response.message.MessageRecordDTO;
import com.valdanix.zhsw.xcgl.enums.message.MessageObjectEnum;
import com.valdanix.zhsw.xcgl.enums.message.MessageTypeEnum;
import com.valdanix.zhsw.xcgl.enums.warn.WarnGradeTypeEnum;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.message.MessageConfigService;
import com.valdanix.zhsw.xcgl.service.api.message.MessageRecordService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolBusinessTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskRecordService;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

@Service
public class MessageRecordServiceImpl extends ServiceImpl<MessageRecordMapper, MessageRecord> implements MessageRecordService {
    private static final Logger log = LoggerFactory.getLogger(MessageRecordServiceImpl.class);
    @Resource
    private PatrolBusinessTypeService businessTypeService;
    @Resource
    private PatrolTaskRecordService taskRecordService;
    @Resource
    private IDeviceEntityService deviceEntityService;
    @Resource
    private IMonitorFactorService factorService;
    @Resource
    private MessageConfigService messageConfigService;
    @Resource
    private UmsManagerService umsManagerService;

    @Override
    public DataStoreDTO<MessageRecordDTO> getPage(MessageQueryDTO query) {
        DataStoreDTO<MessageRecordDTO> dataStoreDTO = new DataStoreDTO<>();
        // The mapper receives a start offset and an end position with 1-based current: current 3
        // and size 20 give 40 and 60.
        List<MessageRecord> list = baseMapper.page(query,
                (query.getCurrent() - 1) * query.getSize(),
                query.getCurrent() * query.getSize());
        dataStoreDTO.setTotal(baseMapper.pageCount(query));
        // The query's tenant decides which users are loaded when user details are filled in.
        dataStoreDTO.setRows(getDTOList(list, query.getTenantId()));
        return dataStoreDTO;
    }

    @Override
    public List<MessageRecordDTO> getList(MessageQueryDTO query) {
        List<MessageRecord> list = baseMapper.list(query);
        return getDTOList(list,query.getTenantId());
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean deleteBatch(List<String> ids) {
        // A null or empty id list makes Hutool's Assert throw IllegalArgumentException before any
        // delete.
        Assert.isTrue(CollUtil.isNotEmpty(ids), "参数为空");
        return removeByIds(ids);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean saveMessageRecord(MessageRecordSaveDTO saveDTO) {
        // Hutool's Assert already throws IllegalArgumentException for a null DTO, so the Java
        // assert after it never fails; the checks below require message type, business id, object
        // type and object id, and any failure rolls the transaction back.
        Assert.isTrue(null != saveDTO, "参数为空");
        assert saveDTO != null;
        Assert.isTrue(null != saveDTO.getMessageType(), "消息类型为空");
        Assert.isTrue(StrUtil.isNotEmpty(saveDTO.getBusinessId()), "业务id为空");
        Assert.isTrue(null != saveDTO.getObjectType(), "对象类型为空");
        Assert.isTrue(StrUtil.isNotEmpty(saveDTO.getObjectId()), "对象id为空");
        MessageRecord messageRecord = new MessageRecord();
        BeanUtils.copyProperties(saveDTO, messageRecord);
        // Properties are copied by matching names onto a new entity, and the result reports
        // whether the insert succeeded.
        return save(messageRecord);
    }

    @Override
    public void dealWarnMessage(String message) {
        try {
            AlarmMessageDTO alarmMessageDTO = JSONUtil.toBean(message, AlarmMessageDTO.class);
            MessageRecordSaveDTO dto = new MessageRecordSaveDTO();
            dto.setTenantId(alarmMessageDTO.getTenantId());
            StringBuilder content = new StringBuilder();
            String objectName = null;
            // The alarm id becomes the record's business id and the device id its object id, with
            // the object type fixed to device.
            dto.setBusinessId(alarmMessageDTO.getId());
            dto.setObjectType(MessageObjectEnum.DEVICE.getKey());
            dto.setObjectId(alarmMessageDTO.getDeviceId());
            //查询对象实体名称
            DeviceObjectBindSearchDTO searchDTO = new DeviceObjectBindSearchDTO();
            searchDTO.setDeviceIds(Lists.newArrayList(alarmMessageDTO.getDeviceId()));
            // Bindings are searched for this one device only; the first binding's device code
            // becomes the object name, which stays null when none is found.
            List<DeviceObjectDTO> deviceList = deviceEntityService.findDeviceObjectBinds(alarmMessageDTO.getTenantId(), searchDTO);
            if (CollUtil.isNotEmpty(deviceList)) {
                objectName = deviceList.get(0).getDeviceCode();
            }
            dto.setObjectName(objectName);
            //离线
            if (RealStatusEnum.OFFLINE.name().equals(alarmMessageDTO.getAlarmType())) {
                dto.setMessageType(MessageTypeEnum.DEVICE_OFFLINE.getKey());
                content.append(DateUtil.format(alarmMessageDTO.getAlarmStartTime(), "yyyy-MM-dd HH:mm:ss"))
                        .append(objectName).append("离线，请注意");
                //故障
            } else if (RealStatusEnum.FAILURE.name().equals(alarmMessageDTO.getAlarmType())) {
                dto.setMessageType(MessageTypeEnum.DEVICE_FAILURE.getKey());
                content.append(objectName).append("发生故障，请注意");
                //数据预警
            } else {
                MonitorFactorQuerySdkDTO sdkDTO = new MonitorFactorQuerySdkDTO();
                sdkDTO.setFactorCode(alarmMessageDTO.getFactorCode());
                // The factor is found by factor code; when none matches, the text runs straight
                // from the object name to the grade title.
                List<MonitorFactorSdkDTO> factorList = factorService.factorList(alarmMessageDTO.getTenantId(), sdkDTO);
                dto.setMessageType(MessageTypeEnum.DATA_VALUE.getKey());
                content.append(objectName);
                if (CollUtil.isNotEmpty(factorList)) {
                    content.append(factorList.get(0).getFactorName());
                }
                // For grade title T, current value 8.2 and threshold 8.0 the tail reads
                // T(当前值8.2,阈值8.0),请注意, appended after the object and factor names.
                content.append(WarnGradeTypeEnum.getTitleByField(alarmMessageDTO.getAlarmGradeType()))
                        .append("(当前值").append(alarmMessageDTO.getAlarmData())
                        .append(",阈值").append(alarmMessageDTO.getThreshold())
                        .append("),请注意");
            }
            dto.setMessageContent(content.toString());
            saveMessageRecord(dto);
        } catch (Exception e) {
            log.error("生成预警消息失败!{}", e.getMessage());
        }
    }

    private List<String> getWarnMessageUserList(Integer messageType, String facilityId) {
        List<String> userIdList = Lists.newArrayList();
        MessageConfigQueryDTO queryDTO = new MessageConfigQueryDTO();
        queryDTO.setFacilityId(facilityId);
        queryDTO.setMessageType(messageType);
        List<MessageConfigDTO> list = messageConfigService.getList(queryDTO);
        boolean noRoleConfig = CollUtil.isEmpty(list) || CollUtil.isEmpty(list.get(0).getRoles());
        if (noRoleConfig) {
            log.error("消息类型:{},基础设施id:{},未配置消息推送角色", MessageTypeEnum.getValueByKey(messageType), facilityId);
            return null;
        }
        return userIdList;
    }

    /**
     * 获取视图
     *
     * @param messageRecordList 对象集合
     * @return 视图集合
     */
    private List<MessageRecordDTO> getDTOList(List<MessageRecord> messageRecordList, String tenantId) {
        // Returns null rather than an empty list when there are no records, so page rows are null
        // for an empty page.
        if (CollUtil.isEmpty(messageRecordList)) {
            return null;
        }
        List<MessageRecordDTO> dtoList = Lists.newArrayList();
        // Ids are gathered into sets so each name lookup service is called once per batch instead
        // of once per record, with repeated ids collapsed.
        Set<String> businessIds = messageRecordList.stream().map(MessageRecord::getBusinessId).collect(Collectors.toSet());

        Set<String> objectIds = messageRecordList.stream().map(MessageRecord::getObjectId).collect(Collectors.toSet());
        Map<String, String> businessIdNameMap = businessTypeService.idNameMap(businessIds);
        // Object ids of all records go to the task lookup, though only patrol task records read
        // the result below.
        Map<String,String> taskIdNameMap = taskRecordService.idNameMap(objectIds);
        // Every user of the tenant is fetched once and then keyed by staff id for the user detail
        // lookup in the loop.
        List<UserStaffDetailDTO> users = umsManagerService.usersByTenantId(tenantId);
        // When two users share the same staffId the first one is kept.
        Map<String, UserStaffDetailDTO> userStaffMap = users.stream().collect(Collectors.toMap(UserStaffDetailDTO::getStaffId, Function.identity(), (a, b) -> a));

        for (MessageRecord record : messageRecordList) {
            MessageRecordDTO recordDTO = new MessageRecordDTO();
            BeanUtils.copyProperties(record, recordDTO);
            //巡查任务消息
            if (record.getObjectType().equals(MessageObjectEnum.PATROL_TASK.getKey())) {
                recordDTO.setObjectName(CollUtil.isEmpty(taskIdNameMap) ? null : taskIdNameMap.get(record.getObjectId()));
                recordDTO.setBusinessName(CollUtil.isEmpty(businessIdNameMap) ? null : businessIdNameMap.get(record.getBusinessId()));
            }
            // A record's userId is matched against staff ids; records with a blank user id or no
            // matching staff entry get no user detail.
            if (StringUtils.hasText(record.getUserId()) && userStaffMap.containsKey(record.getUserId())) {
                recordDTO.setUserDetail(userStaffMap.get(record.getUserId()));
            }
            dtoList.add(recordDTO);
        }
        return dtoList;
    }
}
