/*
 * A value paired with an hour held as an int.
 */
package com.valdanix.zhsw.znfx.api;

public interface IHourValue {
    int getDateHour();

    Double getValue();
}
