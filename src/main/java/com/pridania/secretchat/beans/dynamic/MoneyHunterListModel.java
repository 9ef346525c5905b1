/*
 * Response holder with a public list of MoneyHunterModel entries, plus time and count fields kept
 * as text, with no accessors.
 */
package com.pridania.secretchat.beans.dynamic;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.ArrayList;

public class MoneyHunterListModel extends BaseModel {
    public ArrayList<MoneyHunterModel> data;
    public String timeLeft;
    public String isHavePartake;
    public String isHaveComplete;
    public String countLeft1;
    public String countLeft2;
}
