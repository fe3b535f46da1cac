package com.damoregame.sdk;

/**
 * The customer service screen: the page of the url extra under the name extra.
 */
public class SytaraTelServerActivity extends SytaraWebViewActivity
{
}
