package com.valdanix.chengfa;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSON;
import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstanceDTO;
import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstanceStartDTO;
import com.valdanix.cloud.sdk.api.service.IFlowableService;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

/**
 * C20: a work-order process started on the workflow stand-in calls chengfa's listener as its first task
 * opens (status 1, to be guided); the listener names the guiding role's users who may see the plant and
 * writes them back to the process as informMan.
 */
class WorkflowListenerTest extends ChengfaTestBase {

    @Resource
    private IFlowableService flowableService;

    @Test
    void openedTaskIsAssignedToTheGuidingUsersOfThePlant() throws InterruptedException {
        // Gives u-lisi the guiding role. IGNORE keeps both inserts repeatable across runs.
        jdbc.update("INSERT IGNORE INTO stub_ums_role (id, tenant_id, code, name) VALUES ('r-dispose', 't-zhsw', 'dispose_role', '工单指导')");
        jdbc.update("INSERT IGNORE INTO stub_ums_user_role (user_id, role_id) VALUES ('u-lisi', 'r-dispose')");
        ProcessInstanceStartDTO start = new ProcessInstanceStartDTO();
        start.setProcessDefinitionKey("water_work_order");
        start.setBusinessKey(unique("case-"));
        start.setStartUserId("u-lisi");
        Map<String, Object> variables = new HashMap<>();
        // facilityId is how the listener picks the users who may see the plant.
        variables.put("facilityId", "fac-sp-1");
        start.setVariables(variables);
        ProcessInstanceDTO instance = flowableService.start("t-zhsw", start);

        // The listener writes back after the first task opens, so the test waits for informMan
        // with u-lisi in the instance variables instead of reading once.
        long assigned = awaitCount(1, "SELECT COUNT(*) FROM stub_sdk_flow_instance WHERE id = ? AND variables LIKE '%informMan%u-lisi%'",
                instance.getId());
        // Puts the variables actually written into the failure message.
        assertThat(assigned).as(JSON.toJSONString(jdbc.queryForList("SELECT variables FROM stub_sdk_flow_instance WHERE id = ?",
                instance.getId()))).isEqualTo(1);
    }
}
