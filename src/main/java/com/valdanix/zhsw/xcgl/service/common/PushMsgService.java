/*
 * Sends a task's notice to the task's staff through each push way configured on the task's
 * business type. Tenant users are fetched once and matched to the task's staff by staffId to
 * collect receiver user ids, along with the subset that has a phone number. The business type's
 * push ways are then filtered by their daily time window. Each remaining way becomes one message,
 * and the messages are sent one after another through the user service. A missing task, business
 * type, receiver or push way ends the call early with only a log entry.
 */
package com.valdanix.zhsw.xcgl.service.common;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.LocalDateTimeUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.dto.ums.third.ThirdMessageSendDTO;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.cloud.zhsw.jcss.enums.message.MessageTypeEnum;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.BusinessTypeSearchDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.BusinessTypeInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.MsgPushWayDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolStaffDTO;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolBusinessTypeService;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * 推送消息报警工具类
 *
 */
@Service
public class PushMsgService {

    private final static Logger log = LoggerFactory.getLogger(PushMsgService.class);

    /**
     * The user service is used twice: it lists the tenant's users and it delivers each built
     * message.
     */
    @Autowired
    IUmsService umsService;

    @Autowired
    private PatrolBusinessTypeService patrolBusinessTypeService;

    /**
     * 消息推送
     *
     * @param title      推送消息标题
     * @param type       告警推送/超期推送
     */
    public void sendThirdMessage(PatrolTaskRecord taskRecord, String title, String type) {

        // Without a business type id no push ways can be looked up, so the call stops before any
        // remote request.
        if(ObjectUtil.isNull(taskRecord) || StrUtil.isBlank(taskRecord.getBusinessTypeId())){
            log.error("消息推送失败：任务不存在或没有业务类型");
            return ;
        }

        // The whole tenant user list is fetched once per call and reused for every staff member on
        // the task.
        List<UserStaffDetailDTO> aUser = umsService.getusersbycondiction(taskRecord.getTenantId());
        // Users with a blank staffId are dropped; when two users share a staffId the first one is
        // kept.
        Map<String, UserStaffDetailDTO> aUserMap = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffId())).collect(Collectors.toMap(UserStaffDetailDTO::getStaffId, Function.identity(), (a, b) -> a));

        // Holds user ids, not staff ids, of every staff member matched to a tenant user; being a
        // set, a staff member listed twice adds one id.
        Set<String> receiveIds = Sets.newHashSet();
        // The subset of receivers whose phone is not blank, used only for SMS push ways.
        Set<String> receiveWithPhoneIds = Sets.newHashSet();

        if (CollUtil.isNotEmpty(taskRecord.getStaffs())) {
            for(PatrolStaffDTO staff:taskRecord.getStaffs()){
                // Staff whose staffId matches no tenant user are skipped silently and receive
                // nothing.
                if(aUserMap.containsKey(staff.getStaffId())) {
                    receiveIds.add(aUserMap.get(staff.getStaffId()).getId());
                    if (StrUtil.isNotBlank(aUserMap.get(staff.getStaffId()).getPhone())) {
                        receiveWithPhoneIds.add(aUserMap.get(staff.getStaffId()).getId());
                    }
                }
            }
        }

        /// 消息接收者
        if (CollUtil.isEmpty(receiveIds)) {
            log.error("消息推送失败：没有接收人");
            return ;
        }

        BusinessTypeSearchDTO searchDTO = new BusinessTypeSearchDTO();
        // The search asks for just the task's own business type within the task's tenant.
        searchDTO.setIds(Collections.singleton(taskRecord.getBusinessTypeId()));
        List<BusinessTypeInfoDTO> businessTypeList = patrolBusinessTypeService.getList(taskRecord.getTenantId(), searchDTO);
        if(CollUtil.isEmpty(businessTypeList)){
            log.error("消息推送失败：任务{}({})-业务类型不存在", taskRecord.getName(), taskRecord.getId());
            return ;
        }
        // Only the first business type returned is used, since the search asks for the single id
        // on the task.
        List<MsgPushWayDTO> msgPushWayList = businessTypeList.get(0).getMsgPushWayList();
        if(CollUtil.isEmpty(msgPushWayList)){
            log.error("消息推送失败：任务{}({})-业务类型{}({})未配置推送方式", taskRecord.getName(), taskRecord.getId(), businessTypeList.get(0).getName(), businessTypeList.get(0).getCode());
            return ;
        }

        /// 当前日期时间
        LocalDateTime now = LocalDateTime.now();


        List<ThirdMessageSendDTO> messageSendList = Lists.newArrayList();
        for(MsgPushWayDTO pushWayDTO :msgPushWayList){
            /// 判断推送方式是否在推送时间段内，不是都发
            if(ObjectUtil.isNotNull(pushWayDTO.getStartTime()) && ObjectUtil.isNotNull(pushWayDTO.getEndTime())){
                // The window is built from today's date plus the configured times and both ends
                // are inclusive: with 08:00 to 18:00, a call at 18:00 is sent and one at 19:30 is
                // skipped. A way missing either time is never filtered here.
                LocalDateTime startTime = LocalDateTime.of(LocalDate.now(), pushWayDTO.getStartTime());
                LocalDateTime endTime = LocalDateTime.of(LocalDate.now(), pushWayDTO.getEndTime());
                if(now.isBefore(startTime) || now.isAfter(endTime)){
                    continue;
                }
            }

            // Each push way starts from the full receiver set and narrows it to users with phones
            // only for COMMON_SMS and THIRD_SMS.
            Set<String> receivers = receiveIds;
            // For an SMS way with no phone receivers only that way is skipped; the other push ways
            // are still built and sent.
            if(StrUtil.equals("COMMON_SMS",pushWayDTO.getPushWay()) || StrUtil.equals("THIRD_SMS",pushWayDTO.getPushWay())){
                /// 判断是否存在用户手机号，判断需要推送短信才判断
                if (CollUtil.isEmpty(receiveWithPhoneIds)) {
                    log.error("消息推送失败：没有短信接收人");
                    continue;
                }
                receivers = receiveWithPhoneIds;
            }

            ThirdMessageSendDTO messageSendDTO = new ThirdMessageSendDTO();
            // Each message targets exactly one platform, the push way's own code, so a business
            // type with three ways yields up to three messages.
            Set<String> platformTypes = new HashSet<>();
            platformTypes.add(pushWayDTO.getPushWay());
            messageSendDTO.setTenantId(taskRecord.getTenantId());
            // The task id is the business key, so every message from one call points back to the
            // same task.
            messageSendDTO.setBusinessKey(taskRecord.getId());
            // Template placeholders are filled in order: type, task code, then "永久" when
            // isPermanent is 1, else the deadline as "yyyy-MM-dd HH:mm".
            messageSendDTO.setContent(StrUtil.format(pushWayDTO.getMsgTemplate(), type, taskRecord.getCode(), ObjectUtil.equals(taskRecord.getIsPermanent(),1) ? "永久" : LocalDateTimeUtil.format(taskRecord.getDeadLine(),"yyyy-MM-dd HH:mm")));
            // All messages from this service carry the XJYW message type, whatever the push way or
            // title.
            messageSendDTO.setTypeCode(MessageTypeEnum.XJYW.getType());
            messageSendDTO.setPlatformTypes(platformTypes);
            messageSendDTO.setTitle(title);
            messageSendDTO.setReceiverIds(receivers);
            // Extra carries the whole task record serialized to JSON and parsed back into a
            // JSONObject.
            messageSendDTO.setExtra(JSONObject.parseObject(JSONObject.toJSONString(taskRecord)));
            messageSendList.add(messageSendDTO);
        }

        // The list is empty when every way fell outside its window or lacked SMS receivers; then
        // nothing is sent and nothing is logged.
        if(CollUtil.isNotEmpty(messageSendList)){
            for(ThirdMessageSendDTO sendDTO:messageSendList){
                // Each send is caught on its own, so one failure is logged and the rest are still
                // tried.
                try {
                    umsService.sendThirdMessage(sendDTO);
                    log.error("巡检运维消息发送成功,接收人ids为{},消息内容为{}", sendDTO.getReceiverIds(), sendDTO.getContent());
                } catch (Exception e) {
                    log.error("巡检运维消息发送失败，{}", e.getMessage());
                }
            }
        }
    }
}
