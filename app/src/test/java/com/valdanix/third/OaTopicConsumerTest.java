/*
 * Publishes raw message strings to the RabbitMQ topic exchanges watched by the OA-change
 * consumers. Because consumption is asynchronous, the tests then poll the database with awaitCount
 * until the mirrored UMS row or the operation-log row appears. Each id gets a random suffix so
 * that repeated runs do not collide with earlier rows.
 */
package com.valdanix.third;

import static org.assertj.core.api.Assertions.assertThat;

import com.valdanix.ProgramTest;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;

/** The RabbitMQ consumers mirroring OA changes into UMS, each logged as an OA operation. */
class OaTopicConsumerTest extends ProgramTest {

    @Autowired
    private RabbitTemplate rabbitTemplate;

    @Test
    void deptAddMessageCreatesTheUmsOrgAndLogsTheOperation() throws InterruptedException {
        // The id is "it-" followed by the first 8 characters of a UUID, for example it-3f2a9c1e.
        String deptId = "it-" + UUID.randomUUID().toString().substring(0, 8);
        // A parentId of "0" marks a top-level department, and the test expects such a department
        // to land under the configured root d-root.
        String msg = "{\"data\":{\"deptId\":\"" + deptId + "\",\"parentId\":\"0\",\"deptName\":\"测试部\"}}";

        rabbitTemplate.convertAndSend("dept.exchange.topic.add", "dept.key.topic.add", msg);

        // The operation log must hold the exact payload, tagged as INSERT of type DEPT.
        assertThat(awaitCount(1, "select count(*) from stub_ums_org where id = ? and parent_id = 'd-root'", deptId)).isEqualTo(1);
        assertThat(awaitCount(1, "select count(*) from zhsw_oa_operation_log where message = ?"
                + " and business_type = 'INSERT' and function_type = 'DEPT'", msg)).isEqualTo(1);
    }

    @Test
    void menuAddMessageCreatesTheUmsMenu() throws InterruptedException {
        // The full menu sync runs first so that system 1001 already exists in UMS.
        post(THIRD + "/api/oa/userAndDept/fullSyncMenu", null);
        String menuId = "it-" + UUID.randomUUID().toString().substring(0, 8);
        String msg = "{\"data\":{\"menuId\":\"" + menuId + "\",\"parentId\":\"1001\",\"topParentId\":\"1001\","
                + "\"menuName\":\"水质管理\",\"menuCode\":\"sz\",\"menuType\":\"M\",\"menuNo\":\"0107\"}}";

        rabbitTemplate.convertAndSend("menu.exchange.topic.add", "menu.key.topic.add", msg);

        // Here parentId equals topParentId (1001), and the test expects the menu to be stored with
        // system_id 1001, parent_id '-1' and order_index 1993.
        assertThat(awaitCount(1, "select count(*) from stub_ums_menu where id = ? and system_id = '1001'"
                + " and parent_id = '-1' and order_index = 1993", menuId)).isEqualTo(1);
    }

    @Test
    void malformedMessageIsLoggedOnceAndDropped() throws InterruptedException {
        String msg = "not json " + UUID.randomUUID();

        // The payload is not JSON and is sent to the department delete exchange.
        rabbitTemplate.convertAndSend("dept.exchange.topic.delete", "dept.key.topic.delete", msg);

        // The test waits for one log row, sleeps for a second, and counts again. A redelivered
        // message would add a second row, so this shows the message is logged once and then
        // dropped.
        assertThat(awaitCount(1, "select count(*) from zhsw_oa_operation_log where message = ?", msg)).isEqualTo(1);
        Thread.sleep(1000);
        assertThat(jdbc.queryForObject("select count(*) from zhsw_oa_operation_log where message = ?", Long.class, msg)).isEqualTo(1);
    }
}
