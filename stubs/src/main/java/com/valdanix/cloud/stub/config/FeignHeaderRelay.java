// Stand-in for the framework's Feign header relay: a service-to-service call made while a request is handled carries
// the caller's tenantId and userId headers (as the platform's gateway handed them to the caller) on to the callee.
package com.valdanix.cloud.stub.config;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Component
public class FeignHeaderRelay implements RequestInterceptor {

    private static final String[] HEADERS = {"tenantId", "userId"};

    @Override
    public void apply(RequestTemplate template) {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        if (!(attributes instanceof ServletRequestAttributes)) {
            return;
        }
        HttpServletRequest request = ((ServletRequestAttributes) attributes).getRequest();
        for (String name : HEADERS) {
            String value = request.getHeader(name);
            if (value != null && !template.headers().containsKey(name)) {
                template.header(name, value);
            }
        }
    }
}
