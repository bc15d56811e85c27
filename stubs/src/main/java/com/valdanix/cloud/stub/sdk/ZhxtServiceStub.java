// Stand-in for the case (zhxt) server SDK client (IZhxtService): cases on table stub_zhxt_case with the event classes of
// stub_zhxt_event (db/platform.sql); a case's root facility is the plant of its facility, its divisions those of the facility;
// a reported case whose process the workflow stand-in defines starts an instance of it, as the case server does.
package com.valdanix.cloud.stub.sdk;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.convert.Convert;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.valdanix.cloud.sdk.api.dto.GeometryDTO;
import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstanceStartDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoQueryDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoVO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseObjectDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseObjectStatisticsVO;
import com.valdanix.cloud.sdk.api.service.IZhxtService;
import com.valdanix.cloud.vfs.common.exception.VortexException;
import com.valdanix.cloud.vfs.data.dto.DataStore;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class ZhxtServiceStub implements IZhxtService {

    /** the status of a closed case */
    public static final int CLOSED = 3;

    private static final String SELECT = "SELECT c.*, e.large_class_name, e.sub_class_name FROM stub_zhxt_case c"
            + " LEFT JOIN stub_zhxt_event e ON e.id = c.event_id WHERE 1 = 1";

    @Resource
    private NamedParameterJdbcTemplate jdbc;

    @Resource
    private FlowableServiceStub flowableService;

    @Override
    public CaseInfoVO caseReport(String tenantId, String userId, CaseInfoDTO dto) {
        if (StrUtil.isBlank(dto.getCaseDesc()) && StrUtil.isBlank(dto.getObjId())) {
            throw new VortexException("案件描述和案件对象不能都为空");
        }
        String facilityId = dto.getFacilityId();
        if (StrUtil.isBlank(facilityId) && StrUtil.isNotBlank(dto.getObjId())) {
            facilityId = first("SELECT facility_id FROM stub_sdk_device WHERE id = :id", dto.getObjId());
            if (facilityId == null) {
                facilityId = first("SELECT id FROM stub_sdk_facility WHERE id = :id", dto.getObjId());
            }
        }
        String rootFacilityId = facilityId == null ? null
                : first("SELECT COALESCE(JSON_VALUE(data_json, '$.waterSupplyPlantId'), id) FROM stub_sdk_facility WHERE id = :id", facilityId);
        String district = facilityId == null ? null : first("SELECT division_id FROM stub_sdk_facility WHERE id = :id", facilityId);
        String city = district == null ? null : first("SELECT parent_id FROM stub_ums_division WHERE id = :id", district);
        Integer hours = StrUtil.isBlank(dto.getEventAndComponentManageId()) ? null
                : Convert.toInt(first("SELECT deadline_hours FROM stub_zhxt_event WHERE id = :id", dto.getEventAndComponentManageId()));
        LocalDateTime reportTime = dto.getReportTime() == null ? LocalDateTime.now() : dto.getReportTime();
        String id = IdUtil.simpleUUID();
        jdbc.update("INSERT INTO stub_zhxt_case (id, tenant_id, business_id, process_key, status, case_source, case_source_str, nb_source_type,"
                        + " case_desc, address, obj_id, obj_name, facility_id, root_facility_id, urgency_level_id, event_id, event_name,"
                        + " city_division_id, district_division_id, geo_json, report_user_id, report_time, deadline_time, update_time)"
                        + " VALUES (:id, :tenantId, :businessId, :processKey, 1, :caseSource, :caseSourceStr, :nbSourceType, :caseDesc, :address,"
                        + " :objId, :objName, :facilityId, :rootFacilityId, :urgencyLevelId, :eventId, :eventName, :city, :district, :geo,"
                        + " :userId, :reportTime, :deadline, :reportTime)",
                new MapSqlParameterSource("id", id).addValue("tenantId", tenantId).addValue("businessId", dto.getBusinessId())
                        .addValue("processKey", dto.getProcessDefinitionKey()).addValue("caseSource", dto.getCaseSource())
                        .addValue("caseSourceStr", dto.getCaseSourceStr()).addValue("nbSourceType", String.valueOf(dto.getReportSource()))
                        .addValue("caseDesc", dto.getCaseDesc()).addValue("address", dto.getAddress()).addValue("objId", dto.getObjId())
                        .addValue("objName", dto.getObjName()).addValue("facilityId", facilityId).addValue("rootFacilityId", rootFacilityId)
                        .addValue("urgencyLevelId", dto.getUrgencyLevelId()).addValue("eventId", dto.getEventAndComponentManageId())
                        .addValue("eventName", dto.getEventAndComponentManageName()).addValue("city", city).addValue("district", district)
                        .addValue("geo", dto.getGeoLocationDTO() == null ? null : JSON.toJSONString(dto.getGeoLocationDTO()))
                        .addValue("userId", userId).addValue("reportTime", reportTime)
                        .addValue("deadline", hours == null ? null : reportTime.plusHours(hours)));
        if (StrUtil.isNotBlank(dto.getProcessDefinitionKey()) && !flowableService.nodes(dto.getProcessDefinitionKey()).isEmpty()) {
            Map<String, Object> variables = new LinkedHashMap<>();
            variables.put("caseId", id);
            variables.put("objIds", dto.getObjId());
            variables.put("objName", dto.getObjName());
            variables.put("facilityId", dto.getFacilityId());
            variables.put("informMan", dto.getInformMan());
            ProcessInstanceStartDTO start = new ProcessInstanceStartDTO();
            start.setProcessDefinitionKey(dto.getProcessDefinitionKey());
            start.setBusinessKey(id);
            start.setStartUserId(userId);
            start.setVariables(variables);
            flowableService.start(tenantId, start);
        }
        return cases(null, null, idQuery(id), "").get(0);
    }

    @Override
    public List<CaseInfoVO> allCaseList(String tenantId, String userId, CaseInfoQueryDTO query) {
        return cases(tenantId, null, query, "");
    }

    @Override
    public List<CaseInfoVO> allCaseDetailList(String tenantId, String userId, CaseInfoQueryDTO query) {
        return cases(tenantId, null, query, "");
    }

    @Override
    public DataStore<CaseInfoVO> allCasePage(String tenantId, String userId, CaseInfoQueryDTO query) {
        return page(cases(tenantId, null, query, ""), query);
    }

    @Override
    public List<CaseInfoVO> caseUnFinishList(String tenantId, String userId, CaseInfoQueryDTO query) {
        return cases(tenantId, null, query, " AND c.status <> " + CLOSED);
    }

    @Override
    public DataStore<CaseInfoVO> caseUnFinishPage(String tenantId, String userId, CaseInfoQueryDTO query) {
        return page(caseUnFinishList(tenantId, userId, query), query);
    }

    @Override
    public DataStore<CaseInfoVO> caseFinishPage(String tenantId, String userId, CaseInfoQueryDTO query) {
        return page(cases(tenantId, null, query, " AND c.status = " + CLOSED), query);
    }

    @Override
    public List<CaseInfoVO> caseHistoryList(String tenantId, String userId, CaseInfoQueryDTO query) {
        return cases(tenantId, userId, query, " AND (c.report_user_id = :userId OR c.handle_user_id = :userId)");
    }

    @Override
    public CaseObjectStatisticsVO deviceWxStatistics(String tenantId, String userId, CaseInfoQueryDTO query) {
        Map<String, Long> counts = new LinkedHashMap<>();
        for (CaseInfoVO c : cases(tenantId, null, query, "")) {
            for (CaseObjectDTO o : c.getCaseObjectList()) {
                counts.merge(o.getObjId(), 1L, Long::sum);
            }
        }
        CaseObjectStatisticsVO all = new CaseObjectStatisticsVO();
        all.setTotalCount(counts.values().stream().mapToLong(Long::longValue).sum());
        all.setTimeValues(counts.entrySet().stream().map(e -> {
            CaseObjectStatisticsVO one = new CaseObjectStatisticsVO();
            one.setObjectId(e.getKey());
            one.setTotalCount(e.getValue());
            return one;
        }).collect(Collectors.toList()));
        return all;
    }

    // ------------------------------------------------------------------ helpers

    private List<CaseInfoVO> cases(String tenantId, String userId, CaseInfoQueryDTO query, String condition) {
        StringBuilder sql = new StringBuilder(SELECT).append(condition);
        MapSqlParameterSource p = new MapSqlParameterSource("userId", userId);
        if (StrUtil.isNotBlank(tenantId)) {
            sql.append(" AND c.tenant_id = :tenantId");
            p.addValue("tenantId", tenantId);
        }
        if (query == null) {
            query = new CaseInfoQueryDTO();
        }
        in(sql, p, "c.id", "ids", query.getIds());
        eq(sql, p, "c.business_id", "businessId", query.getBusinessId());
        eq(sql, p, "c.process_key", "processKey", query.getProcessDefinitionKey());
        eq(sql, p, "c.obj_id", "objId", query.getObjId());
        eq(sql, p, "c.facility_id", "facilityId", query.getFacilityId());
        if (StrUtil.isNotBlank(query.getRootFacilityId())) {
            in(sql, p, "c.root_facility_id", "rootFacilityId", StrUtil.split(query.getRootFacilityId(), ',', true, true));
        }
        in(sql, p, "c.root_facility_id", "rootFacilityIds", query.getRootFacilityIds());
        if (StrUtil.isNotBlank(query.getNbSourceTypes())) {
            in(sql, p, "c.nb_source_type", "nbSourceTypes", StrUtil.split(query.getNbSourceTypes(), ',', true, true));
        }
        if (query.getStatus() != null) {
            sql.append(" AND c.status = :status");
            p.addValue("status", query.getStatus());
        }
        in(sql, p, "c.status", "statusList", query.getStatusList());
        if (query.getHasDispose() != null) {
            sql.append(query.getHasDispose() ? " AND c.handle_user_id IS NOT NULL" : " AND c.handle_user_id IS NULL");
        }
        if (query.getReportDateStart() != null) {
            sql.append(" AND c.report_time >= :start");
            p.addValue("start", query.getReportDateStart().atStartOfDay());
        }
        if (query.getReportDateEnd() != null) {
            sql.append(" AND c.report_time < :end");
            p.addValue("end", query.getReportDateEnd().plusDays(1).atStartOfDay());
        }
        return jdbc.queryForList(sql.append(" ORDER BY c.report_time DESC, c.id").toString(), p).stream()
                .map(ZhxtServiceStub::toVo).collect(Collectors.toList());
    }

    private static CaseInfoVO toVo(Map<String, Object> row) {
        CaseInfoVO vo = new CaseInfoVO();
        vo.setId(row.get("id").toString());
        vo.setBusinessId(FactorStore.str(row.get("business_id")));
        vo.setProcessDefinitionKey(FactorStore.str(row.get("process_key")));
        vo.setStatus(Convert.toInt(row.get("status")));
        vo.setStatusStr(vo.getStatus() == CLOSED ? "已结案" : vo.getStatus() == 2 ? "处置中" : "已上报");
        vo.setCaseSource(FactorStore.str(row.get("case_source")));
        vo.setCaseSourceStr(FactorStore.str(row.get("case_source_str")));
        vo.setCaseDesc(FactorStore.str(row.get("case_desc")));
        vo.setAddress(FactorStore.str(row.get("address")));
        vo.setObjId(FactorStore.str(row.get("obj_id")));
        vo.setObjName(FactorStore.str(row.get("obj_name")));
        if (vo.getObjId() != null || row.get("root_facility_id") != null) {
            CaseObjectDTO object = new CaseObjectDTO();
            object.setObjId(vo.getObjId());
            object.setObjName(vo.getObjName());
            object.setRootFacilityId(FactorStore.str(row.get("root_facility_id")));
            vo.setCaseObjectList(new ArrayList<>(Collections.singletonList(object)));
        } else {
            vo.setCaseObjectList(new ArrayList<>());
        }
        vo.setEventAndComponentManageId(FactorStore.str(row.get("event_id")));
        vo.setEventAndComponentManageName(FactorStore.str(row.get("event_name")));
        vo.setLargeClassName(FactorStore.str(row.get("large_class_name")));
        vo.setSubClassName(FactorStore.str(row.get("sub_class_name")));
        vo.setCityDivisionId(FactorStore.str(row.get("city_division_id")));
        vo.setDistrictDivisionId(FactorStore.str(row.get("district_division_id")));
        if (row.get("geo_json") != null) {
            vo.setGeoLocationDTO(JSON.parseObject(row.get("geo_json").toString(), GeometryDTO.class));
        }
        vo.setReportTime(Convert.toLocalDateTime(row.get("report_time")));
        vo.setUpdateTime(Convert.toLocalDateTime(row.get("update_time")));
        // the case time is the time of the case's latest step: its closing, or for an open case its last update
        // (chengfa buckets every case of a trend by it)
        LocalDateTime closed = Convert.toLocalDateTime(row.get("case_time"));
        vo.setCaseTime(closed == null ? vo.getUpdateTime() : closed);
        LocalDateTime deadline = Convert.toLocalDateTime(row.get("deadline_time"));
        LocalDateTime done = closed == null ? LocalDateTime.now() : closed;
        vo.setRemainingTimeStatus(deadline == null || !done.isAfter(deadline) ? 0 : 1);
        return vo;
    }

    private static DataStore<CaseInfoVO> page(List<CaseInfoVO> all, CaseInfoQueryDTO query) {
        int size = query == null || query.getSize() == null || query.getSize() <= 0 ? 10 : query.getSize();
        int page = query == null || query.getPage() == null ? 0 : Math.max(query.getPage(), 0);
        return new DataStore<>(all.size(), all.stream().skip((long) page * size).limit(size).collect(Collectors.toList()));
    }

    private static CaseInfoQueryDTO idQuery(String id) {
        CaseInfoQueryDTO query = new CaseInfoQueryDTO();
        query.setIds(Collections.singleton(id));
        return query;
    }

    private String first(String sql, String id) {
        List<String> values = jdbc.queryForList(sql, new MapSqlParameterSource("id", id), String.class);
        return values.isEmpty() ? null : values.get(0);
    }

    private static void eq(StringBuilder sql, MapSqlParameterSource p, String column, String name, String value) {
        if (StrUtil.isNotBlank(value)) {
            sql.append(" AND ").append(column).append(" = :").append(name);
            p.addValue(name, value);
        }
    }

    private static void in(StringBuilder sql, MapSqlParameterSource p, String column, String name, java.util.Collection<?> values) {
        if (values == null) {
            return;
        }
        if (CollUtil.isEmpty(values)) {
            sql.append(" AND 1 = 0");
            return;
        }
        sql.append(" AND ").append(column).append(" IN (:").append(name).append(")");
        p.addValue(name, values);
    }
}
