/*
 * Carries one parking record as a flat set of private fields. Each field has a getter and setter
 * pair with no validation, conversion or cross-field logic. Fields start at empty strings or zero,
 * so a freshly built instance never returns null unless a setter was given null. Values go in
 * through setters and come out through getters in any order, and nothing here relates the money
 * fields to one another or the times to durations. The class is Serializable, so its field names
 * and types also define the persisted form.
 */
package com.weltadex.carpark.bean;

import java.io.Serializable;

public class CarInfoBean implements Serializable {
    /**
     * Fixing the UID at 1 lets streams written before fields were added still load. Java
     * serialization matches fields by name, ignores stream fields with no match, and leaves class
     * fields absent from the stream at their type default. No constructor of this class runs
     * during deserialization, so those defaults are null and 0, not the empty strings in the
     * initializers. A String field added later therefore reads back as null from older data.
     * Changing a field's type breaks reading of older streams.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Starts at 0, so an instance whose key was never set cannot be told apart here from one whose
     * key really is 0.
     */
    private long AssociateKey = 0;
    /**
     * Every String field begins as an empty string, but only for instances made with new;
     * deserialized instances take whatever the stream holds, including null.
     */
    private String PlateNumber = "";
    private String VehicleTypes = "";
    /**
     * Amounts are binary doubles, so sums built from them can carry rounding residue. For example,
     * 0.1 + 0.2 yields 0.30000000000000004, which matters when comparing totals for equality or
     * printing them unformatted.
     */
    private double FactMoney = 0.0;
    /**
     * Times are held as text with no parsing or format check, so ordering and arithmetic on them
     * depend entirely on the format the caller supplies.
     */
    private String ExitTime = "";
    private String EnterTime = "";
    private String EnterChannel = "";
    private String EnterOfficerID = "";
    /**
     * A plain int with no unit recorded in this class; setKeepTime stores negatives or any other
     * value unchanged.
     */
    private int KeepTime = 0;
    private String ExitChannel = "";
    private String ExitOfficerID = "";
    private String ChargeType = "";
    private double ReceiveMoney = 0.0;
    private double FreeMoney = 0.0;
    private double PrepayMoney = 0.0;
    private double NowpayMoney = 0.0;
    /**
     * Each photo file string has a matching length int, but the two setters are independent, so
     * nothing keeps a length in step with its file name.
     */
    private String EnterPhotoFile = "";
    private int EnterPhotoLength = 0;
    private String ExitPhotoFile = "";
    private int ExitPhotoLength = 0;
    private String IDPhotoFile = "";
    private int IDPhotoLength = 0;
    private String AutoSettlement = "";
    private double NetworkMoney = 0.0;
    private String CarsState = "";
    private String CollectionTime = "";
    private String Address = "";
    private String AuthorizeType = "";
    private String Name = "";
    private String PhoneNumber = "";
    /**
     * Kept as an opaque string; no rule is evaluated or checked by this class.
     */
    private String RateRule = "";
    /**
     * BeginDate and EndDate are unchecked strings, so an EndDate earlier than BeginDate is stored
     * exactly as given.
     */
    private String BeginDate = "";
    private String EndDate = "";
    private String FreeReason = "";
    /**
     * Deposit and Balance are strings rather than numbers, so any arithmetic on them requires the
     * caller to parse the text first.
     */
    private String Deposit = "";
    private String Cashier = "";
    private String Remark = "";
    private String RevokeMen = "";
    /**
     * The field name is part of the serialized form, so renaming it drops the stored value when
     * older data is read.
     */
    private String RrevokeTime = "";
    private String PayType = "";
    private String Validity = "";
    private String Sex = "";
    private String CarportNumber = "";
    private String EnablementDate = "";
    private String Visitant = "";
    private String Balance = "";
    private String PermissionGroup = "";
    /**
     * TimSegBegin and TimSegEnd are separate strings with no check that the begin comes before the
     * end.
     */
    private String TimSegBegin = "";
    private String TimSegEnd = "";
    private String OperateReason = "";
    private String ModifyOfficerID = "";
    private String ModifyTime = "";
    private String ModifiedType = "";
    private String ModifiedPlate = "";
    private String OperateType = "";
    private String OperateTime = "";
    private String StatisticsType = "";
    /**
     * Starts at 0 like every numeric field here; being an int, it cannot hold values beyond
     * 2147483647.
     */
    private int Number = 0;
    private double BankMoney = 0;//银行卡实收
    /**
     * Independent of NetworkMoney and BankMoney; no getter sums the payment channels, so any total
     * must be computed by the caller.
     */
    private double InternetPayMoney = 0;
    /**
     * Its serialized name is "operator".
     */
    private String operator = "";

    private String Type = "";
    private String ParkName = "";

    /**
     * FixReceiveMoney, TempReceiveMoney and ReceiveMoney are separate fields, and setting one
     * never updates the others.
     */
    private double FixReceiveMoney = 0;
    private double TempReceiveMoney = 0;
    private double SegMoney = 0;
    /**
     * Same long type as ParkNumber in LoginBean, so the value can be copied between them without
     * conversion.
     */
    private long ParkNumber = 0;
    private String FreeUnit = "";
    /**
     * Lowercase, unlike most fields, so field-based and accessor-based binding both see the name
     * date. For ParkNumber they would see ParkNumber and parkNumber. It is a long while the other
     * times are strings.
     */
    private long date = 0;
    private String ExaMine = "";//授权车牌审核

    private String OnlineStatus = "";

    /**
     * Bean introspection derives the property name onlineStatus from this getter, while the field
     * is OnlineStatus. Tools that bind through fields and tools that bind through accessors
     * therefore use different key cases.
     */
    public String getOnlineStatus() {
        return OnlineStatus;
    }

    public void setOnlineStatus(String onlineStatus) {
        // No this. prefix is needed because the parameter name differs in case from the field.
        OnlineStatus = onlineStatus;
    }

    public String getExaMine() {
        return ExaMine;
    }

    public void setExaMine(String exaMine) {
        ExaMine = exaMine;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        // Here the parameter has the same name as the field, so this. is required. A bare date =
        // date would assign the parameter to itself and leave the field at 0.
        this.date = date;
    }

    public String getFreeUnit() {
        return FreeUnit;
    }

    public void setFreeUnit(String freeUnit) {
        FreeUnit = freeUnit;
    }

    public long getParkNumber() {
        return ParkNumber;
    }

    public void setParkNumber(long parkNumber) {
        ParkNumber = parkNumber;
    }

    public double getSegMoney() {
        return SegMoney;
    }

    public void setSegMoney(double segMoney) {
        SegMoney = segMoney;
    }

    public String getParkName() {
        return ParkName;
    }

    public void setParkName(String parkName) {
        ParkName = parkName;
    }

    public double getTempReceiveMoney() {
        return TempReceiveMoney;
    }

    public void setTempReceiveMoney(double tempReceiveMoney) {
        TempReceiveMoney = tempReceiveMoney;
    }

    public double getFixReceiveMoney() {
        return FixReceiveMoney;
    }

    public void setFixReceiveMoney(double fixReceiveMoney) {
        FixReceiveMoney = fixReceiveMoney;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getStatisticsType() {
        return StatisticsType;
    }

    public void setStatisticsType(String statisticsType) {
        StatisticsType = statisticsType;
    }

    public int getNumber() {
        return Number;
    }

    public void setNumber(int number) {
        Number = number;
    }

    public double getBankMoney() {
        return BankMoney;
    }

    public void setBankMoney(double bankMoney) {
        BankMoney = bankMoney;
    }

    public double getInternetPayMoney() {
        return InternetPayMoney;
    }

    public void setInternetPayMoney(double internetPayMoney) {
        InternetPayMoney = internetPayMoney;
    }

    public String getOperateTime() {
        return OperateTime;
    }

    public void setOperateTime(String operateTime) {
        OperateTime = operateTime;
    }

    public String getOperateType() {
        return OperateType;
    }

    public void setOperateType(String operateType) {
        OperateType = operateType;
    }

    public String getModifiedPlate() {
        return ModifiedPlate;
    }

    public void setModifiedPlate(String modifiedPlate) {
        ModifiedPlate = modifiedPlate;
    }

    public String getModifiedType() {
        return ModifiedType;
    }

    public void setModifiedType(String modifiedType) {
        ModifiedType = modifiedType;
    }

    public String getModifyTime() {
        return ModifyTime;
    }

    public void setModifyTime(String modifyTime) {
        ModifyTime = modifyTime;
    }

    public String getModifyOfficerID() {
        return ModifyOfficerID;
    }

    public void setModifyOfficerID(String modifyOfficerID) {
        ModifyOfficerID = modifyOfficerID;
    }

    public String getOperateReason() {
        return OperateReason;
    }

    public void setOperateReason(String operateReason) {
        OperateReason = operateReason;
    }

    public String getPermissionGroup() {
        return PermissionGroup;
    }

    public void setPermissionGroup(String permissionGroup) {
        PermissionGroup = permissionGroup;
    }

    public String getTimSegEnd() {
        return TimSegEnd;
    }

    public void setTimSegEnd(String timSegEnd) {
        TimSegEnd = timSegEnd;
    }

    public String getTimSegBegin() {
        return TimSegBegin;
    }

    public void setTimSegBegin(String timSegBegin) {
        TimSegBegin = timSegBegin;
    }

    public String getBalance() {
        return Balance;
    }

    public void setBalance(String balance) {
        Balance = balance;
    }

    public String getVisitant() {
        return Visitant;
    }

    public void setVisitant(String visitant) {
        Visitant = visitant;
    }

    public String getEnablementDate() {
        return EnablementDate;
    }

    public void setEnablementDate(String enablementDate) {
        EnablementDate = enablementDate;
    }

    public String getCarportNumber() {
        return CarportNumber;
    }

    public void setCarportNumber(String carportNumber) {
        CarportNumber = carportNumber;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getValidity() {
        return Validity;
    }

    public void setValidity(String validity) {
        Validity = validity;
    }

    public String getPayType() {
        return PayType;
    }

    public void setPayType(String payType) {
        PayType = payType;
    }

    /**
     * The accessor follows the field's spelling, so the bean property name is rrevokeTime.
     */
    public String getRrevokeTime() {
        return RrevokeTime;
    }

    public void setRrevokeTime(String rrevokeTime) {
        RrevokeTime = rrevokeTime;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getRevokeMen() {
        return RevokeMen;
    }

    public void setRevokeMen(String revokeMen) {
        RevokeMen = revokeMen;
    }

    public String getCashier() {
        return Cashier;
    }

    public void setCashier(String cashier) {
        Cashier = cashier;
    }

    public String getDeposit() {
        return Deposit;
    }

    public void setDeposit(String deposit) {
        Deposit = deposit;
    }

    public String getFreeReason() {
        return FreeReason;
    }

    public void setFreeReason(String freeReason) {
        FreeReason = freeReason;
    }

    public String getBeginDate() {
        return BeginDate;
    }

    public void setBeginDate(String beginDate) {
        BeginDate = beginDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getRateRule() {
        return RateRule;
    }

    public void setRateRule(String rateRule) {
        RateRule = rateRule;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAuthorizeType() {
        return AuthorizeType;
    }

    public void setAuthorizeType(String authorizeType) {
        AuthorizeType = authorizeType;
    }

    public String getCollectionTime() {
        return CollectionTime;
    }

    public void setCollectionTime(String collectionTime) {
        CollectionTime = collectionTime;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getCarsState() {
        return CarsState;
    }

    public void setCarsState(String carsState) {
        CarsState = carsState;
    }

    public String getAutoSettlement() {
        return AutoSettlement;
    }

    public void setAutoSettlement(String autoSettlement) {
        AutoSettlement = autoSettlement;
    }

    public double getNetworkMoney() {
        return NetworkMoney;
    }

    public void setNetworkMoney(double networkMoney) {
        NetworkMoney = networkMoney;
    }

    public String getEnterTime() {
        return EnterTime;
    }

    public void setEnterTime(String enterTime) {
        EnterTime = enterTime;
    }

    public String getEnterChannel() {
        return EnterChannel;
    }

    public void setEnterChannel(String enterChannel) {
        EnterChannel = enterChannel;
    }

    public String getEnterOfficerID() {
        return EnterOfficerID;
    }

    public void setEnterOfficerID(String enterOfficerID) {
        EnterOfficerID = enterOfficerID;
    }

    public int getKeepTime() {
        return KeepTime;
    }

    public void setKeepTime(int keepTime) {
        KeepTime = keepTime;
    }

    public String getExitChannel() {
        return ExitChannel;
    }

    public void setExitChannel(String exitChannel) {
        ExitChannel = exitChannel;
    }

    public String getExitOfficerID() {
        return ExitOfficerID;
    }

    public void setExitOfficerID(String exitOfficerID) {
        ExitOfficerID = exitOfficerID;
    }

    public String getChargeType() {
        return ChargeType;
    }

    public void setChargeType(String chargeType) {
        ChargeType = chargeType;
    }

    public double getReceiveMoney() {
        return ReceiveMoney;
    }

    public void setReceiveMoney(double receiveMoney) {
        // Stores the value as given, including negative, NaN or infinite doubles.
        ReceiveMoney = receiveMoney;
    }

    public double getFreeMoney() {
        return FreeMoney;
    }

    public void setFreeMoney(double freeMoney) {
        FreeMoney = freeMoney;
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

    public String getEnterPhotoFile() {
        return EnterPhotoFile;
    }

    public void setEnterPhotoFile(String enterPhotoFile) {
        EnterPhotoFile = enterPhotoFile;
    }

    public int getEnterPhotoLength() {
        return EnterPhotoLength;
    }

    public void setEnterPhotoLength(int enterPhotoLength) {
        EnterPhotoLength = enterPhotoLength;
    }

    public String getExitPhotoFile() {
        return ExitPhotoFile;
    }

    public void setExitPhotoFile(String exitPhotoFile) {
        ExitPhotoFile = exitPhotoFile;
    }

    public int getExitPhotoLength() {
        return ExitPhotoLength;
    }

    public void setExitPhotoLength(int exitPhotoLength) {
        ExitPhotoLength = exitPhotoLength;
    }

    /**
     * The first two letters after get are capitals, so introspection keeps the property name as
     * IDPhotoFile instead of lower-casing it to iDPhotoFile.
     */
    public String getIDPhotoFile() {
        return IDPhotoFile;
    }

    public void setIDPhotoFile(String IDPhotoFile) {
        // The parameter shadows the field, so dropping this. would turn the setter into a no-op.
        this.IDPhotoFile = IDPhotoFile;
    }

    public int getIDPhotoLength() {
        return IDPhotoLength;
    }

    public void setIDPhotoLength(int IDPhotoLength) {
        this.IDPhotoLength = IDPhotoLength;
    }

    public double getFactMoney() {
        return FactMoney;
    }

    public void setFactMoney(double factMoney) {
        FactMoney = factMoney;
    }

    public String getVehicleTypes() {
        return VehicleTypes;
    }

    public void setVehicleTypes(String vehicleTypes) {
        VehicleTypes = vehicleTypes;
    }

    public String getPlateNumber() {
        return PlateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        PlateNumber = plateNumber;
    }

    public long getAssociateKey() {
        return AssociateKey;
    }

    public void setAssociateKey(long associateKey) {
        // Accepts any long, including 0 and negatives, with no uniqueness check against other
        // instances.
        AssociateKey = associateKey;
    }

    public String getExitTime() {
        return ExitTime;
    }

    public void setExitTime(String exitTime) {
        ExitTime = exitTime;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        // The parameter shadows the field here too; without this. the field would keep its
        // previous value.
        this.operator = operator;
    }
}
