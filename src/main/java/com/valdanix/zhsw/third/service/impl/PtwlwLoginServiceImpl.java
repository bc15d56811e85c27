/*
 * Fetches a token by posting the JSON body {"username": configured name} to a configured URL with
 * empty headers. The reply is read as a RestResultDto envelope. getToken returns its data when
 * result is 0; otherwise it logs msg and returns null, so callers must handle null.
 */
package com.valdanix.zhsw.third.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;
import com.valdanix.zhsw.third.dto.response.ptwlw.PtwlwTokenDTO;
import com.valdanix.zhsw.third.service.PtwlwLoginService;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

/**
 * 物联网平台登录
 **/
@Service
public class PtwlwLoginServiceImpl implements PtwlwLoginService {

    private static final Logger log = LoggerFactory.getLogger(PtwlwLoginServiceImpl.class);
    @Autowired
    private RestTemplateComponent restTemplateComponent;
    /**
     * Neither placeholder has a default, so both properties must be set for the bean to be
     * created.
     */
    @Value("${PTWLW.USERNAME}")
    private String userName;
    @Value("${PTWLW.URL}")
    private String url;

    @Override
    public PtwlwTokenDTO getToken() {
        HttpHeaders httpHeaders = new HttpHeaders();
        Map<String,Object> params = new HashMap<>(16);
        params.put("username",userName);
        String jsonStr = JSON.toJSONString(params);
        // The map is serialized and then parsed back into a fastjson JSONObject, and that
        // JSONObject is the body handed to postJson.
        String loginStr = restTemplateComponent.postJson(url, JSON.parseObject(jsonStr), String.class, httpHeaders);
        // The anonymous TypeReference keeps the generic argument, so data is deserialized as
        // PtwlwTokenDTO rather than a plain map.
        RestResultDto<PtwlwTokenDTO> retResult = JSON.parseObject(loginStr, new TypeReference<RestResultDto<PtwlwTokenDTO>>() {});
        if(retResult.getResult() == 0){
            return retResult.getData();
        }
        log.error(retResult.getMsg());
        return null;
    }
}
