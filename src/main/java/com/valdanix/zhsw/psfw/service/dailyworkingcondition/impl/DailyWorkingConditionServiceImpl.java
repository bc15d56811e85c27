/*
 * Builds tenant-level drainage valve summaries by joining valve facilities from the jcss facility
 * service to pipe points, through each facility's dataJson pointId. Those points link to pipe
 * lines by start or end code. Real-time valve records supply switch and running states, and the
 * switch state decides whether the length of a valve's adjacent lines counts as flowing or not.
 * runConditionAis and conditionByArea both repeat this facility-to-point-to-line join, while
 * conditionAis counts states and facility attributes. drainageValveOperationRecordQuery pages
 * stored records through the mapper and fills in display labels. Nothing is kept between calls
 * apart from the injected services.
 */
package com.valdanix.zhsw.psfw.service.dailyworkingcondition.impl;

import cn.hutool.core.util.NumberUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.LineQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.PointQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.LineDTO;
import com.valdanix.zhsw.znfx.dto.response.PointDTO;
import com.valdanix.cloud.zhsw.jcss.enums.basic.FacilityTypeEnum;
import com.valdanix.cloud.zhsw.jcss.ui.api.ILineService;
import com.valdanix.cloud.zhsw.jcss.ui.api.IPointService;
import com.valdanix.zhsw.psfw.dto.drainagevalverealtimedynamic.DrainageValveQueryDto;
import com.valdanix.zhsw.psfw.dto.drainagevalverealtimedynamic.DrainageValveRealTimeDynamicQueryDto;
import com.valdanix.zhsw.psfw.dto.drainagevalverealtimedynamic.DrainageValveRealTimeDynamicVo;
import com.valdanix.zhsw.psfw.dto.drainagevalverealtimedynamic.TubeLineDto;
import com.valdanix.zhsw.psfw.enums.YesNoEnum;
import com.valdanix.zhsw.psfw.enums.drainagevalue.DrainageValveRunningStateEnum;
import com.valdanix.zhsw.psfw.enums.drainagevalue.DrainageValveSwitchStateEnum;
import com.valdanix.zhsw.psfw.mapper.drainagevalverealtimedynamic.DrainageValveRealTimeDynamicMapper;
import com.valdanix.zhsw.psfw.service.dailyworkingcondition.IDailyWorkingConditionService;
import com.valdanix.zhsw.psfw.service.drainagevalverealtimedynamic.IDrainageValveOperationRecordService;
import com.valdanix.zhsw.psfw.service.drainagevalverealtimedynamic.IDrainageValveRealTimeDynamicService;
import com.valdanix.zhsw.psfw.util.CollectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class DailyWorkingConditionServiceImpl implements IDailyWorkingConditionService {

    /**
     * lineService and pointService supply pipe lines and points, and jcssService supplies valve
     * facilities with their dataJson attributes.
     */
    @Resource
    private ILineService lineService;
    @Resource
    private IPointService pointService;
    @Resource
    private IJcssService jcssService;
    @Resource
    private IDrainageValveRealTimeDynamicService drainageValveRealTimeDynamicService;
    @Resource
    private IDrainageValveOperationRecordService drainageValveOperationRecordService;
    /**
     * Used only by the paged record query; the other methods read real-time records through
     * drainageValveRealTimeDynamicService.
     */
    @Resource
    private DrainageValveRealTimeDynamicMapper drainageValveRealTimeDynamicMapper;

    /**
     * Returns circulate and notCirculate line lengths divided by 1000, or an empty object when no
     * qualifying line exists. Each line is credited to a valve only on the side its flow direction
     * allows, and the valve's switch state picks the bucket.
     */
    @Override
    public JSONObject runConditionAis(String tenanId) {

        Sort sort = Sort.by(Sort.Direction.ASC, "updateTime");
        DrainageValveRealTimeDynamicQueryDto drainageValveRealTimeDynamicQueryDto = new DrainageValveRealTimeDynamicQueryDto();
        drainageValveRealTimeDynamicQueryDto.setTenantId(tenanId);
        List<DrainageValveRealTimeDynamicVo> drainageValveRealTimeDynamicVos =
                drainageValveRealTimeDynamicService.list(sort, drainageValveRealTimeDynamicQueryDto);

        // A set, so a valve with several real-time records is queried once here, though each
        // record is still visited in the summing loop below.
        Set<String> drainageValveIdList = drainageValveRealTimeDynamicVos.stream()
                .map(DrainageValveRealTimeDynamicVo::getDrainageValveId).collect(Collectors.toSet());

        FacilitySearchDTO searchDTO = new FacilitySearchDTO();
        searchDTO.setTypeCode(FacilityTypeEnum.DRAINAGEVALVE.name());
        searchDTO.setIds(drainageValveIdList);
        List<FacilityDTO> facilityDTOS = new ArrayList<>(jcssService.getList(tenanId, searchDTO));

        List<String> pointIdList = Lists.newArrayList();
        // Maps facility id to pointId. Facilities with no dataJson or no pointId are left out, so
        // their valves are skipped when lengths are summed.
        Map<String, String> facilyIdTOPointMap = new HashMap<>();
        facilityDTOS.forEach(t -> {
            if (t.getDataJson() != null) {
                Object pointId = t.getDataJson().get("pointId");
                if (pointId != null) {
                    pointIdList.add(pointId.toString());
                    facilyIdTOPointMap.put(t.getId(), pointId.toString());
                }
            }
        });

        // 查管点 获取管点的 code
        PointQueryDTO pointQueryDTO = new PointQueryDTO();
        pointQueryDTO.setTenantId(tenanId);
        pointQueryDTO.setFacilityIds(new HashSet<>(pointIdList));
        List<PointDTO> pointDTOS1 = pointService.sdkList(pointQueryDTO);
        // Collectors.toMap throws IllegalStateException if two points share a code, or in
        // pointIdMap a facility id, so the point service must return unique values for both.
        Map<String, PointDTO> pointCodeMap = pointDTOS1.stream().collect(Collectors.toMap(PointDTO::getCode, Function.identity()));
        Map<String, PointDTO> pointIdMap = pointDTOS1.stream().collect(Collectors.toMap(PointDTO::getFacilityId, Function.identity()));

        // 获取所有管线
        LineQueryDTO query = new LineQueryDTO();
        query.setTenantId(tenanId);
        // Lines are fetched in two calls, flow direction YES then NO, and concatenated; lines with
        // any other flow direction value are not loaded here.
        query.setFlowDirection(YesNoEnum.YES.getKey());
        List<LineDTO> lineDTOS1 = lineService.sdkList(query);
        query.setFlowDirection(YesNoEnum.NO.getKey());
        lineDTOS1.addAll(lineService.sdkList(query));
        // Keeps lines with pressure type 27 that touch a known valve point at either end;
        // distinct() relies on LineDTO equality to drop a line that appears twice.
        lineDTOS1 = lineDTOS1.stream().filter(t -> t.getPressureType() != null
                && t.getPressureType() == 27
                && (pointCodeMap.containsKey(t.getStartPoint()) || pointCodeMap.containsKey(t.getEndPoint()))
        ).distinct().collect(Collectors.toList());

        // groupingBy throws on a null key, so lines with a null start or end code are left out of
        // that grouping, as conditionByArea does.
        Map<String, List<LineDTO>> startCodeMap = lineDTOS1.stream().filter(t -> t.getStartPoint() != null)
                .collect(Collectors.groupingBy(LineDTO::getStartPoint));
        Map<String, List<LineDTO>> endCodeMap = lineDTOS1.stream().filter(t -> t.getEndPoint() != null)
                .collect(Collectors.groupingBy(LineDTO::getEndPoint));

        // When no line qualifies, the result is an empty object with no circulate or notCirculate
        // keys at all, rather than zeros.
        if (CollectionUtil.isEmpty(lineDTOS1)) {
            return new JSONObject();
        }

        double circulate = 0;
        double notCirculate = 0;
        for (DrainageValveRealTimeDynamicVo drainageValveRealTimeDynamicVo : drainageValveRealTimeDynamicVos) {
            String pointId = facilyIdTOPointMap.get(drainageValveRealTimeDynamicVo.getDrainageValveId());
            // A valve with no facility, no pointId or no matching point has no pipes to count.
            PointDTO pointDTO = pointIdMap.get(pointId);
            if (pointDTO == null) {
                continue;
            }
            // Collects lines starting or ending at the valve's point. The HashSet then keeps a
            // line once even when both of its ends are that point.
            List<LineDTO> lineDTOList = startCodeMap.getOrDefault(pointDTO.getCode(), Lists.newArrayList());
            lineDTOList.addAll(endCodeMap.getOrDefault(pointDTO.getCode(), Lists.newArrayList()));
            HashSet<LineDTO> dtoHashSet = new HashSet<>(lineDTOList);
            for (LineDTO lineDTO : dtoHashSet) {
                // Flow direction NO counts a line only when the valve is at its start, and YES
                // only when the valve is at its end. Any other value counts the line from either
                // end. Example: a line P1 to P2 with direction YES counts for a valve at P2 but
                // not for one at P1.
                if (YesNoEnum.NO.getKey().equals(lineDTO.getFlowDirection())) {
                    if (!pointDTO.getCode().equals(lineDTO.getStartPoint())) {
                        continue;
                    }
                } else if (YesNoEnum.YES.getKey().equals(lineDTO.getFlowDirection())) {
                    if (!pointDTO.getCode().equals(lineDTO.getEndPoint())) {
                        continue;
                    }
                }
                // Any switch state other than CLOSE, including null, is treated as flowing.
                if (!DrainageValveSwitchStateEnum.CLOSE.getKey().equals(drainageValveRealTimeDynamicVo.getSwitchStateKey())) {
                    circulate += lineDTO.getLineLength();
                } else {
                    notCirculate += lineDTO.getLineLength();
                }
            }
        }

        JSONObject jsonObject = new JSONObject();
        // NumberUtil.div rounds to two places half-up, so a total of 1234.5 becomes 1.23.
        jsonObject.put("circulate", NumberUtil.div(circulate, 1000f, 2));
        jsonObject.put("notCirculate", NumberUtil.div(notCirculate, 1000f, 2));

        return jsonObject;
    }

    /**
     * Returns counts of real-time records per switch state and per running state, plus counts of
     * valve facilities by diameter bucket and by texture, under the keys status, runStatus, ds and
     * texture.
     */
    @Override
    public JSONObject conditionAis(String tenantId) {
        FacilitySearchDTO searchDTO = new FacilitySearchDTO();
        searchDTO.setTypeCode(FacilityTypeEnum.DRAINAGEVALVE.name().toLowerCase(Locale.ROOT));
        List<FacilityDTO> facilityDTOS = new ArrayList<>(jcssService.getList(tenantId, searchDTO));

        Sort sort = Sort.by(Sort.Direction.ASC, "updateTime");
        DrainageValveRealTimeDynamicQueryDto drainageValveRealTimeDynamicQueryDto = new DrainageValveRealTimeDynamicQueryDto();
        drainageValveRealTimeDynamicQueryDto.setTenantId(tenantId);
        // Restricts real-time records to the facilities just found, so records for other valve ids
        // are not counted.
        drainageValveRealTimeDynamicQueryDto.setDrainageValveIdList(facilityDTOS.stream().map(FacilityDTO::getId).collect(Collectors.toList()));
        List<DrainageValveRealTimeDynamicVo> drainageValveRealTimeDynamicVos =
                drainageValveRealTimeDynamicService.list(sort, drainageValveRealTimeDynamicQueryDto);

        JSONObject jsonObject = new JSONObject();
        // Null state keys are filtered out because groupingBy throws on a null key; each count is
        // a Long keyed by the raw state key.
        jsonObject.put("status", drainageValveRealTimeDynamicVos.stream().filter(t -> t.getSwitchStateKey() != null).collect(Collectors.groupingBy(
                DrainageValveRealTimeDynamicVo::getSwitchStateKey, Collectors.counting())));
        jsonObject.put("runStatus", drainageValveRealTimeDynamicVos.stream().filter(t -> t.getRunningStateKey() != null).collect(Collectors.groupingBy(
                DrainageValveRealTimeDynamicVo::getRunningStateKey, Collectors.counting())));

        Map<String, Integer> textureMap = new HashMap<>();
        Map<String, Integer> dsMap = new HashMap<>();
        for (FacilityDTO facilityDTO : facilityDTOS) {
            Map<String, Object> stringObjectMap = facilityDTO.getDataJson();
            if (stringObjectMap != null) {
                Object ds = stringObjectMap.get("ds");
                if (ds != null) {
                    // A ds value that is not numeric makes parseDouble throw NumberFormatException
                    // and fails the whole call, while NaN matches neither branch and goes
                    // uncounted. Example: 400 falls in the lower bucket and 400.5 in the upper.
                    double dsDouble = Double.parseDouble(ds.toString());
                    if (dsDouble <= 400) {
                        dsMap.merge("400mm以下", 1, Integer::sum);
                    } else if (dsDouble > 400) {
                        dsMap.merge("400mm以上", 1, Integer::sum);
                    }
                }
                Object texture = stringObjectMap.get("texture");
                if (texture != null) {
                    String textureString = texture.toString();
                    // Textures are counted by their exact string, so differently written values
                    // form separate entries.
                    textureMap.merge(textureString, 1, Integer::sum);
                }
            }
        }
        jsonObject.put("texture", textureMap);
        jsonObject.put("ds", dsMap);
        return jsonObject;
    }

    @Override
    public DataStoreDTO<DrainageValveRealTimeDynamicVo> drainageValveOperationRecordQuery(Pageable pageable, DrainageValveQueryDto queryDto) {
        // Date-only bounds are widened to the first and last second of their day so both dates are
        // inclusive. The caller's queryDto is changed in place.
        if (queryDto.getOperationStartDate() != null) {
            queryDto.setOperationStartDate(queryDto.getOperationStartDate() + " 00:00:00");
        }
        if (queryDto.getOperationEndDate() != null) {
            queryDto.setOperationEndDate(queryDto.getOperationEndDate() + " 23:59:59");
        }
        IPage<DrainageValveRealTimeDynamicVo> data = drainageValveRealTimeDynamicMapper.pageData(PageUtils.transferPage(pageable), queryDto);
        for (DrainageValveRealTimeDynamicVo vo:data.getRecords()) {
           JSONArray tubeLineListJson =  vo.getTubeLineList();
           if(CollectionUtil.isNotEmpty(tubeLineListJson)){
               List<TubeLineDto> tubeLineDtos = tubeLineListJson.toJavaList(TubeLineDto.class);
               // Example: lines with codes A to B and B to C give "A_B,B_C". Records with a null
               // or empty list keep tubeLineValue unset.
               String tubeLineValue = tubeLineDtos.stream().map(r->r.getStartPointCode()+"_"+r.getEndPointCode()).collect(Collectors.joining(","));
               vo.setTubeLineValue(tubeLineValue);
           }
           vo.setRunningStateValue(DrainageValveRunningStateEnum.getValueByKey(vo.getRunningStateKey()));
           vo.setSwitchStateValue(DrainageValveSwitchStateEnum.getValueByKey(vo.getSwitchStateKey()));
        }
        // The total comes from the mapper's page count, not from the number of records on this
        // page.
        return new DataStoreDTO<>(data.getTotal(), data.getRecords());
    }

    @Override
    public JSONArray conditionByArea(String tenantId) {
        FacilitySearchDTO searchDTO = new FacilitySearchDTO();
        searchDTO.setTypeCode(FacilityTypeEnum.DRAINAGEVALVE.name().toLowerCase(Locale.ROOT));
        List<FacilityDTO> facilityDTOS = new ArrayList<>(jcssService.getList(tenantId, searchDTO));

        Map<String, String> objectMap = new HashMap<>();
        // Groups copies of each facility's dataJson by districtId; facilities without a districtId
        // appear in no district.
        Map<String, List<JSONObject>> facilityMap = new HashMap<>();
        Set<String> pointIds = new HashSet<>();
        for (FacilityDTO facilityDTO : facilityDTOS) {
            if (facilityDTO.getDataJson() != null) {
                Object districtId = facilityDTO.getDataJson().get("districtId");
                Object pointId = facilityDTO.getDataJson().get("pointId");
                if (pointId != null) {
                    pointIds.add(pointId.toString());
                    objectMap.put(pointId.toString(), facilityDTO.getId());
                }
                if (districtId != null) {
                    List<JSONObject> facilityDTOList = facilityMap.get(districtId.toString());
                    if (CollectionUtil.isEmpty(facilityDTOList)) {
                        facilityDTOList = Lists.newArrayList();
                    }
                    // id and code are written into the facility's own dataJson before the copy is
                    // made, so the loop below can read them back with getString.
                    facilityDTO.getDataJson().put("id", facilityDTO.getId());
                    facilityDTO.getDataJson().put("code", facilityDTO.getCode());
                    facilityDTOList.add(new JSONObject(facilityDTO.getDataJson()));
                    facilityMap.put(districtId.toString(), facilityDTOList);
                }
            }
        }

        // 查管点 获取管点的 code
        PointQueryDTO pointQueryDTO = new PointQueryDTO();
        pointQueryDTO.setTenantId(tenantId);
        pointQueryDTO.setFacilityIds(pointIds);
        List<PointDTO> pointDTOS1 = pointService.sdkList(pointQueryDTO);

        List<String> pointIdList = Lists.newArrayList();
        Map<String, String> facilyIdTOPointMap = new HashMap<>();
        facilityDTOS.forEach(t -> {
            if (t.getDataJson() != null) {
                Object pointId = t.getDataJson().get("pointId");
                if (pointId != null) {
                    pointIdList.add(pointId.toString());
                    facilyIdTOPointMap.put(t.getId(), pointId.toString());
                }
            }
        });

        // 获取所有管线
        Set<String> pointCode = pointDTOS1.stream().map(PointDTO::getCode).collect(Collectors.toSet());
        Map<String, PointDTO> pointIdMap = pointDTOS1.stream().collect(Collectors.toMap(PointDTO::getFacilityId, Function.identity()));
        LineQueryDTO query = new LineQueryDTO();
        query.setTenantId(tenantId);
        // Unlike runConditionAis, all lines are loaded with no flow direction or pressure type
        // filter.
        List<LineDTO> lineList = lineService.sdkList(query);

        List<LineDTO> lineDTOS = Lists.newArrayList();

        for (LineDTO lineDTO : lineList) {
            // Keeps a line when either end code is a known valve point code, and drops a line
            // whose two ends are both null.
            if ((lineDTO.getStartPoint() == null && lineDTO.getEndPoint() == null) || !pointCode.contains(lineDTO.getStartPoint())
                    && !pointCode.contains(lineDTO.getEndPoint())) {
                continue;
            }
            lineDTOS.add(lineDTO);
        }

        // 管线可能只有一端有管点, 分组前去掉空端
        Map<String, List<LineDTO>> startCodeMap = lineDTOS.stream().filter(t -> t.getStartPoint() != null)
                .collect(Collectors.groupingBy(LineDTO::getStartPoint));
        Map<String, List<LineDTO>> endCodeMap = lineDTOS.stream().filter(t -> t.getEndPoint() != null)
                .collect(Collectors.groupingBy(LineDTO::getEndPoint));

        Sort sort = Sort.by(Sort.Direction.ASC, "updateTime");
        DrainageValveRealTimeDynamicQueryDto drainageValveRealTimeDynamicQueryDto = new DrainageValveRealTimeDynamicQueryDto();
        drainageValveRealTimeDynamicQueryDto.setTenantId(tenantId);
        drainageValveRealTimeDynamicQueryDto.setDrainageValveIdList(facilityDTOS.stream().map(FacilityDTO::getId).collect(Collectors.toList()));
        List<DrainageValveRealTimeDynamicVo> drainageValveRealTimeDynamicVos =
                drainageValveRealTimeDynamicService.list(sort, drainageValveRealTimeDynamicQueryDto);

        // toMap throws IllegalStateException if one valve id has two real-time records, so at most
        // one record per valve is expected here.
        Map<String, DrainageValveRealTimeDynamicVo> drainageValveRealTimeDynamicVoMap = drainageValveRealTimeDynamicVos.stream().collect(
                Collectors.toMap(DrainageValveRealTimeDynamicVo::getDrainageValveId, Function.identity()));

        JSONArray jsonArray = new JSONArray();
        for (String districtId : facilityMap.keySet()) {
            List<JSONObject> facilityDTOList = facilityMap.get(districtId);
            JSONObject jsonObject = new JSONObject();
            // count includes facilities without a pointId, whereas closeNum and the line lengths
            // only consider facilities that have one.
            jsonObject.put("count", facilityDTOList.size());
            jsonObject.put("districtId",districtId);
            // districtName is read from the first facility of the district only.
            jsonObject.put("districtName", facilityDTOList.get(0).getString("districtName"));

            int closeNum = 0;
            double notCirculate = 0;
            double lineLength = 0;
            for (JSONObject object : facilityDTOList) {
                String pointId = object.getString("pointId");
                String id  =object.getString("id");
                if (pointId != null) {
                    DrainageValveRealTimeDynamicVo drainageValveRealTimeDynamicVo = drainageValveRealTimeDynamicVoMap.get(id);
                    // A valve with no real-time record is not counted as closed, but its lines
                    // still add to lineLength.
                    if (drainageValveRealTimeDynamicVo != null && DrainageValveSwitchStateEnum.CLOSE.getKey().equals(drainageValveRealTimeDynamicVo.getSwitchStateKey())) {
                        closeNum++;
                    }
                    // A valve whose pointId matches no point has no pipes to count.
                    PointDTO pointDTO = pointIdMap.get(pointId);
                    if (pointDTO == null) {
                        continue;
                    }
                    List<LineDTO> lineDTOList = startCodeMap.getOrDefault(pointDTO.getCode(), Lists.newArrayList());
                    lineDTOList.addAll(endCodeMap.getOrDefault(pointDTO.getCode(), Lists.newArrayList()));
                    HashSet<LineDTO> dtoHashSet = new HashSet<>(lineDTOList);
                    lineLength += dtoHashSet.stream().mapToDouble(LineDTO::getLineLength).sum();
                    for (LineDTO lineDTO : dtoHashSet) {
                        if (drainageValveRealTimeDynamicVo != null && DrainageValveSwitchStateEnum.CLOSE.getKey().equals(drainageValveRealTimeDynamicVo.getSwitchStateKey())) {
                            notCirculate += lineDTO.getLineLength();
                        }
                    }
                }
            }

            jsonObject.put("closeNum", closeNum);
            jsonObject.put("lineLength", NumberUtil.div(lineLength, 1000f, 2));
            jsonObject.put("notCirculate", NumberUtil.div(notCirculate, 1000f, 2));
            jsonArray.add(jsonObject);
        }
        return jsonArray;
    }
}
