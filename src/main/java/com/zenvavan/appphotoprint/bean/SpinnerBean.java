package com.zenvavan.appphotoprint.bean;

/** One spinner choice: the key kept as the view's tag, the value shown. */
public class SpinnerBean {
    private final String key, value;

    public SpinnerBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
