/*
 * Contract for shifting a timestamp back according to a comparison type.
 */
package com.valdanix.zhsw.xcgl.enums;

import java.time.LocalDateTime;

public  interface IQueryTime  {

    LocalDateTime setQueryTime(LocalDateTime time, Integer compareType);
}
