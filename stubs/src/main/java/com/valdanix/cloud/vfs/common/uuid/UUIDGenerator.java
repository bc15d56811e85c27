// Stand-in for the maker's framework id generator: a random UUID as 32 hex digits.
package com.valdanix.cloud.vfs.common.uuid;

import java.util.UUID;

public final class UUIDGenerator {

    private UUIDGenerator() {
    }

    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
