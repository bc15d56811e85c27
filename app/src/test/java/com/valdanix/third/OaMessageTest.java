/*
 * Pushes OA messages two ways, through the third service's sendMessage endpoint and through the
 * IOaService client bean, and finds each stored message by its unique content. The message helper
 * builds one message for receiver 2001 with a throwaway title.
 */
package com.valdanix.third;

import static org.assertj.core.api.Assertions.assertThat;

import com.valdanix.ProgramTest;
import com.valdanix.zhsw.third.dto.request.oa.OaMessage;
import com.valdanix.zhsw.third.ui.api.IOaService;

import java.util.Collections;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** T3: messages pushed to OA, through the handler and through the client library's sdk/ path. */
class OaMessageTest extends ProgramTest {

    @Autowired
    private IOaService oaService;

    private OaMessage message(String content) {
        OaMessage message = new OaMessage();
        // The first test shows that the stored title is taken from the content, so this value
        // never reaches the table.
        message.setTitle("ignored");
        message.setContent(content);
        message.setClientReceiveUserId("2001");
        return message;
    }

    @Test
    void sendMessageStoresTheMessageInOaWithItsContentAsTitle() {
        // The random UUID keeps the content unique, so the lookup by content finds a single row
        // even across repeated runs.
        String content = "巡检任务 " + UUID.randomUUID();

        assertThat(post(THIRD + "/api/oa/userAndDept/sendMessage", Collections.singletonList(message(content)))
                .getInteger("result")).isZero();

        assertThat(jdbc.queryForObject("select title from stub_oa_message where content = ?", String.class, content))
                .isEqualTo(content);
    }

    @Test
    void clientLibrarySendsThroughTheSdkPath() {
        String content = "sdk " + UUID.randomUUID();

        // Only the string form of the returned data is checked, and it must contain the sent
        // content.
        Object data = oaService.sendMessage(Collections.singletonList(message(content)));

        assertThat(String.valueOf(data)).contains(content);
        assertThat(jdbc.queryForObject("select count(*) from stub_oa_message where content = ?", Long.class, content)).isEqualTo(1);
    }
}
