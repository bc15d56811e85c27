/*
 * Splits a decimal longitude and latitude into degree, minute and second parts, and precomputes
 * their radian values plus ec and ed from Rc and Rj.
 */
package com.valdanix.zhsw.psfw.dto.http.zhswjcss;

public class MyLatLng {
    public static double Rc = 6378137.0;		//地球长半径

    public static double Rj = 6356725.0;		//地球短半径


    public double mLoDeg;
    public double mLoMin;
    public double mLoSec;

    public double mLaDeg;
    public double mLaMin;
    public double mLaSec;

    public double mLongitude;
    public double mLatitude;

    //弧度,方便后续计算
    public double mRadLo;
    public double mRadLa;

    public double ec;
    public double ed;

    public MyLatLng(double longitude, double latitude) {
        // Casting to int truncates toward zero, e.g. 116.5 gives 116 degrees, 30 minutes, 0
        // seconds, and -116.5 gives -116 and -30.
        mLoDeg = (int) longitude;
        mLoMin = (int) ((longitude - mLoDeg) * 60);
        mLoSec = (longitude - mLoDeg - mLoMin / 60) * 3600;

        mLaDeg = (int) latitude;
        mLaMin = (int) ((latitude - mLaDeg) * 60);
        mLaSec = (latitude - mLaDeg - mLaMin / 60) * 3600;

        mLongitude = longitude;
        mLatitude = latitude;
        mRadLo = longitude * Math.PI / 180.;
        mRadLa = latitude * Math.PI / 180.;
        // Interpolates linearly from Rc at latitude 0 to Rj at latitude 90; ed then scales ec by
        // cos(latitude).
        ec = Rj + (Rc - Rj) * (90. - mLatitude) / 90.;
        ed = ec * Math.cos(mRadLa);
    }

}
