package com.zenvavan.appphotoprint.bean;

/** A file of test.FileTest's list (the test uses no member of it). */
public class FileBean {
}
