// Stand-in for the patrol (xcgl) server SDK client (IZhswXcglService): hands the task-record query on to xcgl's own handler
// in this program (GET /cloud/zhsw-xcgl/api/taskRecord/sdk/list under stub.base-url), as the SDK calls the xcgl server.
package com.valdanix.cloud.stub.sdk;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.cloud.sdk.api.dto.zhsw.xcgl.TaskPageVO;
import com.valdanix.cloud.sdk.api.dto.zhsw.xcgl.TaskRecordPageSearchDTO;
import com.valdanix.cloud.sdk.api.service.IZhswXcglService;
import com.valdanix.cloud.vfs.common.exception.VortexException;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

@Service
public class ZhswXcglServiceStub implements IZhswXcglService {

    private final RestTemplate restTemplate = new RestTemplate();

    @Value("${zhsw.url.xcgl-url}")
    private String xcglUrl;

    @Override
    public List<TaskPageVO> taskRecordList(String tenantId, String userId, TaskRecordPageSearchDTO search) {
        UriComponentsBuilder uri = UriComponentsBuilder.fromHttpUrl(xcglUrl + "/cloud/zhsw-xcgl/api/taskRecord/sdk/list");
        if (search != null) {
            param(uri, "tenantId", search.getTenantId());
            param(uri, "jobClass", search.getJobClass());
            param(uri, "startTaskStartTime", search.getStartTaskStartTime());
            param(uri, "endTaskStartTime", search.getEndTaskStartTime());
            if (search.getFacilityIds() != null) {
                uri.queryParam("facilityIds", search.getFacilityIds().toArray());
            }
        }
        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", tenantId);
        if (StrUtil.isNotBlank(userId)) {
            headers.set("userId", userId);
        }
        String answer = restTemplate.exchange(uri.encode().build().toUri(), HttpMethod.GET, new HttpEntity<>(headers), String.class).getBody();
        JSONObject result = JSON.parseObject(answer);
        if (result == null || result.getIntValue("result") != 0) {
            throw new VortexException("巡检任务查询失败：" + (result == null ? null : result.getString("msg")));
        }
        List<TaskPageVO> rows = result.getJSONArray("data") == null ? null : result.getJSONArray("data").toJavaList(TaskPageVO.class);
        return rows == null ? new ArrayList<>() : rows;
    }

    private static void param(UriComponentsBuilder uri, String name, String value) {
        if (StrUtil.isNotBlank(value)) {
            uri.queryParam(name, value);
        }
    }
}
