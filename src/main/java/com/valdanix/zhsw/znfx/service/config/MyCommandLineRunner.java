/*
 * Runs once at Spring Boot startup, passing the UMS_TENANT_ID property to initRegion, then calling
 * the empty start hook and printing a completion line.
 */
package com.valdanix.zhsw.znfx.service.config;

import com.valdanix.zhsw.znfx.service.gisanalysis.impl.GisAnalyzeTopologyServiceImpl;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.CommandLineRunner;
import org.springframework.stereotype.Component;

@Component
public class MyCommandLineRunner implements CommandLineRunner {

    @Resource
    private GisAnalyzeTopologyServiceImpl gisAnalyzeTopologyService;

    /**
     * No default is given, so startup fails if the property is unset.
     */
    @Value("${UMS_TENANT_ID}")
    private String tenantId;

    public void start() {

    }

    @Override
    public void run(String... args) {
        gisAnalyzeTopologyService.initRegion(tenantId);
        this.start();
        System.out.println("初始化拓扑图完成");
    }

}
