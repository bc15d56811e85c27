// Stand-in for the jcyj service's patrol task handlers that IJcyjFeignClient calls: task configs (work orders) and their records (tables stub_jcyj_task_config, stub_jcyj_task_record).
package com.valdanix.cloud.stub.jcyj;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.zhsw.jcyj.dto.request.patrol.TaskConfigReqDTO;
import com.valdanix.cloud.zhsw.jcyj.dto.request.patrol.TaskConfigSearchDTO;
import com.valdanix.cloud.zhsw.jcyj.dto.request.patrol.TaskRecordPageSearch;
import com.valdanix.cloud.zhsw.jcyj.dto.response.patrol.TaskConfigDetailDTO;
import com.valdanix.cloud.zhsw.jcyj.dto.response.patrol.TaskConfigPageDTO;
import com.valdanix.cloud.zhsw.jcyj.dto.response.patrol.TaskDetailDTO;
import com.valdanix.cloud.zhsw.jcyj.dto.response.patrol.TaskPageDTO;
import com.valdanix.cloud.zhsw.jcyj.enums.patrol.TaskRecordStateEnum;
import com.valdanix.cloud.stub.jcss.JcssNetworkStore;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.List;
import java.util.UUID;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cloud/zhsw-jcyj/api")
public class JcyjTaskStubController {

    private final JdbcTemplate jdbc;

    public JcyjTaskStubController(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    /**
     * Saves a task config: a new one (no id) gets its first record, not yet done; an existing one
     * gets its name and remark updated. Answers the config id.
     */
    @PostMapping("/taskConfig/sdk/saveOrUpdate")
    @Transactional(rollbackFor = Exception.class)
    public RestResultDTO<String> saveOrUpdate(@RequestBody TaskConfigReqDTO req) {
        String name = req.getName() != null ? req.getName() : "设备故障工单" + (req.getFaultId() == null ? "" : "-" + req.getFaultId());
        if (req.getId() != null) {
            int n = jdbc.update("UPDATE stub_jcyj_task_config SET name = ?, remark = ? WHERE id = ?", name, req.getRemark(), req.getId());
            return n == 0 ? RestResultDTO.newFail("任务不存在: " + req.getId()) : RestResultDTO.newSuccess(req.getId());
        }
        String configId = uuid();
        String recordId = uuid();
        Timestamp now = Timestamp.valueOf(LocalDateTime.now());
        jdbc.update("INSERT INTO stub_jcyj_task_config (id, tenant_id, name, business_type_id, remark, create_by, last_record_id, create_time)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?)", configId, req.getTenantId(), name, req.getBusinessTypeId(), req.getRemark(),
                req.getLoginUserId(), recordId, now);
        jdbc.update("INSERT INTO stub_jcyj_task_record (id, tenant_id, config_id, name, state, user_id, create_time) VALUES (?, ?, ?, ?, ?, ?, ?)",
                recordId, req.getTenantId(), configId, name, TaskRecordStateEnum.WWC.getCode(), req.getLoginUserId(), now);
        return RestResultDTO.newSuccess(configId);
    }

    @GetMapping("/taskConfig/sdk/getDetail")
    public RestResultDTO<TaskConfigDetailDTO> getDetail(@RequestParam(value = "tenantId", required = false) String tenantId,
                                                        @RequestParam(value = "id", required = false) String id) {
        if (id == null) {
            return RestResultDTO.newSuccess(null);
        }
        JcssNetworkStore.Where w = new JcssNetworkStore.Where().eq("tenant_id", tenantId).eq("id", id);
        List<TaskConfigDetailDTO> list = jdbc.query("SELECT * FROM stub_jcyj_task_config" + w.sql(), (rs, i) -> {
            TaskConfigDetailDTO dto = new TaskConfigDetailDTO();
            dto.setId(rs.getString("id"));
            dto.setName(rs.getString("name"));
            dto.setBusinessTypeId(rs.getString("business_type_id"));
            dto.setRemark(rs.getString("remark"));
            dto.setCreateBy(rs.getString("create_by"));
            dto.setLastRecordId(rs.getString("last_record_id"));
            Timestamp t = rs.getTimestamp("create_time");
            dto.setCreateTime(t == null ? null : t.toLocalDateTime());
            return dto;
        }, w.args());
        return RestResultDTO.newSuccess(list.isEmpty() ? null : list.get(0));
    }

    @PostMapping("/taskConfig/sdk/list")
    public RestResultDTO<List<TaskConfigPageDTO>> configs(@RequestParam(value = "tenantId", required = false) String tenantId,
                                                          @RequestBody TaskConfigSearchDTO search) {
        JcssNetworkStore.Where w = new JcssNetworkStore.Where().eq("tenant_id", tenantId != null ? tenantId : search.getTenantId())
                .in("id", search.getIdList());
        return RestResultDTO.newSuccess(jdbc.query("SELECT * FROM stub_jcyj_task_config" + w.sql() + " ORDER BY create_time, id", (rs, i) -> {
            TaskConfigPageDTO dto = new TaskConfigPageDTO();
            dto.setId(rs.getString("id"));
            dto.setName(rs.getString("name"));
            dto.setLastRecordId(rs.getString("last_record_id"));
            Timestamp t = rs.getTimestamp("create_time");
            dto.setCreateTime(t == null ? null : t.toLocalDateTime());
            return dto;
        }, w.args()));
    }

    @GetMapping("/taskRecord/sdk/detail")
    public RestResultDTO<TaskDetailDTO> detail(@RequestParam(value = "tenantId", required = false) String tenantId,
                                               @RequestParam(value = "id", required = false) String id) {
        if (id == null) {
            return RestResultDTO.newSuccess(null);
        }
        JcssNetworkStore.Where w = new JcssNetworkStore.Where().eq("tenant_id", tenantId).eq("id", id);
        List<TaskDetailDTO> list = jdbc.query("SELECT * FROM stub_jcyj_task_record" + w.sql(), (rs, i) -> {
            TaskDetailDTO dto = new TaskDetailDTO();
            dto.setId(rs.getString("id"));
            dto.setConfigId(rs.getString("config_id"));
            dto.setName(rs.getString("name"));
            dto.setUserId(rs.getString("user_id"));
            Integer state = JcssNetworkStore.integer(rs, "state");
            dto.setStateInt(state);
            dto.setState(TaskRecordStateEnum.findValueByKey(state));
            Timestamp t = rs.getTimestamp("create_time");
            dto.setCreateTime(t == null ? null : t.toLocalDateTime());
            return dto;
        }, w.args());
        return RestResultDTO.newSuccess(list.isEmpty() ? null : list.get(0));
    }

    @PostMapping("/taskRecord/sdk/list")
    public RestResultDTO<List<TaskPageDTO>> records(@RequestBody TaskRecordPageSearch search) {
        JcssNetworkStore.Where w = new JcssNetworkStore.Where().eq("tenant_id", search.getTenantId()).in("id", search.getIdList());
        return RestResultDTO.newSuccess(jdbc.query("SELECT * FROM stub_jcyj_task_record" + w.sql() + " ORDER BY create_time, id", (rs, i) -> {
            TaskPageDTO dto = new TaskPageDTO();
            dto.setId(rs.getString("id"));
            dto.setConfigId(rs.getString("config_id"));
            dto.setName(rs.getString("name"));
            Integer state = JcssNetworkStore.integer(rs, "state");
            dto.setStateInt(state);
            dto.setState(TaskRecordStateEnum.findValueByKey(state));
            return dto;
        }, w.args()));
    }

    private static String uuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
