/*
 * Serves team records for listing, detail, batch delete, create and update, each scoped by a
 * tenant id taken from the request. Listing turns each Team into a TeamInfoDTO. It fills in the
 * duty user's name from the tenant's user list grouped by staff id, the business type name from
 * one lookup per team, and the ownership unit name from the tenant's org list. Create and update
 * run in a transaction: they delete the members listed for removal, check the name, write the
 * team, then save or update its members. Update then prunes the user id lists of schedules
 * returned for the team and today's date, so that only current members stay in them.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.shift;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.dto.ums.DeptOrgDetailDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.ScheduleMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.TeamMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.TeamPeopleMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolBusinessType;
import com.valdanix.zhsw.xcgl.domain.patrol.shift.Schedule;
import com.valdanix.zhsw.xcgl.domain.patrol.Team;
import com.valdanix.zhsw.xcgl.domain.patrol.TeamPeople;
import com.valdanix.zhsw.xcgl.dto.request.patrol.shift.TeamInfoQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.shift.TeamSavaUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.shift.TeamInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.shift.TeamPeopleInfoDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.DutyTypeEnum;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolBusinessTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.shift.ScheduleService;
import com.valdanix.zhsw.xcgl.service.api.patrol.shift.TeamPeopleService;
import com.valdanix.zhsw.xcgl.service.api.patrol.shift.TeamService;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

/**
 * <p>
 * 队伍 服务实现类
 * </p>
 */
@Service
public class TeamServiceImpl extends ServiceImpl<TeamMapper, Team> implements TeamService {

    @Resource
    private TeamPeopleService teamPeopleService;

    @Resource
    private TeamPeopleMapper teamPeopleMapper;

    /**
     * Supplies the tenant-wide user list that getAllUser groups by staff id to resolve duty user
     * names.
     */
    @Resource
    private IUmsService umsService;

    @Resource
    private ScheduleService scheduleService;

    @Resource
    private ScheduleMapper scheduleMapper;

    @Resource
    private PatrolBusinessTypeService patrolBusinessTypeService;

    /**
     * Supplies the tenant's organisations, which are mapped from id to name to fill ownership unit
     * names.
     */
    @Resource
    private UmsManagerService umsManagerService;

    /**
     * Builds the Page from the query's current and size, so both must be non-null. An org id that
     * appears twice in the tenant's list makes Collectors.toMap throw IllegalStateException.
     */
    @Override
    public DataStoreDTO<TeamInfoDTO> getPage(TeamInfoQueryDTO query) {
        // 返回的结果 DTO
        DataStoreDTO<TeamInfoDTO> resultData = new DataStoreDTO<>();

        List<TeamInfoDTO> infoList = Lists.newArrayList();

        // The full user list of the tenant is loaded on every call, whatever the page size.
        Map<String, List<UserStaffDetailDTO>> aUserMap = getAllUser(query.getTenantId());

        // 查询的对象
        IPage<Team> page = baseMapper.getPage(new Page<Team>(query.getCurrent().intValue(),query.getSize().intValue()), query);

        // 机构id和名称
        Map<String, String> orgMap = umsManagerService.orgsByTenantId(query.getTenantId()).stream()
                .collect(Collectors.toMap(DeptOrgDetailDTO::getId, DeptOrgDetailDTO::getName));

        // 转成 DTO 对象
        for (Team t : page.getRecords()) {
            TeamInfoDTO dto = new TeamInfoDTO();
            BeanUtils.copyProperties(t, dto);
            // 根据责任人id 获取责任人名称
            if (aUserMap.containsKey(dto.getDutyUserId())){
                // Lists built by groupingBy are never empty, so get(0) is always valid. If two
                // users share a staff id, the first one's name is used.
                dto.setDutyUserName(aUserMap.get(dto.getDutyUserId()).get(0).getStaffName());
            }

            // 设置业务类型名称
            PatrolBusinessType businessType = patrolBusinessTypeService.getById(t.getBusinessTypeId());
            // A missing business type row leaves the name null instead of failing.
            dto.setBusinessTypeName(null != businessType ? businessType.getName() : null);

            // 所属单位名称
            dto.setOwnershipUnitName(StrUtil.isNotEmpty(t.getOwnershipUnit()) ? orgMap.get(t.getOwnershipUnit()) : null);

            infoList.add(dto);
        }
        resultData.setRows(infoList);
        // The total comes from the paged query, so it counts every matching team, while rows holds
        // only the current page.
        resultData.setTotal(page.getTotal());
        return resultData;
    }

    /**
     * Users whose staffId is null or blank are dropped, so a null dutyUserId never matches and
     * gets no name. For example, users A and B with staff s1 and user C with a blank staff id give
     * {s1: [A, B]}.
     */
    private Map<String,List<UserStaffDetailDTO>> getAllUser(String tenantId){
        List<UserStaffDetailDTO> aUser = umsService.getusersbycondiction(tenantId);
        return aUser.stream()
                .filter(e->StringUtils.hasText(e.getStaffId()))
                .collect(Collectors.groupingBy(UserStaffDetailDTO::getStaffId));
    }

    @Override
    public List<TeamInfoDTO> getList(TeamInfoQueryDTO query) {
        // Runs the mapper query without paging, so every matching team is returned.
        List<Team> teams = baseMapper.list(query);
        List<TeamInfoDTO> result = Lists.newArrayList();

        // 机构id和名称
        Map<String, String> orgMap = umsManagerService.orgsByTenantId(query.getTenantId()).stream()
                .collect(Collectors.toMap(DeptOrgDetailDTO::getId, DeptOrgDetailDTO::getName));

        Map<String, List<UserStaffDetailDTO>> aUserMap = getAllUser(query.getTenantId());

        // team id 与 people 的关系
        Map<String, List<TeamPeople>> teamPeopleMap = teamPeopleService.list().stream()
                .filter(e->e.getTeamId() != null)
                .collect(Collectors.groupingBy(TeamPeople::getTeamId));

        // The member map above is built from list() with no condition and grouped by team id. Rows
        // whose team id is null are dropped.
        for (Team team : teams){
            TeamInfoDTO info = new TeamInfoDTO();
            BeanUtils.copyProperties(team, info);

            // 责任人名称
            if (aUserMap.containsKey(info.getDutyUserId())){
                info.setDutyUserName(aUserMap.get(info.getDutyUserId()).get(0).getStaffName());
            }

            // 获取人员信息
            List<TeamPeopleInfoDTO> teamPeopleInfoDTOList = Lists.newArrayList();
            // A team with no member rows still gets an empty list, never null.
            if (teamPeopleMap.containsKey(team.getId())){
                List<TeamPeople> teamPeople = teamPeopleMap.get(team.getId());
                for (TeamPeople people : teamPeople){
                    TeamPeopleInfoDTO dto = new TeamPeopleInfoDTO();
                    BeanUtils.copyProperties(people, dto);
                    teamPeopleInfoDTOList.add(dto);
                }
            }

            // 设置业务类型名称
            PatrolBusinessType businessType = patrolBusinessTypeService.getById(team.getBusinessTypeId());
            info.setBusinessTypeName(null != businessType ? businessType.getName() : null);

            info.setTeamPeople(teamPeopleInfoDTOList);

            // 所属单位名称
            info.setOwnershipUnitName(StrUtil.isNotEmpty(team.getOwnershipUnit()) ? orgMap.get(team.getOwnershipUnit()) : null);

            result.add(info);
        }
        return result;
    }

    @Override
    public TeamInfoDTO getDetailById(String id, String tenantId) {
        // The id must name an existing team, because Spring's copyProperties rejects a null
        // source. Unlike the list methods, this one fills only the duty user name and the members,
        // and the members are read per team through the mapper.
        Team team = this.getById(id);
        TeamInfoDTO info = new TeamInfoDTO();
        BeanUtils.copyProperties(team, info);

        Map<String, List<UserStaffDetailDTO>> aUserMap = getAllUser(tenantId);
        if (aUserMap.containsKey(info.getDutyUserId())){
            info.setDutyUserName(aUserMap.get(info.getDutyUserId()).get(0).getStaffName());
        }

        // 获取人员信息
        List<TeamPeople> teamPeople = teamPeopleMapper.getListByTeamId(id);
        List<TeamPeopleInfoDTO> teamPeopleInfoDTOList = Lists.newArrayList();
        for (TeamPeople people : teamPeople){
            TeamPeopleInfoDTO dto = new TeamPeopleInfoDTO();
            BeanUtils.copyProperties(people, dto);
            teamPeopleInfoDTOList.add(dto);
        }
        info.setTeamPeople(teamPeopleInfoDTOList);
        return info;
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public Boolean deleteBatch(List<String> ids) {
        // The returned flag reflects only the team rows. Members and schedules are removed
        // afterward by the same ids, and an exception in any step rolls back all three deletes.
        boolean removed = this.removeByIds(ids);

        // 同步删除关联的人员和排班
        teamPeopleMapper.removeByTeamIds(ids);
        scheduleMapper.removeByTeamIds(ids);
        return removed;
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public Boolean save(TeamSavaUpdateDTO dto) {
        // Stays true when no members are supplied, so the result then depends only on the team
        // insert.
        boolean peopleSaved = true;

        // 删除人员
        if (CollUtil.isNotEmpty(dto.getRemoveIds())){
            // The removal runs before validation. A failed Assert throws IllegalArgumentException,
            // which rolls this removal back along with everything else.
            teamPeopleService.removeByIds(dto.getRemoveIds());
        }

        validate(dto);

        // 保存队伍
        Team team = new Team();
        BeanUtils.copyProperties(dto, team);
        // Calls the entity overload inherited from ServiceImpl, not this method. The members below
        // read team.getId() only after this insert.
        boolean teamSaved = this.save(team);

        // 保存人员
        List<TeamPeopleInfoDTO> teamPeopleInfo = dto.getTeamPeople();
        List<TeamPeople> teamPeoples = Lists.newArrayList();
        if (CollUtil.isNotEmpty(teamPeopleInfo)){
            // groupingBy throws on a null key, so every member needs a duty. For example, duties
            // [ZZ, other, ZZ] give a ZZ group of size 2, and the Assert rejects it.
            Map<Integer, List<TeamPeopleInfoDTO>> dutyMap = teamPeopleInfo.stream()
                    .collect(Collectors.groupingBy(TeamPeopleInfoDTO::getDuty));
            if (dutyMap.containsKey(DutyTypeEnum.ZZ.getCode())){
                int count = dutyMap.get(DutyTypeEnum.ZZ.getCode()).size();
                Assert.isTrue(count <= 1, "组长只能有一人");
            }
            for (TeamPeopleInfoDTO infoDTO : teamPeopleInfo){
                TeamPeople people = new TeamPeople();
                BeanUtils.copyProperties(infoDTO, people);
                people.setTeamId(team.getId());
                people.setTenantId(team.getTenantId());
                teamPeoples.add(people);
            }
        }
        if (CollUtil.isNotEmpty(teamPeoples)){
            // Entries that carry an id are updated and the rest are inserted, so resubmitted
            // existing members are not duplicated.
            peopleSaved = teamPeopleService.saveOrUpdateBatch(teamPeoples);
        }
        return teamSaved && peopleSaved;
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public Boolean update(TeamSavaUpdateDTO dto) {
        boolean peopleSaved = true;
        // 删除人员
        if (CollUtil.isNotEmpty(dto.getRemoveIds())){
            teamPeopleService.removeByIds(dto.getRemoveIds());
        }

        validate(dto);

        // 更新队伍
        Team team = new Team();
        BeanUtils.copyProperties(dto, team);
        // The id comes from the dto, and it is reused below to find the team's schedules and to
        // reload its members.
        boolean teamUpdated = this.updateById(team);

        String id = team.getId();

        // 保存人员
        List<TeamPeopleInfoDTO> teamPeopleInfo = dto.getTeamPeople();
        List<TeamPeople> teamPeoples = Lists.newArrayList();
        if (CollUtil.isNotEmpty(teamPeopleInfo)){
            Map<Integer, List<TeamPeopleInfoDTO>> dutyMap = teamPeopleInfo.stream()
                    .collect(Collectors.groupingBy(TeamPeopleInfoDTO::getDuty));
            if (dutyMap.containsKey(DutyTypeEnum.ZZ.getCode())){
                int count = dutyMap.get(DutyTypeEnum.ZZ.getCode()).size();
                Assert.isTrue(count <= 1, "组长只能有一人");
            }
            for (TeamPeopleInfoDTO infoDTO : teamPeopleInfo){
                TeamPeople people = new TeamPeople();
                BeanUtils.copyProperties(infoDTO, people);
                people.setTeamId(team.getId());
                people.setTenantId(dto.getTenantId());
                teamPeoples.add(people);
            }
        }
        if (CollUtil.isNotEmpty(teamPeoples)){
            peopleSaved = teamPeopleService.saveOrUpdateBatch(teamPeoples);
        }

        // The schedules are read after the member changes above. If none come back, the method
        // returns the team and member results.
        List<Schedule> list = scheduleMapper.getByTeamId(LocalDate.now(), id);
        if (CollUtil.isEmpty(list)){
            return teamUpdated && peopleSaved;
        }
        // Members are reloaded from the database, so the removals and saves made earlier in this
        // transaction are reflected.
        TeamInfoDTO detailById = getDetailById(id, dto.getTenantId());

        // 队伍下的用户为空, 则删除
        if (CollUtil.isEmpty(detailById.getTeamPeople())){
            // With no members left, every schedule of the team is deleted, and the method returns
            // true whatever teamUpdated and peopleSaved were.
            return this.deleteSchedule(id);
        }
        List<String> userIds = detailById.getTeamPeople().stream().map(TeamPeopleInfoDTO::getUserId).collect(Collectors.toList());
        List<Schedule> kept = Lists.newArrayList();
        List<String> emptiedIds = Lists.newArrayList();
        for (Schedule s : list){
            // The ids are matched exactly against member user ids, with no trimming. For example,
            // "u1,u2,u3" with members u1 and u3 becomes "u1,u3", while a stored " u2" would not
            // match "u2".
            String[] split = s.getUserIdList().split(",");
            List<String> res = Lists.newArrayList();
            for (String userId : split){
                if (userIds.contains(userId)){
                    res.add(userId);
                }
            }
            // 再次判断, 如果为空, 则 删除
            if (CollUtil.isEmpty(res)){
                // A schedule with no remaining members is deleted on its own; the others are kept.
                emptiedIds.add(s.getId());
                continue;
            }
            s.setUserIdList(org.apache.commons.lang3.StringUtils.join(res.toArray(), ","));
            kept.add(s);
        }
        // From here on, the result reflects only the schedule writes; teamUpdated and peopleSaved
        // are no longer part of it.
        if (CollUtil.isNotEmpty(emptiedIds)){
            scheduleService.removeByIds(emptiedIds);
        }
        if (CollUtil.isEmpty(kept)){
            // Every schedule was emptied and removed, so there is nothing to save and the method
            // reports success.
            return true;
        }
        return scheduleService.saveOrUpdateBatch(kept);
    }

    /**
     * Wraps the single team id in a list to reuse the batch delete, and returns true whatever the
     * delete affected.
     */
    private boolean deleteSchedule(String teamId){
        List<String> teamIds = Lists.newArrayList();
        teamIds.add(teamId);
        scheduleMapper.removeByTeamIds(teamIds);
        return true;
    }

    /**
     * The name must be non-empty. The count query receives the name along with the dto's id, and
     * any non-zero count rejects the request with IllegalArgumentException.
     */
    private void validate(TeamSavaUpdateDTO dto){
        Assert.isTrue(StrUtil.isNotEmpty(dto.getName()), "名称为空");
        int count = baseMapper.getNameCount(dto.getName(), dto.getId());
        Assert.isTrue(count == 0, "名称已存在");
    }
}
