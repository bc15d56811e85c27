/*
 * Endpoints for asynchronously created files: download a file, read its info, remove one entry or
 * all entries for a file code, and page through the entries. Every endpoint reads tenantId and
 * userId from required headers and hands them, with fileCode and, where needed, fileKey, directly
 * to FileAsyncCreateService, which does all of the work. The controller adds nothing except
 * wrapping the non-download results in a success response.
 */
package com.valdanix.zhsw.xcgl.controller.common;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.service.common.FileAsyncCreateService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.Resource;
import org.springframework.data.domain.Pageable;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Tag(name = "FileAsyncCreateController", description = "文件异步创建")
@Validated
@CrossOrigin
@RestController
@RequestMapping("api/v101/fileAsyncCreate")
public class FileAsyncCreateController {

    @Autowired
    private FileAsyncCreateService fileAsyncCreateService;

    @Operation(summary = "下载")
    @RequestMapping(value = "download", method = {RequestMethod.GET, RequestMethod.POST})
    public ResponseEntity<Resource> download(@RequestHeader String tenantId, @RequestHeader String userId,
                                             @RequestParam String fileCode,
                                             @RequestParam String fileKey) {
        // The service builds the whole ResponseEntity, so the status, headers and body come from
        // it rather than from a RestResultDTO wrapper.
        return fileAsyncCreateService.downloadFile(tenantId, userId, fileCode, fileKey);
    }

    @Operation(summary = "文件信息")
    @RequestMapping(value = "fileInfo", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<FileAsyncCreateService.FileInfo> fileInfo(@RequestHeader String tenantId, @RequestHeader String userId,
                                                                   @RequestParam String fileCode,
                                                                   @RequestParam String fileKey) {
        return RestResultDTO.newSuccess(fileAsyncCreateService.getFileInfo(tenantId, userId, fileCode, fileKey));
    }

    @Operation(summary = "删除文件信息")
    @RequestMapping(value = "removeFileInfo", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<Void> removeFileInfo(@RequestHeader String tenantId, @RequestHeader String userId,
                                              @RequestParam String fileCode,
                                              @RequestParam String fileKey) {
        // Success is returned whenever the service call completes normally, so any failure has to
        // reach the caller as an exception thrown by the service.
        fileAsyncCreateService.removeFileInfo(tenantId, userId, fileCode, fileKey);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "删除文件信息")
    @RequestMapping(value = "removeFileInfoBatch", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<Void> removeFileInfoBatch(@RequestHeader String tenantId, @RequestHeader String userId,
                                                   @RequestParam String fileCode) {
        // Takes no fileKey, so the service receives only the tenant, the user and the file code to
        // remove by.
        fileAsyncCreateService.removeFileInfoBatch(tenantId, userId, fileCode);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "分页")
    @RequestMapping(value = "page", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<DataStoreDTO<FileAsyncCreateService.FileInfoVO>> fileInfoPage(@RequestHeader String tenantId,
                                                                                             @RequestHeader String userId,
                                                                                             @ParameterObject Pageable pageable,
                                                                                             @RequestParam String fileCode,
                                                                                             @RequestParam(required = false) String fileName) {
        // Spring's Pageable is zero-based by default, so page=0&size=20 passes 0 and 20; fileName
        // is optional and reaches the service as null when it is absent.
        return RestResultDTO.newSuccess(fileAsyncCreateService.fileInfoPage(tenantId, userId, fileCode,
                fileName, pageable.getPageNumber(), pageable.getPageSize()));
    }

}
