// Stand-in for the jcss client library: the Feign client of the files attached to business records (server: the jcss service, a stand-in in com.valdanix.cloud.stub.jcss).
package com.valdanix.cloud.zhsw.jcss.ui.basic;

import com.valdanix.zhsw.gcgl.dto.query.basic.BusinessFileRelationQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.BusinessFileRelationDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(name = "zhsw-jcss-webboot", contextId = "jcssBusinessFileRelationClient")
public interface IBusinessFileRelationFeignClient {

    @PostMapping("/cloud/zhsw-jcss/api/businessFileRelation/sdk/saveList")
    RestResultDTO<Void> saveList(@RequestBody List<BusinessFileRelationDTO> list);

    @PostMapping("/cloud/zhsw-jcss/api/businessFileRelation/sdk/list")
    RestResultDTO<List<BusinessFileRelationDTO>> list(@RequestBody BusinessFileRelationQueryDTO query);

    @PostMapping("/cloud/zhsw-jcss/api/businessFileRelation/sdk/deleteByParams")
    RestResultDTO<Void> deleteByParams(@RequestBody BusinessFileRelationQueryDTO query);
}
