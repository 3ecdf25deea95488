/*
 * Holds one shared double constant, IMAGE_WH_RATIO, for other classes to read.
 */
package com.zenvavan.appphotoprint.model;

public class ProductViewModel {

    public static final double IMAGE_WH_RATIO = 0.3799999952316284;

}
