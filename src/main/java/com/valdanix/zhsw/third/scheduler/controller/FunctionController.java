/*
 * Exposes one GET endpoint that runs the upload-file job on demand with a caller-supplied string
 * and answers with an empty success result.
 */
package com.valdanix.zhsw.third.scheduler.controller;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.third.scheduler.thirdUploadFile.UploadFileJob;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/api/function")
@CrossOrigin
@Tag(name = "执行接口")
public class FunctionController {
    private static final Logger log = LoggerFactory.getLogger(FunctionController.class);

    @Resource
    UploadFileJob uploadFileJob;

    @Operation(summary = "测试数据")
    @GetMapping(value = "/testDate")
    public RestResultDTO<Void> testDate(String params) {
        // params binds from the query parameter of the same name and is null when that parameter
        // is omitted. An exception from the job is not caught here, so the success result is
        // returned only when the job returns normally.
        uploadFileJob.uploadFileJob(params);
        return RestResultDTO.newSuccess();
    }


}
