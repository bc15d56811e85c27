/*
 * Parses text with the given SimpleDateFormat, wrapping any ParseException in an unchecked
 * RuntimeException.
 */
package com.valdanix.zhsw.znfx.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public static Date parseDate(SimpleDateFormat sdf,String string){
        try {
            return sdf.parse(string);
        } catch (ParseException e){
            throw new RuntimeException(e);
        }
    }
}
