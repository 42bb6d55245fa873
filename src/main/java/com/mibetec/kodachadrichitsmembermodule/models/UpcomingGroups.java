/*
 * Holds one upcoming chit group read from a JSON object in the upcoming-groups service reply.
 * WebServices.getUpcomingGroupList builds one per array element, and the getters and setters then
 * read or replace its five values.
 */
package com.mibetec.kodachadrichitsmembermodule.models;

import org.json.JSONObject;

public class UpcomingGroups {
    private int ChitAmount;
    private String GroupName;
    private int InstNo;
    private int SubAmount;
    private int Max_Bid;


    /**
     * Reads the keys in the order below and stops at the first one that is missing or of the wrong
     * type, discarding the error. Fields read before it keep their values and later ones stay at 0
     * or null: a missing InstNo leaves InstNo, SubAmount and Max_Bid at 0, while ChitAmount and
     * GroupName are set.
     */
    public UpcomingGroups(JSONObject json) {
        try {
            ChitAmount = json.getInt("ChitAmount");
            GroupName = json.getString("GroupName");
            InstNo = json.getInt("InstNo");
            SubAmount = json.getInt("SubAmount");
            Max_Bid = json.getInt("Max_Bid");
        } catch (Exception e) {

        }
    }

    public int getChitAmount() {
        return ChitAmount;
    }

    public void setChitAmount(int chitAmount) {
        ChitAmount = chitAmount;
    }

    public int getInstNo() {
        return InstNo;
    }

    public void setInstNo(int instNo) {
        InstNo = instNo;
    }

    public int getMax_Bid() {
        return Max_Bid;
    }

    public void setMax_Bid(int max_Bid) {
        Max_Bid = max_Bid;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public int getSubAmount() {
        return SubAmount;
    }

    public void setSubAmount(int subAmount) {
        SubAmount = subAmount;
    }
}
