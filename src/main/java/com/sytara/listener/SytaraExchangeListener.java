/*
 * Told once for each LunPlayExchange call whether the order went through.
 */
package com.sytara.listener;

public interface SytaraExchangeListener
{
    void paymentSucces();

    void paymentFailure();
}
