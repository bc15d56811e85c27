// Stand-in for the maker's framework exception handler: a handler's refusal answers as the failure envelope.
package com.valdanix.cloud.vfs.lite.base.web;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;

import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.validation.BindException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * The parts throw their refusals (their UnifiedException, VortexException, Assert's
 * IllegalArgumentException, a failed validation) for the framework to answer. The answer is the
 * envelope with result 1 and the message, sent with HTTP 200: the clients read the body and hand it
 * to RestResultUtil.handleRestResult.
 */
@RestControllerAdvice
public class GlobalExceptionHandler {

    private static final Logger log = LoggerFactory.getLogger(GlobalExceptionHandler.class);

    @ExceptionHandler(RuntimeException.class)
    public RestResultDTO<Void> refused(RuntimeException e) {
        log.error("请求处理失败：{}", e.getMessage(), e);
        return RestResultDTO.newFail(e.getMessage());
    }

    /** A request body or form failing its validation annotations: the messages of its fields. */
    @ExceptionHandler(BindException.class)
    public RestResultDTO<Void> invalid(BindException e) {
        log.warn("参数校验失败：{}", e.getMessage());
        return RestResultDTO.newFail(e.getBindingResult().getAllErrors().stream()
                .map(error -> error.getDefaultMessage()).collect(Collectors.joining(";")));
    }
}
