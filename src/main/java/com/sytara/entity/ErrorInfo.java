/*
 * Holds the message text of a failed login for SytaraLoginInfo.
 */
package com.sytara.entity;

public class ErrorInfo
{
    private String errorString;

    public ErrorInfo(String errorString)
    {
        this.errorString = errorString;
    }

    public String getErrorString()
    {
        return errorString;
    }
}
