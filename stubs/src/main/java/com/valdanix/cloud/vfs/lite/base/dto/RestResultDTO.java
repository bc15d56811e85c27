// Stand-in for the maker's framework REST envelope (newer generation): result 0 = success, 1 = failure.
package com.valdanix.cloud.vfs.lite.base.dto;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class RestResultDTO<T> {
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAIL = 1;

    private Integer result;
    private String msg;
    private T data;

    public RestResultDTO(Integer result, String msg, T data) {
        this.result = result;
        this.msg = msg;
        this.data = data;
    }

    public static <T> RestResultDTO<T> newSuccess() {
        return new RestResultDTO<>(RESULT_SUCCESS, null, null);
    }

    public static <T> RestResultDTO<T> newSuccess(T data) {
        return new RestResultDTO<>(RESULT_SUCCESS, null, data);
    }

    public static <T> RestResultDTO<T> newSuccess(T data, String msg) {
        return new RestResultDTO<>(RESULT_SUCCESS, msg, data);
    }

    public static <T> RestResultDTO<T> newFail(String msg) {
        return new RestResultDTO<>(RESULT_FAIL, msg, null);
    }

    public static <T> RestResultDTO<T> newFail(T data, String msg) {
        return new RestResultDTO<>(RESULT_FAIL, msg, data);
    }
}
