/*
 * Holds merchant information together with the result and descript fields of the reply it came
 * from, all as strings. The only constructor takes all ten values at once. Each value then has its
 * own getter and setter, with no checks or derived values.
 */
package com.gl365.android.merchant.entity;

/**
 * 商家信息实体类
 */
public class ShopsInfo {
    private String result, descript, agentsn, agentname, agentshortname, agentpic, logimage, officeman, officetel, agentemail;

    /**
     * Every parameter is a String, so passing two of them in swapped order still compiles and
     * silently puts the values in the wrong fields. The order here matches the field declaration:
     * result, descript, agentsn, agentname, agentshortname, agentpic, logimage, officeman,
     * officetel, agentemail.
     */
    public ShopsInfo(String result, String descript, String agentsn, String agentname, String agentshortname, String agentpic, String logimage, String officeman, String officetel, String agentemail) {
        this.result = result;
        this.descript = descript;
        this.agentsn = agentsn;
        this.agentname = agentname;
        this.agentshortname = agentshortname;
        this.agentpic = agentpic;
        this.logimage = logimage;
        this.officeman = officeman;
        this.officetel = officetel;
        this.agentemail = agentemail;
    }

    /**
     * result and descript sit beside the merchant data, so one object carries both the reply
     * status and its content. Nothing here checks result before the other fields are read.
     */
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public String getAgentsn() {
        return agentsn;
    }

    public void setAgentsn(String agentsn) {
        this.agentsn = agentsn;
    }

    public String getAgentname() {
        return agentname;
    }

    public void setAgentname(String agentname) {
        this.agentname = agentname;
    }

    public String getAgentshortname() {
        return agentshortname;
    }

    public void setAgentshortname(String agentshortname) {
        this.agentshortname = agentshortname;
    }

    public String getAgentpic() {
        return agentpic;
    }

    public void setAgentpic(String agentpic) {
        this.agentpic = agentpic;
    }

    public String getLogimage() {
        return logimage;
    }

    public void setLogimage(String logimage) {
        this.logimage = logimage;
    }

    public String getOfficeman() {
        return officeman;
    }

    public void setOfficeman(String officeman) {
        this.officeman = officeman;
    }

    public String getOfficetel() {
        return officetel;
    }

    public void setOfficetel(String officetel) {
        this.officetel = officetel;
    }

    public String getAgentemail() {
        return agentemail;
    }

    public void setAgentemail(String agentemail) {
        this.agentemail = agentemail;
    }
}
