/*
 * Serializable holder for one calendar day: the date kept as a String plus two Integer fields.
 */
package com.valdanix.zhsw.xcgl.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * HolidayDTO
 */
@Data
public class HolidayDTO implements Serializable {

    private String date;
    private Integer isnotwork;
    private Integer daycode;
}
