/*
 * A plain holder that the inbox screen fills: seven strings copied field by field from the stored
 * entry, plus an online flag set later by a separate read.
 */
package com.dorvovex.com.Anonymousmessaging.Messages;

// One conversation of the inbox, as stored under Inbox/<uid>/<rid>, with the partner's online state
public class Inbox_Get_Set {
    /**
     * status holds "1" for read and "0" for unread as the chat screen writes it; date keeps that
     * screen's day-month-year 24-hour text.
     */
    String rid, name, pic, number, msg, date, status;
    /**
     * Public and written directly by the inbox's online read; it stays false until that read
     * answers.
     */
    public boolean online;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
