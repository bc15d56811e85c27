// Stand-in for the file-storage server's upload page: puts a file into the store of FileSdkServiceImpl and answers its new id.
package com.valdanix.cloud.stub.file;

import java.io.IOException;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/stub/file")
public class FileStubController {

    @Resource
    private FileSdkServiceImpl fileSdkService;

    @Value("${UMS_TENANT_ID}")
    private String defaultTenantId;

    /**
     * 上传文件，tenantId缺省为平台租户；返回文件id
     */
    @PostMapping("/upload")
    public String upload(@RequestParam("file") MultipartFile file,
                         @RequestParam(value = "tenantId", required = false) String tenantId) throws IOException {
        return fileSdkService.save(StringUtils.hasText(tenantId) ? tenantId : defaultTenantId,
                file.getOriginalFilename(), file.getBytes());
    }
}
