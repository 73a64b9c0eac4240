/*
 * Holds a flat set of int counters, double money totals, a park name and a status string. Each
 * sits behind a plain getter and setter with no logic linking them. Unlike CarInfoBean it is not
 * Serializable. All fields start at zero or an empty string, and any value, including null for the
 * strings, can be set in any order.
 */
package com.weltadex.carpark.bean;

public class HomeBean {
    private String ParkName = "";
    /**
     * TotalSpaceNumber and RemianSpaceNumber are stored independently, so nothing keeps the second
     * at or below the first. Setting TotalSpaceNumber to 100 leaves RemianSpaceNumber at whatever
     * it held before.
     */
    private int TotalSpaceNumber = 0;
    private int RemianSpaceNumber = 0;
    /**
     * Totals are not derived from their parts. With FixPlateNumber 5 and TempPlateNumber 3,
     * TotalPlateNumber stays 0 until it is set explicitly, so callers must fill it themselves to
     * keep the three consistent.
     */
    private int TotalPlateNumber = 0;
    private int FixPlateNumber = 0;
    private int TempPlateNumber = 0;
    /**
     * The same holds for TotalRecordNumber against FixRecordNumber and TempRecordNumber.
     */
    private int TotalRecordNumber = 0;
    private int FixRecordNumber = 0;
    private int TempRecordNumber = 0;
    private int HandleCardNumber = 0;
    private int FreePlateNumber = 0;
    private int PrePayPlateNumbe = 0;
    private int SegPlateNumber = 0;
    /**
     * Money fields are doubles, so arithmetic between them, such as subtracting one from another,
     * can leave rounding residue. Compare results with a tolerance rather than with ==.
     */
    private double FixReceiveMoney = 0.0;
    private double FixFactMoney = 0.0;
    private double FixDiscountMoney = 0.0;
    private double TempReceiveMoney = 0.0;
    private double TempFactMoney = 0.0;
    private double TempDiscountMoney = 0.0;
    private double TempFreeMoney = 0.0;
    private double TempSegMoney = 0.0;

    /**
     * InternetMoney, PrepayMoney and NowpayMoney are separate fields, and none is computed from
     * the others.
     */
    private double InternetMoney = 0.0;
    private double PrepayMoney = 0.0;
    private double NowpayMoney = 0.0;

    /**
     * Event counters start at 0 and are ints, with no check against negative values passed to
     * their setters.
     */
    private int UpGateNumber = 0;
    private int ModifyPlateNumber = 0;
    private int ChargeExitNumber = 0;

    private int RegisterNumber = 0;

    /**
     * Same type and default as OnlineStatus in CarInfoBean, so the string can be copied across
     * directly.
     */
    private String OnlineStatus = "";

    /**
     * Bean introspection yields registerNumber from this getter while the field is RegisterNumber,
     * so field-based and accessor-based binding differ in key case.
     */
    public int getRegisterNumber() {
        return RegisterNumber;
    }

    public void setRegisterNumber(int registerNumber) {
        RegisterNumber = registerNumber;
    }

    public double getInternetMoney() {
        return InternetMoney;
    }

    public void setInternetMoney(double internetMoney) {
        InternetMoney = internetMoney;
    }

    public double getPrepayMoney() {
        return PrepayMoney;
    }

    public void setPrepayMoney(double prepayMoney) {
        PrepayMoney = prepayMoney;
    }

    public double getNowpayMoney() {
        return NowpayMoney;
    }

    public void setNowpayMoney(double nowpayMoney) {
        NowpayMoney = nowpayMoney;
    }

    public String getParkName() {
        return ParkName;
    }

    public void setParkName(String parkName) {
        ParkName = parkName;
    }

    public int getTotalSpaceNumber() {
        return TotalSpaceNumber;
    }

    /**
     * Accepts 0 or negatives unchanged.
     */
    public void setTotalSpaceNumber(int totalSpaceNumber) {
        TotalSpaceNumber = totalSpaceNumber;
    }

    /**
     * The property name follows the field's spelling, so a binding keyed on the accessor must use
     * remianSpaceNumber.
     */
    public int getRemianSpaceNumber() {
        return RemianSpaceNumber;
    }

    public void setRemianSpaceNumber(int remianSpaceNumber) {
        RemianSpaceNumber = remianSpaceNumber;
    }

    public int getTotalPlateNumber() {
        return TotalPlateNumber;
    }

    public void setTotalPlateNumber(int totalPlateNumber) {
        TotalPlateNumber = totalPlateNumber;
    }

    public int getFixPlateNumber() {
        return FixPlateNumber;
    }

    public void setFixPlateNumber(int fixPlateNumber) {
        FixPlateNumber = fixPlateNumber;
    }

    public int getTempPlateNumber() {
        return TempPlateNumber;
    }

    public void setTempPlateNumber(int tempPlateNumber) {
        TempPlateNumber = tempPlateNumber;
    }

    public int getTotalRecordNumber() {
        return TotalRecordNumber;
    }

    public void setTotalRecordNumber(int totalRecordNumber) {
        TotalRecordNumber = totalRecordNumber;
    }

    public int getFixRecordNumber() {
        return FixRecordNumber;
    }

    public void setFixRecordNumber(int fixRecordNumber) {
        FixRecordNumber = fixRecordNumber;
    }

    public int getTempRecordNumber() {
        return TempRecordNumber;
    }

    public void setTempRecordNumber(int tempRecordNumber) {
        TempRecordNumber = tempRecordNumber;
    }

    public int getHandleCardNumber() {
        return HandleCardNumber;
    }

    public void setHandleCardNumber(int handleCardNumber) {
        HandleCardNumber = handleCardNumber;
    }

    public int getFreePlateNumber() {
        return FreePlateNumber;
    }

    public void setFreePlateNumber(int freePlateNumber) {
        FreePlateNumber = freePlateNumber;
    }

    /**
     * Likewise, the accessor keeps the field's spelling, giving the property name
     * prePayPlateNumbe.
     */
    public int getPrePayPlateNumbe() {
        return PrePayPlateNumbe;
    }

    public void setPrePayPlateNumbe(int prePayPlateNumbe) {
        PrePayPlateNumbe = prePayPlateNumbe;
    }

    public int getSegPlateNumber() {
        return SegPlateNumber;
    }

    public void setSegPlateNumber(int segPlateNumber) {
        SegPlateNumber = segPlateNumber;
    }

    public double getFixReceiveMoney() {
        return FixReceiveMoney;
    }

    public void setFixReceiveMoney(double fixReceiveMoney) {
        FixReceiveMoney = fixReceiveMoney;
    }

    public double getFixFactMoney() {
        return FixFactMoney;
    }

    public void setFixFactMoney(double fixFactMoney) {
        FixFactMoney = fixFactMoney;
    }

    public double getFixDiscountMoney() {
        return FixDiscountMoney;
    }

    public void setFixDiscountMoney(double fixDiscountMoney) {
        FixDiscountMoney = fixDiscountMoney;
    }

    public double getTempReceiveMoney() {
        return TempReceiveMoney;
    }

    public void setTempReceiveMoney(double tempReceiveMoney) {
        TempReceiveMoney = tempReceiveMoney;
    }

    public double getTempFactMoney() {
        return TempFactMoney;
    }

    public void setTempFactMoney(double tempFactMoney) {
        TempFactMoney = tempFactMoney;
    }

    public double getTempDiscountMoney() {
        return TempDiscountMoney;
    }

    public void setTempDiscountMoney(double tempDiscountMoney) {
        TempDiscountMoney = tempDiscountMoney;
    }

    public double getTempFreeMoney() {
        return TempFreeMoney;
    }

    public void setTempFreeMoney(double tempFreeMoney) {
        TempFreeMoney = tempFreeMoney;
    }

    public double getTempSegMoney() {
        return TempSegMoney;
    }

    public void setTempSegMoney(double tempSegMoney) {
        TempSegMoney = tempSegMoney;
    }

    public int getUpGateNumber() {
        return UpGateNumber;
    }

    public void setUpGateNumber(int upGateNumber) {
        UpGateNumber = upGateNumber;
    }

    public int getModifyPlateNumber() {
        return ModifyPlateNumber;
    }

    public void setModifyPlateNumber(int modifyPlateNumber) {
        ModifyPlateNumber = modifyPlateNumber;
    }

    public int getChargeExitNumber() {
        return ChargeExitNumber;
    }

    public void setChargeExitNumber(int chargeExitNumber) {
        ChargeExitNumber = chargeExitNumber;
    }

    public String getOnlineStatus() {
        return OnlineStatus;
    }

    /**
     * Stores the reference as given, so passing null replaces the empty-string default with null.
     */
    public void setOnlineStatus(String onlineStatus) {
        OnlineStatus = onlineStatus;
    }
}
