// Stand-in for the workflow SDK client (IFlowableService): process instances and tasks on tables stub_sdk_flow_* (db/sdk.sql), routed by the nodes and routes of stub_sdk_flow_node/_route;
// as a task opens, the task listeners of its node (stub_sdk_flow_listener) are called over HTTP, as the engine's listeners are.
// A refusal (VortexException, thrown before anything is written) leaves the caller's transaction as a remote server's would.
package com.valdanix.cloud.stub.sdk;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.convert.Convert;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstanceDTO;
import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstanceDetailDTO;
import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstancePageDTO;
import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstanceQueryDTO;
import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstanceStartDTO;
import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstanceUpdateDTO;
import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstanceVariableQueryDTO;
import com.valdanix.cloud.sdk.api.dto.flowable.TaskInstanceCompleteDTO;
import com.valdanix.cloud.sdk.api.dto.flowable.TaskInstanceDTO;
import com.valdanix.cloud.sdk.api.dto.flowable.UserInfoDTO;
import com.valdanix.cloud.sdk.api.service.IFlowableService;
import com.valdanix.cloud.vfs.common.exception.VortexException;
import com.valdanix.cloud.vfs.data.dto.DataStore;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

@Slf4j
@Service
public class FlowableServiceStub implements IFlowableService {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Resource
    private NamedParameterJdbcTemplate jdbc;

    @Value("${stub.base-url}")
    private String baseUrl;

    private final RestTemplate restTemplate = new RestTemplate();

    // ------------------------------------------------------------------ instances and tasks

    @Override
    @Transactional(noRollbackFor = VortexException.class)
    public ProcessInstanceDTO start(String tenantId, ProcessInstanceStartDTO dto) {
        List<Map<String, Object>> nodes = nodes(dto.getProcessDefinitionKey());
        if (nodes.isEmpty()) {
            throw new VortexException("流程定义不存在：" + dto.getProcessDefinitionKey());
        }
        String id = IdUtil.simpleUUID();
        Map<String, Object> variables = normalize(dto.getVariables());
        jdbc.update("INSERT INTO stub_sdk_flow_instance (id, tenant_id, process_key, business_key, start_user_id, start_time, variables)"
                        + " VALUES (:id, :tenantId, :processKey, :businessKey, :startUserId, NOW(3), :variables)",
                new MapSqlParameterSource("id", id).addValue("tenantId", tenantId).addValue("processKey", dto.getProcessDefinitionKey())
                        .addValue("businessKey", dto.getBusinessKey()).addValue("startUserId", dto.getStartUserId())
                        .addValue("variables", JSON.toJSONString(variables)));
        openTask(id, nodes.get(0), variables);
        return instance(id);
    }

    @Override
    public ProcessInstanceDetailDTO get(String processInstanceId) {
        List<Map<String, Object>> rows = jdbc.queryForList("SELECT * FROM stub_sdk_flow_instance WHERE id = :id",
                new MapSqlParameterSource("id", processInstanceId));
        if (rows.isEmpty()) {
            return null;
        }
        ProcessInstanceDetailDTO detail = fill(new ProcessInstanceDetailDTO(), rows.get(0), true);
        detail.setTasks(jdbc.queryForList("SELECT t.*, s.name AS assignee_name FROM stub_sdk_flow_task t"
                        + " LEFT JOIN stub_ums_user u ON u.id = IF(t.end_time IS NULL, t.assignee_id, t.complete_user_id) LEFT JOIN stub_ums_staff s ON s.id = u.staff_id"
                        + " WHERE t.instance_id = :id ORDER BY t.seq DESC", new MapSqlParameterSource("id", processInstanceId))
                .stream().map(FlowableServiceStub::toTask).collect(Collectors.toList()));
        return detail;
    }

    @Override
    @Transactional(noRollbackFor = VortexException.class)
    public void complete(String userId, TaskInstanceCompleteDTO dto) {
        List<Map<String, Object>> tasks = StrUtil.isNotBlank(dto.getId())
                ? jdbc.queryForList("SELECT * FROM stub_sdk_flow_task WHERE id = :id AND end_time IS NULL",
                        new MapSqlParameterSource("id", dto.getId()))
                : jdbc.queryForList("SELECT * FROM stub_sdk_flow_task WHERE instance_id = :instanceId AND end_time IS NULL",
                        new MapSqlParameterSource("instanceId", dto.getProcessInstanceId()));
        if (tasks.isEmpty()) {
            throw new VortexException("任务不存在或已完成：" + StrUtil.blankToDefault(dto.getId(), dto.getProcessInstanceId()));
        }
        Map<String, Object> task = tasks.get(0);
        String completeUserId = StrUtil.blankToDefault(dto.getCompleteUserId(), userId);
        Object assignee = task.get("assignee_id");
        if (assignee != null && !assignee.toString().equals(completeUserId) && !dto.isAllowOtherCompleteUserId()) {
            throw new VortexException("当前用户不是任务处理人：" + completeUserId);
        }
        Map<String, Object> completeVariables = normalize(dto.getVariables());
        String instanceId = task.get("instance_id").toString();
        jdbc.update("UPDATE stub_sdk_flow_task SET end_time = NOW(3), complete_user_id = :userId, variables = :variables WHERE id = :id",
                new MapSqlParameterSource("id", task.get("id")).addValue("userId", completeUserId)
                        .addValue("variables", JSON.toJSONString(completeVariables)));
        Map<String, Object> variables = mergeVariables(instanceId, completeVariables);

        Map<String, Object> instance = jdbc.queryForMap("SELECT process_key FROM stub_sdk_flow_instance WHERE id = :id",
                new MapSqlParameterSource("id", instanceId));
        List<Map<String, Object>> nodes = nodes(instance.get("process_key").toString());
        int order = Convert.toInt(task.get("node_order"));
        Integer next = null;
        for (Map<String, Object> route : jdbc.queryForList("SELECT * FROM stub_sdk_flow_route WHERE process_key = :key"
                + " AND node_order = :order ORDER BY var_name, var_values", new MapSqlParameterSource("key", instance.get("process_key"))
                .addValue("order", order))) {
            String value = text(completeVariables.get(route.get("var_name").toString()));
            if (value != null && StrUtil.split(route.get("var_values").toString(), ',', true, true).contains(value)) {
                next = Convert.toInt(route.get("target_order"));
                break;
            }
        }
        if (next == null) {
            next = loopsAgain(nodes, order, instanceId, variables) ? order : order + 1;
        }
        int target = next;
        Map<String, Object> nextNode = nodes.stream().filter(n -> Convert.toInt(n.get("node_order")) == target).findFirst().orElse(null);
        if (nextNode == null) {
            jdbc.update("UPDATE stub_sdk_flow_instance SET end_time = NOW(3) WHERE id = :id", new MapSqlParameterSource("id", instanceId));
        } else {
            openTask(instanceId, nextNode, variables);
        }
    }

    @Override
    public void update(String tenantId, ProcessInstanceUpdateDTO dto) {
        if (jdbc.queryForList("SELECT id FROM stub_sdk_flow_instance WHERE id = :id", new MapSqlParameterSource("id", dto.getId())).isEmpty()) {
            throw new VortexException("流程实例不存在：" + dto.getId());
        }
        mergeVariables(dto.getId(), normalize(dto.getVariables()));
    }

    // ------------------------------------------------------------------ pages

    @Override
    public DataStore<ProcessInstancePageDTO> pageByUnfinished(String tenantId, String userId, ProcessInstanceQueryDTO query) {
        return page(tenantId, query, " AND i.end_time IS NULL AND EXISTS (SELECT 1 FROM stub_sdk_flow_task t WHERE t.instance_id = i.id"
                + " AND t.end_time IS NULL AND (t.assignee_id IS NULL OR t.assignee_id = :userId))", userId);
    }

    @Override
    public DataStore<ProcessInstancePageDTO> pageByTaskFinished(String tenantId, String userId, ProcessInstanceQueryDTO query) {
        return page(tenantId, query, " AND EXISTS (SELECT 1 FROM stub_sdk_flow_task t WHERE t.instance_id = i.id"
                + " AND t.end_time IS NOT NULL AND t.complete_user_id = :userId)", userId);
    }

    @Override
    public DataStore<ProcessInstancePageDTO> pageByStarted(String tenantId, String userId, ProcessInstanceQueryDTO query) {
        return page(tenantId, query, " AND i.start_user_id = :userId", userId);
    }

    private DataStore<ProcessInstancePageDTO> page(String tenantId, ProcessInstanceQueryDTO query, String condition, String userId) {
        StringBuilder sql = new StringBuilder("SELECT i.*, (SELECT t.id FROM stub_sdk_flow_task t WHERE t.instance_id = i.id"
                + " AND t.end_time IS NULL ORDER BY t.seq DESC LIMIT 1) AS runtime_task_id,"
                + " (SELECT t.name FROM stub_sdk_flow_task t WHERE t.instance_id = i.id AND t.end_time IS NULL ORDER BY t.seq DESC LIMIT 1)"
                + " AS runtime_task_name FROM stub_sdk_flow_instance i WHERE 1 = 1").append(condition);
        MapSqlParameterSource p = new MapSqlParameterSource("userId", userId);
        if (StrUtil.isNotBlank(tenantId)) {
            sql.append(" AND i.tenant_id = :tenantId");
            p.addValue("tenantId", tenantId);
        }
        if (CollUtil.isNotEmpty(query.getProcessDefinitionKeys())) {
            sql.append(" AND i.process_key IN (:keys)");
            p.addValue("keys", query.getProcessDefinitionKeys());
        }
        List<Map<String, Object>> rows = jdbc.queryForList(sql.append(" ORDER BY i.start_time DESC, i.id").toString(), p).stream()
                .filter(row -> matches(parse(row.get("variables")), query.getQueryVariableValues())).collect(Collectors.toList());
        int size = query.getSize() <= 0 ? 10 : query.getSize();
        int from = Math.max(query.getPage(), 0) * size;
        List<ProcessInstancePageDTO> page = rows.stream().skip(from).limit(size).map(row -> {
            ProcessInstancePageDTO dto = fill(new ProcessInstancePageDTO(), row, query.isIncludeProcessVariables());
            dto.setRuntimeTaskId(FactorStore.str(row.get("runtime_task_id")));
            dto.setRuntimeTaskName(FactorStore.str(row.get("runtime_task_name")));
            return dto;
        }).collect(Collectors.toList());
        return new DataStore<>(rows.size(), page);
    }

    // ------------------------------------------------------------------ helpers

    public List<Map<String, Object>> nodes(String processKey) {
        return jdbc.queryForList("SELECT * FROM stub_sdk_flow_node WHERE process_key = :key ORDER BY node_order",
                new MapSqlParameterSource("key", processKey));
    }

    /** Whether the node runs again: its loop variable's list has more elements than its tasks since the node was entered. */
    private boolean loopsAgain(List<Map<String, Object>> nodes, int order, String instanceId, Map<String, Object> variables) {
        Object loopVar = nodes.stream().filter(n -> Convert.toInt(n.get("node_order")) == order).findFirst()
                .map(n -> n.get("loop_var")).orElse(null);
        if (loopVar == null || !(variables.get(loopVar.toString()) instanceof Collection)) {
            return false;
        }
        int runs = 0;
        for (Integer taskOrder : jdbc.queryForList("SELECT node_order FROM stub_sdk_flow_task WHERE instance_id = :id ORDER BY seq DESC",
                new MapSqlParameterSource("id", instanceId), Integer.class)) {
            if (taskOrder != order) {
                break;
            }
            runs++;
        }
        return runs < ((Collection<?>) variables.get(loopVar.toString())).size();
    }

    private void openTask(String instanceId, Map<String, Object> node, Map<String, Object> variables) {
        Object assigneeVar = node.get("assignee_var");
        String taskId = IdUtil.simpleUUID();
        jdbc.update("INSERT INTO stub_sdk_flow_task (id, instance_id, node_order, node_key, name, assignee_id, create_time)"
                        + " VALUES (:id, :instanceId, :order, :key, :name, :assignee, NOW(3))",
                new MapSqlParameterSource("id", taskId).addValue("instanceId", instanceId)
                        .addValue("order", node.get("node_order")).addValue("key", node.get("node_key")).addValue("name", node.get("node_name"))
                        .addValue("assignee", assigneeVar == null ? null : text(variables.get(assigneeVar.toString()))));
        List<Map<String, Object>> listeners = jdbc.queryForList("SELECT * FROM stub_sdk_flow_listener WHERE process_key = :key"
                + " AND node_order IN (0, :order) ORDER BY node_order, url", new MapSqlParameterSource("key", node.get("process_key"))
                .addValue("order", node.get("node_order")));
        if (listeners.isEmpty()) {
            return;
        }
        Runnable call = () -> listeners.forEach(listener -> callListener(instanceId, taskId, node, listener));
        if (TransactionSynchronizationManager.isSynchronizationActive()) {
            // the listener reads and updates the instance, so it is called once the instance is committed
            TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronization() {
                @Override
                public void afterCommit() {
                    call.run();
                }
            });
        } else {
            call.run();
        }
    }

    /** Posts the opened task to the listener with the tenant header; the data it answers is merged into the variables. */
    private void callListener(String instanceId, String taskId, Map<String, Object> node, Map<String, Object> listener) {
        Map<String, Object> instance = jdbc.queryForMap("SELECT tenant_id, variables FROM stub_sdk_flow_instance WHERE id = :id",
                new MapSqlParameterSource("id", instanceId));
        Map<String, Object> own = parse(listener.get("variables"));
        Map<String, Object> variables = parse(instance.get("variables"));
        variables.putAll(own);
        variables.put("processInstanceId", instanceId);
        Map<String, Object> flowElement = new LinkedHashMap<>();
        flowElement.put("id", node.get("node_key"));
        flowElement.put("name", node.get("node_name"));
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("id", taskId);
        body.put("variables", variables);
        body.put("flowElement", flowElement);
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.set("tenantId", FactorStore.str(instance.get("tenant_id")));
        String url = baseUrl + listener.get("url");
        try {
            String answer = restTemplate.postForObject(url, new HttpEntity<>(JSON.toJSONString(body), headers), String.class);
            JSONObject data = answer == null ? null : JSON.parseObject(answer).getJSONObject("data");
            if (data != null) {
                own.keySet().forEach(data::remove);
                data.remove("processInstanceId");
                mergeVariables(instanceId, normalize(data));
            }
        } catch (RestClientException e) {
            log.warn("流程监听调用失败：{} {}", url, e.getMessage());
        }
    }

    private Map<String, Object> mergeVariables(String instanceId, Map<String, Object> changes) {
        MapSqlParameterSource p = new MapSqlParameterSource("id", instanceId).addValue("changes", JSON.toJSONString(changes));
        // merged in one statement: a listener's answer and an update of the same instance from another thread both stay
        jdbc.update("UPDATE stub_sdk_flow_instance SET variables = JSON_MERGE_PATCH(COALESCE(variables, '{}'), :changes) WHERE id = :id", p);
        return parse(jdbc.queryForObject("SELECT variables FROM stub_sdk_flow_instance WHERE id = :id", p, String.class));
    }

    private ProcessInstanceDTO instance(String id) {
        return fill(new ProcessInstanceDTO(), jdbc.queryForMap("SELECT * FROM stub_sdk_flow_instance WHERE id = :id",
                new MapSqlParameterSource("id", id)), true);
    }

    private static <T extends ProcessInstanceDTO> T fill(T dto, Map<String, Object> row, boolean withVariables) {
        dto.setId(row.get("id").toString());
        dto.setTenantId(FactorStore.str(row.get("tenant_id")));
        dto.setProcessDefinitionKey(FactorStore.str(row.get("process_key")));
        dto.setBusinessKey(FactorStore.str(row.get("business_key")));
        dto.setStartUserId(FactorStore.str(row.get("start_user_id")));
        dto.setStartTime(Convert.toDate(row.get("start_time")));
        dto.setEndTime(Convert.toDate(row.get("end_time")));
        if (withVariables) {
            dto.setVariables(parse(row.get("variables")));
        }
        return dto;
    }

    private static TaskInstanceDTO toTask(Map<String, Object> row) {
        TaskInstanceDTO task = new TaskInstanceDTO();
        task.setId(row.get("id").toString());
        task.setProcessInstanceId(FactorStore.str(row.get("instance_id")));
        task.setTaskDefinitionKey(FactorStore.str(row.get("node_key")));
        task.setName(FactorStore.str(row.get("name")));
        task.setCreateTime(Convert.toDate(row.get("create_time")));
        task.setEndTime(Convert.toDate(row.get("end_time")));
        Object assignee = row.get("end_time") == null ? row.get("assignee_id") : row.get("complete_user_id");
        if (assignee != null) {
            UserInfoDTO user = new UserInfoDTO();
            user.setId(assignee.toString());
            user.setName(FactorStore.str(row.get("assignee_name")));
            task.setAssigneeUser(user);
        }
        task.setVariables(parse(row.get("variables")));
        return task;
    }

    /** Variables as stored: dates and times become 'yyyy-MM-dd HH:mm:ss' text. */
    private static Map<String, Object> normalize(Map<String, Object> variables) {
        Map<String, Object> result = new LinkedHashMap<>();
        if (variables != null) {
            variables.forEach((k, v) -> result.put(k, time(v)));
        }
        return result;
    }

    private static Object time(Object value) {
        if (value instanceof LocalDateTime) {
            return ((LocalDateTime) value).format(TIME);
        }
        if (value instanceof LocalDate) {
            return ((LocalDate) value).atStartOfDay().format(TIME);
        }
        if (value instanceof Date) {
            return DateUtil.format((Date) value, "yyyy-MM-dd HH:mm:ss");
        }
        return value;
    }

    private static Map<String, Object> parse(Object json) {
        if (json == null || StrUtil.isBlank(json.toString())) {
            return new HashMap<>();
        }
        return new HashMap<>(JSON.parseObject(json.toString()));
    }

    private static String text(Object value) {
        return value == null ? null : String.valueOf(time(value));
    }

    /** Whether the variables satisfy every condition (eq, ne, like, in, gt, ge, lt, le). */
    private static boolean matches(Map<String, Object> variables, List<ProcessInstanceVariableQueryDTO> conditions) {
        if (CollUtil.isEmpty(conditions)) {
            return true;
        }
        for (ProcessInstanceVariableQueryDTO c : conditions) {
            String actual = text(variables.get(c.getName()));
            String operator = StrUtil.blankToDefault(c.getOperator(), "eq").trim().toLowerCase();
            boolean ok;
            switch (operator) {
                case "in":
                    Collection<?> values = c.getValue() instanceof Collection ? (Collection<?>) c.getValue()
                            : StrUtil.split(String.valueOf(c.getValue()), ',');
                    ok = actual != null && values.stream().map(FlowableServiceStub::text).anyMatch(actual::equals);
                    break;
                case "like":
                    ok = actual != null && c.getValue() != null && actual.contains(text(c.getValue()));
                    break;
                case "ne":
                case "!=":
                case "<>":
                    ok = !Objects.equals(actual, text(c.getValue()));
                    break;
                case "gt":
                case ">":
                    ok = compare(actual, c.getValue()) > 0;
                    break;
                case "ge":
                case "gte":
                case ">=":
                    ok = compare(actual, c.getValue()) >= 0;
                    break;
                case "lt":
                case "<":
                    ok = compare(actual, c.getValue()) < 0;
                    break;
                case "le":
                case "lte":
                case "<=":
                    ok = compare(actual, c.getValue()) <= 0;
                    break;
                default:
                    ok = Objects.equals(actual, text(c.getValue()));
            }
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    /** Numbers compare as numbers, the rest as text; a missing value sorts before everything. */
    private static int compare(String actual, Object expected) {
        String other = text(expected);
        if (actual == null || other == null) {
            return actual == null ? (other == null ? 0 : -1) : 1;
        }
        if (NumberUtil.isNumber(actual) && NumberUtil.isNumber(other)) {
            return new BigDecimal(actual).compareTo(new BigDecimal(other));
        }
        return actual.compareTo(other);
    }
}
