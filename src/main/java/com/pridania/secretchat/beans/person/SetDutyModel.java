/*
 * Describes one node of a tree of entries, with several string fields, two identifiers and a
 * functions list of the same type for child nodes.
 */
package com.pridania.secretchat.beans.person;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class SetDutyModel extends BaseModel{
    private String ch;
    /**
     * Child nodes. It is null until setFunctions is called, and the getter hands back the stored
     * list itself.
     */
    private List<SetDutyModel> functions;
    /**
     * Two fields differ only in case: id is read and written by getIn and setIn, while Id is read
     * and written by getId and setId.
     */
    private String id;
    private String Id;
    private String en;
    private String vi;
    private String th;
    private String ms;
    private String ko;
    private String ja;

    public String getCh() {
        return ch;
    }

    public String getEn() {
        return en;
    }

    public List<SetDutyModel> getFunctions() {
        return functions;
    }

    public String getId() {
        return Id;
    }

    public String getIn() {
        return id;
    }

    public String getJa() {
        return ja;
    }

    public String getKo() {
        return ko;
    }

    public String getMs() {
        return ms;
    }

    public String getTh() {
        return th;
    }

    public String getVi() {
        return vi;
    }

    public void setCh(String ch) {
        this.ch = ch;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public void setFunctions(List<SetDutyModel> functions) {
        this.functions = functions;
    }

    public void setId(String id) {
        Id = id;
    }

    /**
     * Takes a parameter named id but stores it in the lowercase id field, leaving Id unchanged.
     */
    public void setIn(String id) {
        this.id = id;
    }

    public void setJa(String ja) {
        this.ja = ja;
    }

    public void setKo(String ko) {
        this.ko = ko;
    }

    public void setMs(String ms) {
        this.ms = ms;
    }

    public void setTh(String th) {
        this.th = th;
    }

    public void setVi(String vi) {
        this.vi = vi;
    }
}
