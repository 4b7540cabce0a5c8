/*
 * Plain data holder for a published entry: a code, its content text, integer type and status, and
 * record bookkeeping fields. The bookkeeping fields are an id, creation and update times held as
 * strings, creator, modifier, creator department, and audit and deletion flags. Every accessor
 * reads or writes one field with no check or conversion, so values stay exactly as given,
 * including null strings.
 */
package com.jaldarex.bean;

public class About {

    /**
     * Field names keep their leading capitals, so code that binds by field name must match them
     * exactly. Accessor-based binding instead sees bean properties such as publishCode.
     */
    private String PublishCode;
    private String PublishContent;
    private int Type;
    private int Status;
    private int Id;
    /**
     * Timestamps are kept as strings, so no parsing or format check happens here.
     */
    private String CreatedOnUTC;
    private String Creator;
    private boolean IsAudit;
    private boolean IsDeleted;
    private String Modifier;
    private String UpdatedOnUTC;
    private String CreatorDeptCode;

    public String getPublishCode() {
        return PublishCode;
    }

    public void setPublishCode(String PublishCode) {
        this.PublishCode = PublishCode;
    }

    public String getPublishContent() {
        return PublishContent;
    }

    public void setPublishContent(String PublishContent) {
        this.PublishContent = PublishContent;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getCreatedOnUTC() {
        return CreatedOnUTC;
    }

    public void setCreatedOnUTC(String CreatedOnUTC) {
        this.CreatedOnUTC = CreatedOnUTC;
    }

    public String getCreator() {
        return Creator;
    }

    public void setCreator(String Creator) {
        this.Creator = Creator;
    }

    /**
     * The is-prefixed boolean getter makes the bean property name isAudit, matching setIsAudit.
     */
    public boolean isIsAudit() {
        return IsAudit;
    }

    public void setIsAudit(boolean IsAudit) {
        this.IsAudit = IsAudit;
    }

    public boolean isIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(boolean IsDeleted) {
        this.IsDeleted = IsDeleted;
    }

    public String getModifier() {
        return Modifier;
    }

    public void setModifier(String Modifier) {
        this.Modifier = Modifier;
    }

    public String getUpdatedOnUTC() {
        return UpdatedOnUTC;
    }

    public void setUpdatedOnUTC(String UpdatedOnUTC) {
        this.UpdatedOnUTC = UpdatedOnUTC;
    }

    public String getCreatorDeptCode() {
        return CreatorDeptCode;
    }

    public void setCreatorDeptCode(String CreatorDeptCode) {
        this.CreatorDeptCode = CreatorDeptCode;
    }
}
