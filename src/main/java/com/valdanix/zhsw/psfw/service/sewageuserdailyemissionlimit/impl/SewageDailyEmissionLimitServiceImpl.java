/*
 * Builds and keeps one daily emission record per sewage-user facility for a tenant, and serves a
 * report over those records. saveData pulls sewerage-user facilities, the district and area trees,
 * and yesterday's daily total-flow readings from remote services. It resolves each facility's
 * district and area paths from its dataJson and hands the rows to deleteAndSaveData, which
 * replaces that tenant's rows for the date in one transaction. update edits a stored row and, for
 * yesterday's row only, writes the new daily limit back as the sewage user's permit scale.
 * listReport filters stored rows and adds an emissions-to-limit percentage.
 */
package com.valdanix.zhsw.psfw.service.sewageuserdailyemissionlimit.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.dto.device.factor.FactorValueLiteSdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorFactorQuerySdkDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.AreaSearchDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.AreaVO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.service.IFactorHistoryService;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.cloud.zhsw.jcss.dto.NameValueDTO;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.DistrictQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.query.sewageuser.SewageUserListQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.request.sewageuser.SewageUserSaveUpdateDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.sewageuser.SewageUserInfoDTO;
import com.valdanix.cloud.zhsw.jcss.enums.basic.FacilityTypeEnum;
import com.valdanix.cloud.zhsw.jcss.ui.api.IDistrictService;
import com.valdanix.cloud.zhsw.jcss.ui.api.ISewageUserService;
import com.valdanix.zhsw.psfw.domain.sewageuserdailyemissionlimit.SewageDailyEmissionLimit;
import com.valdanix.zhsw.psfw.dto.query.sewageuserdailyemissionlimit.SewageDailyEmissionLimitQueryDTO;
import com.valdanix.zhsw.psfw.dto.request.sewageuserdailyemissionlimit.SewageDailyEmissionLimitSaveDTO;
import com.valdanix.zhsw.psfw.dto.response.sewageuserdailyemissionlimit.SewageDailyEmissionLimitDTO;
import com.valdanix.zhsw.psfw.enums.sewageuserdailyemissionlimit.SewageDailyEmissionLimitExcelColumnEnum;
import com.valdanix.zhsw.psfw.mapper.sewageuserdailyemissionlimit.SewageDailyEmissionLimitMapper;
import com.valdanix.zhsw.psfw.service.sewageuserdailyemissionlimit.ISewageDailyEmissionLimitService;
import com.valdanix.zhsw.psfw.util.DateUtil;
import com.valdanix.zhsw.psfw.util.DoubleUtils;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SewageDailyEmissionLimitServiceImpl extends ServiceImpl<SewageDailyEmissionLimitMapper, SewageDailyEmissionLimit> implements ISewageDailyEmissionLimitService {

    /**
     * Remote services for facilities, areas, districts, flow history and sewage users.
     */
    @Resource
    private IJcssService jcssService;
    @Resource
    private IDistrictService districtService;
    @Resource
    private IFactorHistoryService factorHistoryService;
    /**
     * Injected proxy of this same bean. deleteAndSaveData is called through it so Spring's
     * transaction proxy applies, which a plain this-call would bypass.
     */
    @Resource
    private SewageDailyEmissionLimitServiceImpl sewageDailyEmissionLimitService;
    @Resource
    private ISewageUserService sewageUserService;

    /**
     * The stored record date is the day before now, so a run with now set to 2 June writes rows
     * dated 1 June.
     */
    @Override
    public void saveData(String tenantId, LocalDate now) {
        final FacilitySearchDTO facilitySearchDTO = new FacilitySearchDTO();
        // The type code is the enum constant's name in lower case.
        facilitySearchDTO.setTypeCode(FacilityTypeEnum.SEWERAGE_USER.name().toLowerCase());
        Collection<FacilityDTO> facilities = jcssService.getList(tenantId, facilitySearchDTO);

        DistrictQueryDTO districtQueryDTO = new DistrictQueryDTO();
        districtQueryDTO.setTenantId(tenantId);
        final List<NameValueDTO> districts = districtService.getDistrictList(districtQueryDTO);
        // Keyed by each district's facility id, because a facility's dataJson districtId is
        // matched against this value below. Collectors.toMap throws IllegalStateException if two
        // districts share a key.
        final Map<String, NameValueDTO> districtFacilityIdMap = districts.stream().collect(Collectors.toMap(NameValueDTO::getFacilityId, item -> item));
        // Keyed by district id and used to climb from a district to its parent through getLid.
        final Map<String, NameValueDTO> districtIdMap = districts.stream().collect(Collectors.toMap(NameValueDTO::getId, item -> item));


        final List<AreaVO> areas = jcssService.listArea(tenantId, new AreaSearchDTO());
        // The same toMap rule holds here: duplicate area ids throw.
        final Map<String, AreaVO> areaMap = areas.stream().collect(Collectors.toMap(AreaVO::getId, item -> item));

        final Set<String> facilityIds = facilities.stream().map(FacilityDTO::getId).collect(Collectors.toSet());

        //值查询
        MonitorFactorQuerySdkDTO sdkDTO = new MonitorFactorQuerySdkDTO();
        sdkDTO.setFacilityIds(facilityIds);
        // Only the daily-frequency total-flow item is requested, for the facility ids found above.
        sdkDTO.setMonitorItemCode("w_flow_total");
        sdkDTO.setCollectFrequency("day");

        final LocalDate yesterday = now.minus(1, ChronoUnit.DAYS);
        // The window runs from the start to the end of yesterday, as computed by DateUtil.
        final List<FactorValueLiteSdkDTO> factorValues = factorHistoryService.factorValues(tenantId, DateUtil.getStartOfDay(DateUtil.localDateToDate(yesterday)), DateUtil.getEndOfDay(DateUtil.localDateToDate(yesterday)), sdkDTO);
        // If a facility has several readings in the window, the later one in list order wins
        // through the (k1, k2) -> k2 merge.
        final Map<String, FactorValueLiteSdkDTO> factorValueMap = factorValues.stream().collect(Collectors.toMap(FactorValueLiteSdkDTO::getFacilityId, Function.identity(), (k1, k2) -> k2));

        final List<SewageDailyEmissionLimit> saveList = Lists.newArrayList();
        for (FacilityDTO facility : facilities) {
            final SewageDailyEmissionLimit save = new SewageDailyEmissionLimit();
            save.setTenantId(tenantId);
            save.setRecordDate(yesterday);

            save.setFacilityId(facility.getId());
            save.setName(facility.getName());

            // A missing dataJson is treated as empty, so both lookups below just yield null.
            Map<String, Object> dataJson = facility.getDataJson() != null ? facility.getDataJson() : Collections.emptyMap();

            final Object districtIdObj = dataJson.get("districtId");
            String districtId = null;
            List<String> allLevelDistrictNames = new ArrayList<>();
            if (districtIdObj != null && (districtId = districtIdObj.toString()) != null) {
                // When no district matches, the district fields stay null, but the row is still
                // saved.
                NameValueDTO district = districtFacilityIdMap.get(districtId);
                if (district != null) {
                    save.setDistrictId(district.getId());
                    save.setDistrictName(district.getName());
                    save.setDistrictFacilityId(district.getFacilityId());
                }

                // Walks up parent by parent and collects names leaf first. The walk stops when a
                // parent id is not in districtIdMap.
                while (district != null) {
                    allLevelDistrictNames.add(district.getName());
                    district = districtIdMap.get(district.getLid());
                }
                if (CollUtil.isNotEmpty(allLevelDistrictNames)) {
                    // The list is reversed so the root comes first. A district "A" whose parent is
                    // "B" gives [A, B], stored as "B>A".
                    Collections.reverse(allLevelDistrictNames);
                    save.setDistrictAllLevelName(String.join(">", allLevelDistrictNames));
                }
            }

            final Object areaIdObj = dataJson.get("areaId");
            String areaId = null;
            List<String> allLevelAreaNames = new ArrayList<>();
            if (areaIdObj != null && (areaId = areaIdObj.toString()) != null) {
                // The area id is stored even when it matches no known area, unlike the district
                // id, which is set only on a match.
                save.setAreaId(areaId);
                AreaVO area = areaMap.get(areaId);
                if (area != null) {
                    save.setAreaName(area.getName());
                }

                // Same walk as for districts, following getParentId through areaMap.
                while (area != null) {
                    allLevelAreaNames.add(area.getName());
                    area = areaMap.get(area.getParentId());
                }
                if (CollUtil.isNotEmpty(allLevelAreaNames)) {
                    Collections.reverse(allLevelAreaNames);
                    save.setAreaAllLevelName(String.join(">", allLevelAreaNames));
                }
            }

            // Emissions stay null when the facility has no reading for yesterday.
            FactorValueLiteSdkDTO factorValue = factorValueMap.get(facility.getId());
            if (factorValue != null && factorValue.getValue() != null) {
                save.setDailyEmissions(Double.valueOf(factorValue.getValue()));
            }

            if (facility.getDataJson() != null && facility.getDataJson().get("drainagePermitScale") != null) {
                // The permit scale is parsed from its string form. A non-numeric value throws
                // NumberFormatException, which ends the run before the delete-and-save step.
                save.setDailyLimit(Double.valueOf(facility.getDataJson().get("drainagePermitScale").toString()));
            }

            saveList.add(save);
        }
        // Called through the injected proxy so the delete and the inserts share one transaction.
        sewageDailyEmissionLimitService.deleteAndSaveData(tenantId, yesterday, saveList);
    }

    /**
     * 修改
     *
     * @return Boolean
     */
    @Override
    public Boolean update(SewageDailyEmissionLimitSaveDTO dto) {
        final SewageDailyEmissionLimit sewageDailyEmissionLimit = new SewageDailyEmissionLimit();
        BeanUtils.copyProperties(dto, sewageDailyEmissionLimit);
        boolean result = sewageDailyEmissionLimitService.updateById(sewageDailyEmissionLimit);
        if (result) {
            // Reloaded so the record date and facility id come from the stored row, not from the
            // request.
            SewageDailyEmissionLimit emissionLimit = super.getById(dto.getId());
            //该条记录的日期为昨天 并且日配额不为空 才会去同步更新用户的日配额(排水许可证)
            LocalDate yesterday = LocalDate.now().minusDays(1);
            // Uses today's date in the system default time zone, so a row dated 1 June is synced
            // only when update runs on 2 June.
            if (yesterday.isEqual(emissionLimit.getRecordDate()) && dto.getDailyLimit() != null) {
                SewageUserListQueryDTO sewageUserQueryDTO = new SewageUserListQueryDTO();
                sewageUserQueryDTO.setFacilityId(emissionLimit.getFacilityId());
                // Looks up sewage users by the row's facility id, calling as the requesting tenant
                // and user.
                List<SewageUserInfoDTO> sewageUserInfos = sewageUserService.sewageUserListSdk(dto.getTenantId(), dto.getUserId(), sewageUserQueryDTO);
                if (CollUtil.isNotEmpty(sewageUserInfos)) {
                    // Only the first match is updated. Its other fields are copied over unchanged,
                    // so only the permit scale changes.
                    SewageUserInfoDTO sewageUserInfoDTO = sewageUserInfos.get(0);
                    SewageUserSaveUpdateDTO saveUpdateDTO = new SewageUserSaveUpdateDTO();
                    BeanUtils.copyProperties(sewageUserInfoDTO, saveUpdateDTO);
                    saveUpdateDTO.setDrainagePermitScale(dto.getDailyLimit());
                    sewageUserService.update(dto.getTenantId(), dto.getUserId(), saveUpdateDTO);
                }
            }
        }
        // The result reflects only the local row update, not the sync call.
        return result;
    }

    /**
     * Removes everything for the tenant and date before inserting, so rerunning saveData for a day
     * does not duplicate rows. Any exception also rolls back the delete.
     */
    @Transactional(rollbackFor = Exception.class)
    public void deleteAndSaveData(String tenantId, LocalDate date, List<SewageDailyEmissionLimit> saveList) {
        final LambdaQueryWrapper<SewageDailyEmissionLimit> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper
                .eq(SewageDailyEmissionLimit::getTenantId, tenantId)
                .eq(SewageDailyEmissionLimit::getRecordDate, date);
        super.remove(queryWrapper);

        // With an empty list, the date's rows are still removed and none are added.
        if (CollUtil.isNotEmpty(saveList)) {
            super.saveBatch(saveList);
        }
    }

    /**
     * 日排放量报表
     *
     * @return List<SewageDailyEmissionLimitDTO>
     */
    @Override
    public List<SewageDailyEmissionLimitDTO> listReport(SewageDailyEmissionLimitQueryDTO queryDTO) {
        // Each condition is added only when its query value is present (non-null, non-empty or
        // non-blank). nameLike becomes a SQL LIKE match on name.
        final List<SewageDailyEmissionLimit> list = lambdaQuery()
                .eq(queryDTO.getRecordDate() != null, SewageDailyEmissionLimit::getRecordDate, queryDTO.getRecordDate())
                .ge(queryDTO.getCreateTimeStart() != null, SewageDailyEmissionLimit::getCreateTime, queryDTO.getCreateTimeStart())
                .le(queryDTO.getCreateTimeEnd() != null, SewageDailyEmissionLimit::getCreateTime, queryDTO.getCreateTimeEnd())
                .in(CollUtil.isNotEmpty(queryDTO.getDistrictIds()), SewageDailyEmissionLimit::getDistrictId, queryDTO.getDistrictIds())
                .in(CollUtil.isNotEmpty(queryDTO.getAreaIds()), SewageDailyEmissionLimit::getAreaId, queryDTO.getAreaIds())
                .like(StrUtil.isNotBlank(queryDTO.getNameLike()), SewageDailyEmissionLimit::getName, queryDTO.getNameLike())
                .list();

        final List<SewageDailyEmissionLimitDTO> result = Lists.newArrayList();

        for (SewageDailyEmissionLimit sewageDailyEmissionLimit : list) {
            final SewageDailyEmissionLimitDTO dto = new SewageDailyEmissionLimitDTO();
            BeanUtils.copyProperties(sewageDailyEmissionLimit, dto);
            // The percentage is set only when both values exist and the limit is non-zero.
            // Emissions 45 and limit 60 give 45 / 60 * 100 = 75, which is passed through
            // DoubleUtils.fixNumber with 2 and suffixed with "%". Otherwise dailyPercent stays
            // unset.
            if (dto.getDailyEmissions() != null && dto.getDailyLimit() != null && dto.getDailyLimit() != 0) {
                dto.setDailyPercent(DoubleUtils.fixNumber(dto.getDailyEmissions() / (double) dto.getDailyLimit() * 100, 2) + "%");
            }
            result.add(dto);
        }

        return result;
    }

    @Override
    public String getExportColumnJson() {
        List<ExcelColumnDTO> excelColumnDTOList = Lists.newArrayList();
        // Produces one ExcelColumnDTO per entry of the enum's map, in that map's iteration order.
        SewageDailyEmissionLimitExcelColumnEnum.getMap().forEach((key, value) -> excelColumnDTOList.add(new ExcelColumnDTO(key, value)));
        return JSONUtil.toJsonStr(excelColumnDTOList);
    }

    @Override
    public Integer exceptionCount(SewageDailyEmissionLimitQueryDTO dto) {
        // The count is produced entirely by the mapper's query for the given filter.
        return baseMapper.exceptionCount(dto);
    }
}
