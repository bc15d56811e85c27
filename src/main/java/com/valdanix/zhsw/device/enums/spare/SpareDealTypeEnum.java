package com.valdanix.zhsw.device.enums.spare;

import com.valdanix.zhsw.third.enums.IBaseEnum;
import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Which applications a page lists for the user.
 */
@Getter
@AllArgsConstructor
public enum SpareDealTypeEnum implements IBaseEnum {
    /**
     * Keys run 1 to 3, with ME_START as 3 and no 0.
     */
    WAIT(1, "待处理"),
    DONE(2, "已处理"),
    ME_START(3, "我发起的");

    private final int key;
    private final String value;
}
