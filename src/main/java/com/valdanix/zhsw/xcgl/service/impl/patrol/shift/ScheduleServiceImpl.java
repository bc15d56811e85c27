/*
 * Serves patrol duty schedules: it reads schedule rows by date and fills each with team, shift and
 * staff details, and it saves batches that can repeat one shift assignment over a range of days.
 * getList groups rows by date and joins them to teams and shifts loaded in full. It calls
 * getStaffName for each row, and each call fetches the tenant's users from the user service.
 * detail and detailRpc build on getList for a single date. saveOrUpdateBatchData removes the
 * requested ids, rejects a repeated shift within the day and upserts, all in one transaction.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.shift;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.ScheduleMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.TeamPeopleMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolBusinessType;
import com.valdanix.zhsw.xcgl.domain.patrol.shift.Schedule;
import com.valdanix.zhsw.xcgl.domain.patrol.Shift;
import com.valdanix.zhsw.xcgl.domain.patrol.Team;
import com.valdanix.zhsw.xcgl.domain.patrol.TeamPeople;
import com.valdanix.zhsw.xcgl.dto.request.patrol.shift.ScheduleQueryInfoDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.shift.ScheduleDeleteDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.shift.ScheduleSaveUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.shift.ScheduleInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.shift.ScheduleTeamInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.shift.ShiftInfoDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.DutyTypeEnum;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolBusinessTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.shift.ScheduleService;
import com.valdanix.zhsw.xcgl.service.api.patrol.shift.ShiftService;
import com.valdanix.zhsw.xcgl.service.api.patrol.shift.TeamPeopleService;
import com.valdanix.zhsw.xcgl.service.api.patrol.shift.TeamService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

/**
 * <p>
 * 排班
 * 服务实现类
 * </p>
 *
 */
@Service
public class ScheduleServiceImpl extends ServiceImpl<ScheduleMapper, Schedule> implements ScheduleService {

    /**
     * Used only to log a repeated shift id before saveOrUpdateBatchData throws.
     */
    private final Logger logger = LoggerFactory.getLogger(ScheduleServiceImpl.class);

    @Resource
    @Lazy
    private TeamService teamService;
    @Resource
    @Lazy
    private ShiftService shiftService;
    @Resource
    private TeamPeopleService teamPeopleService;
    @Resource
    private TeamPeopleMapper teamPeopleMapper;
    @Resource
    private IUmsService umsService;
    @Resource
    private PatrolBusinessTypeService patrolBusinessTypeService;

    /**
     * Returns one entry per distinct date among the rows the mapper matches for req, each holding
     * that date's rows enriched and ordered by shift start.
     */
    @Override
    public List<ScheduleInfoDTO> getList(ScheduleQueryInfoDTO req) {
        List<ScheduleInfoDTO> result = Lists.newArrayList();
        // Both lookups are keyed by id and always read the first element, so if an id repeats the
        // first team or shift listed wins.
        Map<String, List<Team>> tMap = teamService.list().stream().collect(Collectors.groupingBy(Team::getId));
        Map<String, List<Shift>> shiMap = shiftService.list().stream().collect(Collectors.groupingBy(Shift::getId));
        List<Schedule> schedules = baseMapper.getList(req);
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        // groupingBy throws on a null key, so every matched row needs a time.
        Map<LocalDate, List<Schedule>> sMap = schedules.stream().collect(Collectors.groupingBy(Schedule::getTime));
        for (Map.Entry<LocalDate, List<Schedule>> entry : sMap.entrySet()) {
            ScheduleInfoDTO dto = new ScheduleInfoDTO();
            dto.setTime(entry.getKey().format(df));
            // The business type comes from the date's first row, on the assumption that all rows
            // of one date share it.
            dto.setBusinessTypeId(CollUtil.isNotEmpty(entry.getValue()) ? entry.getValue().get(0).getBusinessTypeId() : null);
            List<ScheduleTeamInfoDTO> scheduleTeamInfoList = Lists.newArrayList();
            for (Schedule s : entry.getValue()) {
                ScheduleTeamInfoDTO dto1 = new ScheduleTeamInfoDTO();
                // Copies same-named properties, so start and end times may come from the row and
                // are replaced only when the shift is found.
                BeanUtils.copyProperties(s, dto1);
                // The stored user id string is passed through as is; getStaffName splits the
                // comma-joined ids and fills names, units and phones for each staff id found.
                dto1.setPatrolUserIds(s.getUserIdList());
                String teamId = dto1.getTeamId();
                if (tMap.containsKey(teamId)) {
                    dto1.setTeamName(tMap.get(teamId).get(0).getName());
                }
                String shiftId = dto1.getShiftId();
                if (shiMap.containsKey(shiftId)) {
                    Shift shift = shiMap.get(shiftId).get(0);
                    dto1.setShiftName(shift.getName());
                    dto1.setStartTime(shift.getStartTime());
                    dto1.setEndTime(shift.getEndTime());
                }
                // Each call reloads all of the tenant's users, so the number of user-service calls
                // grows with the number of rows.
                getStaffName(req.getTenantId(), dto1);
                scheduleTeamInfoList.add(dto1);
            }
            // Rows with no start time (no shift found in shiMap and none copied) sort last.
            scheduleTeamInfoList = scheduleTeamInfoList.stream().sorted(Comparator.comparing(ScheduleTeamInfoDTO::getStartTime, Comparator.nullsLast(Comparator.naturalOrder()))).collect(Collectors.toList());
            dto.setScheduleTeamInfo(scheduleTeamInfoList);
            result.add(dto);
        }
        // The dates are zero-padded yyyy-MM-dd text, so plain string order matches calendar order.
        result = result.stream().sorted(Comparator.comparing(ScheduleInfoDTO::getTime)).collect(Collectors.toList());
        return result;
    }

    /**
     * Delegates unchanged, so the day covered is whatever range the caller puts in req.
     */
    @Override
    public List<ScheduleInfoDTO> getListToday(ScheduleQueryInfoDTO req) {
        return getList(req);
    }

    /**
     * Users without a staff id are dropped, and users sharing a staff id stay in one list whose
     * first entry callers use.
     */
    private Map<String, List<UserStaffDetailDTO>> getAllUser(String tenantId) {
        List<UserStaffDetailDTO> aUser = umsService.getusersbycondiction(tenantId);
        return aUser.stream().filter(e -> StringUtils.hasText(e.getStaffId())).collect(Collectors.groupingBy(UserStaffDetailDTO::getStaffId));
    }

    /**
     * Start and end are both set to time, so getList yields at most one date group and its rows
     * are taken from index 0; an empty result stays an empty list.
     */
    @Override
    public List<ScheduleTeamInfoDTO> detail(String tenantId, String time, String businessTypeId) {
        List<ScheduleTeamInfoDTO> result = Lists.newArrayList();
        ScheduleQueryInfoDTO infoDTO = new ScheduleQueryInfoDTO();
        infoDTO.setTenantId(tenantId);
        infoDTO.setStartTime(time);
        infoDTO.setEndTime(time);
        infoDTO.setBusinessTypeId(businessTypeId);
        List<ScheduleInfoDTO> schedule = getList(infoDTO);
        if (CollUtil.isNotEmpty(schedule)) {
            result = schedule.get(0).getScheduleTeamInfo();
        }
        // Loads people for the ZZ duty code across all teams and keys them by team id; rows
        // without a team id are filtered out first because groupingBy rejects null keys.
        Map<String, List<TeamPeople>> teamPeopleMap = teamPeopleMapper.getDutyList(DutyTypeEnum.ZZ.getCode()).stream().filter(e -> e.getTeamId() != null).collect(Collectors.groupingBy(TeamPeople::getTeamId));
        // If the id matches nothing, getById gives null and every row's business type name is set
        // to null.
        PatrolBusinessType businessType = patrolBusinessTypeService.getById(businessTypeId);
        for (ScheduleTeamInfoDTO dto : result) {
            if (teamPeopleMap.containsKey(dto.getTeamId())) {
                dto.setDutyUserName(teamPeopleMap.get(dto.getTeamId()).get(0).getName());
            }
            dto.setBusinessTypeName(null != businessType ? businessType.getName() : null);
            // Staff names, units and phones are computed again from a fresh user load, overwriting
            // what getList already set.
            getStaffName(tenantId, dto);
        }
        // Rows with no end time sort last, as in the start time sort in getList.
        result = result.stream().sorted(Comparator.comparing(ScheduleTeamInfoDTO::getEndTime, Comparator.nullsLast(Comparator.naturalOrder()))).collect(Collectors.toList());
        return result;
    }

    /**
     * Writes three comma-joined strings in the same order, so position k of names, unit ids and
     * phones refers to one person. For example, ids "s1,s9,s2", where s9 is unknown and s2 has no
     * phone, give names "N1,N2" and phones "p1,".
     */
    private void getStaffName(String tenantId, ScheduleTeamInfoDTO dto) {
        Map<String, List<UserStaffDetailDTO>> aUserMap = getAllUser(tenantId);
        String patrolUserIds = dto.getPatrolUserIds();
        List<String> names = Lists.newArrayList();
        List<String> unitIds = Lists.newArrayList();
        List<String> phones = Lists.newArrayList();
        if (patrolUserIds != null) {
            // patrolUserIds is a comma-separated list of staff ids. Ids with no matching staff are
            // skipped, and if none match, the names, units and phones are left unset; a missing unit or
            // phone stays an empty place in its list.
            for (String s : patrolUserIds.split(",")) {
                if (aUserMap.containsKey(s)) {
                    names.add(aUserMap.get(s).get(0).getStaffName());
                    unitIds.add(Objects.toString(aUserMap.get(s).get(0).getOrgId(), ""));
                    phones.add(Objects.toString(aUserMap.get(s).get(0).getPhone(), ""));
                }
            }
        }
        if (CollUtil.isNotEmpty(names)) {
            dto.setPatrolUserNames(String.join(",", names));
            dto.setPatrolUserUnitIds(String.join(",", unitIds));
            dto.setPatrolUserPhones(String.join(",", phones));
        }
    }

    /**
     * BeanUtils copies shallowly, so the returned DTOs are new objects while any nested values are
     * still shared with detail's result.
     */
    @Override
    public List<ScheduleTeamInfoDTO> detailRpc(String tenantId, String time, String businessTypeId) {
        List<ScheduleTeamInfoDTO> temp = detail(tenantId, time, businessTypeId);
        List<ScheduleTeamInfoDTO> result = Lists.newArrayList();
        for (ScheduleTeamInfoDTO t : temp) {
            ScheduleTeamInfoDTO dto = new ScheduleTeamInfoDTO();
            BeanUtils.copyProperties(t, dto);
            result.add(dto);
        }
        return result;
    }

    /**
     * Rolls back on any exception, so ids removed at the start are restored if the repeated-shift
     * check below throws.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean saveOrUpdateBatchData(ScheduleSaveUpdateDTO req) {
        List<Schedule> entryList = Lists.newArrayList();
        List<ScheduleTeamInfoDTO> scheduleTeamInfoDTOList = req.getScheduleTeamInfo();
        if (CollUtil.isNotEmpty(req.getRemoveIds())) {
            removeByIds(req.getRemoveIds());
        }
        // Rows without a shift id skip this check, and two rows naming the same shift fail the
        // whole save.
        Map<String, List<ScheduleTeamInfoDTO>> tempMap = scheduleTeamInfoDTOList.stream().filter(e -> e.getShiftId() != null).collect(Collectors.groupingBy(ScheduleTeamInfoDTO::getShiftId));
        for (Map.Entry<String, List<ScheduleTeamInfoDTO>> entry : tempMap.entrySet()) {
            if (entry.getValue().size() > 1) {
                logger.error("一天内存在相同班次,班次id:{}", entry.getKey());
                throw new IllegalArgumentException("同一天不能增加多条同样的班次");
            }
        }
        // groupChat serves as the lookup key, so a stored row with a null groupChat makes
        // groupingBy throw.
        Map<String, List<Schedule>> sMap = baseMapper.getListByBusinessType(req.getBusinessTypeId()).stream().collect(Collectors.groupingBy(Schedule::getGroupChat));
        for (ScheduleTeamInfoDTO dto : scheduleTeamInfoDTOList) {
            Schedule s = new Schedule();
            // The primary row keeps any id from the DTO, so saveOrUpdateBatch updates it when an
            // id is present and inserts it otherwise.
            BeanUtils.copyProperties(dto, s);
            s.setTime(req.getTime());
            s.setBusinessTypeId(req.getBusinessTypeId());
            s.setTenantId(req.getTenantId());
            s.setUserIdList(dto.getPatrolUserIds());
            entryList.add(s);
            if (dto.getStartTimeCon() != null && dto.getEndTimeCon() != null) {
                // The loop is inclusive: a range from Monday to Wednesday gives daysBetween 2 and
                // visits three dates. If the end is before the start, daysBetween is negative and
                // no copies are made.
                long daysBetween = ChronoUnit.DAYS.between(dto.getStartTimeCon(), dto.getEndTimeCon());
                for (int i = 0; i <= daysBetween; i++) {
                    LocalDate time = dto.getStartTimeCon().plusDays(i);
                    // req's own date is skipped because the primary row already covers it, even
                    // when that date lies inside the range.
                    if (!time.isEqual(req.getTime())) {
                        Schedule s1 = new Schedule();
                        BeanUtils.copyProperties(dto, s1);
                        // The copied id is cleared, so the copy is inserted unless the lookup
                        // below finds a stored row.
                        s1.setId(null);
                        s1.setTenantId(req.getTenantId());
                        s1.setTime(time);
                        s1.setBusinessTypeId(req.getBusinessTypeId());
                        s1.setUserIdList(dto.getPatrolUserIds());
                        // The key is the date's ISO text followed by the shift id, so an id is
                        // reused only when a stored groupChat equals exactly that string.
                        if (sMap.containsKey(time + dto.getShiftId())) {
                            s1.setId(sMap.get(time + dto.getShiftId()).get(0).getId());
                        }
                        entryList.add(s1);
                    }
                }
            }
        }
        // Primary rows and range copies go out in one batch and share the transaction.
        return saveOrUpdateBatch(entryList);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean deletedByTime(String tenantId, ScheduleDeleteDTO deleteDTO) {
        // The mapper decides which rows match, and true is returned whatever the number of rows
        // deleted.
        baseMapper.deletedByTime(tenantId, deleteDTO);
        return true;
    }

    /**
     * Returns the dates the user appears on, in map iteration order with no sorting.
     */
    @Override
    public List<LocalDate> getDutyUserDutyTimeList(String tenantId, String userId) {
        List<LocalDate> res = Lists.newArrayList();
        List<Schedule> schedules = lambdaQuery().eq(Schedule::getTenantId, tenantId).list();
        Map<LocalDate, List<Schedule>> sMap = schedules.stream().collect(Collectors.groupingBy(Schedule::getTime));
        for (Map.Entry<LocalDate, List<Schedule>> entry : sMap.entrySet()) {
            for (Schedule s : entry.getValue()) {
                // Each row needs a non-null id list. Split ids must match exactly, so "12" does
                // not match "123".
                List<String> strings = Arrays.asList(s.getUserIdList().split(","));
                // Only the tenant's schedule rows are read; a date is added once, on the first row
                // that lists the user.
                if (strings.contains(userId)) {
                    res.add(entry.getKey());
                    break;
                }
            }
        }
        return res;
    }

    /**
     * Adds the minutes from start to end of each shift and returns the total in hours, rounded
     * half up to one decimal place. For example, 90 and 45 minutes give 135, which is 2.25 hours
     * and rounds to 2.3.
     */
    private BigDecimal getWorkTime(List<ShiftInfoDTO> list) {
        Long time = 0L;
        for (ShiftInfoDTO l : list) {
            // SimpleDateFormat is not thread-safe, so a new local instance is made for each shift.
            DateFormat df = new SimpleDateFormat("HH:mm");
            long minutes = 0;
            try {
                Date d1 = df.parse(l.getEndTime());
                Date d2 = df.parse(l.getStartTime());
                // An end earlier than the start, as in a shift that crosses midnight, gives a
                // negative difference that reduces the total.
                long diff = d1.getTime() - d2.getTime();
                minutes = diff / (1000 * 60);
            } catch (ParseException e) {
                // A time that cannot be parsed adds zero minutes instead of ending the loop.
                System.out.println("抱歉，时间日期解析出错。");
            }
            time += minutes;
        }
        return new BigDecimal(time).divide(new BigDecimal(60), 1, RoundingMode.HALF_UP);
    }
}
