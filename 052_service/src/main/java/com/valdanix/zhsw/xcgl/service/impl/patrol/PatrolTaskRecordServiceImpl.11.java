package com.valdanix.zhsw.xcgl.service.impl.patrol;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.jcss.dto.NameValueDTO;
import com.valdanix.cloud.zhsw.jcss.enums.facility.TimeTypeEnum;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolTaskRecordMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.dto.query.patrol.TaskRecordByFacilityCodes;
import com.valdanix.zhsw.xcgl.dto.request.patrol.TaskRecordPageSearch;
import com.valdanix.zhsw.xcgl.dto.response.patrol.BusinessTypeInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.TaskPageDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskStateEnum;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolBusinessTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskRecordService;
import java.time.ZoneId;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class PatrolTaskRecordServiceImpl extends ServiceImpl<PatrolTaskRecordMapper, PatrolTaskRecord>
        implements PatrolTaskRecordService {

    private static final Logger log = LoggerFactory.getLogger(PatrolTaskRecordServiceImpl.class);

    @Resource
    private PatrolBusinessTypeService businessTypeService;
    @Resource
    private UmsManagerService umsManagerService;
    @Resource
    private IJcssService jcssService;

    @Override
    public List<TaskPageDTO> basicList(TaskRecordPageSearch search) {
        List<TaskPageDTO> res = Lists.newArrayList();
        FacilitySearchDTO searchDTO = new FacilitySearchDTO();
        if (StrUtil.isNotBlank(search.getFacilityTypeCode())) {
            // The facility type code is sent lower-cased with Locale.ROOT, so the result does not
            // depend on the server's default locale.
            searchDTO.setTypeCode(search.getFacilityTypeCode().toLowerCase(Locale.ROOT));
            Collection<FacilityDTO> facilityList = jcssService.getList(search.getTenantId(), searchDTO);
            // When a type filter is given but matches no facility, the method returns an empty
            // list. It does not query records without the filter.
            if (CollUtil.isEmpty(facilityList)) {
                log.error("基础设施列表为空");
                return res;
            }
            List<String> ids = facilityList.stream().map(FacilityDTO::getId).collect(Collectors.toList());
            search.setFacilityIds(ids);
        }

        Map<String, BusinessTypeInfoDTO> typeMap = businessTypeService.getTypeMap();
        List<TaskPageDTO> records = baseMapper.getRecords(search);
        if (CollUtil.isNotEmpty(records)) {
            records.forEach(x -> {
                // Records whose business type id is not in the type map keep a null business type
                // name.
                if (CollUtil.isNotEmpty(typeMap) && typeMap.containsKey(x.getBusinessTypeId())) {
                    x.setBusinessTypeName(typeMap.get(x.getBusinessTypeId()).getName());
                }
                if (x.getStateInt() != null) {
                    x.setState(TaskRecordStateEnum.findValueByKey(x.getStateInt()));
                }
            });
        }
        return records;
    }


    @Override
    public Page<TaskPageDTO> getDeviceTaskRecordPage(TaskRecordPageSearch search) {
        Page<TaskPageDTO> deviceTaskRecordPage = baseMapper.getDeviceTaskRecordPage(PageUtils.transferPage(search.getPageable()), search);
        // Type and user lookups are only fetched when the page has records.
        if (CollUtil.isNotEmpty(deviceTaskRecordPage.getRecords())) {
            Map<String, BusinessTypeInfoDTO> typeMap = businessTypeService.getTypeMap();
            List<UserStaffDetailDTO> aUser = umsManagerService.usersByTenantId(search.getTenantId());
            // Users are grouped by staff id, and users without a staff id are dropped. The
            // record's userId is matched against staff id, and the first user in a group supplies
            // the name and org.
            Map<String, List<UserStaffDetailDTO>> aUserMap = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffId())).collect(Collectors.groupingBy(UserStaffDetailDTO::getStaffId));
            for (TaskPageDTO dto : deviceTaskRecordPage.getRecords()) {
                if (typeMap.containsKey(dto.getBusinessTypeId())) {
                    dto.setBusinessTypeName(typeMap.get(dto.getBusinessTypeId()).getName());
                }
                if (aUserMap.containsKey(dto.getUserId())) {
                    dto.setUserName(aUserMap.get(dto.getUserId()).get(0).getStaffName());
                    dto.setOrgName(aUserMap.get(dto.getUserId()).get(0).getOrgName());
                }
            }
        }
        return deviceTaskRecordPage;
    }

    /**
     * Builds a time series of record counts per hour, day or month between the search start and
     * end. A null or empty record list yields all-zero counts.
     */
    private List<NameValueDTO> getData(List<TaskPageDTO> records, TaskRecordByFacilityCodes search) {
        if (CollUtil.isEmpty(records)) {
            records = Lists.newArrayList();
        }

        List<NameValueDTO> datas = Lists.newArrayList();

        List<DateTime> dateTimes = Lists.newArrayList();

        Map<String, List<TaskPageDTO>> recordMap = new HashMap<>(16);

        // Only DAY, WEEK, MONTH and YEAR are handled. Any other time type leaves dateTimes empty,
        // so an empty list is returned.
        if (TimeTypeEnum.DAY.getKey().equals(search.getTimeType())) {
            // The start and end strings are read as local date-times in the JVM default zone. The
            // range includes both ends, stepping one hour, for example 00:00 to 23:00 gives 24
            // slots.
            dateTimes = DateUtil.rangeToList(Date.from(DateUtil.parseLocalDateTime(search.getStartTime()).atZone(ZoneId.systemDefault()).toInstant()),
                    Date.from(DateUtil.parseLocalDateTime(search.getEndTime()).atZone(ZoneId.systemDefault()).toInstant()), DateField.HOUR_OF_DAY);
            // The bucket key is the record start time truncated to the hour, for example
            // 2024-03-05 14:37:12 becomes "2024-03-05 14:00:00". This must match the "yyyy-MM-dd
            // HH:mm:ss" name built for each hourly slot below, or every slot counts zero.
            recordMap = records.stream().peek(e -> e.setColTime(DateUtil.format(e.getStartTime(), "yyyy-MM-dd HH:00:00")))
                    .collect(Collectors.groupingBy(TaskPageDTO::getColTime));
        } else if (TimeTypeEnum.MONTH.getKey().equals(search.getTimeType()) || TimeTypeEnum.WEEK.getKey().equals(search.getTimeType())) {
            dateTimes = DateUtil.rangeToList(Date.from(DateUtil.parseLocalDateTime(search.getStartTime()).atZone(ZoneId.systemDefault()).toInstant()),
                    Date.from(DateUtil.parseLocalDateTime(search.getEndTime()).atZone(ZoneId.systemDefault()).toInstant()), DateField.DAY_OF_MONTH);
            recordMap = records.stream().peek(e -> e.setColTime(DateUtil.format(e.getStartTime(), "yyyy-MM-dd")))
                    .collect(Collectors.groupingBy(TaskPageDTO::getColTime));
        } else if (TimeTypeEnum.YEAR.getKey().equals(search.getTimeType())) {
            dateTimes = DateUtil.rangeToList(Date.from(DateUtil.parseLocalDateTime(search.getStartTime()).atZone(ZoneId.systemDefault()).toInstant()),
                    Date.from(DateUtil.parseLocalDateTime(search.getEndTime()).atZone(ZoneId.systemDefault()).toInstant()), DateField.MONTH);
            recordMap = records.stream().peek(e -> e.setColTime(DateUtil.format(e.getStartTime(), "yyyy-MM")))
                    .collect(Collectors.groupingBy(TaskPageDTO::getColTime));
        }
        Map<String, List<TaskPageDTO>> finalRecordMap = recordMap;
        dateTimes.forEach(d -> {
            NameValueDTO dto = new NameValueDTO();
            if (TimeTypeEnum.DAY.getKey().equals(search.getTimeType())) {
                // The name must use the same text form as the bucket keys set through setColTime
                // above. The counts are found by exact string match.
                dto.setName(DateUtil.format(new Date(d.getTime()), "yyyy-MM-dd HH:mm:ss"));
            } else if (TimeTypeEnum.MONTH.getKey().equals(search.getTimeType()) || TimeTypeEnum.WEEK.getKey().equals(search.getTimeType())) {
                dto.setName(DateUtil.format(new Date(d.getTime()), "yyyy-MM-dd"));
            } else if (TimeTypeEnum.YEAR.getKey().equals(search.getTimeType())) {
                dto.setName(DateUtil.format(new Date(d.getTime()), "yyyy-MM"));
            }

            // A slot with no records still gets an entry with value "0". The output therefore
            // always has one row per step between start and end, in order.
            if (CollUtil.isNotEmpty(finalRecordMap) && finalRecordMap.containsKey(dto.getName())) {
                List<TaskPageDTO> data = finalRecordMap.get(dto.getName());
                dto.setValue(String.valueOf(data.size()));
            } else {
                dto.setValue("0");
            }
            datas.add(dto);
        });
        return datas;
    }

    /**
     * Fails with an assertion error when the id is blank or no record exists. It never returns
     * null.
     */
    private PatrolTaskRecord getEntityById(String id) {
        Assert.notBlank(id, "ID不能为空");
        PatrolTaskRecord entity = getById(id);
        Assert.notNull(entity, "ID为" + id + "的记录不存在");
        return entity;
    }

    private void delValid(Set<String> ids) {
        Assert.notEmpty(ids, "ID集合不能为空");
        List<PatrolTaskRecord> existList = listByIds(ids);
        // The check fails if any id does not exist, because listByIds returns only the rows it
        // finds.
        org.springframework.util.Assert.isTrue(ids.size() == existList.size(), "存在无效的ID，请刷新页面并重试");
        // Deletion is allowed only when every record's task state equals the WKS code. A null task
        // state also fails the check.
        long count = existList.stream().filter(r -> !ObjectUtil.equals(TaskStateEnum.WKS.getCode(), r.getTaskState())).count();
        Assert.isTrue(count == 0, "删除失败！任务状态不是“未开始”");
    }

}
