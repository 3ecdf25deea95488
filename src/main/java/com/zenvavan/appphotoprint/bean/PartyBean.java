/*
 * Holds one activity's start date, end date, name and content as four strings, all null until set.
 * Dates are kept as text, so nothing here parses them or checks that the start comes before the
 * end.
 */
package com.zenvavan.appphotoprint.bean;

public class PartyBean {

    private String startDate = null, endDate = null, activityName = null, activityContent = null;

    public String getActivityContent() {
        return activityContent;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setActivityContent(String activityContent) {
        this.activityContent = activityContent;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
