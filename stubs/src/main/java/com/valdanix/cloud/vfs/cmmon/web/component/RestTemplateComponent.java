// Stand-in for the maker's framework HTTP helper over Spring's RestTemplate.
package com.valdanix.cloud.vfs.cmmon.web.component;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

@Component
public class RestTemplateComponent {

    private final RestTemplate restTemplate = new RestTemplate();

    public <T> T get(String url, Object params, Class<T> responseType, HttpHeaders headers) {
        return getResponse(url, params, responseType, headers).getBody();
    }

    public <T> ResponseEntity<T> getResponse(String url, Object params, Class<T> responseType, HttpHeaders headers) {
        UriComponentsBuilder builder = UriComponentsBuilder.fromHttpUrl(url);
        toMap(params).forEach((k, v) -> {
            if (v != null) {
                builder.queryParam(k, v);
            }
        });
        return restTemplate.exchange(builder.build().encode().toUri(), HttpMethod.GET,
                new HttpEntity<>(headers(headers, null)), responseType);
    }

    public <T> T postJson(String url, Object params, Class<T> responseType, HttpHeaders headers) {
        HttpEntity<String> entity = new HttpEntity<>(JSON.toJSONString(params),
                headers(headers, MediaType.APPLICATION_JSON));
        return restTemplate.exchange(url, HttpMethod.POST, entity, responseType).getBody();
    }

    public <T> T postForm(String url, Object params, Class<T> responseType, HttpHeaders headers) {
        return postFormResponse(url, params, responseType, headers).getBody();
    }

    public <T> ResponseEntity<T> postFormResponse(String url, Object params, Class<T> responseType, HttpHeaders headers) {
        if (params instanceof CharSequence) {
            // a bare value is the body itself
            return restTemplate.exchange(url, HttpMethod.POST,
                    new HttpEntity<>(params.toString(), headers(headers, MediaType.TEXT_PLAIN)), responseType);
        }
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        toMap(params).forEach((k, v) -> {
            if (v != null) {
                form.add(k, v instanceof org.springframework.core.io.Resource ? v : String.valueOf(v));
            }
        });
        HttpEntity<MultiValueMap<String, Object>> entity = new HttpEntity<>(form,
                headers(headers, MediaType.APPLICATION_FORM_URLENCODED));
        return restTemplate.exchange(url, HttpMethod.POST, entity, responseType);
    }

    private static Map<String, Object> toMap(Object params) {
        if (params == null) {
            return new JSONObject();
        }
        if (params instanceof Map) {
            JSONObject map = new JSONObject();
            ((Map<?, ?>) params).forEach((k, v) -> map.put(String.valueOf(k), v));
            return map;
        }
        return JSON.parseObject(JSON.toJSONString(params));
    }

    private static HttpHeaders headers(HttpHeaders given, MediaType contentType) {
        HttpHeaders headers = new HttpHeaders();
        if (given != null) {
            headers.putAll(given);
        }
        if (contentType != null && headers.getContentType() == null) {
            headers.setContentType(contentType);
        }
        return headers;
    }
}
