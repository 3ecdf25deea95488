/*
 * Declares an empty model class with no fields or methods.
 */
package com.zenvavan.appphotoprint.model;

public class LoginModel {
}
