// Stand-in for the maker's framework REST envelope (older generation, used by the HTTP clients and the SDK).
package com.valdanix.cloud.vfs.data.dto;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class RestResultDto<T> {
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAIL = 1;

    private Integer result;
    private String msg;
    private T data;

    public RestResultDto(Integer result, String msg, T data) {
        this.result = result;
        this.msg = msg;
        this.data = data;
    }

    public static <T> RestResultDto<T> newSuccess() {
        return new RestResultDto<>(RESULT_SUCCESS, null, null);
    }

    public static <T> RestResultDto<T> newSuccess(T data) {
        return new RestResultDto<>(RESULT_SUCCESS, null, data);
    }

    public static <T> RestResultDto<T> newFail(String msg) {
        return new RestResultDto<>(RESULT_FAIL, msg, null);
    }
}
