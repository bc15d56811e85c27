// Stand-in for the file-storage server's download page: answers the bytes of a file of the store of FileSdkServiceImpl.
package com.valdanix.cloud.stub.file;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class FileDownloadStubController {

    @Resource
    private FileSdkServiceImpl fileSdkService;

    /**
     * 下载文件（表单参数id）
     */
    @PostMapping("/cloudFile/common/downloadFile")
    public byte[] download(@RequestParam("id") String id) {
        return fileSdkService.downloadFile(id);
    }
}
