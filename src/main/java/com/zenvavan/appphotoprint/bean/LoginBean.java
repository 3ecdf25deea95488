/*
 * Holds one user's login result: user name, public token, profile, storer, pay and delivery types,
 * available amount, a customer-facing storer description, name, cell phone and email, plus a flag
 * for showing prices. Every string starts null until set, and setters store values without checks.
 */
package com.zenvavan.appphotoprint.bean;

public class LoginBean {
    /**
     * storerAvailableAmount is text here, not a number, so any arithmetic on it needs parsing
     * first.
     */
    private String userName = null, publicToken = null, profileType = null,
            storerType = null, payType = null, deliveryTypeSusr6 = null,
            storerAvailableAmount = null, storerTypeDescrForCustomer = null, name = null,
            cellPhone = null, email = null;
    /**
     * Defaults to true, so prices count as shown unless setShowPrice(false) is called.
     */
    private boolean isShowPrice = true;

    public String getCellPhone() {
        return cellPhone;
    }

    public String getDeliveryTypeSusr6() {
        return deliveryTypeSusr6;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getPayType() {
        return payType;
    }

    public String getProfileType() {
        return profileType;
    }

    public String getPublicToken() {
        return publicToken;
    }

    public String getStorerAvailableAmount() {
        return storerAvailableAmount;
    }

    public String getStorerType() {
        return storerType;
    }

    public String getStorerTypeDescrForCustomer() {
        return storerTypeDescrForCustomer;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isShowPrice() {
        return isShowPrice;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public void setDeliveryTypeSusr6(String deliveryTypeSusr6) {
        this.deliveryTypeSusr6 = deliveryTypeSusr6;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setProfileType(String profileType) {
        this.profileType = profileType;
    }

    public void setPublicToken(String publicToken) {
        this.publicToken = publicToken;
    }

    /**
     * Calling this with false is the only way in this class to switch off the default-on flag.
     */
    public void setShowPrice(boolean isShowPrice) {
        this.isShowPrice = isShowPrice;
    }

    public void setStorerAvailableAmount(String storerAvailableAmount) {
        this.storerAvailableAmount = storerAvailableAmount;
    }

    public void setStorerType(String storerType) {
        this.storerType = storerType;
    }

    public void setStorerTypeDescrForCustomer(String storerTypeDescrForCustomer) {
        this.storerTypeDescrForCustomer = storerTypeDescrForCustomer;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
