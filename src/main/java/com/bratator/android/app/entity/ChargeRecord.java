/*
 * Serializable bean for one charging order: trade numbers, payer and member identity, power
 * amounts, price, payment, refund and balance fields, plus creation and update times kept as plain
 * strings. Every field has a plain getter and setter with no checks, and toString prints them all.
 * Numeric fields are boxed, so those without an initializer start as null, while the amounts, unit
 * price and isPaid start at zero. No serialVersionUID is declared, so Java derives one from the
 * class shape, and adding or changing fields can stop previously serialized records from loading.
 */
package com.bratator.android.app.entity;

import java.io.Serializable;

//充电记录实体
public class ChargeRecord implements Serializable {

    /**
     * No default, so it is null until setId is called.
     */
    private Integer id;

    //订单号
    private String outTradeNo;

    //第三方订单号
    private String transactionId;

    //用户的openid
    private String openid;

    //币种
    private String feeType;

    //充电授权人Id
    private Integer memberId;

    //充电授权人手机号
    private String memberTel;

    //总消费度数
    private Float powerAmount = 0f;

    //充电消费度数
    private Float chargePowerAmount = 0f;

    //赠送度数
    private Float freePowerAmount = 0f;

    //消费金额
    private Integer payAmount = 0;

    //充电单价
    private Float unitPrice = 0f;

    /**
     * Kept as given; no format is checked.
     */
    private String ip;

    /**
     * Free text held beside the numeric isPaid flag; nothing here keeps the two in agreement.
     */
    private String payResult;

    //支付结果
    private Integer isPaid = 0;

    //退款类型
    private Integer isRefund;

    /**
     * Null unless set, like isRefund and refundId.
     */
    private String refundReason;

    //退款Id
    private Integer refundId;

    //支付方式
    private String payType;

    //业务类型
    private Integer operateType;

    //卡类型
    private Integer memberTypeId;

    /**
     * Starts at 0f like newAmount; neither is computed from payAmount or the power amounts here.
     */
    private Float oldAmount = 0f;

    private Float newAmount = 0f;

    /**
     * Stored as text and never parsed here, so any format the source sends is kept as is.
     */
    private String createTime;

    private String updateTime;

    @Override
    public String toString() {
        // Strings are quoted and boxed numbers printed raw, so a new record shows id=null,
        // outTradeNo='null', powerAmount=0.0 and payAmount=0.
        return "{" +
                "id=" + id +
                ", outTradeNo='" + outTradeNo + '\'' +
                ", transactionId='" + transactionId + '\'' +
                ", openid='" + openid + '\'' +
                ", feeType='" + feeType + '\'' +
                ", memberId=" + memberId +
                ", memberTel='" + memberTel + '\'' +
                ", powerAmount=" + powerAmount +
                ", chargePowerAmount=" + chargePowerAmount +
                ", freePowerAmount=" + freePowerAmount +
                ", payAmount=" + payAmount +
                ", unitPrice=" + unitPrice +
                ", ip='" + ip + '\'' +
                ", payResult='" + payResult + '\'' +
                ", isPaid=" + isPaid +
                ", isRefund=" + isRefund +
                ", refundReason='" + refundReason + '\'' +
                ", refundId=" + refundId +
                ", payType='" + payType + '\'' +
                ", operateType=" + operateType +
                ", memberTypeId=" + memberTypeId +
                ", oldAmount=" + oldAmount +
                ", newAmount=" + newAmount +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                '}';
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getFeeType() {
        return feeType;
    }

    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }

    public Integer getMemberId() {
        return memberId;
    }

    public void setMemberId(Integer memberId) {
        this.memberId = memberId;
    }

    public String getMemberTel() {
        return memberTel;
    }

    public void setMemberTel(String memberTel) {
        this.memberTel = memberTel;
    }

    public Float getPowerAmount() {
        return powerAmount;
    }

    /**
     * Not kept in step with chargePowerAmount or freePowerAmount; setting one leaves the others
     * unchanged.
     */
    public void setPowerAmount(Float powerAmount) {
        this.powerAmount = powerAmount;
    }

    public Float getChargePowerAmount() {
        return chargePowerAmount;
    }

    public void setChargePowerAmount(Float chargePowerAmount) {
        this.chargePowerAmount = chargePowerAmount;
    }

    public Float getFreePowerAmount() {
        return freePowerAmount;
    }

    public void setFreePowerAmount(Float freePowerAmount) {
        this.freePowerAmount = freePowerAmount;
    }

    public Integer getPayAmount() {
        return payAmount;
    }

    /**
     * Accepts null, which replaces the 0 default; a caller that unboxes getPayAmount() would then
     * get a NullPointerException.
     */
    public void setPayAmount(Integer payAmount) {
        this.payAmount = payAmount;
    }

    public Float getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(Float unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPayResult() {
        return payResult;
    }

    public void setPayResult(String payResult) {
        this.payResult = payResult;
    }

    /**
     * Starts at 0; other values and their meaning are not defined in this class.
     */
    public Integer getIsPaid() {
        return isPaid;
    }

    public void setIsPaid(Integer isPaid) {
        this.isPaid = isPaid;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public Float getOldAmount() {
        return oldAmount;
    }

    public void setOldAmount(Float oldAmount) {
        this.oldAmount = oldAmount;
    }

    public Float getNewAmount() {
        return newAmount;
    }

    /**
     * Any value is accepted, including null or a negative number.
     */
    public void setNewAmount(Float newAmount) {
        this.newAmount = newAmount;
    }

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

    /**
     * Unlike isPaid, this has no default and returns null for a record where it was never set.
     */
    public Integer getIsRefund() {
        return isRefund;
    }

    public void setIsRefund(Integer isRefund) {
        this.isRefund = isRefund;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    public Integer getRefundId() {
        return refundId;
    }

    public void setRefundId(Integer refundId) {
        this.refundId = refundId;
    }

    public Integer getOperateType() {
        return operateType;
    }

    public void setOperateType(Integer operateType) {
        this.operateType = operateType;
    }

    public Integer getMemberTypeId() {
        return memberTypeId;
    }

    public void setMemberTypeId(Integer memberTypeId) {
        this.memberTypeId = memberTypeId;
    }
}
