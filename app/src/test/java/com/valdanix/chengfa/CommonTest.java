/*
 * Checks the common handlers of the services at CF and CFD. One test looks for a department in the
 * user's org-user tree and loads enums by class name, including an unknown name. Another saves a
 * training record, starts its Excel export, polls the export log until it reports finished, and
 * downloads the file. A third uploads bytes through the file SDK and reads them back through the
 * file manager.
 */
package com.valdanix.chengfa;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.cloud.sdk.api.service.IFileSdkService;
import com.valdanix.zhsw.chengfa.manager.FileManagerService;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;

/**
 * C21 and CD3: the org-user tree of the signed-in user's tenant, enum lookups, and an asynchronous
 * export followed through the export log to its file (through chengfa's and chengfadevice's common
 * handlers).
 */
class CommonTest extends ChengfaTestBase {

    /**
     * Used together with fileManagerService: files go in through this SDK and come back out
     * through the manager.
     */
    @Autowired
    private IFileSdkService fileSdkService;

    @Autowired
    private FileManagerService fileManagerService;

    @Test
    void theDeptUserTreeHoldsThePlantStaff() {
        // Only the top-level entries of the tree are searched; orElseThrow fails the test if none
        // has deptId d-plant.
        JSONObject plant = signedGet(CF + "/common/getDeptUserTree").getJSONArray("data").stream().map(o -> (JSONObject) o)
                .filter(o -> "d-plant".equals(o.getString("deptId"))).findFirst().orElseThrow();
        assertThat(plant.getJSONArray("users").stream().map(o -> ((JSONObject) o).getString("id"))).contains("u-lisi");
        assertThat(signedGet(CF + "/common/loadEnum?enumClassName=ReportOrderEnum").getJSONArray("data")).contains("TO_BE_GUIDED");
        // An unknown enum name is answered with a message in msg, not with an error status.
        assertThat(signedGet(CF + "/common/loadEnum?enumClassName=NoSuchEnum").getString("msg")).contains("找不到名为NoSuchEnum的枚举");
    }

    @Test
    void anExportIsFollowedToItsFile() throws InterruptedException {
        String content = unique("消防培训");
        JSONObject training = new JSONObject();
        training.put("waterCompanyId", "wc-sewage");
        training.put("manageUnitId", "d-plant");
        training.put("content", content);
        training.put("planDate", "2026-12-20");
        training.put("peopleCount", 5);
        training.put("trainingDuration", 1);
        assertThat(signedPost(CF + "/api/trainingManagement/save", training).getInteger("result")).isZero();
        // The column list holds quotes, braces and non-ASCII text, so it is URL-encoded here. It
        // is then passed as a prebuilt URI so the template does not encode it a second time.
        String columns = URLEncoder.encode("[{\"title\":\"培训内容\",\"field\":\"content\"}]", StandardCharsets.UTF_8);
        URI export = URI.create(rest.getRootUri() + CF + "/api/trainingManagement/exportExcel?extension=xlsx&columnJson=" + columns);
        // The export answers at once with only the id of its export log; the file is written
        // afterwards.
        String logId = JSON.parseObject(rest.exchange(export, HttpMethod.POST, new HttpEntity<>(signedIn()), String.class).getBody())
                .getString("data");
        JSONObject log = null;
        // Polls at most 100 times, 200 ms apart (about 20 seconds), and stops once the log reports
        // finish; log stays null until the first read.
        for (int i = 0; i < 100 && (log == null || !log.getBooleanValue("finish")); i++) {
            Thread.sleep(200);
            log = signedGet(CFD + "/common/excel/findOne?id=" + logId).getJSONObject("data");
        }
        // If the export has not finished within the polling window, the test fails here.
        assertThat(log.getBooleanValue("finish")).isTrue();
        assertThat(rows(signedGet(CF + "/common/excel/page?size=200&uniqueKey=zhsw_training_management")).stream()
                .anyMatch(o -> logId.equals(((JSONObject) o).getString("id")))).isTrue();
        byte[] file = exchange(HttpMethod.GET, CF + "/common/downloadTempFile?id=" + logId, null, byte[].class);
        // An xlsx file is a zip archive, and zip data starts with the bytes "PK". ISO-8859-1 maps
        // each byte to one character, so the prefix check works on the raw bytes.
        assertThat(new String(file, StandardCharsets.ISO_8859_1)).startsWith("PK");
    }

    @Test
    void aStoredJsonFileIsDownloadedAsItsBytes() {
        byte[] json = "{\"pump\":\"P-01\"}".getBytes(StandardCharsets.UTF_8);
        assertThat(fileManagerService.downloadFile(fileSdkService.uploadFile("pump.json", json))).isEqualTo(json);
        // An unknown file id yields null rather than an exception.
        assertThat(fileManagerService.downloadFile("no-such-file")).isNull();
    }
}
