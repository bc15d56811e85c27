/*
 * Gives an item the pipeline number used to look up its pipe.
 */
package com.valdanix.zhsw.znfx.dto.common;

public interface ILineNo {

    /**
     * 管线编号
     * @return
     */
    String getLineNo();
}
