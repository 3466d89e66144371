package com.brarano.utils;

/**
 * 下载过程中下载地址被更换，当前下载作废
 */
public class URLChangeException extends Exception {
}
