// Stand-in for the maker's framework helper: throws when a remote call's envelope is not a success.
package com.valdanix.cloud.vfs.cmmon.web.util;

import com.valdanix.cloud.vfs.common.exception.VortexException;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;

public final class RestResultUtil {

    private RestResultUtil() {
    }

    public static void handleRestResult(RestResultDto<?> restResult, String errMsg) {
        if (restResult == null) {
            throw new VortexException(errMsg);
        }
        if (restResult.getResult() == null || restResult.getResult() != RestResultDto.RESULT_SUCCESS) {
            throw new VortexException(errMsg + (restResult.getMsg() == null ? "" : restResult.getMsg()));
        }
    }
}
