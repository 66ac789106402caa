/*
 * A plain holder with getters and setters only and no checks, used for one row of the contact
 * screens.
 */
package com.dorvovex.com.Anonymousmessaging.Peoples;

// One contact row: a registered user (isexits, with its uid) or a contact to invite
public class AllPeople_GetSet {
    String username, number, picture, uid;
    /**
     * Defaults to false, so a row stays an invite row unless the code that fills it marks it as a
     * registered user.
     */
    boolean isexits;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean getIsexits() {
        return isexits;
    }

    public void setIsexits(boolean isexits) {
        this.isexits = isexits;
    }
}
