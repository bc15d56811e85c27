/*
 * Reads and summarises CCTV flaw detail records, called thins, through the MyBatis-Plus mapper;
 * most methods pass their arguments straight to it. classify resolves a facility through
 * IJcssService, fetches its flaw by the facility code from CctvFlawService, and counts that flaw's
 * thins per code and per level. flawTotal counts thins per code across every flaw of one info
 * record. lineFlaw sorts thins into four level buckets carrying map geometry. No state is kept
 * between calls beyond the two injected services.
 */
package com.valdanix.zhsw.psfw.service.impl.cctv;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.jcss.util.GisSpaceUtils;
import com.valdanix.zhsw.psfw.domain.cctv.CctvFlawThin;
import com.valdanix.zhsw.psfw.dto.request.cctv.CctvHiddenDangerPageQueryDto;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvAnalyzeFlawDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvAnalyzeLineDetailDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvFlawClassifyDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvFlawDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvFlawThinDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvThinCodeCountDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvThinLevelCountDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.IdCountDTO;
import com.valdanix.zhsw.psfw.enums.cctv.CctvFlawThinLevelEnum;
import com.valdanix.zhsw.psfw.mapper.cctv.CctvFlawThinMapper;
import com.valdanix.zhsw.psfw.service.cctv.CctvFlawService;
import com.valdanix.zhsw.psfw.service.cctv.CctvFlawThinService;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.compress.utils.Lists;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

@Service
public class CctvFlawThinServiceImpl extends ServiceImpl<CctvFlawThinMapper, CctvFlawThin> implements CctvFlawThinService {

    /**
     * Resolves a facility id to its facility record; classify needs the record's code.
     */
    @Resource
    private IJcssService jcssService;
    /**
     * Supplies the flaw detail used by classify and the flaw ids used by flawTotal.
     */
    @Resource
    private CctvFlawService cctvFlawService;

    @Override
    public List<String> getCodesByInfoId(String infoId) {
        return baseMapper.getCodesByInfoId(infoId);
    }

    @Override
    public List<IdCountDTO> getCountMapByFlawId() {
        return baseMapper.getCountMapByFlawId();
    }

    @Override
    public List<CctvFlawThinDTO> listByFlawId(String tenantId, String flawId, String thinLevel, String thinCode) {
        return baseMapper.listByFlawId(tenantId, flawId, thinLevel, thinCode);
    }

    @Override
    public CctvFlawClassifyDTO classify(String tenantId, String facilityId) {
        // Spring's Assert throws IllegalArgumentException when the id is null, the same exception
        // type as an unknown facility.
        Assert.isTrue(facilityId != null, "参数为空");
        CctvFlawClassifyDTO result = new CctvFlawClassifyDTO();
        FacilityDTO facility = jcssService.get(tenantId, facilityId);
        if (facility == null) {
            throw new IllegalArgumentException("缺陷不存在");
        }
        // The flaw is found only by the facility code and tenant; the other filters are passed as
        // null.
        CctvFlawDTO cctvFlawDto = cctvFlawService.getFlawDetail(null, null, null, null, facility.getCode(), tenantId);
        result.setFlawId(cctvFlawDto.getId());
        result.setLineCode(facility.getCode());
        result.setMonitorTime(cctvFlawDto.getMonitorTime());
        List<CctvFlawThinDTO> thins = cctvFlawDto.getThins();
        // Both count lists start empty, so a flaw with no thins yields empty classifications
        // rather than null.
        List<CctvThinCodeCountDTO> thinCodeLists = Lists.newArrayList();
        List<CctvThinLevelCountDTO> thinLevelLists = Lists.newArrayList();

        if (CollUtil.isNotEmpty(thins)) {
            // Thins with a blank code are left out of the counts, so the counts can sum to less
            // than the number of thins. For example, codes A, A, B and "" give A:2 and B:1.
            Map<String, List<CctvFlawThinDTO>> thinCodeClassify = thins
                    .stream()
                    .filter(e -> StringUtils.hasText(e.getThinCode()))
                    .collect(Collectors.groupingBy(CctvFlawThinDTO::getThinCode));
            for (Map.Entry<String, List<CctvFlawThinDTO>> entry : thinCodeClassify.entrySet()) {
                CctvThinCodeCountDTO thinCodeDto = new CctvThinCodeCountDTO();
                thinCodeDto.setThinCode(entry.getKey());
                thinCodeDto.setCount(entry.getValue().size());
                thinCodeLists.add(thinCodeDto);
            }

            // Level counts follow the same rule: blank levels are skipped. The order of both count
            // lists comes from groupingBy's map, not from any sort.
            Map<String, List<CctvFlawThinDTO>> thinLevelClassify = thins
                    .stream()
                    .filter(e -> StringUtils.hasText(e.getThinLevel()))
                    .collect(Collectors.groupingBy(CctvFlawThinDTO::getThinLevel));
            for (Map.Entry<String, List<CctvFlawThinDTO>> entry : thinLevelClassify.entrySet()) {

                CctvThinLevelCountDTO thinLevelDto = new CctvThinLevelCountDTO();
                thinLevelDto.setThinLevel(entry.getKey());
                thinLevelDto.setCount(entry.getValue().size());
                thinLevelLists.add(thinLevelDto);
            }
        }

        result.setThinCodeClassify(thinCodeLists);
        result.setThinLevelClassify(thinLevelLists);
        return result;
    }

    @Override
    public List<CctvThinCodeCountDTO> flawTotal(String infoId) {
        List<CctvThinCodeCountDTO> thinCodeLists = Lists.newArrayList();
        // The thins of every flaw under the info record are pooled, so counts are totals across
        // flaws rather than per flaw.
        List<String> flawIds = cctvFlawService.getFlawIdsByInfoId(infoId);
        // With no flaw ids the mapper is not queried and an empty list is returned.
        if (CollUtil.isNotEmpty(flawIds)) {
            List<CctvFlawThin> cctvFlawThins = baseMapper.listByFlawIds(flawIds);
            Map<String, List<CctvFlawThin>> thinCodeClassify = cctvFlawThins
                    .stream()
                    .filter(e -> StringUtils.hasText(e.getThinCode()))
                    .collect(Collectors.groupingBy(CctvFlawThin::getThinCode));
            for (Map.Entry<String, List<CctvFlawThin>> entry : thinCodeClassify.entrySet()) {
                CctvThinCodeCountDTO thinCodeDto = new CctvThinCodeCountDTO();
                thinCodeDto.setThinCode(entry.getKey());
                thinCodeDto.setCount(entry.getValue().size());
                thinCodeLists.add(thinCodeDto);
            }
        }
        return thinCodeLists;
    }

    @Override
    public CctvAnalyzeFlawDTO lineFlaw(String tenantId, String thinCode) {
        CctvAnalyzeFlawDTO res = new CctvAnalyzeFlawDTO();
        List<CctvAnalyzeLineDetailDTO> one = Lists.newArrayList();
        List<CctvAnalyzeLineDetailDTO> two = Lists.newArrayList();
        List<CctvAnalyzeLineDetailDTO> three = Lists.newArrayList();
        List<CctvAnalyzeLineDetailDTO> four = Lists.newArrayList();
        // The four buckets are attached before the query, so an empty result still returns four
        // empty lists.
        res.setOne(one);
        res.setTwo(two);
        res.setThree(three);
        res.setFour(four);
        List<CctvFlawThinDTO> flawThins = baseMapper.lineFlaw(tenantId, thinCode);
        if (CollUtil.isEmpty(flawThins)) {
            log.error("缺陷类型列表为空");
            return res;
        }

        for (CctvFlawThinDTO flawThin : flawThins) {
            CctvAnalyzeLineDetailDTO dto = new CctvAnalyzeLineDetailDTO();
            dto.setLineCode(flawThin.getLineCode());
            dto.setCctvLineCode(flawThin.getCctvLineCode());
            // The display name joins the distance and the CCTV line code. For example, distance
            // 12.5 and code W01 give "12.5m-W01".
            dto.setName(flawThin.getThinDistance() + "m-" + flawThin.getCctvLineCode());
            dto.setId(flawThin.getId());
            if (Objects.nonNull(flawThin.getLocation())) {
                // The stored location is turned into geometry using the wgs84 coordinate system;
                // thins without a location keep no geometry.
                GeometryInfoDTO geometryInfoDTO = GisSpaceUtils.getGeometryInfoDto("wgs84", flawThin.getLocation());
                dto.setGeometryInfo(geometryInfoDTO);
            }

            dto.setLevel(flawThin.getThinLevel());

            // A thin with no level is placed in bucket four. A non-null level that matches none of
            // the four enum levels is placed in no bucket and is dropped from the result.
            if (null != flawThin.getThinLevel()) {
                if (flawThin.getThinLevel().equals(CctvFlawThinLevelEnum.ONE.getLevel())) {
                    one.add(dto);
                }
                if (flawThin.getThinLevel().equals(CctvFlawThinLevelEnum.TWO.getLevel())) {
                    two.add(dto);
                }
                if (flawThin.getThinLevel().equals(CctvFlawThinLevelEnum.THREE.getLevel())) {
                    three.add(dto);
                }
                if (flawThin.getThinLevel().equals(CctvFlawThinLevelEnum.FOUR.getLevel())) {
                    four.add(dto);
                }
            } else {
                four.add(dto);
            }
        }
        return res;
    }

    @Override
    public List<IdCountDTO> getThinLevelByInfos(List<String> infoIdList, Integer type) {
        return baseMapper.getThinLevelByInfos(infoIdList, type);
    }

    @Override
    public List<String> getCodesByInfoIds(List<String> infoIdList, List<String> lineCodes) {
        return baseMapper.getCodesByInfoIds(infoIdList, lineCodes);
    }

    @Override
    public IPage<CctvFlawDTO> getFlawThinListByLineCodes(Page<CctvFlawDTO> page, List<String> codes, LocalDateTime startTime, LocalDateTime endTime, String tenantId) {
        return baseMapper.getFlawThinListByLineCodes(page, codes, startTime, endTime, tenantId);
    }

    @Override
    public IPage<CctvFlawThinDTO> getFlawThinPage(Page<CctvFlawThinDTO> page, CctvHiddenDangerPageQueryDto dto) {
        return baseMapper.getFlawThinPage(page, dto);
    }

    @Override
    public List<CctvFlawThinDTO> getFlawThinList(CctvHiddenDangerPageQueryDto query, Sort sort) {
        // Reuses the paged query, building its page argument from the Sort through
        // PageUtils.transferSort. Only that page's records are returned, so how many rows come
        // back depends on the page that helper builds.
        return baseMapper.getFlawThinPage(PageUtils.transferSort( sort), query).getRecords();
    }
}
