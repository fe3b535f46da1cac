/*
 * Sytara_SDK builds it either from a code and an error or from the four fields of a good login;
 * the first way leaves those four fields null.
 */
package com.sytara.entity;

/**
 * A login's answer. resultCode -1 is a login with its credentials, 1000 a cancel; any other code
 * comes with an ErrorInfo.
 */
public class SytaraLoginInfo
{
    private int resultCode;
    private ErrorInfo errorInfo;
    private String sitecode;
    private String time;
    private String passport;
    private String ck;

    /**
     * Sytara_SDK passes 1000 here for a cancel and 0 for every failure.
     */
    public SytaraLoginInfo(int resultCode, ErrorInfo errorInfo)
    {
        this.resultCode = resultCode;
        this.errorInfo = errorInfo;
    }

    public SytaraLoginInfo(String sitecode, String time, String passport, String ck)
    {
        // Goes through the first constructor, so a good login always carries code -1 and no
        // ErrorInfo.
        this(-1, null);
        this.sitecode = sitecode;
        this.time = time;
        this.passport = passport;
        this.ck = ck;
    }

    public int getResultCode()
    {
        return resultCode;
    }

    public ErrorInfo getErrorInfo()
    {
        return errorInfo;
    }

    public String getSitecode()
    {
        return sitecode;
    }

    public String getTime()
    {
        return time;
    }

    public String getPassport()
    {
        return passport;
    }

    public String getCk()
    {
        return ck;
    }
}
