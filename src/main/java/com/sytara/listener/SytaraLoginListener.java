/*
 * Receives every login outcome: success, cancel, or failure with ErrorInfo.
 */
package com.sytara.listener;

import com.sytara.entity.SytaraLoginInfo;

public interface SytaraLoginListener
{
    void LunPlayLoginInfo(SytaraLoginInfo lunplayLoginInfo);
}
