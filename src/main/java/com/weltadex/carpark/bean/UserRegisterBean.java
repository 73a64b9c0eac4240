package com.weltadex.carpark.bean;

/**
 * A company or park that a registration can be placed under.
 */
public class UserRegisterBean {
    private long CompanyKey;
    private String CompanyName;

    public long getCompanyKey() {
        return CompanyKey;
    }

    public void setCompanyKey(long companyKey) {
        CompanyKey = companyKey;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }
}
