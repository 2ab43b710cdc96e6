/*
 * Holds one drone device record as plain mutable state: its identity, project and member links,
 * login credentials, Bluetooth binding, site and flight-path settings, streaming channels and
 * media limits. Each field has a setter that assigns it as given, with no validation or
 * conversion. Every field except statusName also has a getter that returns it unchanged. The one
 * derived value is the status label, which getStatusName works out from the numeric status through
 * the OFFLINE to MANAGER_CONTROL constants. The class implements Serializable, and toString prints
 * every instance field in brace-wrapped key=value form.
 */
package com.bratator.android.app.entity;

import java.io.Serializable;

/**
 * 无人机实体
 */
public class Device implements Serializable {
    /**
     * Integer rather than int, so it is null until setId is called and toString prints it as
     * id=null.
     */
    private Integer id;
    private String name;//名称
    private String model;//型号
    private Integer typeId;//设备类型
    private String type;//设备类型名称
    private Integer projectId;//项目id
    private String project;//项目名称
    /**
     * Every new instance starts with 1 here; setMemberId replaces it and also accepts null.
     */
    private Integer memberId = 1;//会员id
    /**
     * Starts at 1 like memberId; this class applies no range check to the flag.
     */
    private Integer selfSupport = 1;//是否自营
    /**
     * Starts at OFFLINE (0). getStatusName maps only 0 through 7 to a label and unboxes this
     * value, so it must be non-null whenever the label is read.
     */
    private Integer status = 0;//设备状态（0=离线；1=在线；2=准备中；3=观测中；4=现场调试中；5=远程调试中；6=固件升级中；7=管理员控制中）
    /**
     * Written only by setStatusName and read only by toString; getStatusName never reads it. For
     * example, with status 1 and this field left null, toString shows statusName='null' while
     * getStatusName() returns 在线.
     */
    private String statusName;
    private String username;//用户名
    private String password;//密码
    private String managePassword;//管理密码
    /**
     * Starts at 0 rather than null; nothing in this class keeps totalTimeFormat in step with it.
     */
    private Integer totalTime = 0;//总飞行时间
    private String totalTimeFormat;//总飞行时间格式
    private String bleMacAddress;//蓝牙mac地址
    private String bleName;//设备蓝牙名称
    /**
     * Starts at 0. It is not tied to bleMacAddress or bleName; changing one leaves the others as
     * they were.
     */
    private Integer bleStatus = 0;//是否已绑定设备
    private String glasses;//风镜
    private String horizontalScope;//水平范围
    private String verticalScope;//垂直范围
    private String businessTime;//作用时间
    private String reversalHeight;//可反转高度
    private String location;//所在地点
    /**
     * Coordinates are kept as text with no parsing, so any string, an empty string or null is
     * stored as given.
     */
    private String longitude;//经度
    private String latitude;//纬度
    private String flyPathStart;//起飞航线
    private String flyPathMiddle;//运行航线
    private String flyPathEnd;//返航航线
    private String ccsPath;//ccs服务器
    private String weather;//天气
    private String electricQuantity;//剩余电量
    private String rtcChannel;//实时通讯频道
    private String rtmPeerId;//实时信息（信令）通道
    private String token;//拉流的token
    private String airportUsername;//自营 基站对应的用户名
    private String airportPassword;//自营 基站用户密码
    /**
     * Has no initializer, unlike status, so it reads null until set.
     */
    private Integer airportStatus;//自营 基站状态
    private String serverUrl;//镜像服务器
    private String createTime;//创建时间
    private String updateTime;//更新时间
    private String airportSn;//基站sn码
    private String droneSn;//无人机sn码
    private String droneZoomRange;//相机变焦范围
    private String droneMqtt;//mqtt服务器信息
    private String expectFlyTime;
    private String rtcAppId;//视频实时通讯 appId
    private String rtcAppCertificate;//视频实时通讯 appCertificate
    /**
     * The photo and video limits are null until set. They have the same names and type as the
     * MemberType fields, but this class does not copy values between the two.
     */
    private Integer photoLimit;//照片限制
    private Integer videoLimit;//视频限制

    /**
     * Derives the label from status on every call, through a switch over the int constants below.
     * They can be case labels because they are compile-time constants, even though they are
     * declared after this method. For example, status 3 matches OBSERVING and returns 观测中, while
     * status 8 or -1 falls to default. Because status is an Integer it is unboxed for the switch,
     * so after setStatus(null) this call throws NullPointerException.
     */
    public String getStatusName() {
        switch (status) {
            case OFFLINE:
                return "离线";
            case ONLINE:
                return "在线";
            case PREPARING:
                return "准备中";
            case OBSERVING:
                return "观测中";
            case FIELD_DEBUG:
                return "现场调试中";
            case REMOTE_DEBUG:
                return "远程调试中";
            case FIRMWARE_UPGRADE:
                return "固件升级中";
            case MANAGER_CONTROL:
                return "管理员控制中";
            // Any code outside 0..7 yields an empty string, so the method never returns null.
            default:
                return "";
        }
    }

    /**
     * 离线
     */
    public static final int OFFLINE = 0;
    /**
     * 在线
     */
    public static final int ONLINE = 1;
    /**
     * 准备中
     */
    public static final int PREPARING = 2;
    /**
     * 观测中
     */
    public static final int OBSERVING = 3;
    /**
     * 现场调试中
     */
    public static final int FIELD_DEBUG = 4;
    /**
     * 远程调试中
     */
    public static final int REMOTE_DEBUG = 5;
    /**
     * 固件升级中
     */
    public static final int FIRMWARE_UPGRADE = 6;
    /**
     * 管理员控制中
     */
    public static final int MANAGER_CONTROL = 7;

    /**
     * Concatenates every instance field in declaration order, with String fields wrapped in single
     * quotes and nulls printed as null. For example, a fresh instance starts {id=null,
     * name='null', ... memberId=1, selfSupport=1, status=0, ...}. It reads the statusName field,
     * not getStatusName().
     */
    @Override
    public String toString() {
        return "{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", model='" + model + '\'' +
                ", typeId=" + typeId +
                ", type='" + type + '\'' +
                ", projectId=" + projectId +
                ", project='" + project + '\'' +
                ", memberId=" + memberId +
                ", selfSupport=" + selfSupport +
                ", status=" + status +
                ", statusName='" + statusName + '\'' +
                ", username='" + username + '\'' +
                ", password='" + password + '\'' +
                ", managePassword='" + managePassword + '\'' +
                ", totalTime=" + totalTime +
                ", totalTimeFormat='" + totalTimeFormat + '\'' +
                ", bleMacAddress='" + bleMacAddress + '\'' +
                ", bleName='" + bleName + '\'' +
                ", bleStatus=" + bleStatus +
                ", glasses='" + glasses + '\'' +
                ", horizontalScope='" + horizontalScope + '\'' +
                ", verticalScope='" + verticalScope + '\'' +
                ", businessTime='" + businessTime + '\'' +
                ", reversalHeight='" + reversalHeight + '\'' +
                ", location='" + location + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", flyPathStart='" + flyPathStart + '\'' +
                ", flyPathMiddle='" + flyPathMiddle + '\'' +
                ", flyPathEnd='" + flyPathEnd + '\'' +
                ", ccsPath='" + ccsPath + '\'' +
                ", weather='" + weather + '\'' +
                ", electricQuantity='" + electricQuantity + '\'' +
                ", rtcChannel='" + rtcChannel + '\'' +
                ", rtmPeerId='" + rtmPeerId + '\'' +
                ", token='" + token + '\'' +
                ", airportUsername='" + airportUsername + '\'' +
                ", airportPassword='" + airportPassword + '\'' +
                ", airportStatus=" + airportStatus +
                ", serverUrl='" + serverUrl + '\'' +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", airportSn='" + airportSn + '\'' +
                ", droneSn='" + droneSn + '\'' +
                ", droneZoomRange='" + droneZoomRange + '\'' +
                ", droneMqtt='" + droneMqtt + '\'' +
                ", expectFlyTime='" + expectFlyTime + '\'' +
                ", rtcAppId='" + rtcAppId + '\'' +
                ", rtcAppCertificate='" + rtcAppCertificate + '\'' +
                ", photoLimit=" + photoLimit +
                ", videoLimit=" + videoLimit +
                '}';
    }

    /**
     * Returns null until setId runs, since id has no initializer.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getProjectId() {
        return projectId;
    }

    public void setProjectId(Integer projectId) {
        this.projectId = projectId;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    /**
     * Returns 1 for an instance whose setter was never called.
     */
    public Integer getMemberId() {
        return memberId;
    }

    public void setMemberId(Integer memberId) {
        this.memberId = memberId;
    }

    public Integer getSelfSupport() {
        return selfSupport;
    }

    public void setSelfSupport(Integer selfSupport) {
        this.selfSupport = selfSupport;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Takes any Integer with no range check. A value outside 0..7 makes getStatusName return an
     * empty string, and null makes it throw.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Affects only toString output; getStatusName above ignores this field.
     */
    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getManagePassword() {
        return managePassword;
    }

    public void setManagePassword(String managePassword) {
        this.managePassword = managePassword;
    }

    public Integer getTotalTime() {
        return totalTime;
    }

    /**
     * Does not update totalTimeFormat, so code that shows the formatted form must set both.
     */
    public void setTotalTime(Integer totalTime) {
        this.totalTime = totalTime;
    }

    public String getTotalTimeFormat() {
        return totalTimeFormat;
    }

    public void setTotalTimeFormat(String totalTimeFormat) {
        this.totalTimeFormat = totalTimeFormat;
    }

    public String getBleMacAddress() {
        return bleMacAddress;
    }

    public void setBleMacAddress(String bleMacAddress) {
        this.bleMacAddress = bleMacAddress;
    }

    public String getBleName() {
        return bleName;
    }

    public void setBleName(String bleName) {
        this.bleName = bleName;
    }

    public Integer getBleStatus() {
        return bleStatus;
    }

    /**
     * Plain assignment; the Bluetooth address and name are neither checked nor cleared when this
     * changes.
     */
    public void setBleStatus(Integer bleStatus) {
        this.bleStatus = bleStatus;
    }

    public String getGlasses() {
        return glasses;
    }

    public void setGlasses(String glasses) {
        this.glasses = glasses;
    }

    public String getHorizontalScope() {
        return horizontalScope;
    }

    public void setHorizontalScope(String horizontalScope) {
        this.horizontalScope = horizontalScope;
    }

    public String getVerticalScope() {
        return verticalScope;
    }

    public void setVerticalScope(String verticalScope) {
        this.verticalScope = verticalScope;
    }

    public String getBusinessTime() {
        return businessTime;
    }

    public void setBusinessTime(String businessTime) {
        this.businessTime = businessTime;
    }

    public String getReversalHeight() {
        return reversalHeight;
    }

    public void setReversalHeight(String reversalHeight) {
        this.reversalHeight = reversalHeight;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLongitude() {
        return longitude;
    }

    /**
     * Stores the text unchanged; no numeric parsing or coordinate range check is done.
     */
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getFlyPathStart() {
        return flyPathStart;
    }

    public void setFlyPathStart(String flyPathStart) {
        this.flyPathStart = flyPathStart;
    }

    public String getFlyPathMiddle() {
        return flyPathMiddle;
    }

    public void setFlyPathMiddle(String flyPathMiddle) {
        this.flyPathMiddle = flyPathMiddle;
    }

    public String getFlyPathEnd() {
        return flyPathEnd;
    }

    public void setFlyPathEnd(String flyPathEnd) {
        this.flyPathEnd = flyPathEnd;
    }

    public String getCcsPath() {
        return ccsPath;
    }

    public void setCcsPath(String ccsPath) {
        this.ccsPath = ccsPath;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getElectricQuantity() {
        return electricQuantity;
    }

    public void setElectricQuantity(String electricQuantity) {
        this.electricQuantity = electricQuantity;
    }

    public String getRtcChannel() {
        return rtcChannel;
    }

    public void setRtcChannel(String rtcChannel) {
        this.rtcChannel = rtcChannel;
    }

    public String getRtmPeerId() {
        return rtmPeerId;
    }

    public void setRtmPeerId(String rtmPeerId) {
        this.rtmPeerId = rtmPeerId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAirportUsername() {
        return airportUsername;
    }

    public void setAirportUsername(String airportUsername) {
        this.airportUsername = airportUsername;
    }

    public String getAirportPassword() {
        return airportPassword;
    }

    public void setAirportPassword(String airportPassword) {
        this.airportPassword = airportPassword;
    }

    /**
     * May return null, because airportStatus has no default value, unlike status.
     */
    public Integer getAirportStatus() {
        return airportStatus;
    }

    public void setAirportStatus(Integer airportStatus) {
        this.airportStatus = airportStatus;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /**
     * Creation and update times are plain strings; this class imposes no date format and does no
     * parsing.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getAirportSn() {
        return airportSn;
    }

    public void setAirportSn(String airportSn) {
        this.airportSn = airportSn;
    }

    public String getDroneSn() {
        return droneSn;
    }

    public void setDroneSn(String droneSn) {
        this.droneSn = droneSn;
    }

    public String getDroneZoomRange() {
        return droneZoomRange;
    }

    public void setDroneZoomRange(String droneZoomRange) {
        this.droneZoomRange = droneZoomRange;
    }

    public String getDroneMqtt() {
        return droneMqtt;
    }

    public void setDroneMqtt(String droneMqtt) {
        this.droneMqtt = droneMqtt;
    }

    public String getExpectFlyTime() {
        return expectFlyTime;
    }

    /**
     * Kept as a free-form string, with no time format imposed here.
     */
    public void setExpectFlyTime(String expectFlyTime) {
        this.expectFlyTime = expectFlyTime;
    }

    public String getRtcAppId() {
        return rtcAppId;
    }

    public void setRtcAppId(String rtcAppId) {
        this.rtcAppId = rtcAppId;
    }

    public String getRtcAppCertificate() {
        return rtcAppCertificate;
    }

    public void setRtcAppCertificate(String rtcAppCertificate) {
        this.rtcAppCertificate = rtcAppCertificate;
    }

    /**
     * Returns null until set; unlike totalTime, there is no default.
     */
    public Integer getPhotoLimit() {
        return photoLimit;
    }

    public void setPhotoLimit(Integer photoLimit) {
        this.photoLimit = photoLimit;
    }

    public Integer getVideoLimit() {
        return videoLimit;
    }

    /**
     * Assigns directly like every other setter. The object is mutable, so any code holding the
     * same reference sees the new value.
     */
    public void setVideoLimit(Integer videoLimit) {
        this.videoLimit = videoLimit;
    }
}
