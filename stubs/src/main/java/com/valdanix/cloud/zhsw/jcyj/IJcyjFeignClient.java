// Stand-in for the jcyj client library: the Feign client of the patrol task configs and records (server: the jcyj service, a stand-in in com.valdanix.cloud.stub.jcyj).
package com.valdanix.cloud.zhsw.jcyj;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.zhsw.jcyj.dto.request.patrol.TaskConfigReqDTO;
import com.valdanix.cloud.zhsw.jcyj.dto.request.patrol.TaskConfigSearchDTO;
import com.valdanix.cloud.zhsw.jcyj.dto.request.patrol.TaskRecordPageSearch;
import com.valdanix.cloud.zhsw.jcyj.dto.response.patrol.TaskConfigDetailDTO;
import com.valdanix.cloud.zhsw.jcyj.dto.response.patrol.TaskConfigPageDTO;
import com.valdanix.cloud.zhsw.jcyj.dto.response.patrol.TaskDetailDTO;
import com.valdanix.cloud.zhsw.jcyj.dto.response.patrol.TaskPageDTO;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "zhsw-jcyj-webboot", contextId = "jcyjTaskClient")
public interface IJcyjFeignClient {

    @GetMapping("/cloud/zhsw-jcyj/api/taskRecord/sdk/detail")
    RestResultDTO<TaskDetailDTO> detail(@RequestParam("tenantId") String tenantId, @RequestParam("id") String id);

    @PostMapping("/cloud/zhsw-jcyj/api/taskConfig/sdk/saveOrUpdate")
    RestResultDTO<String> saveOrUpdate(@RequestBody TaskConfigReqDTO req);

    @GetMapping("/cloud/zhsw-jcyj/api/taskConfig/sdk/getDetail")
    RestResultDTO<TaskConfigDetailDTO> getDetail(@RequestParam("tenantId") String tenantId, @RequestParam("id") String id);

    @PostMapping("/cloud/zhsw-jcyj/api/taskConfig/sdk/list")
    RestResultDTO<List<TaskConfigPageDTO>> list(@RequestParam("tenantId") String tenantId, @RequestBody TaskConfigSearchDTO searchDTO);

    @PostMapping("/cloud/zhsw-jcyj/api/taskRecord/sdk/list")
    RestResultDTO<List<TaskPageDTO>> list(@RequestBody TaskRecordPageSearch search);
}
