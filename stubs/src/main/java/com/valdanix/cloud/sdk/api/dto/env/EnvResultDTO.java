// Stand-in for the environment-data (SDS) server's reply envelope: a result code, a message and the returned value.
package com.valdanix.cloud.sdk.api.dto.env;

import com.valdanix.cloud.vfs.common.exception.VortexException;

import lombok.Data;

@Data
public class EnvResultDTO<T> {
    public static final int RESULT_SUCCESS = 0;

    private Integer result;
    private String msg;
    private T ret;

    /** throws with errMsg when the reply is missing or not a success */
    public static void handleResult(EnvResultDTO<?> resultDTO, String errMsg) {
        if (resultDTO == null || resultDTO.getResult() == null || resultDTO.getResult() != RESULT_SUCCESS) {
            throw new VortexException(errMsg + (resultDTO == null || resultDTO.getMsg() == null ? "" : ": " + resultDTO.getMsg()));
        }
    }
}
