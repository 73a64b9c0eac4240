/*
 * Holds company and park identifiers, names and int result codes behind plain getters and setters.
 * All fields start at zero or empty strings, and no setter validates its input.
 */
package com.weltadex.carpark.bean;

public class LoginBean {

    private int UserType = 0;
    private long CompanyNumber = 0;
    private String SearchName = "";
    private long ParkNumber = 0;
    private String ParkName = "";
    private int ManagentRole = 0;
    /**
     * OperateResult is a bare int and ResultDiscription is free text; the class ties no meaning to
     * any code and does not keep the two consistent.
     */
    private int OperateResult = 0;
    private String ResultDiscription = "";
    /**
     * Starts at 0, like CompanyNumber and ParkNumber, so an unset key reads the same as a key of
     * 0.
     */
    private long ComOrParkKey = 0;
    private String CompanysName = "";

    public String getCompanysName() {
        return CompanysName;
    }

    public void setCompanysName(String companysName) {
        CompanysName = companysName;
    }

    public long getComOrParkKey() {
        return ComOrParkKey;
    }

    public void setComOrParkKey(long comOrParkKey) {
        ComOrParkKey = comOrParkKey;
    }

    public int getOperateResult() {
        return OperateResult;
    }

    public void setOperateResult(int operateResult) {
        OperateResult = operateResult;
    }

    public String getResultDiscription() {
        return ResultDiscription;
    }

    public void setResultDiscription(String resultDiscription) {
        ResultDiscription = resultDiscription;
    }

    /**
     * The accessor keeps the field's spelling, so the bean property name is managentRole.
     */
    public int getManagentRole() {
        return ManagentRole;
    }

    public void setManagentRole(int managentRole) {
        ManagentRole = managentRole;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int userType) {
        UserType = userType;
    }

    public long getCompanyNumber() {
        return CompanyNumber;
    }

    public void setCompanyNumber(long companyNumber) {
        CompanyNumber = companyNumber;
    }

    public String getSearchName() {
        return SearchName;
    }

    public void setSearchName(String searchName) {
        SearchName = searchName;
    }

    public long getParkNumber() {
        return ParkNumber;
    }

    public void setParkNumber(long parkNumber) {
        ParkNumber = parkNumber;
    }

    public String getParkName() {
        return ParkName;
    }

    /**
     * Any String, including null, is stored as given.
     */
    public void setParkName(String parkName) {
        ParkName = parkName;
    }
}
