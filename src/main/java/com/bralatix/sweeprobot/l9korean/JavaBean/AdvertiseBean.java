package com.bralatix.sweeprobot.l9korean.JavaBean;

/**
 * One entry of the app advertisement list; no field of it is read yet.
 */
public class AdvertiseBean {

}
