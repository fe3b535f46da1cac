package com.sytara.fragment;

/**
 * The guide page of the float panel: a page at setData's url, as MainFragment1.
 */
public class MainFragment3 extends MainFragment1 {
}
