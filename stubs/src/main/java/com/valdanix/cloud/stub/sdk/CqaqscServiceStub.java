// Stand-in for the plant safety-production (cqaqsc) server SDK client (IZhswCqaqscService): report fill-in records, their
// operations and shift records on tables stub_cqaqsc_* (db/platform.sql); form data is computed from the filled-in values.
package com.valdanix.cloud.stub.sdk;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.convert.Convert;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.cloud.sdk.api.dto.base.DataStoreDTO;
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.FillInCustomizedReportDto;
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.ReportFillInRecordDto;
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.ReportFillInRecordQueryDto;
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.ScheduleRecordCountDto;
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.ScheduleRecordDto;
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.ScheduleRecordQueryDto;
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.StatisticalReportRecordQueryDto;
import com.valdanix.cloud.sdk.api.enums.zhswcqaqsc.ReportFlowOperateSubTypeEnum;
import com.valdanix.cloud.sdk.api.service.IZhswCqaqscService;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.data.domain.Pageable;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CqaqscServiceStub implements IZhswCqaqscService {

    private static final String SCHEDULE = "SELECT s.*, d.name AS deliver_staff_name, r.name AS receive_staff_name FROM stub_cqaqsc_schedule s"
            + " LEFT JOIN stub_ums_staff d ON d.id = s.deliver_staff_id LEFT JOIN stub_ums_staff r ON r.id = s.receive_staff_id"
            + " WHERE s.tenant_id = :tenantId AND (:staffId IS NULL OR s.deliver_staff_id = :staffId OR s.receive_staff_id = :staffId)";

    @Resource
    private NamedParameterJdbcTemplate jdbc;

    // ------------------------------------------------------------------ fill-in records

    @Override
    public List<ReportFillInRecordDto> reportFillInRecordList(String userId, ReportFillInRecordQueryDto query) {
        StringBuilder sql = new StringBuilder("SELECT * FROM stub_cqaqsc_record WHERE 1 = 1");
        MapSqlParameterSource p = new MapSqlParameterSource();
        eq(sql, p, "id", query.getId());
        eq(sql, p, "tenant_id", query.getTenantId());
        eq(sql, p, "fill_in_subject_key", query.getFillInSubjectKey());
        eq(sql, p, "fill_in_status_key", query.getFillInStatusKey());
        eq(sql, p, "jcss_id", query.getJcssId());
        eq(sql, p, "module_type_key", query.getModuleTypeKey());
        if (query.getJcssIdList() != null) {
            if (query.getJcssIdList().isEmpty()) {
                return new ArrayList<>();
            }
            sql.append(" AND jcss_id IN (:jcssIds)");
            p.addValue("jcssIds", query.getJcssIdList());
        }
        if (query.getStatisticsStartDate() != null) {
            sql.append(" AND statistics_start_time >= :start");
            p.addValue("start", query.getStatisticsStartDate());
        }
        if (query.getStatisticsEndDate() != null) {
            sql.append(" AND statistics_start_time <= :end");
            p.addValue("end", query.getStatisticsEndDate());
        }
        if (StrUtil.isNotBlank(userId) && !Boolean.FALSE.equals(query.getIsPermission())) {
            // with permission: the records of the plants and companies of the user's organisations
            sql.append(" AND jcss_id IN (SELECT w.id FROM stub_jcssv2_water_company w JOIN stub_ums_staff s ON s.org_id = w.dept_id"
                    + " JOIN stub_ums_user u ON u.staff_id = s.id WHERE u.id = :userId)");
            p.addValue("userId", userId);
        }
        return jdbc.queryForList(sql.append(" ORDER BY statistics_start_time, jcss_id").toString(), p).stream()
                .map(CqaqscServiceStub::toRecord).collect(Collectors.toList());
    }

    @Override
    public ReportFillInRecordDto getReportById(ReportFillInRecordQueryDto query, String tenantId) {
        if (StrUtil.isBlank(query.getId())) {
            return null;
        }
        ReportFillInRecordQueryDto byId = new ReportFillInRecordQueryDto();
        byId.setId(query.getId());
        byId.setTenantId(tenantId);
        List<ReportFillInRecordDto> records = reportFillInRecordList(null, byId);
        return records.isEmpty() ? null : records.get(0);
    }

    @Override
    @Transactional
    public RestResultDto<Object> fillInCustomizedReport(FillInCustomizedReportDto dto, String tenantId) {
        List<Map<String, Object>> rows = jdbc.queryForList("SELECT * FROM stub_cqaqsc_record WHERE id = :id AND tenant_id = :tenantId",
                new MapSqlParameterSource("id", dto.getReportFillInRecordId()).addValue("tenantId", tenantId));
        if (rows.isEmpty()) {
            return RestResultDto.newFail("填报记录不存在：" + dto.getReportFillInRecordId());
        }
        JSONObject values = parse(rows.get(0).get("fill_in_json"));
        if (StrUtil.isNotBlank(dto.getFillInJson())) {
            values.putAll(JSON.parseObject(dto.getFillInJson()));
        }
        boolean fillIn = ReportFlowOperateSubTypeEnum.FILL_IN.getKey().equals(dto.getFlowOperateSubTypeKey());
        jdbc.update("UPDATE stub_cqaqsc_record SET fill_in_json = :json, fill_user_id = :userId,"
                        + " fill_in_status_key = IF(:fillIn, 'completed', 'filling') WHERE id = :id",
                new MapSqlParameterSource("id", dto.getReportFillInRecordId()).addValue("json", values.toJSONString())
                        .addValue("userId", dto.getOperatorUserId()).addValue("fillIn", fillIn));
        jdbc.update("INSERT INTO stub_cqaqsc_operate (id, record_id, sub_type_key, operator_user_id, fill_in_json, operate_time)"
                        + " VALUES (:id, :recordId, :subType, :userId, :json, :time)",
                new MapSqlParameterSource("id", StrUtil.blankToDefault(dto.getId(), IdUtil.simpleUUID()))
                        .addValue("recordId", dto.getReportFillInRecordId()).addValue("subType", dto.getFlowOperateSubTypeKey())
                        .addValue("userId", dto.getOperatorUserId()).addValue("json", dto.getFillInJson())
                        .addValue("time", dto.getOperateTime() == null ? new Date() : dto.getOperateTime()));
        return new RestResultDto<>(RestResultDto.RESULT_SUCCESS, fillIn ? "填报已提交" : "填报已保存", null);
    }

    /**
     * The form of the query's report (module type) and facilities for the cycle: the first row totals the cycle, then one
     * row per record; each cell of an index is the JSON {isSuccess, indexData}.
     */
    @Override
    public List<Map<String, Object>> getFormData(StatisticalReportRecordQueryDto query) {
        ReportFillInRecordQueryDto recordQuery = new ReportFillInRecordQueryDto();
        recordQuery.setTenantId(query.getTenantId());
        recordQuery.setModuleTypeKey(query.getReportCodeEqual());
        recordQuery.setJcssIdList(query.getJcssIds());
        recordQuery.setStatisticsStartDate(query.getStartTime());
        recordQuery.setStatisticsEndDate(query.getEndTime());
        List<ReportFillInRecordDto> records = reportFillInRecordList(null, recordQuery);
        if (records.isEmpty()) {
            return new ArrayList<>();
        }
        Map<String, BigDecimal> totals = new LinkedHashMap<>();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (ReportFillInRecordDto record : records) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("jcssId", record.getJcssId());
            row.put("cycleName", StrUtil.blankToDefault(query.getCycleName(), record.getModuleTypeValue()));
            parse(record.getFillInJson()).forEach((code, cell) -> {
                String value = cell instanceof JSONObject ? ((JSONObject) cell).getString("fillInValue") : Convert.toStr(cell);
                boolean number = NumberUtil.isNumber(value);
                if (number) {
                    totals.merge(code, new BigDecimal(value), BigDecimal::add);
                }
                row.put(code, cell(number, value));
            });
            rows.add(row);
        }
        Map<String, Object> total = new LinkedHashMap<>();
        total.put("cycleName", query.getCycleName());
        totals.forEach((code, sum) -> total.put(code, cell(true, sum.stripTrailingZeros().toPlainString())));
        rows.add(0, total);
        return rows;
    }

    // ------------------------------------------------------------------ shift records

    @Override
    public ScheduleRecordCountDto scheduleRecordCount(ScheduleRecordQueryDto query) {
        return scheduleRecordCountWithoutPermission(null, query.getTenantId(), query);
    }

    @Override
    public ScheduleRecordCountDto scheduleRecordCountWithoutPermission(String userId, String tenantId, ScheduleRecordQueryDto query) {
        String staffId = query.getDeliverOrReceiveStaffId();
        List<ScheduleRecordDto> all = schedules(tenantId, staffId);
        ScheduleRecordCountDto count = new ScheduleRecordCountDto();
        count.setTotal(all.size());
        count.setDelivered(all.stream().filter(s -> staffId == null || staffId.equals(s.getDeliverStaffId())).count());
        count.setToReceive(all.stream().filter(s -> "to_receive".equals(s.getStatus())
                && (staffId == null || staffId.equals(s.getReceiveStaffId()))).count());
        return count;
    }

    @Override
    public DataStoreDTO<ScheduleRecordDto> scheduleRecordPage(Pageable pageable, ScheduleRecordQueryDto query) {
        return scheduleRecordPageWithoutPermission(null, query.getTenantId(), pageable, query);
    }

    @Override
    public DataStoreDTO<ScheduleRecordDto> scheduleRecordPageWithoutPermission(String userId, String tenantId, Pageable pageable,
                                                                               ScheduleRecordQueryDto query) {
        List<ScheduleRecordDto> all = schedules(tenantId, query.getDeliverOrReceiveStaffId());
        DataStoreDTO<ScheduleRecordDto> page = new DataStoreDTO<>();
        page.setTotal(all.size());
        page.setRows(pageable == null || pageable.isUnpaged() ? all
                : all.stream().skip(pageable.getOffset()).limit(pageable.getPageSize()).collect(Collectors.toList()));
        return page;
    }

    private List<ScheduleRecordDto> schedules(String tenantId, String staffId) {
        return jdbc.queryForList(SCHEDULE + " ORDER BY s.start_time DESC, s.id",
                new MapSqlParameterSource("tenantId", tenantId).addValue("staffId", StrUtil.emptyToNull(staffId))).stream().map(row -> {
                    ScheduleRecordDto dto = new ScheduleRecordDto();
                    dto.setId(row.get("id").toString());
                    dto.setTenantId(FactorStore.str(row.get("tenant_id")));
                    dto.setJcssId(FactorStore.str(row.get("jcss_id")));
                    dto.setJcssName(FactorStore.str(row.get("jcss_name")));
                    dto.setShiftName(FactorStore.str(row.get("shift_name")));
                    dto.setStartTime(Convert.toDate(row.get("start_time")));
                    dto.setEndTime(Convert.toDate(row.get("end_time")));
                    dto.setDeliverStaffId(FactorStore.str(row.get("deliver_staff_id")));
                    dto.setDeliverStaffName(FactorStore.str(row.get("deliver_staff_name")));
                    dto.setReceiveStaffId(FactorStore.str(row.get("receive_staff_id")));
                    dto.setReceiveStaffName(FactorStore.str(row.get("receive_staff_name")));
                    dto.setStatus(FactorStore.str(row.get("status")));
                    dto.setContent(FactorStore.str(row.get("content")));
                    return dto;
                }).collect(Collectors.toList());
    }

    // ------------------------------------------------------------------ helpers

    private static ReportFillInRecordDto toRecord(Map<String, Object> row) {
        ReportFillInRecordDto dto = new ReportFillInRecordDto();
        dto.setId(row.get("id").toString());
        dto.setTenantId(FactorStore.str(row.get("tenant_id")));
        dto.setFillInSubjectKey(FactorStore.str(row.get("fill_in_subject_key")));
        dto.setJcssId(FactorStore.str(row.get("jcss_id")));
        dto.setJcssName(FactorStore.str(row.get("jcss_name")));
        dto.setModuleTypeKey(FactorStore.str(row.get("module_type_key")));
        dto.setModuleTypeValue(FactorStore.str(row.get("module_type_value")));
        dto.setFillInStatusKey(FactorStore.str(row.get("fill_in_status_key")));
        dto.setStatisticsStartTime(Convert.toDate(row.get("statistics_start_time")));
        dto.setStatisticsEndTime(Convert.toDate(row.get("statistics_end_time")));
        Object config = row.get("index_config_json");
        dto.setReportIndexConfigJson(config == null ? new JSONArray() : JSON.parseArray(config.toString()));
        dto.setFillInJson(StrUtil.blankToDefault(FactorStore.str(row.get("fill_in_json")), "{}"));
        return dto;
    }

    private static String cell(boolean success, String value) {
        JSONObject cell = new JSONObject(true);
        cell.put("isSuccess", success);
        cell.put("indexData", value);
        return cell.toJSONString();
    }

    private static JSONObject parse(Object json) {
        return json == null || StrUtil.isBlank(json.toString()) ? new JSONObject(true) : JSON.parseObject(json.toString());
    }

    private static void eq(StringBuilder sql, MapSqlParameterSource p, String column, String value) {
        if (StrUtil.isNotBlank(value)) {
            String name = StrUtil.toCamelCase(column);
            sql.append(" AND ").append(column).append(" = :").append(name);
            p.addValue(name, value);
        }
    }
}
