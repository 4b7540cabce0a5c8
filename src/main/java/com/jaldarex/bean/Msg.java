/*
 * Wraps a list of message records together with a separately stored total count. The nested
 * Messageinfolist is a non-static inner class, so each record is tied to an enclosing Msg
 * instance. Each accessor stores or returns one field unchanged. The list reads null until set,
 * and TotalRecordCount is never derived from it.
 */
package com.jaldarex.bean;

import java.util.List;

public class Msg {

    /**
     * The setter stores the caller's list reference itself, so later changes to that list show
     * through getMessageInfoList. Null here means no list was set, not an empty one.
     */
    private List<Messageinfolist> MessageInfoList;

    /**
     * This count is kept independently of MessageInfoList, and nothing here keeps it equal to the
     * list size; a count of 50 alongside a 10-element list is representable.
     */
    private int TotalRecordCount;

    public List<Messageinfolist> getMessageInfoList() {
        return MessageInfoList;
    }

    public void setMessageInfoList(List<Messageinfolist> messageInfoList) {
        MessageInfoList = messageInfoList;
    }

    public int getTotalRecordCount() {
        return TotalRecordCount;
    }

    public void setTotalRecordCount(int totalRecordCount) {
        TotalRecordCount = totalRecordCount;
    }

    /**
     * As an inner class, each instance needs an enclosing Msg, created as msg.new
     * Messageinfolist(), and keeps a hidden reference to that Msg.
     */
    public class Messageinfolist {


        private String MessageInfoCode;//消息编号
        private String UserCode;//用户标识
        private String Title;//标题
        private String ShortContent;//简介
        private String Content;//内容
        private String SendUserCode;//发送人标识
        private String SendUserName;//发送人名称
        /**
         * MessageType and Type are separate ints with no constants or checks here; both read 0
         * until set.
         */
        private int MessageType;//消息类型
        /**
         * SendTime is stored as a plain string, and no format is enforced.
         */
        private String SendTime;
        private int Type;//类型

        /**
         * Each location is a code paired with a name. The two are set independently, so nothing
         * keeps a code consistent with its name.
         */
        private String CityCode;//城市编号
        private String CityName;//城市名称
        private String AreaCode;//区域编号
        private String AreaName;//区域名称

        public String getMessageInfoCode() {
            return MessageInfoCode;
        }

        /**
         * Setters assign a camelCase parameter to the capitalized field, which works because Java
         * names are case-sensitive.
         */
        public void setMessageInfoCode(String messageInfoCode) {
            MessageInfoCode = messageInfoCode;
        }

        public String getUserCode() {
            return UserCode;
        }

        public void setUserCode(String userCode) {
            UserCode = userCode;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getShortContent() {
            return ShortContent;
        }

        public void setShortContent(String shortContent) {
            ShortContent = shortContent;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }

        public String getSendUserCode() {
            return SendUserCode;
        }

        public void setSendUserCode(String sendUserCode) {
            SendUserCode = sendUserCode;
        }

        public String getSendUserName() {
            return SendUserName;
        }

        public void setSendUserName(String sendUserName) {
            SendUserName = sendUserName;
        }

        public int getMessageType() {
            return MessageType;
        }

        public void setMessageType(int messageType) {
            MessageType = messageType;
        }

        public String getSendTime() {
            return SendTime;
        }

        public void setSendTime(String sendTime) {
            SendTime = sendTime;
        }

        public int getType() {
            return Type;
        }

        public void setType(int type) {
            Type = type;
        }

        public String getCityCode() {
            return CityCode;
        }

        public void setCityCode(String cityCode) {
            CityCode = cityCode;
        }

        public String getCityName() {
            return CityName;
        }

        public void setCityName(String cityName) {
            CityName = cityName;
        }

        public String getAreaCode() {
            return AreaCode;
        }

        public void setAreaCode(String areaCode) {
            AreaCode = areaCode;
        }

        public String getAreaName() {
            return AreaName;
        }

        public void setAreaName(String areaName) {
            AreaName = areaName;
        }

        /**
         * These bookkeeping fields are declared after the accessors above, which Java allows. They
         * mirror the same set held by About and LoginModel.
         */
        private int Id;
        private String CreatedOnUTC;//创建时间
        private String Creator;//创建人编号
        private boolean IsAudit;
        private boolean IsDeleted;
        private String Modifier;//修改人编号
        private String UpdatedOnUTC;//更新时间
        private String CreatorDeptCode;//所属部门编号


        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public String getCreatedOnUTC() {
            return CreatedOnUTC;
        }

        public void setCreatedOnUTC(String createdOnUTC) {
            CreatedOnUTC = createdOnUTC;
        }

        public String getCreator() {
            return Creator;
        }

        public void setCreator(String creator) {
            Creator = creator;
        }

        /**
         * The boolean getters use the is prefix, giving the bean properties isAudit and isDeleted.
         */
        public boolean isIsAudit() {
            return IsAudit;
        }

        public void setIsAudit(boolean isAudit) {
            IsAudit = isAudit;
        }

        public boolean isIsDeleted() {
            return IsDeleted;
        }

        public void setIsDeleted(boolean isDeleted) {
            IsDeleted = isDeleted;
        }

        public String getModifier() {
            return Modifier;
        }

        public void setModifier(String modifier) {
            Modifier = modifier;
        }

        public String getUpdatedOnUTC() {
            return UpdatedOnUTC;
        }

        public void setUpdatedOnUTC(String updatedOnUTC) {
            UpdatedOnUTC = updatedOnUTC;
        }

        public String getCreatorDeptCode() {
            return CreatorDeptCode;
        }

        public void setCreatorDeptCode(String creatorDeptCode) {
            CreatorDeptCode = creatorDeptCode;
        }
    }
}
