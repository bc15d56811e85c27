/*
 * Stores files in the platform file service through IFileSdkService and checks that uploadFileJob
 * sends them to OA. It does so in two ways: directly through /api/function/testDate with one file
 * id, and as a scheduled run through runJob after the Redis start-time key is moved back. Files
 * that were sent are found in stub_oa_file by ext_id, and refusals are read from
 * zhsw_upload_file_log.
 */
package com.valdanix.third;

import static org.assertj.core.api.Assertions.assertThat;

import com.valdanix.ProgramTest;
import com.valdanix.cloud.sdk.api.service.IFileSdkService;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;

/** T5: platform files sent to OA by uploadFileJob, by hand and as the xxl-job admin runs it. */
class UploadFileJobTest extends ProgramTest {

    @Autowired
    private IFileSdkService fileSdkService;

    @Resource(name = "redisTemplate")
    private RedisTemplate<Object, Object> redisTemplate;

    private String platformFile(String name) {
        // The content is "content of " plus the name, so the expected size is known in advance.
        return fileSdkService.uploadFile(name, ("content of " + name).getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void testDateSendsTheGivenFileToOa() {
        String fileId = platformFile("report-" + UUID.randomUUID() + ".txt");

        assertThat(get(THIRD + "/api/function/testDate?params=" + fileId).getInteger("result")).isZero();

        // The expected size is the character count of "content of " plus the stored file name. For
        // "report-" + UUID + ".txt" that is 11 + 47 = 58; the count equals the byte count because
        // the text is ASCII.
        assertThat(jdbc.queryForObject("select file_size from stub_oa_file where ext_id = ?", Long.class, fileId))
                .isEqualTo(("content of " + fileSdkService.getFileInfoById(fileId).getFileName()).length());
    }

    @Test
    void aFileNameLeavingTheFolderIsLoggedAndNotSent() {
        // A name containing "../" must not be sent, and the log must record 文件名超出文件目录范围, meaning
        // the name falls outside the file directory.
        String fileId = platformFile("../escape-" + UUID.randomUUID() + ".txt");

        get(THIRD + "/api/function/testDate?params=" + fileId);

        assertThat(jdbc.queryForObject("select count(*) from stub_oa_file where ext_id = ?", Long.class, fileId)).isZero();
        assertThat(jdbc.queryForObject("select msg_content from zhsw_upload_file_log where file_id = ?", String.class, fileId))
                .contains("文件名超出文件目录范围");
    }

    @Test
    void executorRunSendsTheFilesSinceTheLastRun() throws InterruptedException {
        // The job's start-time key is set to one minute ago so that the file uploaded on the next
        // line falls inside the window of the run.
        redisTemplate.opsForValue().set("zhsw-third-backend:uploadFileJob:startTime", System.currentTimeMillis() - 60_000L);
        String fileId = platformFile("photo-" + UUID.randomUUID() + ".txt");

        // runJob must answer "200" before the test polls for the file that was sent.
        assertThat(runJob("uploadFileJob", "")).isEqualTo("200");
        assertThat(awaitCount(1, "select count(*) from stub_oa_file where ext_id = ?", fileId)).isEqualTo(1);
    }
}
